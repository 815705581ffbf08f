/*
 * Turns a list of Site objects into rows of outlet_report_list_item. Each row shows a serial
 * number, the site ID, the owner and site names and the collection type, and its background is
 * chosen by the site's verified flag. A recycled convertView is reused and inflated only when
 * null, so every field and the background are written on each call to overwrite the values of
 * whatever site the row showed before. The Site is kept as the tag of the site-ID view so a click
 * handler can get it back from the row.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class SiteListAdapter extends ArrayAdapter<Site> {

    public SiteListAdapter(@NonNull Context context, @NonNull List<Site> objects) {
        super(context, 0, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Site site = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.outlet_report_list_item, parent, false);
        }

        final LinearLayout llbg = (LinearLayout) convertView.findViewById(R.id.llbg);
        TextView txtSL = (TextView) convertView.findViewById(R.id.txtSL);
        TextView txtSiteId = (TextView) convertView.findViewById(R.id.txtSiteId);
        TextView txtOwnerName = (TextView) convertView.findViewById(R.id.txtOwnerName);
        TextView txtSiteName = (TextView) convertView.findViewById(R.id.txtSiteName);
        TextView txtPaymentType = (TextView) convertView.findViewById(R.id.txtPaymentType);


        // The addition runs before the concatenation, so position 0 shows "1". The String result
        // goes to setText(CharSequence), not to the int resource-ID overload.
        txtSL.setText(position + 1 + "");

        //set background color
        if (site.isVerified())
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        else
            llbg.setBackgroundColor(Color.parseColor("#ffffff"));

        txtSiteId.setText(site.getSiteId() + "");
        txtOwnerName.setText(site.getOwnerName() + "");
        txtSiteName.setText(site.getSiteName() + "");
        txtPaymentType.setText(site.getCollectionType() + "");

        txtSiteId.setTag(site);

        return convertView;
    }
}
