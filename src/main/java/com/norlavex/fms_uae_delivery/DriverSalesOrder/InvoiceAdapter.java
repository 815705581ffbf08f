/*
 * Renders each Invoice as a collection_invoice_item row showing its serial number, date, code,
 * site and three amounts. Transaction type decides whether the amounts are shown plain or with a
 * leading minus sign.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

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

public class InvoiceAdapter extends ArrayAdapter<Invoice> {

    /**
     * Taken once from the context's system service and reused for every row.
     */
    LayoutInflater inflater;

    /**
     * Resource id 0 is passed because getView inflates its own layout rather than filling a single
     * TextView.
     */
    public InvoiceAdapter(Context context, List<Invoice> objects) {
        // The second argument is used when the
        // ArrayAdapter populates a single TextView.
        // Because this is a custom object, it will have no
        // effect, the custom layout will be inflated in
        // the getView method below.
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    // This will return a View, which will be the
    // row item view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call without reusing convertView, so no earlier row's values
        // can carry over.
        View customView = inflater.inflate(R.layout.collection_invoice_item,null);

        // Get the current data based on the position
        Invoice data = getItem(position);

        LinearLayout layout = (LinearLayout) customView.findViewById(R.id.llbg);
        TextView txtSL = (TextView) customView.findViewById(R.id.txtSL);
        TextView txtDate = (TextView) customView.findViewById(R.id.txtDate);
        TextView txtInvoiceId = (TextView) customView.findViewById(R.id.txtInvoiceId);
        TextView txtInvoiceAmount = (TextView) customView.findViewById(R.id.txtInvoiceAmount);
        TextView txtSiteId = (TextView) customView.findViewById(R.id.txtSiteId);
        TextView txtSiteName = (TextView) customView.findViewById(R.id.txtSiteName);
        TextView txtNotPaid = (TextView) customView.findViewById(R.id.txtNotPaid);
        TextView txtCollectedAmount = (TextView) customView.findViewById(R.id.txtCollectedAmount);


        // Serial numbers count from 1: position 0 shows "1".
        txtSL.setText(""+(position+1));
        txtDate.setText(""+data.getDate());
        txtInvoiceId.setText(""+data.getInvoiceCode());
        txtSiteId.setText(""+ data.getSiteId());
        txtSiteName.setText(data.getSiteName());

        // Only type 1 shows the amounts plain; every other type prefixes all three with "-". For
        // example, an invoice of 100 with 40 collected shows 100, 60 and 40, or -100, -60 and -40.
        if(data.getTransactionType() == 1){
            txtInvoiceAmount.setText(""+ Maths.formatPrice(data.getInvoiceAmount()));
            // The unpaid amount is computed as invoice amount minus collected amount before
            // formatting.
            txtNotPaid.setText(""+ Maths.formatPrice(data.getInvoiceAmount() - data.getCollectedAmount()));
        txtCollectedAmount.setText(""+ Maths.formatPrice(data.getCollectedAmount()));
        }else {
            txtInvoiceAmount.setText("-"+ Maths.formatPrice(data.getInvoiceAmount()));
            txtNotPaid.setText("-"+ Maths.formatPrice(data.getInvoiceAmount() - data.getCollectedAmount()));
            txtCollectedAmount.setText("-"+ Maths.formatPrice(data.getCollectedAmount()));
        }

        // Attaches the row's Invoice to the code view so code holding that view can get the object
        // back.
        txtInvoiceId.setTag(data);

        return customView;
    }

}
