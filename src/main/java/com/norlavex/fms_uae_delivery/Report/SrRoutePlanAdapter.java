/*
 * Shows each Route of a sales representative's route plan as one list row. The row holds a serial
 * number, the route code, the route name and the day name, and the Route is attached as a tag on
 * the code view.
 */
package com.norlavex.fms_uae_delivery.Report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

/**
 * The resource id 0 passed to the base class is never used, because getView inflates its own row
 * layout.
 */
public class SrRoutePlanAdapter extends ArrayAdapter<Route> {

    LayoutInflater inflater;
    public SrRoutePlanAdapter(Context context,List<Route> list)
    {
        super(context,0, list);
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is replaced rather than reused.
        convertView = inflater.inflate(R.layout.sr_route_list_item, null);

        Route item = getItem(position);

        LinearLayout llbg=(LinearLayout)convertView.findViewById(R.id.llbg);
        TextView txtSL=(TextView)convertView.findViewById(R.id.txtSL);
        TextView txtId=(TextView)convertView.findViewById(R.id.txtId);
        TextView txtName=(TextView)convertView.findViewById(R.id.txtName);
        TextView txtDayName=(TextView)convertView.findViewById(R.id.txtDayName);

        // The serial number is the 1-based position, so the third route shows "3".
        txtSL.setText((position+1)+"");
        txtId.setText(item.getRouteCode());
        txtName.setText(item.getRouteName());
        txtDayName.setText(item.getDayNmae());
        // The tag lets a later click handler get back the Route for this row.
        txtId.setTag(item);
        return convertView;
    }
}
