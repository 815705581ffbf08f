package com.norlavex.fms_uae_delivery.Collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnit;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class OUSpinnerAdapter extends ArrayAdapter<OrganizationUnit> {

    public OUSpinnerAdapter(Context context, List<OrganizationUnit> organizationUnitList) {
        super(context, 0, organizationUnitList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        // Check if an existing view is being reused, otherwise inflate the view
        OrganizationUnit organizationUnit = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView tvName = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        tvName.setText(organizationUnit.getName());
        tvName.setTag(organizationUnit);
        // Return the completed view to render on screen
        return convertView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        // Check if an existing view is being reused, otherwise inflate the view
        OrganizationUnit organizationUnit = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView tvName = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        tvName.setText(organizationUnit.getName());
        tvName.setTag(organizationUnit);
        // Return the completed view to render on screen
        return convertView;
    }

}
