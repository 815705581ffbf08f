/*
 * Lists SKUs for picking into a load request, showing stock as cartons-pieces and tinting green
 * any SKU that already has a line in the given SalesOrderLineList. Its filter does a
 * case-insensitive substring match on SKU names against a copy of the list taken on the first
 * filter call. It then refills the adapter's own list with the matches, so later searches still
 * see every SKU.
 */
package com.norlavex.fms_uae_delivery.VanLoadRequest;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.ArrayList;

public class SkuListAdapter extends ArrayAdapter<SKU> implements Filterable {
    public Context mContext;
    /**
     * Snapshot of all SKUs, made on the first filter call and kept from then on; every search runs
     * against it.
     */
    public ArrayList<SKU> searchSkuList;
    ArrayList<SKU> skuList;
    LayoutInflater inflater;
    TextView skuName, skuid, skuPrice;
    LinearLayout llbg;
    /**
     * Order lines, used here only to decide each row's tint.
     */
    SalesOrderLineList salesOrderLineList;

    public SkuListAdapter(Context context, ArrayList<SKU> customerOrderLines, SalesOrderLineList salesOrderLineList) {
        super(context, 0, customerOrderLines);
        // ArrayAdapter keeps this same list, so clear and addAll in publishResults change it too.
        skuList = customerOrderLines;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.salesOrderLineList = salesOrderLineList;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.sku_list_item, null);

        SKU mSku = getItem(position);

        skuid = (TextView) v.findViewById(R.id.skuid);
        skuName = (TextView) v.findViewById(R.id.skuName);
        skuPrice = (TextView) v.findViewById(R.id.skuPrice);
        llbg = (LinearLayout) v.findViewById(R.id.llbg);
        TextView txtStock = (TextView) v.findViewById(R.id.txtStock);
        TextView txtPromotionText = (TextView) v.findViewById(R.id.txtPromotionText);

        txtPromotionText.setText("");

        // For example, 29 pieces with a carton size of 12 shows as 2-5.
        txtStock.setText(mSku.getStockQty() / mSku.getCtnSize() + "-" + mSku.getStockQty() % mSku.getCtnSize());

        // A green background marks SKUs already in the order; all others are white.
        if (IsOrderedSKU(mSku.getSkuId())) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        } else {
            llbg.setBackgroundColor(Color.WHITE);
        }

        skuid.setText(mSku.getSkuId() + "");
        skuName.setText(mSku.getSkuName());
        skuPrice.setText(Maths.formatPrice(mSku.getCtnPrice()) + "");

        // The SKU is stored on the name view so it can be read back from the row.
        skuName.setTag(mSku);
        return v;
    }

    /**
     * Scans all order lines and returns true if any has this SKU id; the scan runs once for each
     * row drawn.
     */
    private boolean IsOrderedSKU(int skuId) {
        boolean value = false;
        for (SalesOrderLine salesOrderLine : salesOrderLineList.getSalesOrderLineArray()) {
            if (salesOrderLine.getSku().getSkuId() == skuId) {
                value = true;
            }
        }
        return value;
    }

    @Override
    public Filter getFilter() {
        Filter vFilter;
        vFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults Result = new FilterResults();
                ArrayList<SKU> FilteredArray = new ArrayList<SKU>();
                // Copied before publishResults first clears skuList, so the copy holds the full
                // list.
                if (searchSkuList == null) {
                    searchSkuList = new ArrayList<>(skuList);
                }
                // A null constraint leaves values null and publishResults changes nothing; an
                // empty string matches every name and restores the full list.
                if (constraint != null) { // returns the filtered list
                    if (searchSkuList != null && searchSkuList.size() > 0) {
                        for (SKU sku : searchSkuList) {
                            // Matches on the name only and ignores case: "cola" matches "Diet Cola
                            // 330ml".
                            if (sku.getSkuName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                FilteredArray.add(sku);
                            }
                        }
                    }
                    // set the Filtered result to return
                    Result.values = FilteredArray;
                }

                return Result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResult) {
                // Refills the list that ArrayAdapter was built with, and that getItem reads; a null
                // constraint leaves it as it is.
                if (filterResult.values != null) {
                    clear();
                    addAll((ArrayList<SKU>) filterResult.values);
                }
            }
        };
        return vFilter;
    }

}
