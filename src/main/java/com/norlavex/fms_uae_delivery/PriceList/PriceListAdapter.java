/*
 * Turns a list of Price objects into rows showing a serial number, price id and price name.
 */
package com.norlavex.fms_uae_delivery.PriceList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.Price;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class PriceListAdapter extends ArrayAdapter<Price> {


    public PriceListAdapter(@NonNull Context context, @NonNull List<Price> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Price price = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // A row view is inflated only when there is none to recycle; otherwise the old one is
            // refilled.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.price_list_item, parent, false);
        }


        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtPriceListId = (TextView) convertView.findViewById(R.id.txtPriceListId);
        TextView txtPriceListName = (TextView) convertView.findViewById(R.id.txtPriceListName);

        // Positions start at zero, so the first row shows 1. Prefixing "" makes the value a
        // String, which avoids the int overload of setText that looks up a resource id.
        txtSL.setText("" + (position + 1));
        txtPriceListId.setText(price.getPriceId());
        txtPriceListName.setText(price.getPriceName());

        // The row's Price is tagged on the serial view so code holding the row can read it back.
        txtSL.setTag(price);
        // Return the completed view to render on screen
        return convertView;
    }

}
