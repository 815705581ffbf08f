/*
 * Shows MapPointer sites as numbered rows in a ListView, each with a 1-based serial number, the
 * site id and the site name. Verified sites get a green background. The MapPointer is attached to
 * the id TextView as its tag, which is how SearchOutletFragment's click listener gets the site for
 * a tapped row.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class SiteMapPointerAdapter extends ArrayAdapter<MapPointer> {
    LayoutInflater inflater;
    public SiteMapPointerAdapter(Context context, List<MapPointer> mapPointerList) {
        super(context, 0, mapPointerList);
        // Kept in a field so getView does not have to fetch the inflater service for every row.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated on each call and convertView is not used. Passing null as the
        // parent means layout parameters on the row's root are not applied.
        @SuppressLint("ViewHolder") View view = inflater.inflate(R.layout.site_map_pointer_item, null);


        MapPointer mapPointer = getItem(position);
        LinearLayout linearLayout = view.findViewById(R.id.llbg);
        TextView txtSL = view.findViewById(R.id.txtSL);
        TextView txtId = view.findViewById(R.id.txtId);
        TextView txtName = view.findViewById(R.id.txtName);

        // Only an isVerified value of exactly 1 gives the green background. Any other value, such
        // as 0, gives white, and both branches set a colour on every call.
        if(mapPointer.getIsVerified() == 1){
            linearLayout.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else{
            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // The serial number is the position plus one, so the first row at position 0 shows "1".
        txtSL.setText(""+(position+1));
        txtId.setText(""+mapPointer.getSiteId());
        txtName.setText(mapPointer.getSiteName());
        // SearchOutletFragment reads this tag in its item click listener to get the MapPointer
        // behind the tapped row.
        txtId.setTag(mapPointer);

        return view;
    }
}
