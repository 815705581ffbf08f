/*
 * Renders credit-blocked sales orders as list rows, one row per SalesOrder, showing a serial
 * number, salesman, date, order and site details and formatted amounts. Each row is coloured by
 * the order's status id and carries its order as a tag.
 */
package com.norlavex.fms_uae_delivery.CreditBlock;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class CreditBlockOrderAdapter extends ArrayAdapter<SalesOrder> {
    public CreditBlockOrderAdapter(Context context, List<SalesOrder> salesOrderList) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, salesOrderList);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    LayoutInflater inflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused, so every view in
        // the row is bound from scratch.
        convertView = inflater.inflate(R.layout.credit_block_sales_order_item, null);
        SalesOrder salesOrder = getItem(position);

        LinearLayout llbg = (LinearLayout) convertView.findViewById(R.id.llbg);
        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtSrId = (TextView) convertView.findViewById(R.id.txtSrId);

        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);

        TextView txtOrderId = (TextView) convertView.findViewById(R.id.txtOrderId);

        TextView txtSiteId = (TextView) convertView.findViewById(R.id.txtSiteId);
        TextView txtSiteName = (TextView) convertView.findViewById(R.id.txtSiteName);
        TextView txtOrderAmount = (TextView) convertView.findViewById(R.id.txtOrderAmount);
        TextView txtSrName = (TextView) convertView.findViewById(R.id.txtSrName);
        TextView txtDueAmount = (TextView) convertView.findViewById(R.id.txtDueAmount);

        // Serial numbers start at 1, so position 0 shows 1.
        txtSL.setText("" + (position + 1));

        // Status 11 and status 8 each get their own background colour, and every other status gets
        // white.
        if (salesOrder.getStatusId()==11){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        } else if (salesOrder.getStatusId()==8){
            llbg.setBackgroundColor(Color.parseColor("#fc855a"));
        }
        else {
            llbg.setBackgroundColor(Color.parseColor("#ffffff"));
        }



        txtSrName.setText(salesOrder.getSrId() + "-" + salesOrder.getSrName());

        txtDate.setText(salesOrder.getDate());

        txtOrderId.setText("" + salesOrder.getOrderId());
        txtSiteName.setText(salesOrder.getSiteName());

        txtSiteId.setText("" + salesOrder.getSiteId());
        txtOrderAmount.setText("" + Maths.formatPrice(salesOrder.getOrderAmount()));
        txtDueAmount.setText("" + Maths.formatPrice(salesOrder.getDueAmount()));
        // Attaches the order to the order-id view, so code holding a row can read the SalesOrder
        // back from that view's tag.
        txtOrderId.setTag(salesOrder);

        return convertView;
    }
}
