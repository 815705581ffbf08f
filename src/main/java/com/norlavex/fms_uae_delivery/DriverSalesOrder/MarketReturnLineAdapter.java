/*
 * Draws each market return line as a row showing quantity as cartons-pieces, prices, discount,
 * excise, VAT and totals, with a tinted background where the delivered quantity differs from the
 * ordered one. The MarketReturnLine is stored as the tag of txtProductId, which is how
 * MarketReturnDeliveryFragment finds the line a tapped row belongs to.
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

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class MarketReturnLineAdapter extends ArrayAdapter<MarketReturnLine> {
    LayoutInflater inflater;
    /**
     * Resource id 0 is passed because getView inflates its own row layout; the inflater comes from
     * the given context.
     */
    public MarketReturnLineAdapter(Context context, List<MarketReturnLine> marketReturnLines) {
        super(context, 0,marketReturnLines);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public View getView(int position, View convertView, ViewGroup listView) {
        // A fresh row is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.trip_return_order_line_item, null);
        MarketReturnLine marketReturnLine = getItem(position);

        LinearLayout llbg = (LinearLayout)view.findViewById(R.id.llbg);
        TextView txtSl = (TextView) view.findViewById(R.id.txtSL);
        TextView txtProductId = (TextView) view.findViewById(R.id.txtProductId);
        TextView txtProductName = (TextView) view.findViewById(R.id.txtProductName);
        TextView txtUnitPrice = (TextView) view.findViewById(R.id.txtUnitPrice);
        TextView txtQty = (TextView) view.findViewById(R.id.txtQty);
        TextView txtAmount = (TextView) view.findViewById(R.id.txtAmount);
        TextView txtDisAmount = (TextView) view.findViewById(R.id.txtDisAmount);
        TextView txtExciseDutyAmount = (TextView) view.findViewById(R.id.txtExciseDutyAmount);
        TextView txtInclExciseDutyAmount = (TextView) view.findViewById(R.id.txtInclExciseDutyAmount);
        TextView txtVat = (TextView) view.findViewById(R.id.txtVat);
        TextView txtVatAmount = (TextView) view.findViewById(R.id.txtVatAmount);
        TextView txtInclVatAmount = (TextView) view.findViewById(R.id.txtInclVatAmount);

        txtSl.setText(""+(position + 1));
        // The tint marks lines whose delivered quantity differs from the ordered one, e.g. 29
        // delivered of 36 ordered; equal quantities stay white.
        if(marketReturnLine.getQtyOrdered() != marketReturnLine.getQtyDelivered()){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else{
            llbg.setBackgroundColor(Color.WHITE);
        }
        txtProductId.setText(""+marketReturnLine.getProductId());
        txtProductName.setText(marketReturnLine.getProductName());
        txtUnitPrice.setText(Maths.formatPrice(marketReturnLine.getCtnPrice()));
        // Quantity reads as cartons-pieces, e.g. "2-5".
        txtQty.setText((marketReturnLine.ctn()+"-"+marketReturnLine.pcs()));
        txtAmount.setText(Maths.formatPrice(marketReturnLine.getTotalAmountDelivered()));
        txtDisAmount.setText(Maths.formatPrice(marketReturnLine.deliveryDiscountAmount()));
        // Excise, VAT rate and VAT amount are rounded to 2 places and printed as plain numbers,
        // while the price, amount and discount above go through Maths.formatPrice.
        txtExciseDutyAmount.setText(""+Maths.round(marketReturnLine.exciseDuty(),2));
        txtInclExciseDutyAmount.setText(""+Maths.round(marketReturnLine.totalAmountWithExcise(),2));
        txtVat.setText(""+Maths.round(marketReturnLine.getVat(),2));
        txtVatAmount.setText(""+Maths.round(marketReturnLine.vatAmount(),2));
        txtInclVatAmount.setText(""+marketReturnLine.totalAmountWithRoundFraction());

        // The tag is set last and is read by the fragment's item click handler.
        txtProductId.setTag(marketReturnLine);
        return view;
    }
}
