/*
 * Renders each sales order line as a list row, filling the row layout with the SKU id and name,
 * carton price, quantity and delivery amounts. The row background is coloured by comparing
 * confirmed with delivered quantity and then checking the rate. The net amount is worked out here
 * from the total delivery amount and three delivery discounts rather than read from the line.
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

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class CreditBlockOrderLineAdapter extends ArrayAdapter<SalesOrderLine> {

    LayoutInflater inflater;

    public CreditBlockOrderLineAdapter(Context context, List<SalesOrderLine> list){
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A fresh row is inflated on every call, so the incoming convertView is not used and
        // nothing set on an earlier row carries over.
        View view = inflater.inflate(R.layout.credit_block_sales_order_line_item, null);
        final SalesOrderLine salesOrderLine = getItem(position);

        LinearLayout llbg = view.findViewById(R.id.llbg);
        TextView txtSL = view.findViewById(R.id.txtSL);
        TextView txtItemId = view.findViewById(R.id.txtItemId);
        TextView txtItemName = view.findViewById(R.id.txtItemName);
        TextView txtUnitPrice = view.findViewById(R.id.txtUnitPrice);
        TextView txtQty = view.findViewById(R.id.txtQty);
        TextView txtTotalGross = view.findViewById(R.id.txtTotalGross);
        TextView txtOtherDiscount = view.findViewById(R.id.txtOtherDiscount);
        TextView txtSpDiscount = view.findViewById(R.id.txtSpDiscount);
        TextView txtTotalNetAmount = view.findViewById(R.id.txtTotalNetAmount);

        //set data
        txtSL.setText(""+(position + 1));
        // The quantity test runs first, so a zero-rate line whose confirmed and delivered
        // quantities differ still gets the green tint; only lines with matching quantities reach
        // the zero-rate check.
        if(salesOrderLine.getConfirmQty() != salesOrderLine.getDeliveryQty()){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));//green
        }else {
            //check for FOC
            if(salesOrderLine.getRate() == 0){
                llbg.setBackgroundColor(Color.parseColor("#fd6d38"));//orange
            }else{
                llbg.setBackgroundColor(Color.WHITE);
            }
        }
        txtItemId.setText(""+salesOrderLine.getSku().getSkuId());
        txtItemName.setText(""+salesOrderLine.getSku().getSkuName());
        txtUnitPrice.setText(""+salesOrderLine.getCtnPrice());
        // Quantity is shown as cartons and pieces joined by a hyphen, e.g. 3 cartons and 4 pieces
        // display as 3-4.
        txtQty.setText(""+salesOrderLine.ctn()+"-"+salesOrderLine.pcs());
        txtTotalGross.setText(Maths.formatPrice(salesOrderLine.getTotalDeliveryAmount()));
        // The other-discount column is the sum of the FOC and default delivery discounts, while
        // the special discount gets its own column.
        txtOtherDiscount.setText(Maths.formatPrice(salesOrderLine.getFocDeliveryDiscount() + salesOrderLine.getDefDeliveryDiscount()));
        txtSpDiscount.setText(Maths.formatPrice(salesOrderLine.getSpDeliveryDiscount()));
        // All three discounts come off the total, e.g. a total of 100 with FOC 5, default 3 and
        // special 2 gives 90 before it is passed to Maths.formatPrice.
        txtTotalNetAmount.setText(Maths.formatPrice(salesOrderLine.getTotalDeliveryAmount()-salesOrderLine.getFocDeliveryDiscount()-salesOrderLine.getDefDeliveryDiscount()-salesOrderLine.getSpDeliveryDiscount()));

        // The SalesOrderLine is kept as the tag of the item id view, so code holding the row can
        // get the line object back from it.
        txtItemId.setTag(salesOrderLine);
        return view;
    }

}
