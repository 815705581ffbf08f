/*
 * Lists the trip's stock lines, one row per TripItem, with a 1-based serial, the product code and
 * name, and the stock quantity as cartons-pieces. Each row is coloured by comparing the delivered
 * quantity with the confirmed quantity. The row's TripItem is tagged on its product id view.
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

import com.norlavex.fms_uae_delivery.BusinessObject.TripItem;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class StockAdapter extends ArrayAdapter<TripItem> {
    LayoutInflater inflater;

    public StockAdapter(Context context, List<TripItem> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View listItemView = inflater.inflate(R.layout.trip_db_stock_item, null);

        final TripItem obj = (TripItem) getItem(position);

        LinearLayout ll = (LinearLayout) listItemView.findViewById(R.id.llbg);
        TextView txt_sl = (TextView) listItemView.findViewById(R.id.txtSL);
        TextView txt_product_id = (TextView) listItemView.findViewById(R.id.txtItemId);
        TextView txt_product_name = (TextView) listItemView.findViewById(R.id.txtItemName);
        TextView txt_stock = (TextView) listItemView.findViewById(R.id.txtStock);

        txt_sl.setText("" + (position+1));

        // The row is green only while the delivered quantity is still below the confirmed
        // quantity, for example 3 delivered of 5. Once delivered reaches or passes confirmed, as
        // with 5 of 5, the row turns #fc855a.
        if(obj.getDeliveredQty() < obj.getConfirmQty()){
            ll.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else{
            ll.setBackgroundColor(Color.parseColor("#fc855a"));
        }

        txt_product_id.setText("" + obj.getProductCode());
        txt_product_name.setText("" + obj.getProductName());
        // Stock text joins stockCtn and stockPcs, so 4 cartons and no pieces read "4-0".
        txt_stock.setText(obj.stockCtn() + "-" + obj.stockPcs());

        txt_product_id.setTag(obj);
        return listItemView;
    }
}
