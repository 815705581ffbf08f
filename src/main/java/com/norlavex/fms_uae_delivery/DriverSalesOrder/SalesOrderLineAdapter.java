/*
 * Builds one row per sales order line, showing the product, price, discount, carton-piece quantity
 * and the amounts from gross through excise duty to the VAT-inclusive total. Each getView call
 * inflates a new row, picks a background from the line's stock and quantity state, and fills each
 * TextView from SalesOrderLine getters. Money values pass through Maths.formatPrice before
 * display.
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

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class SalesOrderLineAdapter extends ArrayAdapter<SalesOrderLine> {

    LayoutInflater inflater;
    public SalesOrderLineAdapter(Context context, List<SalesOrderLine> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listItemView = inflater.inflate(R.layout.trip_sales_order_line_item, null);

        final SalesOrderLine obj = (SalesOrderLine) getItem(position);

        LinearLayout ll = (LinearLayout) listItemView.findViewById(R.id.llbg);

        TextView txtProductId = (TextView) listItemView.findViewById(R.id.txtProductId);
        TextView txtProductName = (TextView) listItemView.findViewById(R.id.txtProductName);

        TextView txtUnitPrice = (TextView) listItemView.findViewById(R.id.txtUnitPrice);
        TextView txtDiscount = (TextView) listItemView.findViewById(R.id.txtDiscount);

        TextView txtQty = (TextView) listItemView.findViewById(R.id.txtQty);

        TextView txtAmount = (TextView) listItemView.findViewById(R.id.txtAmount);
        TextView txtNetAmount = (TextView) listItemView.findViewById(R.id.txtNetAmount);

        TextView txtExciseDutyAmount = (TextView) listItemView.findViewById(R.id.txtExciseDutyAmount);
        TextView txtInclExciseDutyAmount = (TextView) listItemView.findViewById(R.id.txtInclExciseDutyAmount);

        TextView txtVat = (TextView) listItemView.findViewById(R.id.txtVat);
        TextView txtVatAmount = (TextView) listItemView.findViewById(R.id.txtVatAmount);
        TextView txtInclVatAmount = (TextView) listItemView.findViewById(R.id.txtInclVatAmount);

        // for stock issue
        if(!obj.isStockAvailable()){
            // The stock check comes first, so a line without stock gets this colour even when its
            // confirmed and delivery quantities also differ.
            ll.setBackgroundColor(Color.parseColor("#fc855a"));
        }
        else if(obj.getConfirmQty() != obj.getDeliveryQty()){
            // This branch runs only when stock is available: a line whose confirmed quantity
            // differs from its delivery quantity is shown green, and a matching one white.
            ll.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else{
            ll.setBackgroundColor(Color.WHITE);
        }

        txtProductId.setText("" + obj.getSku().getSkuId());
        txtProductName.setText(obj.getSku().getSkuName());

        txtUnitPrice.setText(Maths.formatPrice(obj.getRate()));
        // The shown discount is the sum of the Def, Sp and Foc delivery discounts; for example 5 +
        // 3 + 2 shows as 10.
        txtDiscount.setText(Maths.formatPrice(obj.getDefDeliveryDiscount() + obj.getSpDeliveryDiscount() + obj.getFocDeliveryDiscount()));

        // Quantity reads as cartons-dash-pieces, so 2 cartons and 6 pieces show as "2-6".
        txtQty.setText(obj.ctn() + "-" + obj.pcs());

        txtAmount.setText(Maths.formatPrice(obj.getTotalDeliveryAmount()));
        // Net amount subtracts the same three discounts from the total delivery amount; for
        // example 100 - 10 gives 90.
        txtNetAmount.setText(Maths.formatPrice(obj.getTotalDeliveryAmount() - obj.getDefDeliveryDiscount() - obj.getSpDeliveryDiscount() - obj.getFocDeliveryDiscount()));

        txtExciseDutyAmount.setText("" + Maths.formatPrice(obj.exciseDuty()));
        // The excise-inclusive value adds exciseDuty() to netTotalAmount(), not to the net figure
        // computed inline just above.
        txtInclExciseDutyAmount.setText("" +  Maths.formatPrice(obj.netTotalAmount() + obj.exciseDuty()));

        txtVat.setText("" + Maths.formatPrice(obj.getSku().getVat()));
        // The VAT amount is rounded to 2 decimal places before it is formatted.
        txtVatAmount.setText("" + Maths.formatPrice(Maths.round(obj.vatAmount(), 2)));
        txtInclVatAmount.setText("" + Maths.formatPrice(obj.netFractionAmount()));

        // The line object is stored on the product id view, so code holding the row can read the
        // SalesOrderLine back.
        txtProductId.setTag(obj);
        return listItemView;
    }
}
