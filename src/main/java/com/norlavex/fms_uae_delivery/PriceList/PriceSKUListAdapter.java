/*
 * Fills one row per SKU with a serial number, its name, id and carton size, carton and GRV prices,
 * VAT, excise and net amount. Each row is coloured by whether the SKU can be ordered.
 */
package com.norlavex.fms_uae_delivery.PriceList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class PriceSKUListAdapter extends ArrayAdapter<SKU> {


    public PriceSKUListAdapter(@NonNull Context context, @NonNull List<SKU> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position

        SKU sku = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.price_sku_list_item, parent, false);
        }

        LinearLayout llbg = (LinearLayout) convertView.findViewById(R.id.llbg);

        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtSku = (TextView) convertView.findViewById(R.id.txtSku);
        TextView txtVat = (TextView) convertView.findViewById(R.id.txtVat);
        TextView txtSkuExcise = (TextView) convertView.findViewById(R.id.txtSkuExcise);
        TextView txtNetAmount = (TextView) convertView.findViewById(R.id.txtNetAmount);
        TextView txtSkuPrice = (TextView) convertView.findViewById(R.id.txtSkuPrice);
        TextView txtSkuGrvPrice = (TextView) convertView.findViewById(R.id.txtSkuGrvPrice);


        // Positions are zero-based, so the first row shows 1.
        txtSL.setText("" + (position + 1));

        // Both branches set the background, so a recycled row never keeps the colour of the SKU it
        // showed before.
        if (sku.isOrderAble()) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }  else {
            llbg.setBackgroundColor(Color.parseColor("#fd6d38"));
        }

        // Reads as name(id)/carton size, for example "ABC(101)/24".
        txtSku.setText(sku.getSkuName() + "(" + sku.getSkuId() + ")" + "/" + sku.getCtnSize());
        txtSkuPrice.setText("Price:"+sku.getCtnPrice()+"/ctn");
        txtSkuGrvPrice.setText("GRV:"+sku.getGrvPrice()+"/ctn");

        txtVat.setText("Vat:" + sku.getVat() + "%");
        // The excise label shows getGst rounded through Maths.round to two places.
        txtSkuExcise.setText("Excise:" + Maths.round(sku.getGst(), 2) + "%");
        // The net amount is formatted through Maths.formatPrice and shown per carton.
        txtNetAmount.setText("Net:" + Maths.formatPrice(sku.getNetAmount())+"/ctn");

        // The SKU is tagged on the serial view so code holding the row can read it back.
        txtSL.setTag(sku);
        // Return the completed view to render on screen
        return convertView;
    }

}
