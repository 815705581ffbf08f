package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.StatusChangeReason;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

/**
 * Spinner adapter for status change reasons. The closed spinner and its drop-down rows use the
 * same layout and show the reason name.
 */
public class StatusChangeReasonSpinnerAdapter extends ArrayAdapter<StatusChangeReason> {
    public StatusChangeReasonSpinnerAdapter(Context context, List<StatusChangeReason> mItems) {
        super(context, 0, mItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        StatusChangeReason item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view. ListView-style parents require this.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView country = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        country.setText(item.getName());
        // The reason is tagged on the text view so a selection handler can recover the full
        // object, not just its name.
        country.setTag(item);
        // Return the completed view to render on screen
        return convertView;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        StatusChangeReason item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView country = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        country.setText(item.getName());
        // This duplicates getView. A change to the row contents has to be made in both methods.
        country.setTag(item);
        // Return the completed view to render on screen
        return convertView;
    }
}
