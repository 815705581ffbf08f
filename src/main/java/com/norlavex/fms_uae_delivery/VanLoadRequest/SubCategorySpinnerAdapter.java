/*
 * Shows SubCategory names in a spinner, using the same row layout and binding for the closed view
 * and the drop-down list and reusing recycled rows. Each row's text view carries its SubCategory
 * as a tag.
 */
package com.norlavex.fms_uae_delivery.VanLoadRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SubCategory;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class SubCategorySpinnerAdapter extends ArrayAdapter<SubCategory> {
    public SubCategorySpinnerAdapter(Context context, List<SubCategory> vendorban) {
        super(context, 0, vendorban);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubCategory SubCategoryName = getItem(position);
        // Inflates only when there is no recycled view; attachToRoot false leaves adding the row
        // to the spinner.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        TextView vendorId = (TextView) convertView.findViewById(R.id.sptextView);
        vendorId.setText(SubCategoryName.getName());
        vendorId.setTag(SubCategoryName);
        return convertView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SubCategory SubCategoryName = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        TextView vendorId = (TextView) convertView.findViewById(R.id.sptextView);
        vendorId.setText(SubCategoryName.getName());
        vendorId.setTag(SubCategoryName);
        return convertView;
    }
}
