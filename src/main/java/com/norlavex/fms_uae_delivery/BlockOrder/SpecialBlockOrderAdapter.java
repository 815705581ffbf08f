/*
 * Renders each SalesOrder as a row showing serial number, sales rep, date, order id, site, and
 * formatted amount. The row background is coloured by status. Each row carries its SalesOrder as a
 * tag so the list's click handler can recover the order.
 */
package com.norlavex.fms_uae_delivery.BlockOrder;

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

public class SpecialBlockOrderAdapter extends ArrayAdapter<SalesOrder> {
	LayoutInflater inflater;

    public SpecialBlockOrderAdapter(Context context,
			List<SalesOrder> salesOrder) {
		// Resource id 0 is passed because getView inflates its own layout rather than relying on
		// the ArrayAdapter default.
		super(context, 0, salesOrder);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A fresh row is inflated on every call and convertView is ignored, so no row state
    	// carries over between positions.
    	View view = inflater.inflate(R.layout.block_sales_order_item, null);

        SalesOrder bo = getItem(position);
        LinearLayout llbg3 = (LinearLayout) view.findViewById(R.id.llbg);
        TextView txtSL = (TextView) view.findViewById(R.id.txtSL);
        TextView txtSrId = (TextView) view.findViewById(R.id.txtSrId);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtOrderId = (TextView) view.findViewById(R.id.txtOrderId);
        TextView txtSiteId = (TextView) view.findViewById(R.id.txtSiteId);
        TextView txtSiteName = (TextView) view.findViewById(R.id.txtSiteName);
        TextView txtOrderAmount = (TextView) view.findViewById(R.id.txtOrderAmount);
        TextView txtSrName = (TextView) view.findViewById(R.id.txtSrName);

        // Serial numbers are 1-based: position 0 shows "1".
        txtSL.setText(""+(position + 1));
        // row background depends on the order status
        if(bo.getStatusId() == 11) {
            // Status 11 is green, status 8 is orange, and any other status is white; the explicit
            // white resets the colour for every row.
            llbg3.setBackgroundColor(Color.parseColor("#A5D6A7"));
        } else if(bo.getStatusId() == 8) {
            llbg3.setBackgroundColor(Color.parseColor("#fc855a"));
        } else {
            llbg3.setBackgroundColor(Color.WHITE);
        }

        txtSrName.setText(bo.getSrId()+"-"+bo.getSrName());
        txtDate.setText(bo.getDate());
        txtOrderId.setText(""+bo.getOrderId());
        txtSiteName.setText(bo.getSiteName());
        txtSiteId.setText(""+bo.getSiteId());
        txtOrderAmount.setText(""+Maths.formatPrice(bo.getOrderAmount()));;

        // The click listener in SpecialBlockOrderFragment reads this tag from txtOrderId to find
        // the selected order.
        txtOrderId.setTag(bo);
        return view;
    }
}
