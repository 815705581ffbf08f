/*
 * Builds one list row per Site, using an icon, a background color and status text to show whether
 * it was visited and whether an order was taken today. Each row also shows the site's id, owner,
 * name, payment type, distance and today's order amount. The site id text view carries the Site as
 * its tag, so a click handler can get the object back from the row.
 */
package com.norlavex.fms_uae_delivery.VanRoute;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class VanRouteSiteListAdapter extends ArrayAdapter<Site> {
    public VanRouteSiteListAdapter(@NonNull Context context, @NonNull List<Site> objects) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view.
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Site site=getItem(position);
        // Recycled rows are reused; a layout is inflated only when convertView is null.
        if(convertView==null){
            convertView= LayoutInflater.from(getContext()).inflate(R.layout.van_route_site_item,parent,false);
        }
        LinearLayout linearLayout=convertView.findViewById(R.id.llbg);
        TextView txtSL=convertView.findViewById(R.id.txtSL);
        TextView txtSiteId=convertView.findViewById(R.id.txtSiteId);
        TextView txtOwnerName =convertView.findViewById(R.id.txtOwnerName);
        TextView txtSiteName =convertView.findViewById(R.id.txtSiteName);
        TextView txtStatus =convertView.findViewById(R.id.txtStatus);
        TextView txtIsVerified=convertView.findViewById(R.id.txtIsVerified);
        TextView txtPaymentType=convertView.findViewById(R.id.txtPaymentType);
        TextView txtVisitDate=convertView.findViewById(R.id.txtVisitDate);
        TextView txtDistance=convertView.findViewById(R.id.txtDistance);
        ImageView ivMark=convertView.findViewById(R.id.ivMark);
        // Reset to the cross first because a recycled row may still show the tick from an earlier
        // site.
        ivMark.setBackgroundResource(R.drawable.cross);
        // Three cases: visited with a positive order amount gets the tick, visited with an amount
        // of exactly zero keeps the cross on another background, and anything else shows as not
        // visited on a white background; every branch sets both the background and the status, so
        // recycled rows keep no stale values.
        if(site.isVisited() && site.getTodayOrderAmount()>0.00){
            ivMark.setBackgroundResource(R.drawable.ok);
            linearLayout.setBackgroundColor(Color.parseColor("#A5D6A7"));
            ivMark.setBackgroundResource(R.drawable.ok);
            txtStatus.setText("Visited");
        }else if(site.isVisited() && site.getTodayOrderAmount()==0.00){
            linearLayout.setBackgroundColor(Color.parseColor("#fc855a"));
            txtStatus.setText("Visited");
        }
        else{

            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            txtStatus.setText("Not Visited");
        }
        // Positions start at 0, so the first row shows 1.
        txtSL.setText(""+(position+1));
        if(site.isVerified()){
            txtIsVerified.setText("Verified");
        }
        else {
            txtIsVerified.setText("Not Verified");
        }
        txtSiteId.setText("Site Id:"+site.getSiteId());
        txtOwnerName.setText("Site Owner:"+site.getOwnerName());
        txtSiteName.setText("Site Name:"+site.getSiteName());
        txtPaymentType.setText("Payment Type:"+site.getCollectionType());
        txtDistance.setText("Distance: "+site.distanceText());
        // Despite the view's name, this shows today's order amount as text.
        txtVisitDate.setText(""+site.getTodayOrderAmount());
        txtSiteId.setTag(site);
        return convertView;
    }
}
