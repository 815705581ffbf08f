/*
 * Renders one row per MarketReturnLine, inflating a new row only when no recycled view is passed
 * in and overwriting every field each time. Each row shows the product, carton price, carton-piece
 * quantity and return reason. It also shows the delivered amount, VAT and rounded total, all taken
 * from the line's own getters and formatted with Maths.formatPrice.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

/**
 * Market return lines with quantity, reason and amounts. Each row keeps its MarketReturnLine on
 * txtSkuId.
 */
public class PreReturnOrderLineAdapter extends ArrayAdapter<MarketReturnLine> {

    public PreReturnOrderLineAdapter(Context context, List<MarketReturnLine> marketReturnLines) {
        super(context, 0, marketReturnLines);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketReturnLine returnLine = getItem(position);
        if (convertView == null) {
            // Inflated only when there is nothing to recycle; every text below is overwritten, so
            // values from a reused row never remain.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.pre_return_order_line_item, parent, false);
        }
        TextView txtSkuId = (TextView) convertView.findViewById(R.id.txtSkuId);
        TextView txtSkuName = (TextView) convertView.findViewById(R.id.txtSkuName);
        TextView txtCtnPrice = (TextView) convertView.findViewById(R.id.txtCtnPrice);
        TextView txtOrderQty = (TextView) convertView.findViewById(R.id.txtOrderQty);
        TextView txtReason = (TextView) convertView.findViewById(R.id.txtReason);
        TextView txtAmount = (TextView) convertView.findViewById(R.id.txtAmount);
        TextView txtVatAmount = (TextView) convertView.findViewById(R.id.txtVatAmount);
        TextView txtInclVatAmount = (TextView) convertView.findViewById(R.id.txtInclVatAmount);

        // The empty-string concatenation makes the id text, so a numeric id is never read as a
        // string resource id.
        txtSkuId.setText(returnLine.getProductId() + "");
        txtSkuName.setText(returnLine.getProductName() + "");
        txtCtnPrice.setText("Rate:" + Maths.formatPrice(returnLine.getCtnPrice()));
        // Cartons, a dash, then pieces, as returned by the line's ctn() and pcs().
        txtOrderQty.setText("Qty:" + returnLine.ctn() + "-" + returnLine.pcs());
        // The line must carry a return reason, because a null reason throws here; lines added by
        // PreReturnSkuAddFragment always have one, since its dialog rejects a missing reason.
        txtReason.setText(returnLine.getReturnReason().getName());
        txtAmount.setText("Amount:" + Maths.formatPrice(returnLine.getTotalAmountDelivered()));
        txtVatAmount.setText("VAT:" + Maths.formatPrice(returnLine.vatAmount()));
        // The total shown is the rounded figure from totalAmountWithRoundFraction, not the amount
        // plus the VAT shown above.
        txtInclVatAmount.setText("Total:" + Maths.formatPrice(returnLine.totalAmountWithRoundFraction()));
        txtSkuId.setTag(returnLine);
        return convertView;
    }
}
