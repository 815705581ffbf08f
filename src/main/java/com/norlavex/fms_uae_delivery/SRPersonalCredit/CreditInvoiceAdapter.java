/*
 * Renders invoice rows for the credit list: a serial number, dates, site details and amounts
 * formatted through Maths.formatPrice. Rows whose transaction type is not 1 show the invoice and
 * unpaid amounts with a leading minus sign. Each row stores its Invoice as the tag of
 * txtInvoiceId, which PersonalCreditInvoiceListFragment reads when a row is tapped.
 */
package com.norlavex.fms_uae_delivery.SRPersonalCredit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class CreditInvoiceAdapter extends ArrayAdapter<Invoice> {
    LayoutInflater inflater;

    public CreditInvoiceAdapter(Context context, List<Invoice> list) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on each call, so every field below must be set each time.
        convertView = inflater.inflate(R.layout.credit_invoice_item, null);
        Invoice pending = getItem(position);
        LinearLayout llbg=(LinearLayout)convertView.findViewById(R.id.llbg);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtInvoiceId = (TextView) convertView.findViewById(R.id.txtInvoiceId);
        TextView txtInvoiceAmount = (TextView) convertView.findViewById(R.id.txtInvoiceAmount);
        TextView txtNotPaid = (TextView) convertView.findViewById(R.id.txtNotPaid);
        TextView txtCollectedAmount = (TextView) convertView.findViewById(R.id.txtCollectedAmount);
        TextView txtSiteId = (TextView) convertView.findViewById(R.id.txtSiteId);
        TextView txtSiteName = (TextView) convertView.findViewById(R.id.txtSiteName);
        TextView txtInvoiceType = (TextView) convertView.findViewById(R.id.txtInvoiceType);
        TextView txtVatInvoiceId = (TextView) convertView.findViewById(R.id.txtVatInvoiceId);

        txtDate.setText(""+pending.getDate());
        txtInvoiceId.setText(""+pending.getInvoiceCode());
        // A VAT number equal to the literal text "null" is shown as an empty field.
        txtVatInvoiceId.setText(!"null".equals(pending.getVatInvoiceNumber())?pending.getVatInvoiceNumber():"");
        txtCollectedAmount.setText(""+Maths.formatPrice(pending.getCollectedAmount()));
        txtSiteId.setText(""+pending.getSiteId());
        txtSiteName.setText(pending.getSiteName());
        // The serial number is 1-based: position 0 shows 1, and position 4 shows 5.
        txtSL.setText(""+(1+position));
        txtInvoiceType.setText(pending.getInvoiceType());

        // Type 1 shows plain amounts. Any other type, for example 2 with 150 owed, shows "-"
        // followed by the formatted 150.
        if(pending.getTransactionType()==1) {
            txtInvoiceAmount.setText(Maths.formatPrice(pending.getInvoiceAmount()));
            txtNotPaid.setText(Maths.formatPrice(pending.notPaidAmount()));
        } else {
            txtInvoiceAmount.setText("-" + Maths.formatPrice(pending.getInvoiceAmount()));
            txtNotPaid.setText("-" + Maths.formatPrice(pending.notPaidAmount()));
        }

        // The click listener in PersonalCreditInvoiceListFragment looks up this view by its id and
        // reads the tag.
        txtInvoiceId.setTag(pending);
        return convertView;
    }
}
