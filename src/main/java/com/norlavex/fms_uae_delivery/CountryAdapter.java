/*
 * Turns Country objects into custom_spinner_list_item rows. A recycled row is reused when one is
 * offered; otherwise a new one is inflated.
 */
package com.norlavex.fms_uae_delivery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Country;

import java.util.List;

/**
 * Lists the country servers by name; each row's text view carries its Country as the tag.
 */
public class CountryAdapter extends ArrayAdapter<Country> {

    public CountryAdapter(Context context, List<Country> countryList) {
        // Resource 0 is given because getView inflates the row layout itself.
        super(context, 0, countryList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Country country = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.sptextView);
        textView.setText(country.getName());
        // Code that reads this tag gets the Country object itself, not just its name.
        textView.setTag(country);
        return convertView;
    }
}
