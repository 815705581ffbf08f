/*
 * Draws each Site as a row with a serial number, a verification label and a background colour, and
 * two checkboxes. The Site's flags set the checkbox states when the row is drawn. Clicks are
 * reported to the shared SiteList with selector 1 for the collected box and 2 for the unverified
 * box, and then every row is redrawn.
 */
package com.norlavex.fms_uae_delivery.RoutePermission;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class RouteSiteListAdapter extends ArrayAdapter<Site> {

    /**
     * Shared SiteList that receives every checkbox change from the rows.
     */
    SiteList siteList;
    public RouteSiteListAdapter(@NonNull Context context, @NonNull List<Site> objects, SiteList siteList) {
        super(context, 0, objects);
        this.siteList = siteList;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Site site = (Site) getItem(position);

        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.route_site_permission_item,parent,false);
        }

        LinearLayout linearLayout = convertView.findViewById(R.id.llbg);

        TextView txtSL = (TextView)convertView.findViewById(R.id.txtSL);
        TextView txtSiteId = (TextView)convertView.findViewById(R.id.txtSiteId);
        TextView txtOwnerName = (TextView)convertView.findViewById(R.id.txtOwnerName);
        TextView txtSiteName = (TextView)convertView.findViewById(R.id.txtSiteName);
        TextView txtIsVerified = (TextView)convertView.findViewById(R.id.txtIsVerified);
        TextView txtPaymentType = (TextView)convertView.findViewById(R.id.txtPaymentType);

        final CheckBox cbIsCollected = (CheckBox)convertView.findViewById(R.id.cbIsCollected);
        final CheckBox cbUnverified = (CheckBox)convertView.findViewById(R.id.cbUnverified);

        txtSL.setText(""+(position+1));

        // Both branches set the colour and the label, because a recycled view would otherwise keep
        // the previous row's look.
        if(site.isVerified()){
            linearLayout.setBackgroundColor(Color.parseColor("#A5D6A7"));
            txtIsVerified.setText("Verified");
        }
        else {
            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            txtIsVerified.setText("Not Verified");
        }

        // Set in both branches for the same reason, so a recycled checkbox never shows another
        // site's state.
        if(site.isChecked()){
            cbIsCollected.setChecked(true);
        }
        else {
            cbIsCollected.setChecked(false);
        }

        if(site.isChecked2()){
            cbUnverified.setChecked(true);
        }
        else {
            cbUnverified.setChecked(false);
        }

        // A new listener is attached on every bind and replaces the old one on a recycled view, so
        // it always acts on this row's final site.
        cbIsCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isChecked already reflects the toggle the click just made, so it gives the new
                // state.
                if(cbIsCollected.isChecked()) {
                    siteList.siteSelected(site, true,1);
                }else{
                    siteList.siteSelected(site,false,1);
                }
                // Redraws every row so each checkbox re-binds from its Site's flags.
                notifyDataSetChanged();
            }
        });

        // Same pattern as the collected box, but reported with selector 2.
        cbUnverified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(cbUnverified.isChecked()) {
                    siteList.siteSelected(site, true,2);
                }else{
                    siteList.siteSelected(site,false,2);
                }
                notifyDataSetChanged();
            }
        });

        // Concatenation turns the values into strings; an int site id passed to setText would be
        // read as a resource id.
        txtSiteId.setText(""+site.getSiteId());
        txtOwnerName.setText(""+site.getOwnerName());
        txtSiteName.setText(""+site.getSiteName());
        txtPaymentType.setText(""+site.getCollectionType());

        // Stores the Site on the row so code holding the view can get the object back.
        txtSiteId.setTag(site);

        return convertView;
    }
}
