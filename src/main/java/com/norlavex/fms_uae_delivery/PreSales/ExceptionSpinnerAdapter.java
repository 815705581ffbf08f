/*
 * Builds spinner rows for a list of SiteVisitStatus through a single getView that the closed
 * spinner and its drop-down share, so selection listeners can take the status object straight from
 * the row view's tag.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SiteVisitStatus;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

/**
 * Spinner adapter for visit exception reasons; each row keeps its SiteVisitStatus on sptextView.
 */
public class ExceptionSpinnerAdapter extends ArrayAdapter<SiteVisitStatus> {
    public ExceptionSpinnerAdapter(Context context, List<SiteVisitStatus> siteVisitStatuses) {
        // Layout id 0 is fine because getView inflates custom_spinner_list_item itself.
        super(context, 0, siteVisitStatuses);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteVisitStatus siteVisitStatus = getItem(position);
        // Recycled rows are reused, and text and tag are set on every call so a reused row never
        // keeps the previous status.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        TextView txtStatusName = (TextView) convertView.findViewById(R.id.sptextView);
        txtStatusName.setText(siteVisitStatus.getStatusName());
        txtStatusName.setTag(siteVisitStatus);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down uses the same binding, so the tag holds the same object whichever view is
        // clicked.
        return getView(position, convertView, parent);
    }
}
