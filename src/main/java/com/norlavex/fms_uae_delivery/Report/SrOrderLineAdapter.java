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
 * Read-only rows of an order's lines for the order-line popups: rate, ordered and delivered
 * quantity as ctn-pcs, order discounts and amounts. Lines delivered short are green.
 */
public class SrOrderLineAdapter extends ArrayAdapter<SalesOrderLine> {

    LayoutInflater inflater;

    public SrOrderLineAdapter(Context context, List<SalesOrderLine> list) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.sr_order_line_item, null);
        SalesOrderLine line = getItem(position);

        LinearLayout llbg = (LinearLayout) view.findViewById(R.id.llbg);
        TextView txtSkuId = (TextView) view.findViewById(R.id.txtSkuId);
        TextView txtSkuName = (TextView) view.findViewById(R.id.txtSkuName);
        TextView txtRate = (TextView) view.findViewById(R.id.txtRate);
        TextView txtOrderQty = (TextView) view.findViewById(R.id.txtOrderQty);
        TextView txtDeliveryQty = (TextView) view.findViewById(R.id.txtDeliveryQty);
        TextView txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);
        TextView txtOrderAmount = (TextView) view.findViewById(R.id.txtOrderAmount);
        TextView txtDeliveryAmount = (TextView) view.findViewById(R.id.txtDeliveryAmount);
        TextView txtPromoRef = (TextView) view.findViewById(R.id.txtPromoRef);

        llbg.setBackgroundColor(line.getOrderQty() != line.getDeliveryQty() ? Color.parseColor("#A5D6A7") : Color.WHITE);
        txtSkuId.setText("" + line.getSku().getSkuId());
        txtSkuName.setText(line.getSku().getSkuName());
        txtRate.setText(Maths.formatPrice(line.getCtnPrice()));
        txtOrderQty.setText(line.orderCtn() + "-" + line.orderPcs());
        txtDeliveryQty.setText(line.ctn() + "-" + line.pcs());
        txtDiscount.setText(Maths.formatPrice(line.getDefOrderDiscount() + line.getSpOrderDiscount() + line.getFocOrderDiscount()));
        txtOrderAmount.setText(Maths.formatPrice(line.getTotalOrderAmount()));
        txtDeliveryAmount.setText(Maths.formatPrice(line.getTotalDeliveryAmount()));
        txtPromoRef.setText(line.getPromoRef());

        txtSkuId.setTag(line);
        return view;
    }
}
