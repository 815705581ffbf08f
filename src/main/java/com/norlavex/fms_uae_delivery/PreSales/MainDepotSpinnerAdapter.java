/*
 * Builds spinner rows for a list of MainDepot through one shared getView, so the closed spinner
 * and its drop-down look alike and each row's tag gives a listener the depot object directly.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MainDepot;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

/**
 * Spinner adapter for main depots; each row keeps its MainDepot on sptextView.
 */
public class MainDepotSpinnerAdapter extends ArrayAdapter<MainDepot> {
    public MainDepotSpinnerAdapter(Context context, List<MainDepot> mainDepots) {
        // Passing 0 as the layout works because getView inflates its own row layout.
        super(context, 0, mainDepots);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainDepot mainDepot = getItem(position);
        // A recycled row is only rebound: the name and tag are set again for the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        TextView txtDepotName = (TextView) convertView.findViewById(R.id.sptextView);
        txtDepotName.setText(mainDepot.getDepotName());
        txtDepotName.setTag(mainDepot);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The same row binding serves the drop-down list.
        return getView(position, convertView, parent);
    }
}
