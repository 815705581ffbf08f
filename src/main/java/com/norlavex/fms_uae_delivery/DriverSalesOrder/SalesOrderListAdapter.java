/*
 * Renders each sales order as a row with a 1-based serial, its date and its order id, and colours
 * the row by status id. Each call inflates a fresh row and stores the order as a tag on the order
 * id view.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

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

public class SalesOrderListAdapter extends ArrayAdapter<SalesOrder> {

    LayoutInflater inflater;

    public SalesOrderListAdapter(Context context, List<SalesOrder> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listItemView = inflater.inflate(R.layout.trip_sales_order_item, null);

        final SalesOrder obj = (SalesOrder) getItem(position);

        LinearLayout ll = (LinearLayout) listItemView.findViewById(R.id.llbg);

        TextView txt_sl = (TextView) listItemView.findViewById(R.id.txtSL);
        TextView txt_date = (TextView) listItemView.findViewById(R.id.txtDate);
        TextView txt_order_id = (TextView) listItemView.findViewById(R.id.txtOrderId);

        // The serial is the position plus one, so the first row shows "1".
        txt_sl.setText("" + (position+1));

        // Status 11 rows get #A5D6A7, status 8 rows get #fc855a, and any other status is white.
        if(obj.getStatusId() == 11){
            ll.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else if(obj.getStatusId() == 8){
            ll.setBackgroundColor(Color.parseColor("#fc855a"));
        }
        else{
            ll.setBackgroundColor(Color.WHITE);
        }

        txt_date.setText(obj.getDate());
        txt_order_id.setText("" + obj.getOrderId());

        // This uses the same tag pattern that TripListActivity reads back from txtTripId, so a
        // handler can recover the SalesOrder from the view.
        txt_order_id.setTag(obj);

        return listItemView;
    }
}
