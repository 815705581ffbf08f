/*
 * Turns each MustSell in the list into a row built from msp_list_item, showing its id, name, start
 * date and end date as text. The MustSell itself is stored as the tag of the id field, so a click
 * handler can recover the object from the row view alone.
 */
package com.norlavex.fms_uae_delivery.MSP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MustSell;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class MspListAdapter extends ArrayAdapter<MustSell> {
    LayoutInflater inflater;

    public MspListAdapter(Context context, List<MustSell> mustSellList) {
        super(context, 0, mustSellList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int rowPosition, View convertView, ViewGroup parent) {
        View listView = inflater.inflate(R.layout.msp_list_item, null);
        MustSell mustSell = getItem(rowPosition);


        TextView txtMspId = (TextView) listView.findViewById(R.id.txtMspId);
        TextView txtMspName = (TextView) listView.findViewById(R.id.txtMspName);
        TextView txtStartDate = (TextView) listView.findViewById(R.id.txtStartDate);
        TextView txtEndDate = (TextView) listView.findViewById(R.id.txtEndDate);

        // The empty-string prefix turns each value into text, so a null getter result shows as the
        // word null.
        txtMspId.setText("" + mustSell.getMustSellId());
        txtMspName.setText("" + mustSell.getMustSellName());
        txtStartDate.setText("" + mustSell.getStartDate());
        txtEndDate.setText("" + mustSell.getEndDate());

        // MspListFragment's item click handler reads this tag back to decide which program's
        // details to open.
        txtMspId.setTag(mustSell);

        return listView;
    }
}
