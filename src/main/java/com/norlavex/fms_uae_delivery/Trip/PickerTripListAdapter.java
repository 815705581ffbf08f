/*
 * Builds one row per Trip for the picker trip list, showing serial number, trip id, driver and
 * vehicle, and highlights trips whose status id is 20.
 */
package com.norlavex.fms_uae_delivery.Trip;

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

import java.util.List;

public class PickerTripListAdapter extends ArrayAdapter<Trip> {
    LayoutInflater inflater ;

    public PickerTripListAdapter(Context context, List<Trip> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        Trip trip = getItem(position);
        convertView = inflater.inflate(R.layout.trip_list_item,null);
        //inflate row design for our listview row
        LinearLayout llbg = (LinearLayout) convertView.findViewById(R.id.llbg);
        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtTripId = (TextView) convertView.findViewById(R.id.txtTripId);
        TextView txtDriverName = (TextView) convertView.findViewById(R.id.txtDriverName);
        TextView txtVehicle = (TextView) convertView.findViewById(R.id.txtVehicle);


        // Rows with status 20 get #A5D6A7; every other status is white.
        if(trip.getStatusId() ==20){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else{
            llbg.setBackgroundColor(Color.WHITE);
        }

        // Numeric addition happens before concatenation, so the first row reads 1.
        txtSL.setText(position+1+"");
        txtTripId.setText(trip.getTripId()+"");
        txtDriverName.setText(trip.getDriverName());
        txtVehicle.setText(trip.getVehicleName());
        // PickerTripListActivity's click handler reads this tag from txtTripId to get the Trip it
        // opens in TripItemActivity.
        txtTripId.setTag(trip);

        return convertView;
    }
}
