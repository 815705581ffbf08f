/*
 * Builds the checklist rows for DriverTripItemActivity. Each TripItem shows a 1-based serial, its
 * product code and name, the confirmed quantity as cartons-pieces, and a collected checkbox.
 * Ticking or unticking the box reports the item and its new state to the owning activity, then
 * redraws the list. Each call inflates a new row and ticks the box when the item's isChecked flag
 * is set.
 */
package com.norlavex.fms_uae_delivery.DriverTrip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.TripItem;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class DriverTripItemAdapter extends ArrayAdapter<TripItem> {
    LayoutInflater inflater;
    DriverTripItemActivity driverTripItemActivity;

    public DriverTripItemAdapter(Context context, List<TripItem> objects, DriverTripItemActivity obj) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        driverTripItemActivity = obj;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listItemView = inflater.inflate(R.layout.driver_trip_item_list_item, null);

        final TripItem obj = (TripItem) getItem(position);

        LinearLayout ll = (LinearLayout) listItemView.findViewById(R.id.llbg);
        TextView txt_sl = (TextView) listItemView.findViewById(R.id.txtSL);
        TextView txt_item_id = (TextView) listItemView.findViewById(R.id.txtItemId);
        TextView txt_item_name = (TextView) listItemView.findViewById(R.id.txtItemName);
        TextView txt_ctn_pcs = (TextView) listItemView.findViewById(R.id.txtCtn);
        final CheckBox cbIsCollected = (CheckBox) listItemView.findViewById(R.id.cbIsCollected);

        txt_sl.setText("" + (position+1));

        // Rows where issued pieces differ from the confirmed quantity are green, for example 10
        // issued against 12 confirmed; equal values leave the row white.
        if(obj.getIssuedPcs() != obj.getConfirmQty()){
            ll.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else{
            ll.setBackgroundColor(Color.WHITE);
        }

        if(obj.isChecked()){
            cbIsCollected.setChecked(true);
        }

        cbIsCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener runs after the CheckBox has toggled itself, so a tick sends
                // true and an untick sends false.
                if(cbIsCollected.isChecked()){
                    driverTripItemActivity.itemSelected(obj, true);
                }
                else{
                    driverTripItemActivity.itemSelected(obj, false);
                }
                notifyDataSetChanged();
            }
        });

        txt_item_id.setText("" + obj.getProductCode());
        txt_item_name.setText(obj.getProductName());
        // Confirmed quantity reads as cartons-dash-pieces, so 2 cartons and 6 pieces show as
        // "2-6".
        txt_ctn_pcs.setText(obj.confirmCtn() + "-" + obj.confirmPcs());

        txt_item_id.setTag(obj);
        return listItemView;
    }
}
