/*
 * Lists SKUs for a market return and supports filtering them by name. getView inflates a row per
 * SKU and shows its id, name and carton price. It colours the row green when salesOrder's market
 * return lines already contain that SKU and white otherwise. It also tags the name view with the
 * SKU for click handlers. getFilter matches typed text against SKU names and refills the adapter's
 * list with the matches.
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
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.ArrayList;

public class VanReturnSkuListAdapter extends ArrayAdapter<SKU> implements Filterable {
    LayoutInflater inflater;
    public Context mContext;
    TextView skuid, skuName, skuPrice;
    SalesOrder salesOrder;
    LinearLayout llbg;
    /**
     * The list passed here is both ArrayAdapter's backing list and the skuList field, so clear and
     * addAll in the filter act on the caller's list as well.
     */
    public VanReturnSkuListAdapter(Context context, ArrayList<SKU> skuList,SalesOrder salesOrder) {

        super(context, 0, skuList);
        this.skuList = skuList;
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.salesOrder = salesOrder;
    }

    ArrayList<SKU> skuList;
    /**
     * Snapshot of the SKUs, taken the first time filtering runs and used as the source for every
     * later search, so a broader search can bring back rows that a narrower one removed.
     */
    public ArrayList<SKU> searchSkuList;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on each call; the convertView passed in is not reused.
        convertView = inflater.inflate(R.layout.sku_list_item, null);
        SKU sku = getItem(position);
        skuid = (TextView) convertView.findViewById(R.id.skuid);
        skuName = (TextView) convertView.findViewById(R.id.skuName);
        skuPrice = (TextView) convertView.findViewById(R.id.skuPrice);
        llbg = convertView.findViewById(R.id.llbg);
        TextView txtStock = convertView.findViewById(R.id.txtStock);
        TextView txtPromotionText = convertView.findViewById(R.id.txtPromotionText);
        // The row layout's promotion text is blanked and its stock view hidden, because neither is
        // filled for returns.
        txtPromotionText.setText("");
        txtStock.setVisibility(View.GONE);
        // isOrderedSKU on the order's return line list decides the colour, so rows reflect
        // additions made elsewhere once the adapter is notified.
        if(salesOrder.getMarketReturn().getMarketReturnLineList().isOrderedSKU(sku)){
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else{
            llbg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        skuid.setText(sku.getSkuId() + "");
        skuName.setText(sku.getSkuName());
        // The price shown is the SKU's carton price, formatted by Maths.formatPrice.
        skuPrice.setText( Maths.formatPrice(sku.getCtnPrice())+ "");
        skuName.setTag(sku);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<SKU> filterskuList = new ArrayList<SKU>();
                if (searchSkuList == null) {
                    searchSkuList = new ArrayList<>(skuList);
                }
                // For a null constraint results.values stays null, and publishResults then leaves
                // the list as it is.
                if (constraint != null) {
                    if (searchSkuList != null && searchSkuList.size() > 0) {
                        for (final SKU sku : searchSkuList) {
                            // Case-insensitive substring match on the name: "cola" matches "Cola
                            // Can".
                            if (sku.getSkuName().toLowerCase().contains(constraint.toString().toLowerCase()))
                                filterskuList.add(sku);
                        }
                    }
                    results.values = filterskuList;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Refills the list that ArrayAdapter draws from.
                if (results.values != null) {
                    // Replaces the contents of the list the adapter was built over; by default
                    // ArrayAdapter notifies its observers on each of these calls.
                    clear();
                    addAll((ArrayList<SKU>) results.values);
                }
            }


        };
    }
}
