/*
 * Draws one row per SalesOrder for the outlet order list, with a 1-based serial number, a colour
 * for status and order type, and the order's fields as text. The row's SalesOrder is set as the
 * tag of txtOrderId, which is where OutletOrderFragment's click handler reads the tapped order
 * from.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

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

public class OutletOrderListAdapter extends ArrayAdapter<SalesOrder> {

    LayoutInflater inflater;

    public OutletOrderListAdapter(Context context, List<SalesOrder> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a new row on every call without using convertView, so no state from an earlier row
     * carries over; the row is not attached to parent.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.outlet_order_list_item, null);
        SalesOrder order = getItem(position);

        LinearLayout llBackground = (LinearLayout) view.findViewById(R.id.llbg);

        TextView txtSL = (TextView) view.findViewById(R.id.txtSL);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtSpName = (TextView) view.findViewById(R.id.txtSrName);
        TextView txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        TextView txtAmount = (TextView) view.findViewById(R.id.txtAmount);
        TextView txtOrderId = (TextView) view.findViewById(R.id.txtOrderId);
        TextView txtNAmount = (TextView) view.findViewById(R.id.txtNAmount);
        TextView txtOrderType = (TextView) view.findViewById(R.id.txtOrderType);

        // The serial number is 1-based: position 0 shows "1".
        txtSL.setText((position+1)+"");
        // Status id 11 rows get a light green background and all others white.
        if(order.getStatusId() == 11){
            llBackground.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else {
            llBackground.setBackgroundColor(Color.WHITE);
        }

        // Type 2 is shown as a return with a red id; every other type is shown as an order.
        if(order.getTypeId() == 2){
            txtOrderId.setTextColor(Color.RED);
            txtOrderType.setText("Return");
        }
        else {
            txtOrderId.setTextColor(Color.BLACK);
            txtOrderType.setText("Order");
        }

        txtDate.setText(order.getDate());
        txtSpName.setText(order.getSrId());
        txtStatus.setText(order.getStatus());
        // The order amount goes through Maths.formatPrice, while the invoice amount below is shown
        // as the plain double converted to text.
        txtAmount.setText(""+ Maths.formatPrice(order.getOrderAmount()));
        txtOrderId.setText(""+order.getOrderId());
        txtNAmount.setText(""+order.getInvoiceAmount());

        // The fragment's item click listener reads this tag to get the tapped order.
        txtOrderId.setTag(order);

        return view;
    }

}
