/*
 * Renders each SalesOrderLine of a block order as a row with item, price, quantity, gross amount,
 * discounts and net amount. The row is coloured by whether the line looks confirmed, and each row
 * carries its line object as a tag.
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

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class SpecialBlockOrderLineAdapter  extends ArrayAdapter<SalesOrderLine> {
    LayoutInflater inflater;

    public SpecialBlockOrderLineAdapter(Context context,
                                 List<SalesOrderLine> salesOrderLine) {
        super(context, 0, salesOrderLine);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position and convertView is ignored.
        View view = inflater.inflate(R.layout.block_sales_order_line_item, null);

        SalesOrderLine ol = getItem(position);
        LinearLayout llbg3 = (LinearLayout) view.findViewById(R.id.llbg);
        TextView txtSL = (TextView) view.findViewById(R.id.txtSL);
        TextView txtItemID = (TextView) view.findViewById(R.id.txtItemId);
        TextView txtItemName = (TextView) view.findViewById(R.id.txtItemName);
        TextView txtUnitPrice = (TextView) view.findViewById(R.id.txtUnitPrice);
        TextView txtQty = (TextView) view.findViewById(R.id.txtQty);
        TextView txtTotalGross = (TextView) view.findViewById(R.id.txtTotalGross);
        TextView txtOtherDiscount = (TextView) view.findViewById(R.id.txtOtherDiscount);
        TextView txtSPDiscount = (TextView) view.findViewById(R.id.txtSpDiscount);
        TextView txtTotalNetAmount = (TextView) view.findViewById(R.id.txtTotalNetAmount);

        txtSL.setText("" + (position + 1));

        // Green when a special discount is confirmed on a line with a positive gross, or when a
        // quantity is confirmed on a zero-gross line with an empty promo reference. For example,
        // gross 0, confirmQty 5, promoRef "" is green. Every other line is pink. getPromoRef must
        // return non-null here when the earlier conditions reach it.
        if((ol.getSpConfirmDiscount() > 0 && ol.getTotalOrderAmount() > 0) || (ol.getConfirmQty() > 0 && ol.getTotalOrderAmount() == 0 && ol.getPromoRef().equalsIgnoreCase("")))
            llbg3.setBackgroundColor(Color.parseColor("#A5D6A7"));
        else
            llbg3.setBackgroundColor(Color.parseColor("#F5D6F7"));

        txtItemID.setText(""+ol.getSku().getSkuId());
        txtItemName.setText(""+ol.getSku().getSkuName());
        txtUnitPrice.setText(""+ol.getCtnPrice());
        // Quantity is shown as cartons and pieces joined by a dash, e.g. 3 cartons and 4 pieces
        // show "3-4".
        txtQty.setText(ol.orderCtn()+"-"+ol.orderPcs());
        txtTotalGross.setText(Maths.formatPrice(ol.getTotalOrderAmount()));
        // The "other" discount column adds the foc and def discounts together.
        txtOtherDiscount.setText(Maths.formatPrice(ol.getFocOrderDiscount() + ol.getDefOrderDiscount()));
        txtSPDiscount.setText(Maths.formatPrice(ol.getSpOrderDiscount()));
        // Net amount is gross minus foc, def and special discounts: 100 - 5 - 3 - 2 = 90.
        txtTotalNetAmount.setText(Maths.formatPrice(ol.getTotalOrderAmount()-ol.getFocOrderDiscount()-ol.getDefOrderDiscount()-ol.getSpOrderDiscount()));
        // Stores the line on the item-id view so a click handler can read the selected
        // SalesOrderLine back.
        txtItemID.setTag(ol);
        return view;
    }
}
