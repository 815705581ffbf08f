/*
 * Builds one list row per must-sell product, showing its serial number, SKU id and name, a
 * collected checkbox and a background colour chosen from the product's status. Checkbox clicks
 * write status 1 or 2 back through the order's must-sell product list and redraw the list. Once
 * the must-sell is saved the checkbox is hidden, so the rows become read-only.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MustSellProduct;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class PreMustSellAdapter extends ArrayAdapter<MustSellProduct> {
    LayoutInflater inflater;
    SalesOrder salesOrder;
    /**
     * The order is kept so rows can read its saved flag and route status changes through its
     * product list.
     */
    public PreMustSellAdapter(Context context, List<MustSellProduct> objects,SalesOrder salesOrder) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.salesOrder = salesOrder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so a row's state
        // comes only from its product.
        View view = inflater.inflate(R.layout.must_sell_item, null);
        final MustSellProduct mustSellProduct = getItem(position);
        LinearLayout llbg=(LinearLayout) view.findViewById(R.id.llbg);
        TextView txtSL=(TextView)view.findViewById(R.id.txtSL);
        TextView txtSkuId=(TextView)view.findViewById(R.id.txtSkuId);
        TextView txtSkuName=(TextView)view.findViewById(R.id.txtSkuName);
        final CheckBox cbIsCollected=(CheckBox)view.findViewById(R.id.cbIsCollected);

        txtSkuId.setText(mustSellProduct.getSkuId()+"");
        txtSkuName.setText(mustSellProduct.getSkuName()+"");
        txtSL.setText((position + 1)+"");

        // A saved must-sell hides the checkbox, and the block below then attaches no listener, so
        // a saved list cannot be changed from here.
        if(salesOrder.getMustSell().getSaved()){
            cbIsCollected.setVisibility(View.GONE);
        }

        if(salesOrder.getMustSell().getSaved()==false){
            // The box is checked only for status 1; any other status leaves it unchecked, and a
            // click then sets status 1.
            if(mustSellProduct.getStatusId() == 1){
                cbIsCollected.setChecked(true);
            }
            cbIsCollected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cbIsCollected.isChecked()){
                        salesOrder.getMustSell().getMustSellProductList().setStatusId(mustSellProduct,1);
                    }else{
                        salesOrder.getMustSell().getMustSellProductList().setStatusId(mustSellProduct,2);
                    }
                    // Redraws every row so the background colour follows the new status.
                    notifyDataSetChanged();
                }
            });
        }

        // Status 1 and status 2 each get their own fixed colour; any other status is white.
        if(mustSellProduct.getStatusId() == 1){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else if(mustSellProduct.getStatusId() == 2){
            llbg.setBackgroundColor(Color.parseColor("#fc855a"));
        }else{
            llbg.setBackgroundColor(Color.WHITE);
        }

        // The product is stored as the tag of the serial number view for code that reads it back
        // from the row.
        txtSL.setTag(mustSellProduct);

        return view;
    }
}
