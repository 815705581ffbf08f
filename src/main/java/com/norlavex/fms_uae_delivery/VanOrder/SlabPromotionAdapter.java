/*
 * Lists promotion slabs as numbered rows, each showing the slab's promo id and slab text.
 * SkuAddFragment uses it inside the add-quantity dialog, with the slabs already sorted by
 * quantity.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.Promotion.PromotionSlab;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class SlabPromotionAdapter extends ArrayAdapter<PromotionSlab> {
    LayoutInflater inflater;
    SalesOrder salesOrder;

    public SlabPromotionAdapter(Context context, List<PromotionSlab> promotionSlabList) {
        super(context, 0, promotionSlabList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        salesOrder = salesOrder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        View emptyView = inflater.inflate(R.layout.slab_promotion_item, null);
        PromotionSlab promotionSlab = getItem(position);
        LinearLayout llbg = (LinearLayout) emptyView.findViewById(R.id.llbg);

        TextView txtSL = (TextView) emptyView.findViewById(R.id.txtSL);
        TextView txtPromoId = (TextView) emptyView.findViewById(R.id.txtPromoId);
        TextView txtSlabName = (TextView) emptyView.findViewById(R.id.txtSlabName);
        txtPromoId.setText("" + promotionSlab.getPromoId());
        txtSlabName.setText(promotionSlab.getPromoSlabText());
        // The serial number is the 1-based list position, so the first slab shows 1 whatever its
        // promo id. The row's slab is kept as the tag on that serial number's view.
        txtSL.setText("" + (position + 1));
        txtSL.setTag(promotionSlab);
        return emptyView;
    }

}
