/*
 * Adapts a list of MapPointer objects into map_outlet_list_item rows for a list view. Each row
 * shows a serial number starting at 1, the pointer's text fields, the distance rounded through
 * Maths.round plus "km", and a background picked by channel. Optional rows are made visible only
 * when their value is non-empty or, for distance, greater than zero.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.List;

public class MapOutletListAdapter extends ArrayAdapter<MapPointer> {
    LayoutInflater inflater;
    public MapOutletListAdapter(Context context, List<MapPointer> objects) {
        super(context, 0, objects);
        // Kept so getView can inflate a row layout on each call.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so no visibility
        // change carries over from an earlier pointer.
        View priviewView=inflater.inflate(R.layout.map_outlet_list_item,null);

        MapPointer mapPointer=getItem(position);

        LinearLayout llbg=(LinearLayout)priviewView.findViewById(R.id.llbg);

        TextView txtSl=(TextView) priviewView.findViewById(R.id.txtSL);

        TextView tvSiteId=(TextView)priviewView.findViewById(R.id.tvSiteId);
        TextView tvSiteName=(TextView)priviewView.findViewById(R.id.tvSiteName);
        TextView tvRegion=(TextView)priviewView.findViewById(R.id.tvRegion);
        TextView tvEmp=(TextView)priviewView.findViewById(R.id.tvEmp);
        TextView tvSv=(TextView)priviewView.findViewById(R.id.tvSv);
        TextView tvDistance=(TextView)priviewView.findViewById(R.id.tvDistance);
        TextView tvDateTime=(TextView)priviewView.findViewById(R.id.tvDateTime);
        TextView tvAddress=(TextView)priviewView.findViewById(R.id.tvAddress);
        TextView tvChannel=(TextView)priviewView.findViewById(R.id.tvChannel);

        // Serial numbers start at 1, so position 0 shows "1".
        txtSl.setText(""+(position+1));

        tvSiteId.setText(""+mapPointer.getSiteId());
        tvSiteName.setText(""+mapPointer.getSiteName());
        tvRegion.setText(""+mapPointer.getRegionName());
        tvEmp.setText(""+mapPointer.getEmpName());
        tvSv.setText(""+mapPointer.getSvName());

        // Rounded to one place by Maths.round with "km" appended.
        tvDistance.setText(Maths.round(mapPointer.getDistDif(),1)+"km");

        tvDateTime.setText(""+mapPointer.getLastTime());
        tvAddress.setText(""+mapPointer.getAddress());
        tvChannel.setText(""+mapPointer.getChannelName());

        // Channel 1 gets one background colour and every other channel the second, the same split
        // as the marker colours in LiveUserActivity.
        if(mapPointer.getChannelId()==1) {
            llbg.setBackgroundColor(Color.parseColor("#A5D6A7"));
        }else
        {
            llbg.setBackgroundColor(Color.parseColor("#fc855a"));

        }


        // These checks only ever set VISIBLE; an empty value leaves the row in whatever state the
        // layout declares.
        if(!mapPointer.getSiteName().equalsIgnoreCase(""))
            tvSiteName.setVisibility(View.VISIBLE);

        if(!mapPointer.getAddress().equalsIgnoreCase(""))
            tvAddress.setVisibility(View.VISIBLE);

        if(!mapPointer.getChannelName().equalsIgnoreCase(""))
            tvChannel.setVisibility(View.VISIBLE);

        if(!mapPointer.getRegionName().equalsIgnoreCase(""))
            tvRegion.setVisibility(View.VISIBLE);

        if(!mapPointer.getEmpName().equalsIgnoreCase(""))
            tvEmp.setVisibility(View.VISIBLE);

        if(!mapPointer.getSvName().equalsIgnoreCase(""))
            tvSv.setVisibility(View.VISIBLE);

        // A distance of 0 or below leaves the distance row in its layout state.
        if(mapPointer.getDistDif()>0)
            tvDistance.setVisibility(View.VISIBLE);

        if(!mapPointer.getLastTime().equalsIgnoreCase(""))
            tvDateTime.setVisibility(View.VISIBLE);

        // Stores the pointer on the serial TextView so code holding that view can get the
        // MapPointer back through getTag.
        txtSl.setTag(mapPointer);

        return priviewView;
    }
}
