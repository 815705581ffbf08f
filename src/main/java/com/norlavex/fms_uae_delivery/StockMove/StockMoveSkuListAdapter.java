package com.norlavex.fms_uae_delivery.StockMove;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

/**
 * SKUs with stock to move; those already on the move are green. The SKU is tagged on skuName.
 */
public class StockMoveSkuListAdapter extends ArrayAdapter<SKU> {
    MarketReturnLineList lineList;

    public StockMoveSkuListAdapter(Context context, List<SKU> skuList, MarketReturnLineList lineList) {
        super(context, 0, skuList);
        this.lineList = lineList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sku_list_item, parent, false);
        SKU sku = getItem(position);
        TextView skuName = (TextView) view.findViewById(R.id.skuName);
        ((TextView) view.findViewById(R.id.skuid)).setText(sku.getSkuId() + "");
        skuName.setText(sku.getSkuName());
        ((TextView) view.findViewById(R.id.skuPrice)).setText(Maths.formatPrice(sku.getGrvPrice()));
        ((TextView) view.findViewById(R.id.txtStock)).setText(sku.getStockQty() / sku.getCtnSize() + "-" + sku.getStockQty() % sku.getCtnSize());
        view.findViewById(R.id.llbg).setBackgroundColor(lineList.isOrderedSKU(sku) ? Color.parseColor("#A5D6A7") : Color.WHITE);
        skuName.setTag(sku);
        return view;
    }
}
