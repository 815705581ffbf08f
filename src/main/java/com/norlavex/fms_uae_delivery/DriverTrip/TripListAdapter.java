/*
 * Renders each trip as a list row showing its trip code, id, formatted date, vehicle name and an
 * order summary. Rows with status 20 are green and all others are white. The Trip is stored as a
 * tag on the trip id view, where TripListActivity reads it on a tap.
 */
package com.norlavex.fms_uae_delivery.DriverTrip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import java.util.List;

public class TripListAdapter extends ArrayAdapter<Trip> {
    LayoutInflater inflater;

    public TripListAdapter(Context context, List<Trip> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listItemView = inflater.inflate(R.layout.trip_list_driver_item, null);

        final Trip obj = (Trip) getItem(position);

        LinearLayout ll = (LinearLayout) listItemView.findViewById(R.id.llbg);
        TextView txt_sl = (TextView) listItemView.findViewById(R.id.txtSL);
        TextView txt_trip_id = (TextView) listItemView.findViewById(R.id.txtTripId);
        TextView txt_date = (TextView) listItemView.findViewById(R.id.txtDate);
        TextView txt_vehicle = (TextView) listItemView.findViewById(R.id.txtVehicle);
        TextView txt_order = (TextView) listItemView.findViewById(R.id.txtOrder);

        // The first column shows the trip code rather than a serial based on position.
        txt_sl.setText("" + obj.getTripCode());

        if(obj.getStatusId() == 20){
            ll.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else{
            ll.setBackgroundColor(Color.WHITE);
        }

        txt_trip_id.setText("" + obj.getTripId());
        txt_vehicle.setText(obj.getVehicleName());
        txt_date.setText(SSCalendar.getFormattedDate(obj.getDate()));
        // The order summary is pending/orders-GRV, so 3 pending of 5 orders with 1 GRV shows
        // "3/5-1".
        txt_order.setText(obj.getPendingOrderCount() + "/" + obj.getOrderCount() + "-" + obj.getGrvCount());

        // TripListActivity's click listener casts this tag back to Trip, so a different view or
        // object type here would break that handler.
        txt_trip_id.setTag(obj);

        return listItemView;
    }
}
