/*
 * Renders each credit invoice as a row with its position, date, code, site, invoice amount, unpaid
 * remainder and collected amount. The row background depends on the invoice's status id. The sign
 * shown on the three amounts depends on its transaction type. A new row is inflated on every
 * getView call, and the Invoice is kept as the tag of the invoice code view.
 */
package com.norlavex.fms_uae_delivery.TripEot;

import android.content.Context;
import android.graphics.Color;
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

public class DmCreditAdapter extends ArrayAdapter<Invoice> {

    LayoutInflater layoutInflater;

    public DmCreditAdapter(Context context, List<Invoice> objects) {
        super(context, 0,objects);
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.dm_credit_invoice_item,null);
        Invoice invoice = getItem(position);
        LinearLayout llbg = (LinearLayout)view.findViewById(R.id.llbg);
        TextView txtSL = (TextView)view.findViewById(R.id.txtSL);
        TextView txtDate = (TextView)view.findViewById(R.id.txtDate);
        TextView txtInvoiceId = (TextView)view.findViewById(R.id.txtInvoiceId);
        TextView txtInvoiceAmount = (TextView)view.findViewById(R.id.txtInvoiceAmount);
        TextView txtSiteId = (TextView)view.findViewById(R.id.txtSiteId);
        TextView txtSiteName = (TextView)view.findViewById(R.id.txtSiteName);
        TextView txtNotPaid = (TextView)view.findViewById(R.id.txtNotPaid);
        TextView txtCollectedAmount = (TextView)view.findViewById(R.id.txtCollectedAmount);
        // Status id 2 gets one background color and every other status gets the other. EotFragment
        // checks for the same status 2 when deciding whether an end-of-trip request may go ahead.
        if (invoice.getStatusId() == 2)
        {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else
        {
            llbg.setBackgroundColor(Color.parseColor("#fc855a"));
        }

        txtSL.setText(position + 1 + "");
        txtDate.setText(invoice.getDate()+ "");
        txtInvoiceId.setText(invoice.getInvoiceCode() +"");
        txtSiteId.setText(invoice.getSiteId() + "");
        txtSiteName.setText(invoice.getSiteName());
        // Transaction type 1 shows the amounts as they are, and any other type puts a minus before
        // each one. The unpaid figure is invoice amount minus collected amount: 100 invoiced with
        // 40 collected shows the formatted 60, or -60 for any other type.
        if (invoice.getTransactionType() == 1) {
            txtInvoiceAmount.setText(Maths.formatPrice(invoice.getInvoiceAmount()) + "");
            txtNotPaid.setText(Maths.formatPrice((invoice.getInvoiceAmount() - invoice.getCollectedAmount())) + "");
            txtCollectedAmount.setText(Maths.formatPrice(invoice.getCollectedAmount()) + "");
        }
        else
        {
            txtInvoiceAmount.setText("-"+Maths.formatPrice(invoice.getInvoiceAmount()) + "");
            txtNotPaid.setText("-" +Maths.formatPrice((invoice.getInvoiceAmount() - invoice.getCollectedAmount())) + "");
            txtCollectedAmount.setText("-"+Maths.formatPrice(invoice.getCollectedAmount()) + "");
        }
        txtInvoiceId.setTag(invoice);
        return view;
    }

}
