/*
 * Shows on a map the users returned by a POST to the liveUser endpoint and lets the viewer act on
 * each marker. onCreate sets up the toolbar, the progress dialog and the map, then calls response;
 * the floating button calls response again. response clears the shared mapPointerList and parses
 * the reply's receive_data.data array into MapPointer objects. Once onMapReady has stored
 * googleMapm, generateMap redraws every marker and tags each one with its MapPointer. Tapping an
 * info window runs onInfoWindowClick, which reads that tag to build a dialog whose buttons open
 * report, outlet, map or history screens.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.ui.IconGenerator;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointerList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SROutletActivity;
import com.norlavex.fms_uae_delivery.Report.SrReportActivity;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveUserActivity extends AppCompatActivity implements OnMapReadyCallback,GoogleMap.OnInfoWindowClickListener {
    /**
     * Built in onCreate; gives the base URL through appCountry and the employee id that getParams
     * posts.
     */
    User user;
    private ProgressDialog progressDialog;
    /**
     * The list is cleared at the start of every response call and refilled in onResponse, and
     * generateMap reads it. After an error reply it therefore stays empty until a later fetch
     * succeeds.
     */
    MapPointerList mapPointerList=new MapPointerList();
    /**
     * Null until onMapReady runs; onResponse checks it before drawing.
     */
    GoogleMap googleMapm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_user);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        user=new User(getApplicationContext());
        // This title stays until a reply with at least one item replaces it with the user count.
        setTitle("Location In 2hr");

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // Cancelable, so the viewer can dismiss the wait dialog while a request is still running.
        progressDialog.setCancelable(true);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later, once the map is ready, and there the map gets stored and
        // drawn.
        mapFragment.getMapAsync(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press refetches the same URL, which clears the list and redraws the whole
                // map from the new reply.
                response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/liveUser");
            }
        });


        // The first fetch starts before the map may be ready, so googleMapm can still be null when
        // the reply arrives; the list is then drawn once onMapReady runs.
        response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/liveUser");
    }


    /**
     * This callback is triggered when the map is ready to be used.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Kept in a field so replies that arrive later can redraw through generateMap.
        googleMapm=googleMap;

        // Routes info-window taps to onInfoWindowClick on this activity.
        googleMapm.setOnInfoWindowClickListener(this);
        // Draws whatever the list holds now; if the first reply has not arrived the map stays
        // blank until onResponse calls generateMap.
        generateMap(googleMapm);
    }

    /**
     * Removes all markers, then adds one marker per MapPointer with an icon picked by its type,
     * and moves the camera to the first one.
     */
    public void generateMap(GoogleMap googleMap)
    {
        // Clearing first means repeated fetches replace the markers instead of stacking new ones
        // on old ones.
        googleMap.clear();

        // MapPointerAdapter builds each info window from the marker's tag, so it relies on the
        // setTag call below.
        googleMap.setInfoWindowAdapter(new MapPointerAdapter(getApplicationContext()));

        // Used only so that the camera moves to the first pointer in the list.
        int count=0;
        for(MapPointer mapPointer: mapPointerList.getMapPointerArray())
        {
            LatLng latLng=new LatLng(mapPointer.getLat(),mapPointer.getLon());
            MarkerOptions markerOptions=new MarkerOptions();



            // Type 0 gets a plain default pin coloured by channel: channel 1 green, any other
            // channel orange. Every other type gets a labelled bitmap icon.
            if(mapPointer.getType()==0 )
            {
                if(mapPointer.getChannelId() == 1)
                {
                    markerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

                }else
                {
                    markerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                }
            }else if(mapPointer.getType()==1){

                // Types 1, 2, 3, 8, 9 and 12 each have their own drawable; any other type falls to
                // the final else and gets map_icon_yellow, so type 5 shows map_icon_yellow.
                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_sv)));
            }else if(mapPointer.getType() ==2 )
            {

                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_sr)));

            }
            else if(mapPointer.getType() ==3 )
            {

                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_dm)));

            }
            else if(mapPointer.getType() ==8 )
            {

                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_vs)));

            }
            else if(mapPointer.getType() ==9 )
            {

                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_sm)));

            }
            else if(mapPointer.getType() ==12 )
            {

                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_md)));

            }
            else
            {
                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_yellow)));
            }

            // Centres the camera at zoom 10 on the first pointer only; an empty list leaves the
            // camera where it was.
            if(count==0) {
                googleMapm.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mapPointer.getLat(), mapPointer.getLon()), 10));
            }
            markerOptions.title(mapPointer.getSiteName());
            Marker m=googleMap.addMarker(markerOptions);
            m.setTitle(mapPointer.getSiteName());
            // onInfoWindowClick and MapPointerAdapter both cast this tag back to MapPointer.
            m.setTag(mapPointer);
            count++;
        }


    }

    /**
     * Inflates lay_marker, fills its image with the drawable and its text with the label, and has
     * IconGenerator render that view into the bitmap used for the marker.
     */
    public Bitmap getMarkerIconWithLabel(String label,int drawable) {

        //Label Icon

        IconGenerator iconFactory = new IconGenerator(getApplicationContext());
        //Get Custom View

        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getApplicationContext());
        // Inflated with no parent, because the view is only rendered to a bitmap and never
        // attached.
        View markerView = inflater.inflate(R.layout.lay_marker, null);


        //Init Views

        ImageView imgIcon = (ImageView) markerView.findViewById(R.id.img_marker);
        TextView txtLabel = (TextView) markerView.findViewById(R.id.tv_label);


        //Set Data

        imgIcon.setImageResource(drawable);
        txtLabel.setText(label);

        //Generate Marker Icon

        iconFactory.setContentView(markerView);
        // A null background drops IconGenerator's default background, so only the inflated view is
        // drawn.
        iconFactory.setBackground(null);


        Bitmap icon = iconFactory.makeIcon(label);

        return icon;


    }

    /**
     * Posts emp_id to the URL, rebuilds mapPointerList from the reply and redraws the map if it is
     * ready.
     */
    public void response(String url) {


        // A new queue is made on every call, including each press of the floating button.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        Log.e("responseDataUrl",url);

        // prepare the Request
        mapPointerList.clear();
        // A successful reply or a network error cancels this dialog, and it can be dismissed
        // because it was made cancelable.
        progressDialog.show();
        // The body is sent as form fields from getParams below.
        StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responseData",response);

                        // The dialog is closed before parsing, so it also closes when the JSON
                        // turns out to be malformed.
                        progressDialog.cancel();

                        try
                        {

                            JSONObject respObj=new JSONObject(response);

                            // The reply must hold an object receive_data with an array data; if
                            // either key is missing a JSONException is thrown before any item is
                            // added.
                            JSONArray arrdata=respObj.getJSONObject("receive_data").getJSONArray("data");

                            // Parsing json
                            for (int i = 0; i < arrdata.length(); i++)
                            {
                                JSONObject obj = arrdata.getJSONObject(i);
                                MapPointer mapPointer=new MapPointer();
                                // Every getX call throws if its key is missing or has the wrong
                                // type. Parsing then stops at that item, earlier items stay in the
                                // list, and the title and map are not updated.
                                mapPointer.setSiteId(obj.getInt("site_id"));
                                mapPointer.setSiteName(obj.getString("site_name"));
                                mapPointer.setMobile(obj.getString("mobile"));
                                mapPointer.setLat(obj.getDouble("lat"));
                                mapPointer.setLon(obj.getDouble("lon"));

                                mapPointer.setRegionName(obj.getString("region_name"));
                                mapPointer.setZoneName(obj.getString("zone_name"));
                                mapPointer.setBaseName(obj.getString("base_name"));
                                mapPointer.setEmpName(obj.getString("emp_name"));
                                mapPointer.setSvName(obj.getString("sv_name"));

                                mapPointer.setDistDif(obj.getDouble("dist_dif"));
                                mapPointer.setTimeDif(obj.getDouble("time_dif"));
                                mapPointer.setType(obj.getInt("type"));
                                mapPointer.setLastTime(obj.getString("last_time"));
                                mapPointer.setIsVerified(obj.getInt("is_verified"));


                                mapPointer.setUserName(obj.getString("user_name"));
                                mapPointer.setEmpId(obj.getInt("emp_id"));
                                mapPointer.setEmpCode(obj.getInt("emp_code"));

                                mapPointer.setRoleId(obj.getInt("role_id"));

                                mapPointer.setChannelId(obj.getInt("channel_id"));
                                // Channel name and address are left empty, so MapPointerAdapter
                                // never sets its channel or address rows to visible for these
                                // pointers.
                                mapPointer.setChannelName("");
                                mapPointer.setAddress("");

                                mapPointerList.add(mapPointer);

                            }
                            // With no items the viewer sees a toast and the title stays as it was;
                            // with 3 items the title becomes " User Count = 3".
                            if (mapPointerList.getMapPointerArray().size()==0)
                            {
                                Toast.makeText(LiveUserActivity.this,"No Item Found",Toast.LENGTH_SHORT).show();

                            }else {
                                setTitle(" User Count = "+mapPointerList.getMapPointerArray().size());

                            }

                            // The reply can arrive before onMapReady, and then onMapReady draws
                            // the list instead.
                            if (googleMapm != null) {
                                generateMap(googleMapm);
                            }


                        } catch (JSONException e)
                        {
                            // Parse errors are only logged, so the viewer gets no message.
                            Log.e("Response Data Status:",e.getLocalizedMessage());
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the dialog closes and a toast appears; the
                        // list stays as cleared above.
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> data=new HashMap<String, String>();
                data.put("emp_id",user.getEmpId()+"");
                Log.e("data",data.toString());



                return data;
            }
        };

        // Adding the request to the queue starts it; Volley delivers both callbacks on the main
        // thread, so they can touch views.
        queue.add(getRequest);

    }


    @Override
    public void onInfoWindowClick(final Marker marker) {
        // Set in generateMap for every marker, so the cast holds for markers drawn by this
        // activity.
        final MapPointer mapPointer=(MapPointer)marker.getTag();
        LayoutInflater factory = LayoutInflater.from(this);
        final View deleteDialogView = factory.inflate(R.layout.map_pointer_option, null);

        Button btnReport=(Button)deleteDialogView.findViewById(R.id.btnReport);
        Button btnOutletReport=(Button)deleteDialogView.findViewById(R.id.btnOutlet);

        Button btnHideFromMap=(Button)deleteDialogView.findViewById(R.id.btnHideFromMap);
        Button btnAroundHim=(Button)deleteDialogView.findViewById(R.id.btnAroundHim);
        Button btnResetLocation=(Button)deleteDialogView.findViewById(R.id.btnResetLocation);
        Button btnDayPointer=(Button) deleteDialogView.findViewById(R.id.btnDayPointer);
        Button btnClose=(Button)deleteDialogView.findViewById(R.id.btnClose);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(deleteDialogView);
        builder.setTitle(mapPointer.getSiteName());
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);

        // The reset-location button is hidden for every marker.
        btnResetLocation.setVisibility(View.GONE);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the dialog before starting the next activity keeps it from showing when
                // the viewer returns.
                alertDialog.hide();

                // Reports are offered only for role ids 1, 2 and 8; any other role gets a toast.
                // The SalesRepresentative carries the pointer's ids, region and site name, with
                // numbers set to 0 and strings set to "".
                if(mapPointer.getRoleId()==2 || mapPointer.getRoleId()==8 || mapPointer.getRoleId()==1) {

                    SalesRepresentative salesRepresentative=new SalesRepresentative();
                    salesRepresentative.setSrId(mapPointer.getUserName());
                    salesRepresentative.setEmpId(mapPointer.getEmpId());
                    salesRepresentative.setEmpCode(mapPointer.getEmpCode());
                    salesRepresentative.setRoleId(mapPointer.getRoleId());
                    salesRepresentative.setSrName(mapPointer.getSiteName());
                    salesRepresentative.setMobileNo("");
                    salesRepresentative.setOrderAmount(0);
                    salesRepresentative.setTotalTarget(0);
                    salesRepresentative.setMtdOrder(0);
                    salesRepresentative.setMtdDelivery(0);
                    salesRepresentative.setLastMonthMTDDelivery(0);
                    salesRepresentative.setLastYearMTDDelivery(0);
                    salesRepresentative.setAttendanceTime("");
                    salesRepresentative.setRegion(mapPointer.getRegionName());
                    salesRepresentative.setRoleName("");

                    Intent intent = new Intent(getApplicationContext(), SrReportActivity.class);
                    intent.putExtra("salesRepresentative", salesRepresentative);
                    startActivity(intent);
                }else
                {
                    Toast.makeText(LiveUserActivity.this,"Report Not available",Toast.LENGTH_SHORT).show();

                }

            }
        });

        btnOutletReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hide();

                // Uses the same role check as the Report button but opens SROutletActivity.
                if(mapPointer.getRoleId()==2 || mapPointer.getRoleId()==8 || mapPointer.getRoleId()==1) {

                    SalesRepresentative salesRepresentative=new SalesRepresentative();
                    salesRepresentative.setSrId(mapPointer.getUserName());
                    salesRepresentative.setEmpId(mapPointer.getEmpId());
                    salesRepresentative.setEmpCode(mapPointer.getEmpCode());
                    salesRepresentative.setRoleId(mapPointer.getRoleId());
                    salesRepresentative.setSrName(mapPointer.getSiteName());
                    salesRepresentative.setMobileNo("");
                    salesRepresentative.setOrderAmount(0);
                    salesRepresentative.setTotalTarget(0);
                    salesRepresentative.setMtdOrder(0);
                    salesRepresentative.setMtdDelivery(0);
                    salesRepresentative.setLastMonthMTDDelivery(0);
                    salesRepresentative.setLastYearMTDDelivery(0);
                    salesRepresentative.setAttendanceTime("");
                    salesRepresentative.setRegion(mapPointer.getRegionName());
                    salesRepresentative.setRoleName("");

                    Intent intent = new Intent(getApplicationContext(), SROutletActivity.class);
                    intent.putExtra("salesRepresentative", salesRepresentative);
                    startActivity(intent);
                }else
                {
                    Toast.makeText(LiveUserActivity.this,"Report Not available",Toast.LENGTH_SHORT).show();

                }

            }
        });


        btnAroundHim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hide();
                Intent intent = new Intent(getApplicationContext(), VisitMapActivity.class);
                // Passes the whole MapPointer to VisitMapActivity.
                intent.putExtra("mapPointer", mapPointer);
                startActivity(intent);
            }
        });

        // No role check here, and unlike the report buttons the representative name comes from
        // getEmpName rather than getSiteName.
        btnDayPointer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.hide();

                SalesRepresentative salesRepresentative=new SalesRepresentative();
                salesRepresentative.setSrId(mapPointer.getUserName());
                salesRepresentative.setEmpId(mapPointer.getEmpId());
                salesRepresentative.setEmpCode(mapPointer.getEmpCode());
                salesRepresentative.setRoleId(mapPointer.getRoleId());
                salesRepresentative.setSrName(mapPointer.getEmpName());
                salesRepresentative.setMobileNo("");
                salesRepresentative.setOrderAmount(0);
                salesRepresentative.setTotalTarget(0);
                salesRepresentative.setMtdOrder(0);
                salesRepresentative.setMtdDelivery(0);
                salesRepresentative.setLastMonthMTDDelivery(0);
                salesRepresentative.setLastYearMTDDelivery(0);
                salesRepresentative.setAttendanceTime("");
                salesRepresentative.setRegion(mapPointer.getRegionName());
                salesRepresentative.setRoleName("");


                Intent intent = new Intent(getApplicationContext(), VisitUserMapHistoryActivity.class);
                intent.putExtra("salesRepresentative", salesRepresentative);
                startActivity(intent);
            }
        });

        // For type 0 pointers only Report, Hide From Map and Close stay visible.
        if(mapPointer.getType() ==0)
        {
            btnAroundHim.setVisibility(View.GONE);
            btnDayPointer.setVisibility(View.GONE);
            btnOutletReport.setVisibility(View.GONE);
        }

        btnHideFromMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only this marker; the next generateMap clears and redraws every marker, so
                // it shows again after a refresh.
                marker.setVisible(false);
                alertDialog.hide();

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also closes the marker's info window, which Hide From Map leaves to the marker
                // becoming invisible.
                marker.hideInfoWindow();
                alertDialog.hide();
            }
        });

        alertDialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back, menu);
        // Returning true makes the back menu show in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.back) {
            // The back item closes this screen and returns to the previous one.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
