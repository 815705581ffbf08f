/*
 * Renders each MustSellProduct as a row of msp_target_details_list_item: a serial number, SKU id
 * and name, target and achieved cartons, their shortfall, and target and achieved site counts.
 * Carton figures pass through Maths.round with 0 places before display, while site counts are
 * shown as given.
 */
package com.norlavex.fms_uae_delivery.MSP;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MustSellProduct;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class MspTargetDetailsAdapter extends ArrayAdapter<MustSellProduct> {
    LayoutInflater inflater;

    public MspTargetDetailsAdapter(Context context, List<MustSellProduct> mustSellProductList) {
        super(context, 0, mustSellProductList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int rowPosition, View convertView, ViewGroup parent) {
        View listView = inflater.inflate(R.layout.msp_target_details_list_item, null);
        MustSellProduct mustSellProduct = getItem(rowPosition);

        TextView txtSL = (TextView) listView.findViewById(R.id.txtSL);
        TextView txtSkuId = (TextView) listView.findViewById(R.id.txtSkuId);
        TextView txtSkuName = (TextView) listView.findViewById(R.id.txtSkuName);
        TextView txtTargetCtn = (TextView) listView.findViewById(R.id.txtTargetCtn);
        TextView txtAchiveCtn = (TextView) listView.findViewById(R.id.txtAchiveCtn);
        TextView txtShortfall = (TextView) listView.findViewById(R.id.txtShortfall);
        TextView txtTargetSite = (TextView) listView.findViewById(R.id.txtTargetSite);
        TextView txtAchiveSite = (TextView) listView.findViewById(R.id.txtAchiveSite);

        // The serial number is one-based from the row position, so position 0 shows 1.
        txtSL.setText("" + (rowPosition + 1));
        txtSkuId.setText("" + mustSellProduct.getSkuId());
        txtSkuName.setText("" + mustSellProduct.getSkuName());
        // Carton values come from target_ctn and order_ctn in the details response; a null
        // order_ctn arrives here as 0.
        txtTargetCtn.setText("" + Maths.round(mustSellProduct.getTargetCtn(), 0));
        txtAchiveCtn.setText("" + Maths.round(mustSellProduct.getAchiveCtn(), 0));
        // The shortfall is target minus achieved before rounding: 10 and 4 give 6, while achieving
        // 12 against a target of 10 passes -2 to Maths.round.
        txtShortfall.setText("" + Maths.round(mustSellProduct.getTargetCtn() - mustSellProduct.getAchiveCtn(), 0));
        txtTargetSite.setText("" + mustSellProduct.getTargetSiteCount());
        txtAchiveSite.setText("" + mustSellProduct.getAchiveSiteCount());

        txtSL.setTag(mustSellProduct);

        return listView;
    }
}
