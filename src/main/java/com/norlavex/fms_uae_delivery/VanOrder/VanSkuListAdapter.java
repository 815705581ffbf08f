/*
 * Builds the rows for a list of van SKUs and filters them by name. Each row shows the SKU's stock
 * split into cartons and loose pieces, and its carton price. A row turns green when the SKU
 * already appears on one of the order's lines, and a promotion marker is shown for promotion SKUs.
 * The first filter call copies the full list into searchSkuList, so every later search runs
 * against the original items. This matters because publishResults clears and refills the adapter.
 * Each row's name view carries its SKU as a tag, which click handlers read back.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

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

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.ArrayList;

public class VanSkuListAdapter extends ArrayAdapter<SKU> implements Filterable {
    ArrayList<SKU> skuList;
    public Context mContext;
    SalesOrder salesOrder;
    LayoutInflater inflater;
    TextView skuName,skuPrice;
    LinearLayout llbg;
    SalesOrderLineList salesOrderLineList;
    public ArrayList<SKU> searchSkuList;


    public VanSkuListAdapter(Context context, ArrayList<SKU> objects, SalesOrderLineList lineList, SalesOrder order) {
        super(context,0, objects);
        skuList = objects;
        mContext =context;
        salesOrder = order;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        salesOrderLineList = lineList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.van_sku_list_item,null);
        SKU sku = getItem(position);
        skuName = (TextView) convertView.findViewById(R.id.skuName);
        skuPrice = (TextView) convertView.findViewById(R.id.skuPrice);
        llbg = (LinearLayout) convertView.findViewById(R.id.llbg);
        TextView txtStock = (TextView) convertView.findViewById(R.id.txtStock);
        TextView txtPromotionText = (TextView) convertView.findViewById(R.id.txtPromotionText);
        TextView txtPromoSku = (TextView) convertView.findViewById(R.id.txtPromoSku);
        txtPromotionText.setText("");

        // Stock is shown as cartons, then a dash, then the leftover pieces. With integer
        // quantities, a stock of 25 and a carton size of 12 show as 2-1.
        txtStock.setText((sku.getStockQty()/sku.getCtnSize())+"-"+(sku.getStockQty()%sku.getCtnSize()));
        // Lines already on the order are found by SKU id in the shared line list. Adding a line
        // elsewhere and calling notifyDataSetChanged therefore recolours the row.
        if (IsOrderedSKU(sku.getSkuId())){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else {
            llbg.setBackgroundColor(Color.WHITE);
        }
        // The marker is only made visible here and is never hidden.
        if(salesOrder.getPromotionList().isPromotionSku(sku))
            txtPromoSku.setVisibility(View.VISIBLE);


        skuName.setText(sku.getSkuName()+"("+sku.getSkuId()+")");
        skuPrice.setText(""+Maths.formatPrice(sku.getCtnPrice()));
        // VanSpecialFOCFragment reads this tag to learn which SKU a tapped row holds.
        skuName.setTag(sku);
        return convertView;
    }

    /**
     * Scans every order line and returns true if any line has this SKU id. Duplicate lines do no
     * harm, and an empty line list gives false.
     */
    private boolean IsOrderedSKU(int skuId) {
        boolean isFound = false;
        for (SalesOrderLine sl : salesOrderLineList.getSalesOrderLineArray())
        {
            if(sl.getSku().getSkuId() == skuId)
                isFound = true;
        }
        return isFound;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<SKU> filterList = new ArrayList<>();
                // clear() in publishResults empties the list the adapter was built on, which is
                // skuList itself. This one-time copy keeps the full set to search against.
                if (searchSkuList == null)
                    searchSkuList =new ArrayList<>(skuList);
                if(constraint != null)
                {
                    if(searchSkuList != null && searchSkuList.size() >0)
                    {
                        for (SKU p :searchSkuList)
                        {
                            // Matching is a case-insensitive substring test on the SKU name, so an
                            // empty constraint keeps every item.
                            if(p.getSkuName().toLowerCase().contains(constraint.toString().toLowerCase()))
                                filterList.add(p);
                        }
                    }
                    // With a null constraint results.values stays null, and publishResults then
                    // leaves the list as it is.
                    results.values =filterList;

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A non-null result replaces the adapter's whole contents, including when the
                // filtered list is empty.
                if (results.values != null) {
                    clear();
                    addAll((ArrayList<SKU>) results.values);
                }

            }

        };


    }
}
