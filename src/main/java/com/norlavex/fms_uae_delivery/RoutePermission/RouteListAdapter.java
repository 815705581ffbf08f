/*
 * Binds each Route to a route_list_item row showing a one-based serial number, the route code,
 * name and frequency. Recycled views are reused, and the Route is stored in the code view's tag,
 * where RouteListFragment's click listener reads it.
 */
package com.norlavex.fms_uae_delivery.RoutePermission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class RouteListAdapter extends ArrayAdapter<Route> {
    public RouteListAdapter(@NonNull Context context, @NonNull List<Route> objects) {
        super(context, 0, objects);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Route route = getItem(position);

        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.route_list_item,parent,false);
        }

        TextView txtSL = (TextView)convertView.findViewById(R.id.txtSL);
        TextView txtId = (TextView)convertView.findViewById(R.id.txtId);
        TextView txtName = (TextView)convertView.findViewById(R.id.txtName);
        TextView txtFrequency = (TextView)convertView.findViewById(R.id.txtFrequency);


        // Serial numbers are one-based: position 0 shows "1". Concatenating with an empty string
        // makes a String, since setText with an int would be treated as a resource id.
        txtSL.setText(""+(position+1));
        txtId.setText(route.getRouteCode());
        txtName.setText(route.getRouteName());
        // Concatenated for the same reason, so an int frequency is not taken as a resource id.
        txtFrequency.setText(""+route.getFrequency());

        // RouteListFragment's item click listener reads this tag to learn which route was tapped.
        txtId.setTag(route);

        return convertView;
    }
}
