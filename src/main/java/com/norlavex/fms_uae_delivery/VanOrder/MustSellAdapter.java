/*
 * Lists an order's must-sell products, numbering rows from 1 and tinting each row by the product's
 * status. Until the order's must-sell record is saved, the user can mark each product as collected
 * or not. The adapter holds the same SalesOrder the fragment saves, so checkbox changes update
 * that order's product list directly.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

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

public class MustSellAdapter  extends ArrayAdapter<MustSellProduct> {

    LayoutInflater inflater;
    SalesOrder salesOrder;

    public MustSellAdapter(Context context, List<MustSellProduct> resource, SalesOrder salesOrder) {
        super(context, 0, resource);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.salesOrder = salesOrder;
    }

    @Override
    public View
    getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no view state carries over from an earlier row.
        final View view = inflater.inflate(R.layout.must_sell_item, null);
        final MustSellProduct mustSellProduct = getItem(position);
        final LinearLayout llbg = (LinearLayout)view.findViewById(R.id.llbg);
        final TextView txtSL = (TextView)view.findViewById(R.id.txtSL);
        final TextView txtSkuId = (TextView)view.findViewById(R.id.txtSkuId);
        final TextView txtSkuName= (TextView)view.findViewById(R.id.txtSkuName);
        final CheckBox cbIsCollected= (CheckBox)view.findViewById(R.id.cbIsCollected);
        txtSkuId.setText(""+mustSellProduct.getSkuId());
        txtSkuName.setText(""+mustSellProduct.getSkuName());
        txtSL.setText(""+(position + 1));
        // Once the must-sell record is saved, the checkbox is hidden and no listener is attached,
        // so the rows become read-only.
        if(this.salesOrder.getMustSell().getSaved()){
            cbIsCollected.setVisibility(View.GONE);
        }

        if(!salesOrder.getMustSell().getSaved()){
            if(mustSellProduct.getStatusId() == 1){
                cbIsCollected.setChecked(true);
            }
            cbIsCollected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cbIsCollected.isChecked()){
                        // Checked sets status 1 and unchecked sets status 2. notifyDataSetChanged
                        // then rebuilds the rows, so the background below is worked out again from
                        // the product's status.
                        salesOrder.getMustSell().getMustSellProductList().setStatusId(mustSellProduct,1);
                    }else{
                        salesOrder.getMustSell().getMustSellProductList().setStatusId(mustSellProduct,2);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        // Status 1 and status 2 each get their own tint; any other status stays white.
        if(mustSellProduct.getStatusId() == 1) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else if(mustSellProduct.getStatusId() == 2){
            llbg.setBackgroundColor(Color.parseColor("#fc855a"));
        }else{
            llbg.setBackgroundColor(Color.WHITE);
        }
        // The product is stored as the tag on the serial-number view, so code holding that view
        // can get back to the row's product.
        txtSL.setTag(mustSellProduct);

        return view;
    }

}
