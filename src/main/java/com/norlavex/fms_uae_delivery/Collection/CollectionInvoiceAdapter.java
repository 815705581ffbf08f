/*
 * Binds Invoice objects to collection_invoice_item rows. A row is inflated only when no recycled
 * view is offered, and every field is rewritten on each call, so a recycled row never keeps old
 * values.
 */
package com.norlavex.fms_uae_delivery.Collection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

/**
 * Read-only rows of a saved collection: date, invoice code and the amount collected, negative for
 * transaction type 2 as on the printed receipt.
 */
public class CollectionInvoiceAdapter extends ArrayAdapter<Invoice> {

    public CollectionInvoiceAdapter(Context context, List<Invoice> invoiceList) {
        super(context, 0, invoiceList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Serial numbers are position plus one, so the first invoice shows 1. An invoice of type 2
        // that collected 150 is shown as the negative of 150, formatted by Maths.formatPrice.
        Invoice invoice = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.collection_invoice_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txtSL)).setText((position + 1) + "");
        ((TextView) convertView.findViewById(R.id.txtDate)).setText(invoice.getDate());
        ((TextView) convertView.findViewById(R.id.txtInvoiceId)).setText(invoice.getInvoiceCode());
        ((TextView) convertView.findViewById(R.id.txtCollectedAmount)).setText(
                Maths.formatPrice(invoice.getTransactionType() == 2 ? -invoice.getCollectedAmount() : invoice.getCollectedAmount()));
        return convertView;
    }
}
