/*
 * Draws one row per Site, inflating a new row each time without reusing convertView. Rows show a
 * 1-based serial, the site id and name, the lower-cased collection type and a progress summary. A
 * row is shaded green when the site counts as finished for its collection type.
 */
package com.norlavex.fms_uae_delivery.DriverTrip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class TripSrOrderSitesAdapter extends ArrayAdapter<Site> {

    LayoutInflater inflater;

    public TripSrOrderSitesAdapter(Context context, List<Site> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View view = inflater.inflate(R.layout.trip_sales_man_site_item, null);
        Site item = getItem(position);

        LinearLayout llbg=(LinearLayout)view.findViewById(R.id.llbg);
        TextView txtSL = (TextView)view.findViewById(R.id.txtSL);
        TextView txtSiteId = (TextView)view.findViewById(R.id.txtSiteId);
        TextView txtSiteName = (TextView)view.findViewById(R.id.txtSiteName);
        TextView txtType = (TextView)view.findViewById(R.id.txtType);
        TextView txtOrderCount = (TextView)view.findViewById(R.id.txtOrderCount);

        txtSL.setText(position+1+"");
        // A cash site counts as finished only when all orders and GRV orders are delivered and
        // collection status is true. A credit site needs only the delivered counts to match, and
        // any other type stays white. Example: a cash site at 3/3 and 0/0 with status false stays
        // white.
        if(item.getCollectionType().equalsIgnoreCase("cash")&&item.getDeliveredCount()==item.getOrderCount()&&item.getGrvDeliveryCount()==item.getGrvOrderCount()&&item.isCollectionStatus())
        {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else  if(item.getCollectionType().equalsIgnoreCase("credit")&&item.getDeliveredCount()==item.getOrderCount()&&item.getGrvDeliveryCount()==item.getGrvOrderCount())
        {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));

        }else
        {
            llbg.setBackgroundColor(Color.WHITE);

        }

        txtSiteId.setText(item.getSiteId()+"");
        txtSiteName.setText(item.getSiteName()+"");
        txtType.setText(item.getCollectionType().toLowerCase());
        // Example text "3/3-0/0-No" reads as delivered/orders-GRV delivered/GRV orders-collected.
        txtOrderCount.setText(item.getDeliveredCount()+"/"+item.getOrderCount()+"-"+item.getGrvDeliveryCount()+"/"+item.getGrvOrderCount()+"-"+(item.isCollectionStatus()?"Yes":"No") );
        // TripSrOrderSitesActivity reads this tag to learn which site was tapped.
        txtSiteId.setTag(item);

        return view;
    }
}
