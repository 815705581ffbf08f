/*
 * An ArrayAdapter that draws each SalesOrderLine as one row. A row shows the SKU, its stock and
 * order quantity as "cartons-pieces", and the line's gross, discount, net, excise and VAT amounts.
 * Each line object is stored as the tag of its SKU id view so the fragment's click handler can
 * recover it.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class VanOrderLineAdapter extends ArrayAdapter<SalesOrderLine> implements Filterable {


    LayoutInflater inflater;

    public VanOrderLineAdapter(Context context, List<SalesOrderLine> listSalesOrderLine) {
        super(context, 0, listSalesOrderLine);
        // The inflater is taken from the context given here and used for every row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row's views
        // and tag always match the line at this position.
        View view = inflater.inflate(R.layout.van_sales_order_line_item, null);
        final SalesOrderLine salesOrderLine = getItem(position);

        LinearLayout llbg = (LinearLayout) view.findViewById(R.id.llbg);

        TextView txtSkuId;
        TextView txtSkuName;
        TextView txtCtnPrice;
        TextView txtStockQty;
        TextView txtOrderQty;
        TextView txtAmount;
        TextView txtDiscount;
        TextView txtNetAmount;
        TextView txtExciseDutyAmount;
        TextView txtInclExciseDutyAmount;
        TextView txtVatAmount;
        TextView txtInclVatAmount;

        txtSkuId = (TextView) view.findViewById(R.id.txtSkuId);
        txtSkuName = (TextView) view.findViewById(R.id.txtSkuName);
        txtCtnPrice = (TextView) view.findViewById(R.id.txtCtnPrice);
        txtStockQty = (TextView) view.findViewById(R.id.txtStockQty);
        txtOrderQty = (TextView) view.findViewById(R.id.txtOrderQty);
        txtAmount = (TextView) view.findViewById(R.id.txtAmount);
        txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);
        txtNetAmount = (TextView) view.findViewById(R.id.txtNetAmount);
        txtExciseDutyAmount = (TextView) view.findViewById(R.id.txtExciseDutyAmount);
        txtInclExciseDutyAmount = (TextView) view.findViewById(R.id.txtInclExciseDutyAmount);
        txtVatAmount = (TextView) view.findViewById(R.id.txtVatAmount);
        txtInclVatAmount = (TextView) view.findViewById(R.id.txtInclVatAmount);

        //LOGIC
        txtSkuId.setText(salesOrderLine.getSku().getSkuId() + "");
        txtSkuName.setText(salesOrderLine.getSku().getSkuName() + "");
        txtCtnPrice.setText(Maths.formatPrice(salesOrderLine.getSku().getCtnPrice()));
        // Splits the piece stock into whole cartons and leftover pieces. For example, 29 pieces
        // with a carton size of 12 shows "2-5".
        txtStockQty.setText(salesOrderLine.getSku().getStockQty() / salesOrderLine.getSku().getCtnSize() + "-" + salesOrderLine.getSku().getStockQty() % salesOrderLine.getSku().getCtnSize());
        txtOrderQty.setText(salesOrderLine.orderCtn() + "-" + salesOrderLine.orderPcs());
        txtAmount.setText(Maths.formatPrice(salesOrderLine.getTotalDeliveryAmount()));
        // The discount column is the sum of the line's three discount parts (the sp, foc and def
        // getters).
        txtDiscount.setText(Maths.formatPrice(salesOrderLine.getSpOrderDiscount() + salesOrderLine.getFocOrderDiscount() + salesOrderLine.getDefOrderDiscount()) + "");
        txtNetAmount.setText(Maths.formatPrice(salesOrderLine.netTotalAmount()));
        txtExciseDutyAmount.setText(Maths.formatPrice(salesOrderLine.exciseDuty()));
        // Uses the same net-plus-excise formula as the fragment's summary, so row figures line up
        // with the totals.
        txtInclExciseDutyAmount.setText(Maths.formatPrice(salesOrderLine.netTotalAmount() + salesOrderLine.exciseDuty()));
        txtVatAmount.setText(Maths.formatPrice(salesOrderLine.vatAmount()));
        // The VAT-inclusive column uses netFractionAmount formatted with formatPrice, while the
        // fragment's total uses netAmountFraction with the country's round digits.
        txtInclVatAmount.setText(Maths.formatPrice(salesOrderLine.netFractionAmount()));

        // The fragment reads the line back from this tag on item click
        txtSkuId.setTag(salesOrderLine);

        return view;
    }


}
