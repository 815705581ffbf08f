/*
 * Shows each site of a trip as a row with its id, name, collection type and a progress string.
 * Through getDropDownView it also serves as a spinner adapter. The row background marks whether
 * the site is complete, with different rules for cash and credit sites. getView inflates a new row
 * on each call, while getDropDownView reuses the view passed in when there is one.
 */
package com.norlavex.fms_uae_delivery.TripEot;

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

public class EotSiteListAdapter extends ArrayAdapter<Site> {
    LayoutInflater inflater;

    public EotSiteListAdapter(Context context, List<Site> sites) {
        super(context, 0,sites);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.trip_eot_site_item, null);
        Site site = getItem(position);
        LinearLayout llbg = (LinearLayout)view.findViewById(R.id.llbg);
        TextView txtSl  = (TextView)view.findViewById(R.id.txtSL);
        TextView txtSiteId = (TextView)view.findViewById(R.id.txtSiteId);
        TextView txtSiteName = (TextView)view.findViewById(R.id.txtSiteName);
        TextView txtType =(TextView)view.findViewById(R.id.txtType);
        TextView txtOrderCount =(TextView)view.findViewById(R.id.txtOrderCount);

        txtSl.setText(position + 1 +"");

       // A cash site is marked only when delivered count equals order count, Grv delivery count
       // equals Grv order count, and its collection status is set. A credit site needs only the
       // two count matches, and any other type stays white. getCollectionType must not return
       // null, because equalsIgnoreCase is called on it.
       if (site.getCollectionType().equalsIgnoreCase("cash") && site.getDeliveredCount() == site.getOrderCount() && site.getGrvDeliveryCount() == site.getGrvOrderCount() && site.isCollectionStatus()) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else if  (site.getCollectionType().equalsIgnoreCase("credit") && site.getDeliveredCount() == site.getOrderCount() && site.getGrvDeliveryCount() == site.getGrvOrderCount()) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }
        else
        {
            llbg.setBackgroundColor(Color.WHITE);
        }

        txtSiteId.setText(site.getSiteId()+"");
        txtSiteName.setText(site.getSiteName()+"");
        txtType.setText(site.getCollectionType().toLowerCase());
        // For example, 3 of 4 orders delivered, 1 of 1 Grv delivered and no collection reads
        // 3/4-1/1-No.
        txtOrderCount.setText(site.getDeliveredCount()+"/"+site.getOrderCount()+"-"+site.getGrvDeliveryCount()+"/"+site.getGrvOrderCount()+"-"+(site.isCollectionStatus() ? "Yes" : "No") );
        txtSiteId.setTag(site);
        return view;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Site site = getItem(position);
        if (convertView == null) {
            // A view is inflated only when none is passed in for reuse. Passing parent with false
            // takes the layout parameters from the parent without attaching the view to it.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item, parent,false);

        }
        TextView textView = (TextView) convertView.findViewById(R.id.sptextView);
        textView.setText(site.getSiteName());
        textView.setTag(site);
        return convertView;
    }
}
