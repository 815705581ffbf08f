/*
 * Shows on a map the outlets of today's route for the representative passed as
 * "salesRepresentative". onCreate requests the map asynchronously and, at the same time, posts
 * sr_id to the report endpoint. The response fills markerList and siteList in step, and
 * generateMap draws them only once both the outlets and the map are ready, since it is called by
 * whichever arrives second. Each marker carries its Site as a tag, and an info-window click passes
 * that Site to the outlet report screen.
 */
package com.norlavex.fms_uae_delivery.Report;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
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
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.OutletReport.OutletReportDetialsActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map of one representative's route outlets for today, coloured red (not visited), orange
 * (visited, no order) or green (ordered). Tapping an info window opens the outlet report.
 */
public class SROutletActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    /**
     * Indexed by a site's statusId (0 to 2), with the same index as HUE.
     */
    private static final String[] STATUS = {"Not Visited", "Visited", "Productive"};
    private static final float[] HUE = {BitmapDescriptorFactory.HUE_RED, BitmapDescriptorFactory.HUE_ORANGE, BitmapDescriptorFactory.HUE_GREEN};

    GoogleMap googleMap;
    SalesRepresentative salesRepresentative;
    User user;
    private ProgressDialog progressDialog;
    /**
     * One marker per outlet, with the outlet at the same index in siteList.
     */
    ArrayList<MarkerOptions> markerList = new ArrayList<>();
    ArrayList<Site> siteList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sr_outlet);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        salesRepresentative = getIntent().getParcelableExtra("salesRepresentative");
        setTitle(salesRepresentative.getSrName());
        user = new User(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The endpoint is built from the country's app base URL.
        response(user.appCountry.getAppUrl() + "mobile_api/index.php/api/Report/srTodaysRoute");
    }

    public void response(String url) {
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                progressDialog.cancel();
                // Both lists are cleared before parsing, so a repeated response replaces the
                // markers instead of adding to them.
                markerList.clear();
                siteList.clear();
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONObject("receive_data").getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Site site = new Site();
                        site.setSiteId(object.getInt("site_id"));
                        site.setSiteName(object.getString("site_name"));
                        site.setOwnerName(object.getString("owner_name"));
                        // Same reading as SrRouteSiteAdapter: an amount means an order, order id "0" a visit without one.
                        double orderAmount = object.getDouble("order_amount");
                        // For example, an amount of 250 gives 2 (Productive); an amount of 0 with
                        // order id "0" gives 1 (Visited); an amount of 0 with any other id gives 0
                        // (Not Visited).
                        site.setStatusId(orderAmount > 0 ? 2 : object.getString("order_id").equalsIgnoreCase("0") ? 1 : 0);
                        site.setStatus(STATUS[site.getStatusId()]);
                        markerList.add(new MarkerOptions()
                                .position(new LatLng(object.getDouble("lat"), object.getDouble("lon")))
                                .title(site.getSiteName())
                                .snippet(site.getStatus() + " " + Maths.formatPrice(orderAmount)));
                        siteList.add(site);
                    }
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }
                // The title count is the number of outlets actually parsed.
                setTitle(salesRepresentative.getSrName() + " (" + siteList.size() + ")");
                generateMap();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the lists, title and map are left unchanged.
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("sr_id", "" + salesRepresentative.getSrId());
                Log.e("up_data", params.toString());
                return params;
            }
        };
        // 35-second timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 35 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Draws the marker list once both the map and the outlets are there; runs from whichever comes
     * last.
     */
    public void generateMap() {
        // If the map is not ready yet, nothing is drawn; onMapReady calls this again later.
        if (googleMap == null) {
            return;
        }
        // Clearing first removes markers from an earlier draw before the current ones are added.
        googleMap.clear();
        for (int i = 0; i < markerList.size(); i++) {
            Site site = siteList.get(i);
            // The marker's colour comes from the site's statusId, and the Site is kept as the
            // marker's tag for the info-window click.
            Marker marker = googleMap.addMarker(markerList.get(i).icon(BitmapDescriptorFactory.defaultMarker(HUE[site.getStatusId()])));
            marker.setTag(site);
        }
        if (!markerList.isEmpty()) {
            // The camera centres on the first outlet at zoom level 12.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerList.get(0).getPosition(), 12f));
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The listener is set before the markers are drawn, so every marker's info window
        // responds.
        googleMap.setOnInfoWindowClickListener(this);
        generateMap();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Intent intent = new Intent(this, OutletReportDetialsActivity.class);
        // The Site stored on the marker is passed as the "site" extra.
        intent.putExtra("site", (Site) marker.getTag());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
