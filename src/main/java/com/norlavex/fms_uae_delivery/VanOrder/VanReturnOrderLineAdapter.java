/*
 * Renders each MarketReturnLine of a return order as a row of amounts. getView inflates a fresh
 * van_return_order_line_item view for every position. It fills the text fields from the line's
 * stored totals and from its computed excise, VAT and rounded total. It then stores the line as
 * the tag of the SKU id view so click handlers can recover it.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class VanReturnOrderLineAdapter extends ArrayAdapter<MarketReturnLine> implements Filterable {
    LayoutInflater inflater;

    /**
     * Passes 0 as the resource id because getView inflates its own layout instead of relying on
     * ArrayAdapter's default view.
     */
    public VanReturnOrderLineAdapter(Context context, List<MarketReturnLine> categoryList) {
        super(context, 0, categoryList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new view is inflated on each call and the recycled convertView is not reused, so every
        // row starts from the layout's defaults.
        convertView = inflater.inflate(R.layout.van_return_order_line_item, null);
        final MarketReturnLine returnLine = getItem(position);

        LinearLayout llbg = convertView.findViewById(R.id.llbg);
        TextView txtSkuid = convertView.findViewById(R.id.txtSkuId);
        TextView txtSkuName = convertView.findViewById(R.id.txtSkuName);
        TextView txtCtnPrice = convertView.findViewById(R.id.txtCtnPrice);
        TextView txtStockQty = convertView.findViewById(R.id.txtStockQty);
        TextView txtOrderQty =convertView.findViewById(R.id.txtOrderQty);
        TextView txtAmount = convertView.findViewById(R.id.txtAmount);
        TextView txtDiscount = convertView.findViewById(R.id.txtDiscount);
        TextView txtNetAmount = convertView.findViewById(R.id.txtNetAmount);
        TextView txtExciseDutyAmount = convertView.findViewById(R.id.txtExciseDutyAmount);
        TextView txtInclExciseDutyAmount = convertView.findViewById(R.id.txtInclExciseDutyAmount);
        TextView txtVatAmount= convertView.findViewById(R.id.txtVatAmount);
        TextView txtInclVatAmount =convertView.findViewById(R.id.txtInclVatAmount);
        txtSkuid.setText(returnLine.getProductId()+"");
        txtSkuName.setText(returnLine.getProductName()+"");
        txtCtnPrice.setText(Maths.formatPrice(returnLine.getCtnPrice()));
        // Quantity appears as cartons and pieces joined by a dash, so 2 cartons and 3 pieces show
        // as "2-3".
        txtOrderQty.setText(returnLine.ctn()+"-"+returnLine.pcs());
        txtAmount.setText(Maths.formatPrice(returnLine.getTotalAmountDelivered()));
        // The discount shown is the ratio times the delivered quantity, rounded to four places: a
        // ratio of 0.25 with 12 delivered gives 3.0.
        txtDiscount.setText(Maths.round(returnLine.getDiscountRatio()*returnLine.getQtyDelivered(), 4)+"");
        // Net amount shows the same delivered total as the amount column.
        txtNetAmount.setText(Maths.formatPrice(returnLine.getTotalAmountDelivered()));
        txtExciseDutyAmount.setText(Maths.formatPrice(returnLine.exciseDuty()));
        // The excise-inclusive amount is the delivered total plus the line's excise duty, so 100.0
        // plus 5.0 is formatted from 105.0.
        txtInclExciseDutyAmount.setText(Maths.formatPrice(returnLine.getTotalAmountDelivered()+returnLine.exciseDuty()));
        txtVatAmount.setText(Maths.formatPrice(returnLine.vatAmount()));
        // The VAT-inclusive column takes the line's own rounded total instead of adding the VAT
        // shown in the previous column.
        txtInclVatAmount.setText(""+Maths.formatPrice(returnLine.totalAmountWithRoundFraction()));
        txtSkuid.setTag(returnLine);
        return convertView;
    }
    
}
