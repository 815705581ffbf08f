/*
 * Renders each SalesOrderLine of a load request as a row with SKU id, name, carton price, van
 * stock, ordered quantity and line amount. Quantities show as cartons-pieces. The line itself is
 * stored as the tag of the SKU id view, which LoadRequestFragment reads back when a row is tapped.
 */
package com.norlavex.fms_uae_delivery.VanLoadRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class OrderLineAdapter extends ArrayAdapter<SalesOrderLine> implements Filterable {
    LayoutInflater inflater;
    public OrderLineAdapter(Context context, List<SalesOrderLine> customerOrderLines) {
        super(context, 0,customerOrderLines);
        // The inflater is fetched once here and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.van_load_order_line_item, null);

        SalesOrderLine mSalesOrderLine = getItem(position);

        LinearLayout llbg = (LinearLayout)v.findViewById(R.id.llbg);

        TextView skuId = (TextView)v.findViewById(R.id.txtSkuId);
        TextView skuName = (TextView)v.findViewById(R.id.txtSkuName);
        TextView txtCtnPrice = (TextView)v.findViewById(R.id.txtCtnPrice);
        TextView txtStockQty = (TextView)v.findViewById(R.id.txtStockQty);
        TextView txtOrderQty = (TextView)v.findViewById(R.id.txtOrderQty);
        TextView txtTotalAmount  = (TextView)v.findViewById(R.id.txtTotalAmount);

        skuId.setText(mSalesOrderLine.getSku().getSkuId()+"");
        skuName.setText(mSalesOrderLine.getSku().getSkuName()+"");
        txtCtnPrice.setText(Maths.formatPrice(mSalesOrderLine.getSku().getCtnPrice()));
        // Stock in pieces is split into cartons and a remainder: 29 pieces with a carton size of
        // 12 shows as 2-5.
        txtStockQty.setText(mSalesOrderLine.getSku().getStockQty()/mSalesOrderLine.getSku().getCtnSize() + "-"+mSalesOrderLine.getSku().getStockQty()%mSalesOrderLine.getSku().getCtnSize());
        txtOrderQty.setText(mSalesOrderLine.orderCtn() + "-"+mSalesOrderLine.orderPcs());
        // Shows the amount stored on the line rather than recomputing it from quantity and rate.
        txtTotalAmount.setText(Maths.formatPrice(mSalesOrderLine.getTotalOrderAmount()));

        // Read by LoadRequestFragment's item click listener to find the tapped line.
        skuId.setTag(mSalesOrderLine);

        return v;
    }


}
