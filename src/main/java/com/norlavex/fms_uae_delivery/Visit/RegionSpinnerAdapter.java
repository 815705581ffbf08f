/*
 * Binds a list of Region objects to a Spinner, showing each region's name in the
 * custom_spinner_list_item row for both the closed spinner and its dropdown. Both view methods
 * follow the same steps: take the item at the position, inflate a row only when no recycled view
 * is passed in, then set the TextView's text and tag.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.Region;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class RegionSpinnerAdapter extends ArrayAdapter<Region> {

    // Constructor for the Adapter
    public RegionSpinnerAdapter(Context context, List<Region> regionList) {
        // Resource id 0 is passed because both view methods are overridden and inflate their own
        // layout, so ArrayAdapter's default row inflation is never used.
        super(context, 0, regionList);
    }

    // Method to get the view for each item in the Spinner
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        Region region = getItem(position);

        // convertView is a recycled row handed back by the Spinner, so a row is inflated only when
        // it is null. The text and tag are set on every call so that a reused row never shows the
        // previous region.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.sptextView);
        textView.setText(region.getName());
        // Storing the Region on the TextView lets code that holds the view get the whole object
        // back, not just the name it shows.
        textView.setTag(region);

        return convertView;
    }

    // Method to handle the dropdown view
    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        Region region = getItem(position);

        // Same recycling rule as getView, applied to rows of the dropdown list.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.sptextView);
        textView.setText(region.getName());
        textView.setTag(region);


        return convertView;
    }
}
