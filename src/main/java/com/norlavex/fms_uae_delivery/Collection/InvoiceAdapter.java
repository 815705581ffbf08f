/*
 * Renders each invoice as a list row showing its date, codes, site, type and formatted amounts,
 * and colours the row by payment progress and by how overdue it is. The background is chosen in
 * order: fully collected, then partly collected, then the overdue rules keyed on the invoice's
 * limit type and limit day. Within that last group, later checks can overwrite colours set by
 * earlier ones. Amounts of any transaction type other than 1 get a leading minus, and the invoice
 * is stored as the tag of the invoice-code view.
 */
package com.norlavex.fms_uae_delivery.Collection;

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
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import java.util.List;

public class InvoiceAdapter extends ArrayAdapter<Invoice> {
    LayoutInflater inflater;

    public InvoiceAdapter(Context context, List<Invoice> invoiceList) {

        super(context, 0, invoiceList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        View view = inflater.inflate(R.layout.collection_invoice_item, null);
        Invoice invoice               = getItem(position);
        final LinearLayout llbg       = (LinearLayout) view.findViewById(R.id.llbg);
        TextView tvInvoiceDate        = (TextView) view.findViewById(R.id.txtDate);
        TextView tvSL                 = (TextView) view.findViewById(R.id.txtSL);
        TextView tvInvoiceId          = (TextView) view.findViewById(R.id.txtInvoiceId);
        TextView tvInvoiceAmount      = (TextView) view.findViewById(R.id.txtInvoiceAmount);
        TextView tvNotPaid            = (TextView) view.findViewById(R.id.txtNotPaid);
        TextView tvCollectedAmount    = (TextView) view.findViewById(R.id.txtCollectedAmount);
        TextView tvSiteId             = (TextView) view.findViewById(R.id.txtSiteId);
        TextView tvSiteName           = (TextView) view.findViewById(R.id.txtSiteName);
        TextView tvInvoiceType        = (TextView) view.findViewById(R.id.txtInvoiceType);
        TextView tvVatInvoiceId       = (TextView) view.findViewById(R.id.txtVatInvoiceId);

        tvInvoiceDate.setText(invoice.getDate() + "");
        tvInvoiceId.setText(invoice.getInvoiceCode() + "");
        // A VAT number equal to the string "null" is shown as blank; any other value, including a
        // Java null, goes to setText unchanged.
        tvVatInvoiceId.setText(!"null".equals(invoice.getVatInvoiceNumber()) ? invoice.getVatInvoiceNumber() : "");
        tvCollectedAmount.setText(Maths.formatPrice(invoice.getCollectedAmount()) + "");
        tvSiteId.setText(invoice.getSiteId() +"");
        tvSiteName.setText(invoice.getSiteName());
        // Serial numbers are one-based: position 0 shows 1.
        tvSL.setText( (position + 1 ) +"");
        tvInvoiceType.setText(invoice.getInvoiceType());
        // Fully collected: the difference between the collected and unpaid amounts goes through
        // Maths.round(...,2) before it is compared with zero, so 100.004 collected against 100
        // unpaid still matches. A zero collection never matches.
        if(Maths.round(invoice.getCollectedAmount() - invoice.notPaidAmount(),2) == 0 && invoice.getCollectedAmount() > 0) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        } else if(invoice.getCollectedAmount() < invoice.notPaidAmount() && invoice.getCollectedAmount() > 0) {
            // Partly collected: something has been received, but less than is unpaid, e.g. 50
            // collected against 120 unpaid.
            llbg.setBackgroundColor(Color.parseColor("#FFEDD119"));
        } else {
            // Neither fully nor partly collected. For limit type 1, a day difference above 1
            // between today and the invoice date gives the first warning colour, which the checks
            // below may replace.
            if(invoice.getLimitType() == 1 && SSCalendar.dayDifference(SSCalendar.getCurrentDate(), invoice.getDate()) > 1 ) {
                llbg.setBackgroundColor(Color.parseColor("#fc855a"));
            } else if(invoice.getLimitType() == 2 && SSCalendar.month(invoice.getDate()) > SSCalendar.month(SSCalendar.getCurrentDate(), 15 + invoice.getLimitDay())) {

            }

            // Limit type 1 counts as overdue once the day difference exceeds the invoice's limit
            // day. Limit type 2 counts as overdue when today minus (15 + limit day) days, compared
            // with the invoice date, gives a day difference above -1. Both use the stronger
            // colour.
            if( invoice.getLimitType() == 1 && SSCalendar.dayDifference(SSCalendar.getCurrentDate(), invoice.getDate()) > invoice.getLimitDay()) {
                llbg.setBackgroundColor(Color.parseColor("#FF4500"));
            } else if(invoice.getLimitType() == 2 && SSCalendar.dayDifference(SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(), 15 + invoice.getLimitDay()), invoice.getDate()) > -1) {
                llbg.setBackgroundColor(Color.parseColor("#FF4500"));
            } else if(!(invoice.getLimitType() == 1 && SSCalendar.dayDifference(SSCalendar.getCurrentDate(), invoice.getDate()) > 1)) {
                // White resets the row when neither overdue rule nor the warning above matches.
                llbg.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // Length of the early-month window: 25 days when the limit day is 40, otherwise 15.
            int extra = invoice.getLimitDay() == 40 ? 25 : 15;

            // In the first extra days of the current month, a limit-type-2 invoice whose year and
            // month match those of today minus (15 + limit day) days gets the warning colour,
            // overriding whatever was set just above.
            if(SSCalendar.dayOfMonth(SSCalendar.getCurrentDate()) > 0 && SSCalendar.dayOfMonth(SSCalendar.getCurrentDate()) <= extra && invoice.getLimitType() == 2 && SSCalendar.year(invoice.getDate())  == SSCalendar.year(SSCalendar.lastDateByMinusDay(SSCalendar.getCurrentDate(), 15 + invoice.getLimitDay())) && SSCalendar.month(invoice.getDate()) == SSCalendar.month(SSCalendar.lastDateByMinusDay(SSCalendar.getCurrentDate(), 15 + invoice.getLimitDay()))) {
                llbg.setBackgroundColor(Color.parseColor("#fc855a"));
            }

        }
        // Only transaction type 1 shows positive amounts; every other type gets a minus sign
        // before both the invoice and the unpaid amount.
        if(invoice.getTransactionType() == 1) {
            tvInvoiceAmount.setText(Maths.formatPrice(invoice.getInvoiceAmount()) + "");
            tvNotPaid.setText(Maths.formatPrice(invoice.notPaidAmount()) + "");
        } else {
            tvInvoiceAmount.setText("-" + Maths.formatPrice(invoice.getInvoiceAmount()) + "");
            tvNotPaid.setText("-" + Maths.formatPrice(invoice.notPaidAmount()) + "");
        }


        // Keeps the invoice on the invoice-code view so listeners can get it back from the row.
        tvInvoiceId.setTag(invoice);

        return view;
    }
}
