/*
 * Builds one row of over_due_block_sales_order_item for each SalesOrder. The row shows a serial
 * number, the SR ID and name, the date, the order and site IDs, the site name, and the order and
 * due amounts formatted by Maths.formatPrice. The background is picked from the order status. The
 * order is tagged on txtOrderId for OverDueBlockFragment's click listener.
 */
package com.norlavex.fms_uae_delivery.OverDueBlock;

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

public class OverDueBlockOrderAdapter extends ArrayAdapter<SalesOrder> {

    /**
     * Taken once from the context's system service and reused for every row.
     */
    LayoutInflater inflater;

    public OverDueBlockOrderAdapter(Context context, List<SalesOrder> values) {
        super(context, 0, values);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, with no parent, and convertView is not reused. Each
        // row view is therefore fresh, and no earlier values need clearing.
        View itemView = inflater.inflate(R.layout.over_due_block_sales_order_item, null);
        SalesOrder order = getItem(position);

        LinearLayout llbg = itemView.findViewById(R.id.llbg);
        TextView txtSL = itemView.findViewById(R.id.txtSL);
        TextView txtSrId = itemView.findViewById(R.id.txtSrId);
        TextView txtDate = itemView.findViewById(R.id.txtDate);
        TextView txtOrderId = itemView.findViewById(R.id.txtOrderId);
        TextView txtSiteId = itemView.findViewById(R.id.txtSiteId);
        TextView txtSiteName = itemView.findViewById(R.id.txtSiteName);
        TextView txtOrderAmount = itemView.findViewById(R.id.txtOrderAmount);
        TextView txtSrName = itemView.findViewById(R.id.txtSrName);
        TextView txtDueAmount = itemView.findViewById(R.id.txtDueAmount);


        // The serial is 1-based, so position 0 shows "1". In the background step below, status 11
        // and status 8 each get their own colour, and any other status gets white.
        txtSL.setText(position + 1 + "");

        //set background color
        if (order.getStatusId() == 11)
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        else if (order.getStatusId() == 8)
            llbg.setBackgroundColor(Color.parseColor("#fc855a"));
        else
            llbg.setBackgroundColor(Color.WHITE);


        txtSrName.setText(order.getSrId() + "-" + order.getSrName());
        txtDate.setText(order.getDate());
        txtOrderId.setText(order.getOrderId() + "");
        txtSiteName.setText(order.getSiteName());
        txtSiteId.setText(order.getSiteId() + "");

        txtOrderAmount.setText(Maths.formatPrice(order.getOrderAmount()) + "");
        txtDueAmount.setText(Maths.formatPrice(order.getDueAmount()) + "");

        txtOrderId.setTag(order);

        return itemView;
    }
}
