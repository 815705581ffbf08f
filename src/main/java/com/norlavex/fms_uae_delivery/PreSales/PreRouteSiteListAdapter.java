/*
 * Binds each Site to a pre_route_site_item row. The row's background and icon are set from visit
 * and order status, and it also shows verification, distance and outlet details. A view is
 * inflated only when no recycled one is passed in, so every field is set again on each bind. Each
 * row's txtSiteId view is tagged with its Site, which the fragment's click handler reads back.
 */
package com.norlavex.fms_uae_delivery.PreSales;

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

import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class PreRouteSiteListAdapter extends ArrayAdapter<Site> {

    public PreRouteSiteListAdapter(@NonNull Context context, @NonNull List<Site> objects) {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, objects);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Site site = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.pre_route_site_item, parent, false);

        }

        LinearLayout llbg = (LinearLayout)convertView.findViewById(R.id.llbg);

        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtSiteId = (TextView) convertView.findViewById(R.id.txtSiteId);
        TextView txtOwnerName = (TextView) convertView.findViewById(R.id.txtOwnerName);
        TextView txtSiteName = (TextView) convertView.findViewById(R.id.txtSiteName);
        TextView txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
        TextView txtPaymentType = (TextView) convertView.findViewById(R.id.txtPaymentType);
        TextView txtVisitDate = (TextView) convertView.findViewById(R.id.txtVisitDate);
        TextView txtDistance = (TextView) convertView.findViewById(R.id.txtDistance);
        TextView txtIsVerified = (TextView) convertView.findViewById(R.id.txtIsVerified);
        TextView txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);

        // Populate the data into the template view using the data object

        ImageView ivMark = (ImageView) convertView.findViewById(R.id.ivMark);
        // The icon is reset to the cross first because a recycled row keeps the icon from its
        // previous site.
        ivMark.setBackgroundResource(R.drawable.cross);

        // Shows a 1-based serial number, so position 0 displays "1".
        txtSL.setText(""+(position+1));

        // A visited site with an order amount above 0 gets a green background and the ok icon. A
        // visited site with an amount of exactly 0 gets an orange background and keeps the cross.
        // Any other site, including a visited one with a negative amount, gets white and an empty
        // status.
        if (site.isVisited() && site.getTodayOrderAmount()>0) {
            ivMark.setBackgroundResource(R.drawable.ok);
            txtStatus.setText("Visited");
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));

        }else if(site.isVisited() && site.getTodayOrderAmount()== 0){


            txtStatus.setText("Visited");
            llbg.setBackgroundColor(Color.parseColor("#fc855a"));
        }else {
            txtStatus.setText("");
            llbg.setBackgroundColor(Color.parseColor("#ffffff"));
        }


        if (site.isVerified() ) {

            txtIsVerified.setText("Verified");
        }else {

            txtIsVerified.setText("Not Verified");
        }


        txtSiteId.setText("" + site.getSiteId());
        txtOwnerName.setText("" + site.getOwnerName());
        txtSiteName.setText("" + site.getSiteName());
        txtAddress.setText("" + site.getAddress());
        txtPaymentType.setText("" + site.getCollectionType());
        txtDistance.setText("Distance: " + site.distanceText());
        // The txtVisitDate view receives today's order amount.
        txtVisitDate.setText("" + site.getTodayOrderAmount());

        // The tag is set on every bind, so a recycled row always hands the fragment the site it
        // currently shows.
        txtSiteId.setTag(site);

        // Return the completed view to render on screen
        return convertView;
    }
}
