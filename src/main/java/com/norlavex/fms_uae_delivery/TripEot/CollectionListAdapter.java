/*
 * Turns a list of Collection records into ListView rows showing the row number, the site's id and
 * name, the formatted amount and the date. getView inflates a new row on every call and stores the
 * Collection as the tag of the outlet id text, so code holding that view can read the record back.
 */
package com.norlavex.fms_uae_delivery.TripEot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class CollectionListAdapter extends ArrayAdapter<Collection> {
    /**
     * Fetched once in the constructor from the given context and reused for every row.
     */
    LayoutInflater inflater;

    public CollectionListAdapter(Context context, List<Collection> objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.trip_eot_collection_item, null);
        Collection collection = getItem(position);
        LinearLayout llbg = (LinearLayout) view.findViewById(R.id.llbg);
        TextView txtSL = (TextView) view.findViewById(R.id.txtSL);
        TextView txtOutletId = (TextView) view.findViewById(R.id.txtOutletId);
        TextView txtSiteName = (TextView) view.findViewById(R.id.txtSiteName);
        TextView txtNetAmount = (TextView) view.findViewById(R.id.txtNetAmount);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        // Positions start at zero, so the first row shows 1. Appending the empty string makes the
        // sum text, because setText with a bare int would be taken as a resource id.
        txtSL.setText(position + 1 + "");
        txtOutletId.setText(collection.getSite().getSiteId() + "");
        txtSiteName.setText(collection.getSite().getSiteName() + "");
        txtNetAmount.setText(Maths.formatPrice(collection.getAmount()) + "");
        txtDate.setText(collection.getDate());
        txtOutletId.setTag(collection);
        return view;
    }
}
