/*
 * Builds one list row per sales order and shows its serial, date, site name, status, order id and
 * type, plus order, invoice and total amounts. Status id 11 selects a green background, and type
 * id 2 marks the row as a return with a red order id. The SalesOrder is kept as a tag on the order
 * id view.
 */
package com.norlavex.fms_uae_delivery.Report;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class SrSalesOrderListAdapter extends ArrayAdapter<SalesOrder> {
    LayoutInflater inflater;
    public SrSalesOrderListAdapter(@NonNull Context context, List<SalesOrder> siteList) {
        super(context, 0,siteList);
        inflater=(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. Each branch below
        // therefore sets both outcomes explicitly on a fresh view.
        View root = inflater.inflate( R.layout.sr_sales_order_item ,null);
        SalesOrder salesOrder = getItem(position);

        LinearLayout llbg=(LinearLayout)root.findViewById(R.id.llbg);
        TextView txtSl=(TextView)root.findViewById(R.id.txtSL);
        TextView txtDate=(TextView)root.findViewById(R.id.txtDate);
        TextView txtSiteName=(TextView)root.findViewById(R.id.txtSiteName);
        TextView txtStatus=(TextView)root.findViewById(R.id.txtStatus);
        TextView txtAmount=(TextView)root.findViewById(R.id.txtAmount);
        TextView txtOrderId=(TextView)root.findViewById(R.id.txtOrderId);
        TextView txtInvAmount=(TextView)root.findViewById(R.id.txtInvAmount);
        TextView txtTotalAmount=(TextView)root.findViewById(R.id.txtTotalAmount);
        TextView txtOrderType=(TextView)root.findViewById(R.id.txtOrderType);


        txtSl.setText(""+(position+1));
        // Only status id 11 gets the green background; every other status gets white.
        if(salesOrder.getStatusId()==11){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        } else {
            llbg.setBackgroundColor(Color.WHITE  );
        }

        // Type id 2 is labelled "Return" with a red order id. Any other type id, for example 1, is
        // labelled "Order" in black.
        if(salesOrder.getTypeId()==2){
            txtOrderId.setTextColor(Color.RED );
            txtOrderType.setText("Return");
        } else {
            txtOrderId.setTextColor(Color.BLACK);
            txtOrderType.setText("Order");
        }



        txtDate.setText(salesOrder.getDate() );
        txtSiteName.setText(salesOrder.getSiteName() );
        txtStatus.setText(salesOrder.getStatus() );
        // The three amounts are formatted through Maths.formatPrice, and the result is
        // concatenated with "" before being set as text.
        txtAmount.setText(  ""+Maths.formatPrice(salesOrder.getOrderAmount()) );
        txtOrderId.setText(""+salesOrder.getOrderId());
        txtTotalAmount.setText(""+Maths.formatPrice( salesOrder.getTotalAmount()));
        txtInvAmount.setText(""+Maths.formatPrice( salesOrder.getInvoiceAmount()) ) ;
        // The SalesOrder is tagged on txtOrderId so a click handler can recover the order from the
        // row view.
        txtOrderId.setTag( salesOrder );

        return root;
    }
}
