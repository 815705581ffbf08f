/*
 * Adapts a list of Bank objects to a spinner. Each bank's name is shown in the shared
 * custom_spinner_list_item row, both in the closed spinner and in its drop-down. The text view is
 * tagged with its Bank so callers can read the selection back from the view.
 */
package com.norlavex.fms_uae_delivery.Collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Bank;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class BankSpinnerAdapter extends ArrayAdapter<Bank> {

    public BankSpinnerAdapter(Context context, List<Bank> bankList) {
        // Resource 0 is passed because getView inflates its own row layout.
        super(context, 0, bankList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bank bank = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.sptextView);
        tvName.setText(bank.getName());
        tvName.setTag(bank);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reusing getView keeps the drop-down rows identical to the row shown for the selection.
        return getView(position, convertView, parent);
    }
}
