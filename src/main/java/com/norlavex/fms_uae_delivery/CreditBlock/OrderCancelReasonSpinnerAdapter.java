package com.norlavex.fms_uae_delivery.CreditBlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.OrderCancelReason;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

/**
 * Feeds order cancel reasons into a spinner, using one layout for the closed spinner and for its
 * drop-down list.
 */
public class OrderCancelReasonSpinnerAdapter extends ArrayAdapter<OrderCancelReason> {

    public OrderCancelReasonSpinnerAdapter(Context context, List<OrderCancelReason> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderCancelReason orderCancelReason = getItem(position);
        // Recycled views are reused and only inflated when none is given; each call sets both text
        // and tag, so no data stays from an earlier reason.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView txtName = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        txtName.setText(orderCancelReason.getName());
        // The reason object rides on the text view so the chosen reason can be read back from the
        // view.
        txtName.setTag(orderCancelReason);
        // Return the completed view to render on screen
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same as getView, so the drop-down row looks like the selected row.
        OrderCancelReason orderCancelReason = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView txtName = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        txtName.setText(orderCancelReason.getName());
        txtName.setTag(orderCancelReason);
        // Return the completed view to render on screen
        return convertView;
    }

}
