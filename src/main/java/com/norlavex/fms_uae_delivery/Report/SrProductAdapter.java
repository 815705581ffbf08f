/*
 * Shows each sales order line of the by-product report as one list row. The row shows serial
 * number, item id and name, target and ordered quantities, discounts and amounts. The row
 * background depends on whether the line has any order amount, and the text colours and type label
 * depend on whether the line is a return. SrProductFragment builds the lines from its server
 * response and supplies the list.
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

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

/**
 * Array-backed adapter that builds each row itself, so the base class never inflates a layout.
 */
public class SrProductAdapter extends ArrayAdapter<SalesOrderLine> {


    /**
     * Taken from the context once and reused for every row.
     */
    LayoutInflater inflater;


    public SrProductAdapter(Context context, List<SalesOrderLine> salesOrderLineArray) {
        // The resource id 0 is never used, because getView inflates its own layout instead of
        // using the base implementation.
        super(context, 0, salesOrderLineArray);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and the passed-in convertView is overwritten, so
        // no colours or text carry over from an earlier row.
        convertView = inflater.inflate(R.layout.sr_sales_product_item, null);


        final SalesOrderLine salesOrderLine = getItem(position);



        LinearLayout llbg;
        TextView txtSL,txtItemId,txtItemName,txtQty,txtSpDiscount,txtTotalNetAmount, txtTargetQty, txtTargetAmount, txtNetAmount, txtOrderType,txtSubCategory;




        llbg=(LinearLayout) convertView.findViewById(R.id.llbg);
        txtSL=(TextView) convertView.findViewById(R.id.txtSL);
        txtItemId=(TextView) convertView.findViewById(R.id.txtItemId);
        txtItemName=(TextView) convertView.findViewById(R.id.txtItemName);
        txtQty=(TextView) convertView.findViewById(R.id.txtQty);
        txtSpDiscount=(TextView) convertView.findViewById(R.id.txtSpDiscount);
        txtTotalNetAmount=(TextView) convertView.findViewById(R.id.txtTotalNetAmount);
        txtTargetQty=(TextView) convertView.findViewById(R.id.txtTargetQty);
        txtTargetAmount=(TextView) convertView.findViewById(R.id.txtTargetAmount);
        txtNetAmount=(TextView) convertView.findViewById(R.id.txtNetAmount);
        txtOrderType=(TextView) convertView.findViewById(R.id.txtOrderType);
        txtSubCategory=(TextView) convertView.findViewById(R.id.txtSubCategory);


        // The serial number is the 1-based position; position 0 shows "1".
        txtSL.setText((position+1)+"");
        // A line with any non-zero total order amount gets the first background; a zero total,
        // such as a product with a target but no orders, gets the second.
        if(salesOrderLine.getTotalOrderAmount() != 0) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else {
            llbg.setBackgroundColor(Color.parseColor("#fd6d38"));
        }


        // Type id 2 marks a return and is drawn in red with the label "Return"; every other id is
        // treated as an order.
        if(salesOrderLine.getOrderTypeId() == 2) {
            txtItemId.setTextColor(Color.RED);
            txtItemName.setTextColor(Color.RED);
            txtOrderType.setText("Return");
        }
        else {
            txtItemId.setTextColor(Color.BLACK);
            txtItemName.setTextColor(Color.BLACK);
            txtOrderType.setText("Order");
        }

        txtItemId.setText(salesOrderLine.getSku().getSkuId()+"");
        // Targets are shown as a carton-piece pair, joined with "-".
        txtTargetQty.setText(salesOrderLine.targetCtn()+"-"+salesOrderLine.targetPcs());
        txtTargetAmount.setText(Maths.format(salesOrderLine.getSku().getTargetValue().getTargetValue())+"");
        txtItemName.setText(salesOrderLine.getSku().getSkuName()+"");
        // Reads as ordered cartons-pieces, then after the slash the pair returned by ctn() and
        // pcs().
        txtQty.setText(salesOrderLine.orderCtn()+"-"+salesOrderLine.orderPcs()+"/"+salesOrderLine.ctn()+"-"+salesOrderLine.pcs());
        // The discount column is the sum of the three discount amounts on the line.
        txtSpDiscount.setText(Maths.formatPrice(salesOrderLine.getSpOrderDiscount() + salesOrderLine.getFocOrderDiscount() + salesOrderLine.getDefOrderDiscount()));
        txtTotalNetAmount.setText(Maths.formatPrice(salesOrderLine.getTotalOrderAmount()));
        txtNetAmount.setText(Maths.formatPrice(salesOrderLine.getNetAmount()));
        txtSubCategory.setText(salesOrderLine.getSku().getSubCategoryName());
        // The tag lets later handlers get the line object back from the row's name view.
        txtItemName.setTag(salesOrderLine);
        return convertView;
    }

}
