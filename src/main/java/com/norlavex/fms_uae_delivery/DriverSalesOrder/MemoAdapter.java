/*
 * Builds one list row per SalesOrderLine, filling product, price, quantity, discount, excise and
 * VAT columns from the line and its SKU, with money values passed through Maths.formatPrice.
 * ArrayAdapter holds the list given to the constructor, and getView reads each line back with
 * getItem(position), inflating a new row on every call.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.content.Context;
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

public class MemoAdapter extends ArrayAdapter<SalesOrderLine> {

    LayoutInflater inflater;
    public MemoAdapter(Context context,List<SalesOrderLine> list) {
        // Resource id 0 is passed because getView builds rows itself, so ArrayAdapter's own layout
        // is never used.
        super(context,0,list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.trip_sales_order_line_item, null);

        SalesOrderLine data = getItem(position);

        LinearLayout llbg = view.findViewById(R.id.llbg);

        TextView txtProductId = view.findViewById(R.id.txtProductId);
        TextView txtProductName = view.findViewById(R.id.txtProductName);
        TextView txtUnitPrice = view.findViewById(R.id.txtUnitPrice);
        TextView txtDiscount = view.findViewById(R.id.txtDiscount);
        TextView txtQty = view.findViewById(R.id.txtQty);
        TextView txtAmount = view.findViewById(R.id.txtAmount);
        TextView txtNetAmount = view.findViewById(R.id.txtNetAmount);
        TextView txtExciseDutyAmount = view.findViewById(R.id.txtExciseDutyAmount);
        TextView txtInclExciseDutyAmount = view.findViewById(R.id.txtInclExciseDutyAmount);
        TextView txtVat = view.findViewById(R.id.txtVat);
        TextView txtVatAmount = view.findViewById(R.id.txtVatAmount);
        TextView txtInclVatAmount = view.findViewById(R.id.txtInclVatAmount);

        txtProductId.setText(data.getSku().getSkuId()+"");
        txtProductName.setText(data.getSku().getSkuName());
        txtUnitPrice.setText(Maths.formatPrice(data.getRate()));
        // The discount column adds the default, special and FOC delivery discounts, e.g. 1 + 0.5 +
        // 0 gives 1.5 before formatting.
        txtDiscount.setText(Maths.formatPrice(data.getDefDeliveryDiscount()+data.getSpDeliveryDiscount()+data.getFocDeliveryDiscount())+"");
        // Quantity is shown as cartons and pieces joined by a hyphen, e.g. 2 and 3 become "2-3".
        txtQty.setText(data.ctn()+"-"+data.pcs());
        txtAmount.setText(Maths.formatPrice(data.getTotalDeliveryAmount()));
        // Net subtracts the same three discounts from the delivery amount, e.g. 20 - 1.5 = 18.5.
        txtNetAmount.setText(Maths.formatPrice(data.getTotalDeliveryAmount() - data.getDefDeliveryDiscount() - data.getSpDeliveryDiscount() - data.getFocDeliveryDiscount()));
        txtExciseDutyAmount.setText(Maths.formatPrice(data.exciseDuty()));
        // Excise is added to netTotalAmount() from SalesOrderLine, not to the net figure computed
        // above.
        txtInclExciseDutyAmount.setText(Maths.formatPrice(data.netTotalAmount()+data.exciseDuty()));
        txtVat.setText(Maths.formatPrice(data.getSku().getVat())+"");
        // The VAT amount is rounded to two decimal places before formatting.
        txtVatAmount.setText(Maths.formatPrice(Maths.round(data.vatAmount(), 2))+"");
        txtInclVatAmount.setText(Maths.formatPrice(data.netFractionAmount())+"");

        // Keeps the bound line reachable from the row through getTag on the product id view.
        txtProductId.setTag(data);

        return  view;
    }
}
