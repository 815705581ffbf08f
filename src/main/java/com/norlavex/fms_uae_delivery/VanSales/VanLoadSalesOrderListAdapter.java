/*
 * Turns each SalesOrder into a list row that shows a running serial number, date, order id, site
 * name and status text, and colours the row background by status id.
 */
package com.norlavex.fms_uae_delivery.VanSales;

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

import java.util.List;

public class VanLoadSalesOrderListAdapter extends ArrayAdapter<SalesOrder> {

        LayoutInflater inflater;
        public VanLoadSalesOrderListAdapter(Context context, List<SalesOrder> salesOrderList) {
        super(context, 0, salesOrderList);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and does not reuse convertView, so each row is built
        // fresh from its order.
        convertView = inflater.inflate(R.layout.van_load_sales_order_item, null);
        SalesOrder salesOrder = getItem(position);

        LinearLayout baseLayout = (LinearLayout) convertView.findViewById(R.id.llbg);

        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
        TextView txtOrderId = (TextView) convertView.findViewById(R.id.txtOrderId);
        TextView txtSiteId = (TextView) convertView.findViewById(R.id.txtSiteId);
        TextView txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);

        // The serial number is based on position, so the first row shows 1 and the tenth shows 10.
        txtSL.setText(""+(position+1));
        // Status 23, the state in which the delivery fragment shows its confirm button, gets one
        // colour. Status 11, the state that confirmation sets, gets another. Every other status
        // gets white.
        if(salesOrder.getStatusId()==23)
            baseLayout.setBackgroundColor(Color.parseColor("#A5D6A7"));
        else if(salesOrder.getStatusId()==11)
            baseLayout.setBackgroundColor(Color.parseColor("#fc855a"));
        else
            baseLayout.setBackgroundColor(Color.WHITE);

        txtSiteId.setText("" + salesOrder.getSiteName());
        txtStatus.setText(salesOrder.getStatus());
        txtDate.setText(salesOrder.getDate());
        txtOrderId.setText(""+salesOrder.getOrderId());
        // Stores the order on the id view, so code that holds the view can get the SalesOrder back
        // with getTag.
        txtOrderId.setTag(salesOrder);

        return convertView;
    }
}
