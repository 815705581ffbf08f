/*
 * Renders Zone objects into region_list_item rows with a 1-based serial number, the zone name and
 * the zone code, reusing convertView when one is passed in. The Zone is attached as the tag of
 * txtId, and ZoneListFragment's click listener reads it back from that view to open the next
 * screen.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.Zone;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class ZoneListAdapter extends ArrayAdapter<Zone> {


    public ZoneListAdapter(@NonNull Context context, @NonNull List<Zone> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Zone zone = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.region_list_item, parent, false);
        }

        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtId = (TextView) convertView.findViewById(R.id.txtId);
        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        TextView txtCode = (TextView) convertView.findViewById(R.id.txtCode);

        // This is evaluated left to right, so position 2 first becomes 3 and then the text "3".
        txtSL.setText(position+1+"");
        txtName.setText(zone.getName());
        txtCode.setText(zone.getCode()+"");

        txtId.setTag(zone);

        return convertView;
    }
}
