package com.norlavex.fms_uae_delivery.Collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.CollectionType;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

/**
 * Spinner adapter for CollectionType items; the closed field and each drop-down row both use
 * custom_spinner_list_item.
 */
public class CollectionTypeSpinnerAdapter extends ArrayAdapter<CollectionType> {

    public CollectionTypeSpinnerAdapter(Context context, List<CollectionType> organizationUnitList) {
        // Resource id 0 is passed because getView and getDropDownView inflate their own layout;
        // the superclass default views are never used.
        super(context, 0, organizationUnitList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        // Check if an existing view is being reused, otherwise inflate the view
        CollectionType collectionType = getItem(position);
        if (convertView == null) {
            // Inflating with the parent and attachToRoot false keeps the parent's layout params
            // without adding the row twice.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView tvName = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        tvName.setText(collectionType.getName());
        // The item is stored as the tag so a selection handler can read the CollectionType back
        // from the TextView.
        tvName.setTag(collectionType);
        // Return the completed view to render on screen
        return convertView;
    }
    /**
     * Same binding as getView so the drop-down rows and the closed spinner always show the same
     * text and tag.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        // Check if an existing view is being reused, otherwise inflate the view
        CollectionType collectionType = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView tvName = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        tvName.setText(collectionType.getName());
        tvName.setTag(collectionType);
        // Return the completed view to render on screen
        return convertView;
    }

}
