/*
 * Builds one list row per Site and shows its serial number, id, owner, name and payment type.
 * Visited sites get a green background and others white. The Site is tagged on the id view so
 * SrSiteFragment's click listener can read it.
 */
package com.norlavex.fms_uae_delivery.Report;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class SrSiteAdapter extends ArrayAdapter<Site> {
    LayoutInflater inflater;
    public SrSiteAdapter(@NonNull Context context, List<Site> siteList) {
        super(context, 0,siteList);
        inflater=(LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // A fresh row is inflated for every position and convertView is ignored.
        View root = inflater.inflate( R.layout.sr_site_item ,null);
        Site site = getItem(position);

        LinearLayout llbg=(LinearLayout)root.findViewById(R.id.llbg);
        TextView txtSl=(TextView)root.findViewById(R.id.txtSL);
        TextView txtSiteId=(TextView)root.findViewById(R.id.txtSiteId);
        TextView txtOwnerName=(TextView)root.findViewById(R.id.txtOwnerName);
        TextView txtSiteName=(TextView)root.findViewById(R.id.txtSiteName);
        TextView txtPaymentType=(TextView)root.findViewById(R.id.txtPaymentType);

        // Both branches set a colour, so a white row is always white and never keeps a colour from
        // an earlier item.
        if(site.isVisited()) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        } else {
            llbg.setBackgroundColor(Color.parseColor("#ffffff"));
        }


        txtSl.setText(""+(position+1));
        // Concatenating with "" lets non-String values such as the site id be shown. A null owner
        // or name would appear as the text "null".
        txtSiteId.setText(""+site.getSiteId() );
        txtOwnerName.setText(""+site.getOwnerName() );
        txtSiteName.setText(""+site.getSiteName() );
        txtPaymentType.setText(""+site.getCollectionType() );
        // SrSiteFragment's item click listener reads this tag to get the tapped Site.
        txtSiteId.setTag( site );

        return root;
    }
}
