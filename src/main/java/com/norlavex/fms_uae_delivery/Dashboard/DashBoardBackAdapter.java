/*
 * Shows each sales representative as a list row holding only the representative's name, inflating
 * a new row layout for every position.
 */
package com.norlavex.fms_uae_delivery.Dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class DashBoardBackAdapter extends ArrayAdapter<SalesRepresentative> {

    LayoutInflater inflater;

    public DashBoardBackAdapter(Context context, List<SalesRepresentative> list){
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = inflater.inflate(R.layout.dash_board_back_list_item, null);
        SalesRepresentative salesRepresentative = getItem(position);

        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        txtName.setText(salesRepresentative.getSrName());
        // The SalesRepresentative object is stored as the name view's tag, so code that has the
        // row can recover the representative from that view.
        txtName.setTag(salesRepresentative);
        return view;
    }

}
