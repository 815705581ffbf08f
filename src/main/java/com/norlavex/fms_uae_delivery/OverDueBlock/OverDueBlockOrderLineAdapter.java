/*
 * Builds one row of over_due_block_sales_order_line_item for each SalesOrderLine. The row shows
 * the SKU, the carton price, the quantity as cartons-pieces, and the gross, discount and net
 * amounts. The background marks whether a line is highlighted, based on its discounts, confirmed
 * quantity and promo reference. The line is tagged on txtItemId.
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

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class OverDueBlockOrderLineAdapter extends ArrayAdapter<SalesOrderLine> {

    LayoutInflater inflater;

    public OverDueBlockOrderLineAdapter(Context context, List<SalesOrderLine> values) {
        super(context, 0, values);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = inflater.inflate(R.layout.over_due_block_sales_order_line_item, null);
        SalesOrderLine orderLine = getItem(position);


        LinearLayout llbg = itemView.findViewById(R.id.llbg);
        TextView txtSL = itemView.findViewById(R.id.txtSL);
        TextView txtItemId = itemView.findViewById(R.id.txtItemId);
        TextView txtItemName = itemView.findViewById(R.id.txtItemName);
        TextView txtUnitPrice = itemView.findViewById(R.id.txtUnitPrice);
        TextView txtQty = itemView.findViewById(R.id.txtQty);
        TextView txtTotalGross = itemView.findViewById(R.id.txtTotalGross);
        TextView txtOtherDiscount = itemView.findViewById(R.id.txtOtherDiscount);
        TextView txtSpDiscount = itemView.findViewById(R.id.txtSpDiscount);
        TextView txtTotalNetAmount = itemView.findViewById(R.id.txtTotalNetAmount);


        // The colour test below highlights a line in two cases: a positive confirmed special
        // discount on a positive total, or a positive confirmed quantity with a zero total and an
        // empty promo reference. For example, a line with total 0, confirmed qty 2 and promo
        // reference "" is highlighted, and every other line gets the second colour.
        txtSL.setText(position + 1 + "");

        //set background color
        if ((orderLine.getSpConfirmDiscount() > 0 && orderLine.getTotalOrderAmount() > 0)
                ||
                (orderLine.getConfirmQty() > 0 && orderLine.getTotalOrderAmount() == 0 && orderLine.getPromoRef().equalsIgnoreCase(""))
        )
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        else
            llbg.setBackgroundColor(Color.parseColor("#F5D6F7"));


        txtItemId.setText(orderLine.getSku().getSkuId() + "");
        txtItemName.setText(orderLine.getSku().getSkuName() + "");

        txtUnitPrice.setText(orderLine.getCtnPrice() + "");
        // Cartons and pieces are joined by a hyphen, so 3 cartons and 6 pieces show "3-6".
        txtQty.setText(orderLine.orderCtn() + "-" + orderLine.orderPcs());

        txtTotalGross.setText(Maths.formatPrice(orderLine.getTotalOrderAmount()));
        // The FOC and default discounts are summed into one column; the special discount has its
        // own column.
        txtOtherDiscount.setText(Maths.formatPrice(orderLine.getFocOrderDiscount() + orderLine.getDefOrderDiscount()));
        txtSpDiscount.setText(Maths.formatPrice(orderLine.getSpOrderDiscount()));
        // Net is gross minus all three discounts: gross 100, FOC 5, default 3 and special 2 give
        // 90.
        txtTotalNetAmount.setText(Maths.formatPrice(orderLine.getTotalOrderAmount() - orderLine.getFocOrderDiscount() - orderLine.getDefOrderDiscount()-orderLine.getSpOrderDiscount()));
        txtItemId.setTag(orderLine);

        return itemView;
    }
}
