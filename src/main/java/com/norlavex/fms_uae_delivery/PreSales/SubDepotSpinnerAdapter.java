package com.norlavex.fms_uae_delivery.PreSales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SubDepot;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

/**
 * Spinner adapter for sub-depots that shows each depot's name and keeps the SubDepot object on the
 * text view.
 */
public class SubDepotSpinnerAdapter extends ArrayAdapter<SubDepot> {
    public SubDepotSpinnerAdapter(Context context, List<SubDepot> subDepots){
        // A resource id of 0 is passed because both views inflate custom_spinner_list_item
        // themselves.
        super(context, 0, subDepots);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SubDepot subDepot = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Rows are only inflated when there is no recycled view to reuse, which keeps
            // scrolling cheap.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView txtSubDepotName = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        txtSubDepotName.setText(subDepot.getSubDepotName());
        // Storing the SubDepot as a tag lets a caller get the object back from the view alone.
        txtSubDepotName.setTag(subDepot);
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * The dropdown rows use the same layout and binding as the closed spinner, so both look the
     * same.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SubDepot subDepot = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView txtSubDepotName = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        txtSubDepotName.setText(subDepot.getSubDepotName());
        txtSubDepotName.setTag(subDepot);
        // Return the completed view to render on screen
        return convertView;
    }
}
