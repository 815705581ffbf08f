/*
 * Binds a list of SKU objects to a Spinner, showing each SKU name in the custom_spinner_list_item
 * row for both the closed spinner and its dropdown. Both view methods take the item at the
 * position, inflate a row only when no recycled view is given, and then set the TextView's text
 * and tag.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class SKUSpinnerAdapter extends ArrayAdapter<SKU> {

    // Constructor for the Adapter
    public SKUSpinnerAdapter(Context context, List<SKU> skuList) {
        // Resource id 0 is passed because both view methods are overridden and inflate their own
        // layout, so ArrayAdapter's default row is never inflated.
        super(context, 0, skuList);
    }

    // Method to get the view for each item in the Spinner
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        SKU sku = getItem(position);

        // A row is inflated only when the Spinner passes no recycled row. The text and tag are set
        // again on every call so a reused row drops the earlier SKU.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.sptextView);
        textView.setText(sku.getSkuName());
        // The SKU object rides on the TextView as its tag, so code holding the view can recover
        // the full SKU and not only its name.
        textView.setTag(sku);


        return convertView;
    }

    // Method to handle the dropdown view
    @NonNull
    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        SKU sku = getItem(position);

        // Same recycling rule as getView, applied to rows of the dropdown list.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }

        TextView textView = convertView.findViewById(R.id.sptextView);
        textView.setText(sku.getSkuName());
        textView.setTag(sku);


        return convertView;
    }
}
