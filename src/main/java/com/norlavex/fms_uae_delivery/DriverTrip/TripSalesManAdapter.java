/*
 * Draws one row per SalesRepresentative, inflating a fresh row layout on every call instead of
 * reusing convertView. Each row shows a 1-based serial, the id, the name and a delivery summary. A
 * row is shaded green once its delivered counts match its order counts for both normal and GRV
 * orders.
 */
package com.norlavex.fms_uae_delivery.DriverTrip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class TripSalesManAdapter extends ArrayAdapter<SalesRepresentative> {

    LayoutInflater inflater;

    public TripSalesManAdapter(Context context, List<SalesRepresentative> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View view = inflater.inflate(R.layout.trip_sales_man_item, null);
        SalesRepresentative item = getItem(position);

        LinearLayout llbg=(LinearLayout)view.findViewById(R.id.llbg);
        TextView txtSL = (TextView)view.findViewById(R.id.txtSL);
        TextView txtSrId = (TextView)view.findViewById(R.id.txtSrId);
        TextView txtSrName = (TextView)view.findViewById(R.id.txtSrName);
        TextView txtOrderCount = (TextView)view.findViewById(R.id.txtOrderCount);

        txtSL.setText(position+1+"");
        // Green only when both pairs match: counts 3/3 and 1/1 give green, while 2/3 and 1/1 stay
        // white; zero orders of a kind counts as matched.
        if(item.getDeliveredCount()==item.getOrderCount()&&item.getGrvDeliveredCount()==item.getGrvOrderCount())
        {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));

        }else
        {
            llbg.setBackgroundColor(Color.WHITE);

        }
        txtSrId.setText(item.getSrId()+"");
        txtSrName.setText(item.getSrName());
        // Reads as delivered/orders-GRV delivered/GRV orders, for example "2/3-1/1".
        txtOrderCount.setText(item.getDeliveredCount()+"/"+item.getOrderCount()+"-"+item.getGrvDeliveredCount()+"/"+item.getGrvOrderCount());

        // The click handler in TripSalesManActivity reads this tag back to get the row's item.
        txtSrId.setTag(item);

        return view;
    }
}
