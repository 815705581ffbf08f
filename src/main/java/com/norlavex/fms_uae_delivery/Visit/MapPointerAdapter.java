/*
 * Supplies the contents of a marker's info window, built from the MapPointer that generateMap in
 * LiveUserActivity stores as the marker's tag. Returning null from getInfoWindow keeps the map's
 * default frame and places the view from getInfoContents inside it. Rows for optional values are
 * set visible only when the value is non-empty or, for distance, greater than zero.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

public class MapPointerAdapter implements GoogleMap.InfoWindowAdapter {


    /**
     * The application context is kept so the adapter does not hold on to an activity.
     */
    private Context context;

    public MapPointerAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Returning null lets the map draw its default window frame around the view returned by
        // getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {



        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated for each info window the map asks for.
        View priviewView=inflater.inflate(R.layout.gir_forest,null);

        // Every marker shown with this adapter must carry a MapPointer tag; LiveUserActivity sets
        // one on each marker it adds.
        MapPointer mapPointer=(MapPointer)marker.getTag();


        TextView tvSiteId=(TextView)priviewView.findViewById(R.id.tvSiteId);
        TextView tvSiteName=(TextView)priviewView.findViewById(R.id.tvSiteName);
        TextView tvRegion=(TextView)priviewView.findViewById(R.id.tvRegion);
        TextView tvEmp=(TextView)priviewView.findViewById(R.id.tvEmp);
        TextView tvSv=(TextView)priviewView.findViewById(R.id.tvSv);
        TextView tvDistance=(TextView)priviewView.findViewById(R.id.tvDistance);
        TextView tvDateTime=(TextView)priviewView.findViewById(R.id.tvDateTime);
        TextView tvAddress=(TextView)priviewView.findViewById(R.id.tvAddress);
        TextView tvChannel=(TextView)priviewView.findViewById(R.id.tvChannel);


        tvSiteId.setText(""+mapPointer.getSiteId());
        tvSiteName.setText(""+mapPointer.getSiteName());
        tvRegion.setText(""+mapPointer.getRegionName());
        tvEmp.setText(""+mapPointer.getEmpName());
        tvSv.setText(""+mapPointer.getSvName());

        tvDistance.setText(Maths.round(mapPointer.getDistDif(),1)+"km");

        tvDateTime.setText(""+mapPointer.getLastTime());


        if(!mapPointer.getSiteName().equalsIgnoreCase(""))
            tvSiteName.setVisibility(View.VISIBLE);

        // Channel and address text is written only when non-empty; LiveUserActivity sets both to
        // "", so these rows keep their layout state for its markers.
        if(!mapPointer.getChannelName().equalsIgnoreCase(""))
        {
            tvChannel.setText(mapPointer.getChannelName());
            tvChannel.setVisibility(View.VISIBLE);
        }
        //tvAddress
        if(!mapPointer.getAddress().equalsIgnoreCase(""))
        {
            tvAddress.setText(mapPointer.getAddress());
            tvAddress.setVisibility(View.VISIBLE);
        }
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



        return priviewView;
    }
}
