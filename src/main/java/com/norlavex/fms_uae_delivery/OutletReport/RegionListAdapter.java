/*
 * Binds Region objects to region_list_item rows, reusing recycled rows. Each Region is stored as
 * the tag of its row's txtId view so that a click handler can read the row's region back.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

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

/**
 * Adapter for the region list shown in RegionListFragment, tagging each row's txtId with its
 * Region.
 */
public class RegionListAdapter extends ArrayAdapter<Region> {

    public RegionListAdapter(@NonNull Context context, @NonNull List<Region> objects) {
        // Resource 0 is passed because getView inflates the row layout itself.
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Region region = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.region_list_item, parent, false);
        }
        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtId = (TextView) convertView.findViewById(R.id.txtId);
        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        TextView txtCode = (TextView) convertView.findViewById(R.id.txtCode);

        // Evaluated left to right, so the numbers are added before the string is joined: position
        // 0 shows "1" and position 9 shows "10".
        txtSL.setText(position + 1 + "");
        txtName.setText(region.getName());
        txtCode.setText(region.getCode() + "");
        // RegionListFragment's click handler reads this tag to know which region was tapped.
        txtId.setTag(region);
        return convertView;
    }
}
