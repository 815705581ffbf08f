package com.norlavex.fms_uae_delivery.VanOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

/**
 * Spinner adapter that shows each order line's order id and keeps the line itself in the text
 * view's tag.
 */
public class RefOrderSpinnerAdapter extends ArrayAdapter<SalesOrderLine> {

    public RefOrderSpinnerAdapter(Context context, List<SalesOrderLine> resource) {
        super(context, 0, resource);
    }

    @Override
    public View
    getView(final int position, View convertView, ViewGroup parent) {
        SalesOrderLine salesOrderLine = getItem(position);

        // Recycled views are reused; text and tag are always overwritten, so no earlier row's data
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView sptextView = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        sptextView.setText(salesOrderLine.getOrderId());
        // Return the completed view to render on screen
        sptextView.setTag(salesOrderLine);
        return convertView;
    }


    /**
     * The drop-down list uses the same layout and binding as the closed spinner, so both show the
     * order id.
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        SalesOrderLine salesOrderLine = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        // Lookup view for data population
        TextView sptextView = (TextView) convertView.findViewById(R.id.sptextView);
        // Populate the data into the template view using the data object
        sptextView.setText(salesOrderLine.getOrderId());
        // Return the completed view to render on screen
        sptextView.setTag(salesOrderLine);
        return convertView;
    }
}
