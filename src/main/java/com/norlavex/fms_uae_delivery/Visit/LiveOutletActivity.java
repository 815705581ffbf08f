/*
 * Shows outlets and people on a Google Map, filtered by a region, zone and base that the user
 * picks in a dialog of linked spinners. On start it fetches the user's regions. Picking a region
 * fetches its zones and resets the bases, and picking a real zone fetches its bases. Pressing OK
 * posts the selection to the live-outlet endpoint, fills mapPointerList and redraws the markers.
 * The region, zone and base fields are the shared state: each request's getParams reads them when
 * Volley builds the body. Tapping a marker's info window opens an action dialog keyed on that
 * marker's MapPointer tag.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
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
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;
import com.norlavex.fms_uae_delivery.BusinessObject.Base;
import com.norlavex.fms_uae_delivery.BusinessObject.BaseList;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointerList;
import com.norlavex.fms_uae_delivery.BusinessObject.Region;
import com.norlavex.fms_uae_delivery.BusinessObject.RegionList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.Zone;
import com.norlavex.fms_uae_delivery.BusinessObject.ZoneList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.SiteModel;
import com.norlavex.fms_uae_delivery.OutletReport.OutletReportDetialsActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SROutletActivity;
import com.norlavex.fms_uae_delivery.Report.SrReportActivity;
import com.norlavex.fms_uae_delivery.SiteVerify.BaseSpinnerAdapter;
import com.norlavex.fms_uae_delivery.SiteVerify.SiteVerifyActivity;
import com.norlavex.fms_uae_delivery.SiteVerify.ZoneSpinnerAdapter;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both map callbacks itself: onMapReady stores the map, and onInfoWindowClick handles
 * taps on any marker's info window.
 */
public class LiveOutletActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {


    /**
     * Null until onMapReady runs. generateMap uses this field, not its parameter, to move the
     * camera.
     */
    GoogleMap googleMapm;
    /**
     * Holds the pointers from the latest live-outlet reply. response() clears it before each
     * request, and generateMap draws one marker per entry.
     */
    MapPointerList mapPointerList = new MapPointerList();
    /**
     * Built once in onCreate over regionList's array and shared by every opening of the selection
     * dialog.
     */
    RegionSpinnerAdapter regionSpinnerAdapter;
    RegionList regionList = new RegionList();
    ZoneList zoneList = new ZoneList();
    BaseList baseList = new BaseList();
    ZoneSpinnerAdapter zoneSpinnerAdapter;
    BaseSpinnerAdapter baseSpinnerAdapter;
    User user;
    /**
     * Current selection. The getParams of dataZone, dataBase and response read these three fields
     * when the request is sent, so each must be set before its dependent request goes out.
     */
    Region region = new Region();
    Zone zone = new Zone();
    Base base = new Base();
    /**
     * Shown by response() and cancelled by its success or error listener.
     */
    private ProgressDialog progressDialog;
    /**
     * Used only by the "Reset Auto" choice to reset an outlet's stored location through the
     * content resolver.
     */
    SiteModel siteModel;

    private ClusterManager<MapPointer> mClusterManager;
    /**
     * Builds the toolbar, progress dialog, placeholder list entries and adapters, then requests
     * the map asynchronously and starts the region fetch. The adapters must exist before the FAB
     * dialog can open or any reply arrives, because those paths call them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_outlet);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Outlet Location");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        user = new User(getApplicationContext());
        // Index 0 of the zone list is a placeholder with id 0. The zone listener tests for this id
        // to skip the base fetch. dataZone re-adds this placeholder every time it clears the list.
        zoneList.add(new Zone(0,"","Select Zone"));

        baseList.add(new Base(0,"","Select Base"));

        siteModel = new SiteModel(getContentResolver());

        // The adapters are created once here, so their lists carry over between openings of the
        // selection dialog. Only the spinners inside the dialog are new each time.
        regionSpinnerAdapter = new RegionSpinnerAdapter(getApplicationContext(),regionList.getRegionArray());
        zoneSpinnerAdapter = new ZoneSpinnerAdapter(getApplicationContext(),zoneList.getZoneArray());
        baseSpinnerAdapter = new BaseSpinnerAdapter(getApplicationContext(),baseList.getBaseArray());




        // The map arrives later in onMapReady. Until then googleMapm is null, and markers cannot
        // be drawn.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(LiveOutletActivity.this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater factory = LayoutInflater.from(LiveOutletActivity.this);
                // The dialog view is inflated again on every FAB press, so the listeners below are
                // attached to fresh spinners that share the long-lived adapters.
                @SuppressLint("InflateParams") final View regionView = factory.inflate(R.layout.popup_region_zone_base_selection, null);
                final Spinner spRegion = regionView.findViewById(R.id.spRegionId);
                final Spinner spZone = regionView.findViewById(R.id.spZoneId);
                final Spinner spBase = regionView.findViewById(R.id.spBaseId);
                spRegion.setAdapter(regionSpinnerAdapter);
                spZone.setAdapter(zoneSpinnerAdapter);
                spBase.setAdapter(baseSpinnerAdapter);
                TextView txtTitle = regionView.findViewById(R.id.txtNoteTitle);
                AlertDialog.Builder dialog_builder = new AlertDialog.Builder(LiveOutletActivity.this);
                dialog_builder.setView(regionView);
                spRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Runs when a region is picked. A Spinner also reports its initial selection,
                    // so opening the dialog starts a zone fetch for the region at position 0.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The Region is taken from the tag on the row's text view, not from
                            // the position. The cast therefore needs the adapter to tag each row
                            // with a Region.
                            region = (Region) view.findViewById(R.id.sptextView).getTag();
                            String urlZone = user.appCountry.getAppUrl()+"mobile_api/index.php/api/OutletReport/zoneList";
                            // The region field is assigned first because dataZone's getParams
                            // reads region.getCode() when the request is sent.
                            dataZone(urlZone);
                            // The bases of the old zone no longer apply to the new region.
                            baseList.clear();
                            baseList.add(new Base(0,"","Select Base"));
                            baseSpinnerAdapter.notifyDataSetChanged();
                            // Resetting base to the placeholder stops a base from an earlier zone
                            // from being sent in the live-outlet request after the region changes.
                            base = new Base(0,"","Select Base");


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Runs when a zone is picked, including the initial report of the placeholder
                    // at position 0.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                          // The zone field is updated even for the placeholder, so pressing OK
                          // without picking a zone sends the placeholder's code as zone_id.
                          zone = (Zone) view.findViewById(R.id.sptextView).getTag();
                            // An id of 0 marks the "Select Zone" placeholder, which has no bases
                            // to fetch.
                            if(zone.getId() != 0)
                            {
                                String urlBase = user.appCountry.getAppUrl()+"mobile_api/index.php/api/OutletReport/baseList";
                                dataBase(urlBase);
                            }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                spBase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                          // The chosen Base is read the same tag-based way and is used only when
                          // OK posts the live-outlet request.
                          base = (Base) view.findViewById(R.id.sptextView).getTag();


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // OK sends whatever region, zone and base are currently held. Cancelling the
                // dialog keeps those selections and sends nothing.
                dialog_builder.setCancelable(true)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                // Same base URL as the list endpoints, taken from the user's
                                // country settings, with a different API path.
                                String url = user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/liveOutlet";
                                response(url);
                            }
                        });

                // android.app.AlertDialog is the same class as the imported AlertDialog. It is
                // fully qualified here only in the source.
                android.app.AlertDialog alert = dialog_builder.create();
                alert.setCanceledOnTouchOutside(true);
                alert.show();

            }
        });

        // Region loading starts at creation, so the region spinner may still be empty if the FAB
        // is pressed before the reply arrives.
        String url = user.appCountry.getAppUrl()+"mobile_api/index.php/api/OutletReport/empRegionList";
        dataRegion(url);


    }
    /**
     * Stores the ready map and routes info-window taps to onInfoWindowClick. No markers are drawn
     * here: they appear only after a live-outlet reply.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMapm = googleMap;

        googleMapm.setOnInfoWindowClickListener(this);

    }

    /**
     * Clears every marker and redraws one per MapPointer. The icon is chosen by type: type 0 gets
     * a default pin (hue 120, green, for channel 1, and hue 30, orange, for any other channel).
     * Types 1, 2, 3, 8, 9 and 12 each get their own labelled drawable, and any other type gets the
     * yellow labelled icon. For example, a pointer of type 5 falls to the final else branch.
     */
    public void generateMap(GoogleMap googleMap){
        googleMap.clear();

        // The info window adapter is set again on each redraw. It shapes the popup whose tap
        // reaches onInfoWindowClick.
        googleMap.setInfoWindowAdapter(new MapPointerAdapter(getApplicationContext()));
        // loopCount only detects the first pointer, so the camera is moved once per redraw.
        int loopCount=0;
        for (MapPointer mapPointer : mapPointerList.getMapPointerArray()) {

            LatLng pos = new LatLng(mapPointer.getLat(), mapPointer.getLon());
            MarkerOptions markerOptions = new MarkerOptions();
            if(mapPointer.getType() == 0)
            {
                if(mapPointer.getChannelId() == 1)
                {
                    markerOptions.position(pos).icon(BitmapDescriptorFactory.defaultMarker(120));
                }
                else
                {
                    markerOptions.position(pos).icon(BitmapDescriptorFactory.defaultMarker(30));
                }

            }
            else if(mapPointer.getType() == 1)
            {
                markerOptions.position(pos).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_sv)));
            }
            else if(mapPointer.getType() == 2)
            {
                markerOptions.position(pos).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_sr)));
            }
            else if(mapPointer.getType() == 3)
            {
                markerOptions.position(pos).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_dm)));
            }

            else if(mapPointer.getType() == 8)
            {
                markerOptions.position(pos).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_vs)));
            }
            else if(mapPointer.getType() == 9) {
                markerOptions.position(pos).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(), R.drawable.map_icon_sm)));
            }
            else if(mapPointer.getType() == 12) {
                markerOptions.position(pos).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(), R.drawable.map_icon_md)));
            }
            else
            {
                markerOptions.position(pos).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPointer.getSiteName(),R.drawable.map_icon_yellow)));

            }
            if(loopCount == 0){
                // Only the first pointer in list order centres the camera, at zoom 10. The other
                // markers may fall outside that view.
                googleMapm.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapPointer.getLat(), mapPointer.getLon()), 10f));
            }

            markerOptions.title(mapPointer.getSiteName());
            Marker mark = googleMap.addMarker(markerOptions);
            mark.setTitle(mapPointer.getSiteName());
            // The MapPointer is stored as the marker tag so onInfoWindowClick can recover the full
            // record for the tapped marker.
            mark.setTag(mapPointer);
            loopCount = loopCount + 1;

        }
    }



    /**
     * Inflates lay_marker, puts the drawable and the label into it, and lets IconGenerator render
     * that view as a bitmap for a marker icon. A null background removes IconGenerator's default
     * bubble, so only the inflated view is drawn. A new generator and view are built for each
     * marker.
     */
    public Bitmap getMarkerIconWithLabel(String label,int drawable) {
        IconGenerator iconFactory = new IconGenerator(getApplicationContext());


        View markerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.lay_marker, null);

        ImageView markerImage = (ImageView) markerView.findViewById(R.id.img_marker);
        TextView markerLabel = (TextView) markerView.findViewById(R.id.tv_label);
        markerImage.setImageResource(drawable);
        markerLabel.setText(label);

        iconFactory.setContentView(markerView);
        iconFactory.setBackground(null);
        return iconFactory.makeIcon(label);
    }

    /**
     * Posts the user's name, employee code and role to the region endpoint and appends each
     * element of tbld_region.data to regionList. Each call creates its own request queue. If a
     * JSON error occurs partway, the regions parsed before it stay in the list and the error is
     * only logged. A network error does nothing.
     */
    public void dataRegion(String url) {

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("Supervisor info", response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            JSONObject jsonArray = jObject.getJSONObject("tbld_region");
                            JSONArray receiveDataArray = jsonArray.getJSONArray("data");
                            // Entries are appended, not replaced, so calling this again would add
                            // the same regions a second time.
                            for (int l=0;l<receiveDataArray.length();l++){
                                JSONObject mainObject = receiveDataArray.getJSONObject(l);
                                Region region = new Region(mainObject.getInt("region_id"),mainObject.getString("region_code"),mainObject.getString("region_name"));
                                regionList.add(region);




                            }


                        } catch (JSONException err) {
                            Log.e("Response Data Status:", err.getLocalizedMessage());
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }




        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("user_name", ""+user.getUserName());
                params.put("emp_code", ""+user.getEmpCode());
                params.put("role_id", ""+user.getRoleId());
                Log.e("emp_data",params.toString());

                return params;
            }
        };
        // 35 000 ms per attempt. With Volley's default single retry and backoff multiplier of 1, a
        // first attempt that times out after 35 s is retried once with a 70 s timeout.
        int MY_SOCKET_TIMEOUT_MS = 35000;

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);
    }
    /**
     * Resets zoneList to just the placeholder at once, then posts the selected region code, user
     * name and employee id, and appends each element of tbld_zone.data. The spinner is refreshed
     * only when the reply arrives. After a network error the list holds only the placeholder, but
     * the adapter is not notified.
     */
    public void dataZone(String url) {

        zoneList.clear();
        zoneList.add(new Zone(0,"","Select Zone"));
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("Supervisor info", response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            JSONObject jsonArray = jObject.getJSONObject("tbld_zone");
                            JSONArray receiveDataArray = jsonArray.getJSONArray("data");
                            for (int l=0;l<receiveDataArray.length();l++){
                                JSONObject mainObject = receiveDataArray.getJSONObject(l);
                                Zone zone = new Zone(mainObject.getInt("zone_id"),mainObject.getString("zone_code"),mainObject.getString("zone_name"));
                                zoneList.add(zone);



                            }


                        } catch (JSONException err) {
                            Log.e("Response Data Status:", err.getLocalizedMessage());
                        }

                        // This runs after the try block, so the spinner refreshes even when
                        // parsing failed partway. It then shows the placeholder plus any zones
                        // parsed before the error.
                        zoneSpinnerAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }




        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // The value is read here, at send time, so it reflects the region chosen just
                // before dataZone was called.
                params.put("region_code", ""+region.getCode());
                params.put("user_name", ""+user.getUserName());
                params.put("emp_id", ""+user.getEmpId());
                Log.e("emp_data",params.toString());

                return params;
            }
        };
        int MY_SOCKET_TIMEOUT_MS = 35000;

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);
    }
    /**
     * Mirrors dataZone for bases: it resets baseList to the placeholder, posts the selected zone
     * code, and appends each element of tbld_base.data. Because the list is cleared here, repeated
     * zone picks do not pile up bases.
     */
    public void dataBase(String url) {

        baseList.clear();
        baseList.add(new Base(0,"","Select Base"));
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("Supervisor info", response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            JSONObject jsonArray = jObject.getJSONObject("tbld_base");
                            JSONArray receiveDataArray = jsonArray.getJSONArray("data");
                            for (int l=0;l<receiveDataArray.length();l++){
                                JSONObject mainObject = receiveDataArray.getJSONObject(l);
                                Base base = new Base(mainObject.getInt("base_id"),mainObject.getString("base_code"),mainObject.getString("base_name"));
                                baseList.add(base);


                            }


                        } catch (JSONException err) {
                            Log.e("Response Data Status:", err.getLocalizedMessage());
                        }
                        // As in dataZone, the refresh happens after the catch, so a partial parse
                        // still updates the spinner.
                        baseSpinnerAdapter.notifyDataSetChanged();

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }




        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // The zone field was set by the zone listener just before this request was queued.
                params.put("zone_code", ""+zone.getCode());
                params.put("user_name", ""+user.getUserName());
                params.put("emp_id", ""+user.getEmpId());
                Log.e("emp_data",params.toString());

                return params;
            }
        };
        int MY_SOCKET_TIMEOUT_MS = 35000;

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(postRequest);
    }
    /**
     * Fetches the live pointers for the current selection and redraws the map from them. The old
     * list is cleared before sending, so a failed request leaves the list empty but leaves the
     * existing markers on the map. No retry policy is set here, so Volley's default policy applies
     * instead of the 35 s one used for the lists.
     */
    public void response(String url){

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());


        Log.e("responseDataUrl", url);

        mapPointerList.clear();

        // The success path and a network error cancel this dialog. The dialog is cancelable, so
        // the user can still dismiss it when no reply comes.
        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        Log.e("responseData", response);

                        // The dialog is cancelled before parsing, so a JSON error still leaves the
                        // screen usable. That error is only logged.
                        progressDialog.cancel();

                        try {
                            JSONObject jObject = new JSONObject(response);
                            JSONObject jsonArray = jObject.getJSONObject("receive_data");
                            JSONArray receiveDataArray = jsonArray.getJSONArray("data");
                            for (int k=0;k < receiveDataArray.length();k++){
                                JSONObject receiveDataObject = receiveDataArray.getJSONObject(k);

                                MapPointer mapPointer = new MapPointer();
                                mapPointer.setSiteId(receiveDataObject.getInt("site_id"));
                                mapPointer.setSiteName(receiveDataObject.getString("site_name"));
                                mapPointer.setMobile(receiveDataObject.getString("mobile"));
                                mapPointer.setLat(receiveDataObject.getDouble("lat"));
                                mapPointer.setLon(receiveDataObject.getDouble("lon"));
                                mapPointer.setRegionName(receiveDataObject.getString("region_name"));
                                mapPointer.setZoneName(receiveDataObject.getString("zone_name"));
                                mapPointer.setBaseName(receiveDataObject.getString("base_name"));
                                mapPointer.setEmpName(receiveDataObject.getString("emp_name"));
                                mapPointer.setSvName(receiveDataObject.getString("sv_name"));
                                mapPointer.setDistDif(receiveDataObject.getDouble("dist_dif"));
                                mapPointer.setTimeDif(receiveDataObject.getDouble("time_dif"));
                                mapPointer.setType(receiveDataObject.getInt("type"));
                                mapPointer.setLastTime(receiveDataObject.getString("last_time"));
                                mapPointer.setIsVerified(receiveDataObject.getInt("is_verified"));
                                mapPointer.setUserName(receiveDataObject.getString("user_name"));
                                mapPointer.setEmpId(receiveDataObject.getInt("emp_id"));
                                mapPointer.setEmpCode(receiveDataObject.getInt("emp_code"));
                                mapPointer.setRoleId(receiveDataObject.getInt("role_id"));

                                mapPointer.setChannelId(receiveDataObject.getInt("channel_id"));
                                // Channel name and address are not in this reply and are set to
                                // empty strings.
                                mapPointer.setChannelName("");
                                mapPointer.setAddress("");
                                mapPointerList.add(mapPointer);

                            }
                            // With no pointers, the title keeps its previous count, but
                            // generateMap below still runs and clears every marker.
                            if(mapPointerList.getMapPointerArray().size() == 0)
                            {
                                Toast.makeText(LiveOutletActivity.this, "No Item Found", Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // Example: a reply with 42 elements sets the title to " Shop Count
                                // = 42".
                                setTitle(" Shop Count = " + mapPointerList.getMapPointerArray().size());
                            }
                            generateMap(googleMapm);

                        } catch (JSONException err) {
                            Log.e("Response Data Status:", err.getLocalizedMessage());
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // The toast takes its context from the progress dialog, which belongs to
                        // this activity.
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String>  params = new HashMap<String, String>();
                // The region_id, zone_id and base_id parameters carry the selected objects' codes,
                // not their numeric ids.
                params.put("emp_id", ""+user.getEmpId());
                params.put("region_id", region.getCode()+"");
                params.put("zone_id", zone.getCode()+"");
                params.put("base_id", base.getCode()+"");
                Log.e("data",params.toString());

                return params;
            }
        };
        requestQueue.add(postRequest);

    }

    /**
     * Builds an action dialog for the tapped marker from its MapPointer tag. Which buttons are
     * visible depends on the pointer type: "around him" is always hidden, type 0 hides the outlet
     * and day-pointer buttons, and every other type hides reset-location. Each button that leaves
     * the map hides this dialog first.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        MapPointer mapPointer = (MapPointer) marker.getTag();
        LayoutInflater factory = LayoutInflater.from(LiveOutletActivity.this);
        @SuppressLint("InflateParams") final View reportView = factory.inflate(R.layout.map_pointer_option, null);
        Button btnReport = (Button) reportView.findViewById(R.id.btnReport);
        Button btnOutlet = (Button) reportView.findViewById(R.id.btnOutlet);
        Button btnHideFromMap = (Button) reportView.findViewById(R.id.btnHideFromMap);
        Button btnResetLocation = (Button) reportView.findViewById(R.id.btnResetLocation);
        Button btnDayPointer = (Button) reportView.findViewById(R.id.btnDayPointer);

        Button btnAroundHim = (Button) reportView.findViewById(R.id.btnAroundHim);
        Button btnClose = (Button) reportView.findViewById(R.id.btnClose);

        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(LiveOutletActivity.this);
        dialog_builder.setView(reportView);
        dialog_builder.setTitle(mapPointer.getSiteName());

        final AlertDialog ad = dialog_builder.create();
        ad.setCanceledOnTouchOutside(true);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.hide();
                // Type 0 opens the outlet report with the pointer's Site. Other types open the SR
                // report only for role ids 1, 2 or 8. Every other role gets a "Report Not
                // available" toast.
                if(mapPointer.getType() == 0)
                {
                    Intent intent = new Intent(LiveOutletActivity.this,OutletReportDetialsActivity.class);
                    intent.putExtra("site",mapPointer.getSite());
                    startActivity(intent);
                }
                else if(mapPointer.getRoleId() == 2 || mapPointer.getRoleId() == 8 || mapPointer.getRoleId() == 1) {

                    SalesRepresentative salesRepresentative = new SalesRepresentative();
                    salesRepresentative.setSrId(mapPointer.getUserName());
                    salesRepresentative.setEmpId(mapPointer.getEmpId());
                    salesRepresentative.setEmpCode(mapPointer.getEmpCode());
                    salesRepresentative.setRoleId(mapPointer.getRoleId());
                    // The report screen gets the pointer's site name as the SR name. The
                    // day-pointer button below uses the employee name instead.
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

                    Intent srReport = new Intent(getApplicationContext(), SrReportActivity.class);
                    srReport.putExtra("salesRepresentative", salesRepresentative);
                    startActivity(srReport);


                }
                else
                {
                    Toast.makeText(LiveOutletActivity.this, "Report Not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnOutlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.hide();
                // Same type and role tests as the report button, but a qualifying role opens
                // SROutletActivity.
                if(mapPointer.getType() == 0)
                {
                    Intent intent = new Intent(LiveOutletActivity.this,OutletReportDetialsActivity.class);
                    intent.putExtra("site",mapPointer.getSite());
                    startActivity(intent);
                }
                else if(mapPointer.getRoleId() == 2 || mapPointer.getRoleId() == 8 || mapPointer.getRoleId() == 1) {

                    SalesRepresentative salesRepresentative = new SalesRepresentative();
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

                    Intent outlet = new Intent(getApplicationContext(),
                            SROutletActivity.class);
                    outlet.putExtra("salesRepresentative", salesRepresentative);
                    startActivity(outlet);
                }
                else
                {
                    Toast.makeText(LiveOutletActivity.this, "Report Not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnDayPointer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ad.hide();

                // Runs for any visible pointer without a role check, passing the employee's
                // identifiers and name to the day-history map.
                SalesRepresentative salesRepresentative = new SalesRepresentative();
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

                Intent dayPointer = new Intent(getApplicationContext(),
                        VisitUserMapHistoryActivity.class);
                dayPointer.putExtra("salesRepresentative", salesRepresentative);
                startActivity(dayPointer);

            }
        });
        btnAroundHim.setVisibility(View.GONE);
        if (mapPointer.getType() == 0)
        {
            btnOutlet.setVisibility(View.GONE);
            btnDayPointer.setVisibility(View.GONE);
        }
        if(mapPointer.getType() != 0)
        {
            btnResetLocation.setVisibility(View.GONE);
        }

        btnHideFromMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding is local to this marker object. The next live-outlet reply redraws every
                // marker, because generateMap clears the map and adds them all again.
                marker.setVisible(false);
                ad.hide();
            }
        });

        // Offers three choices. "Reset Now" hides the marker and fetches the outlet's details from
        // the server to open the verify screen. "Reset Auto" resets the location through siteModel
        // and triggers a sync. "NO" only closes the dialog, since AlertDialog buttons dismiss it
        // by default.
        btnResetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialog_builder_reset = new AlertDialog.Builder(
                        LiveOutletActivity.this);
                dialog_builder_reset.setTitle("Are you Sure Reset Location?");
                AlertDialog resetDialog = dialog_builder_reset.create();
                resetDialog.setCancelable(true);


                resetDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Reset Now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int arg1) {

                                marker.setVisible(false);
                                String url = user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/outletInfo";
                                // The verify screen opens only after the server replies, from
                                // responseOutletVerify's listener.
                                responseOutletVerify(url,mapPointer);
                                ad.hide();
                            }

                        });

                resetDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int arg1) {


                            }

                        });
                resetDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Reset Auto",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int arg1) {
                                // Changes the stored location through the content resolver, then
                                // asks SyncUtils to refresh with "up".
                                siteModel.siteLocationReset(mapPointer,user.getEmpId());

                                SyncUtils.TriggerRefresh("up");
                                marker.setVisible(false);
                                ad.hide();
                            }

                        });

                resetDialog.show();


            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes both the map's info window and this dialog, so the marker can be tapped
                // again.
                marker.hideInfoWindow();
                ad.hide();
            }
        });
        ad.show();
    }
    /**
     * Posts the pointer's site id and fills one Site from receive_data.data before opening
     * SiteVerifyActivity. Each element overwrites the same Site, so the last element wins. An
     * empty array still opens the screen with a default Site. A JSON error opens nothing, and a
     * network error is ignored.
     */
    public void responseOutletVerify(String url,MapPointer mapPointer){
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        Log.e("responseData", response);

                        Site site = new Site();
                        try {
                            JSONObject jObject = new JSONObject(response);
                            JSONObject jsonArray = jObject.getJSONObject("receive_data");
                            JSONArray receiveDataArray = jsonArray.getJSONArray("data");
                            for (int k=0;k < receiveDataArray.length();k++){
                                JSONObject receiveDataObject = receiveDataArray.getJSONObject(k);
                                site.setSiteId(receiveDataObject.getInt("site_id"));
                                site.setSiteName(receiveDataObject.getString("site_name"));
                                site.setOwnerMobile(receiveDataObject.getString("mobile"));
                                site.setAddress(receiveDataObject.getString("address"));
                                site.setOwnerName(receiveDataObject.getString("owner_name"));
                                site.setHouseNo(receiveDataObject.getString("house_no"));
                                site.setVatTrnNumber(receiveDataObject.getString("vat_trn"));
                            }
                            // This is inside the try block, so the verify screen opens only when
                            // the reply parsed up to this point without a JSONException.
                            Intent intent = new Intent(getApplicationContext(),SiteVerifyActivity.class);
                            intent.putExtra("site", site);
                            startActivity(intent);

                        } catch (JSONException err) {
                            Log.e("Response Data Status:", err.getLocalizedMessage());
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }




        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                // Only the site id is sent, because the server returns the rest of the outlet's
                // details.
                params.put("site_id", ""+mapPointer.getSiteId());
                Log.e("data",params.toString());

                return params;
            }
        };

        requestQueue.add(postRequest);

    }
    /**
     * Shows the back menu, whose only handled item is processed in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }


    /**
     * The back item finishes this activity. Any other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.back) {
            finish();
            return true;
        }



        return super.onOptionsItemSelected(item);
    }
}
