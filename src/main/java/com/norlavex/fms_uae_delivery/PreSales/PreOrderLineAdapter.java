/*
 * Renders one row of the pre-sales order list for each SalesOrderLine. A new row layout is
 * inflated only when no recycled view is passed in, and every field is then rewritten from the
 * line. Sold lines get a white background; free lines get a yellow one and "(Free)" after the
 * name. Each figure comes from the line's own getters and totals and is formatted with
 * Maths.formatPrice, so the adapter computes no amounts itself.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

/**
 * Pre-sales order lines with quantity, promotion, default and special discounts and net amounts.
 * Each row keeps its SalesOrderLine on txtSkuId; free lines are shaded.
 */
public class PreOrderLineAdapter extends ArrayAdapter<SalesOrderLine> {

    /**
     * Resource id 0 is never inflated by the superclass, because getView below builds every row
     * from its own layout.
     */
    public PreOrderLineAdapter(Context context, List<SalesOrderLine> salesOrderLines) {
        super(context, 0, salesOrderLines);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalesOrderLine salesOrderLine = getItem(position);
        // A recycled row still carries the previous line's texts, colour and tag, so every field
        // below must be set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.pre_order_line_item, parent, false);
        }
        TextView txtSkuId = (TextView) convertView.findViewById(R.id.txtSkuId);
        TextView txtSkuName = (TextView) convertView.findViewById(R.id.txtSkuName);
        TextView txtCtnPrice = (TextView) convertView.findViewById(R.id.txtCtnPrice);
        TextView txtOrderQty = (TextView) convertView.findViewById(R.id.txtOrderQty);
        TextView txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
        TextView txtPromoDiscount = (TextView) convertView.findViewById(R.id.txtPromoDiscount);
        TextView txtDefaultDiscount = (TextView) convertView.findViewById(R.id.txtDefaultDiscount);
        TextView txtSpecialDiscount = (TextView) convertView.findViewById(R.id.txtSpecialDiscount);
        TextView txtNetAmount = (TextView) convertView.findViewById(R.id.txtNetAmount);
        TextView txtVatAmount = (TextView) convertView.findViewById(R.id.txtVatAmount);
        TextView txtInclVatAmount = (TextView) convertView.findViewById(R.id.txtInclVatAmount);

        // Both colours are set explicitly; setting only the free-line colour would leave a reused
        // white row yellow.
        convertView.setBackgroundColor(salesOrderLine.isSalesOrderLine() ? Color.WHITE : Color.parseColor("#FFF59D"));
        // Appending "" makes the text a String, so a numeric id is never taken by setText as a
        // string resource id.
        txtSkuId.setText(salesOrderLine.getSku().getSkuId() + "");
        txtSkuName.setText(salesOrderLine.getSku().getSkuName() + (salesOrderLine.isSalesOrderLine() ? "" : " (Free)"));
        txtCtnPrice.setText("Rate:" + Maths.formatPrice(salesOrderLine.getRate()));
        // Cartons, a dash, then pieces, for example "Qty:3-4" for three cartons and four pieces.
        txtOrderQty.setText("Qty:" + salesOrderLine.orderCtn() + "-" + salesOrderLine.orderPcs());
        txtAmount.setText("Amount:" + Maths.formatPrice(salesOrderLine.getTotalOrderAmount()));
        txtPromoDiscount.setText("Promo:" + Maths.formatPrice(salesOrderLine.getFocOrderDiscount()));
        txtDefaultDiscount.setText("Default:" + Maths.formatPrice(salesOrderLine.getDefOrderDiscount()));
        txtSpecialDiscount.setText("Special:" + Maths.formatPrice(salesOrderLine.getSpOrderDiscount()));
        txtNetAmount.setText("Net:" + Maths.formatPrice(salesOrderLine.netTotalAmount()));
        txtVatAmount.setText("VAT:" + Maths.formatPrice(salesOrderLine.vatAmount()));
        // The total comes from netFractionAmount; the net and VAT figures shown above are not
        // added together here.
        txtInclVatAmount.setText("Total:" + Maths.formatPrice(salesOrderLine.netFractionAmount()));
        txtSkuId.setTag(salesOrderLine);
        return convertView;
    }
}
