/*
 * Shows one sales representative's location trail for a chosen day on a map. The representative
 * comes from the launching intent, and the day starts at today and changes through a date picker.
 * Each change posts the employee id, user name and date to the server. The reply fills two
 * parallel lists, positions and their time stamps, which generateMap turns into numbered markers,
 * a blue line and a camera move to the last point. The map and the reply arrive asynchronously in
 * either order, so both onMapReady and the reply handler call generateMap, and it draws only once
 * the map exists.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's GPS trail for one day, as uploaded by the device's tracker: numbered markers in time
 * order joined by a line. The date is picked from the bar above the map.
 */
public class VisitUserMapHistoryActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * The intent's parcelable replaces this empty instance whenever the intent carries extras.
     */
    SalesRepresentative salesRepresentative = new SalesRepresentative();
    User user;
    GoogleMap googleMapm;
    private ProgressDialog progressDialog;
    /**
     * A date picked later is written as a four-digit year, a two-digit month and a two-digit day
     * joined by hyphens.
     */
    String date = SSCalendar.getCurrentDate();
    /**
     * These lists run in parallel: times at index i is the time stamp of points at index i. Both
     * are cleared and filled together, and generateMap relies on their lengths matching.
     */
    ArrayList<LatLng> points = new ArrayList<>();
    ArrayList<String> times = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_user_map_history);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getIntent().getExtras() != null) {
            salesRepresentative = getIntent().getExtras().getParcelable("salesRepresentative");
        }
        setTitle(salesRepresentative.getSrName());
        user = new User(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // The dialog is cancelable, so the user can dismiss it; the request keeps running and its
        // reply still redraws the map.
        progressDialog.setCancelable(true);
        final TextView txtDate = findViewById(R.id.txtDate);
        txtDate.setText(date);
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(VisitUserMapHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, so month index 2 is written as 03. The
                        // picker is opened with SSCalendar.month(date) - 1 for the same reason.
                        date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
                        txtDate.setText(date);
                        response();
                    }
                }, SSCalendar.year(date), SSCalendar.month(date) - 1, SSCalendar.dayOfMonth(date)).show();
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        // The fetch starts right away, in parallel with the map loading; whichever finishes second
        // does the drawing.
        response();
    }

    public void response() {
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, user.appCountry.getAppUrl() + "mobile_api/index.php/api/VisitMap/userMapHistory", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.cancel();
                // The lists are cleared before parsing, so a new date never mixes with the
                // previous fetch. Rows read before a malformed entry are still kept and drawn.
                points.clear();
                times.clear();
                try {
                    JSONArray data = new JSONObject(response).getJSONObject("receive_data").getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject row = data.getJSONObject(i);
                        points.add(new LatLng(row.getDouble("lat"), row.getDouble("lon")));
                        times.add(row.getString("times_stamp"));
                    }
                } catch (JSONException e) {
                    Log.e("Response Data Status:", "" + e.getLocalizedMessage());
                }
                // An empty data array and a reply that fails to parse both end here with zero
                // points, so the map is cleared and the title shows (0).
                if (points.size() == 0) {
                    Toast.makeText(VisitUserMapHistoryActivity.this, "No Location Found", Toast.LENGTH_SHORT).show();
                }
                setTitle(salesRepresentative.getSrName() + " (" + points.size() + ")");
                generateMap();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", "" + salesRepresentative.getEmpId());
                params.put("user_name", "" + salesRepresentative.getSrId());
                params.put("date", date);
                return params;
            }
        };
        // The timeout is 35 seconds with one retry. Volley's backoff adds the timeout times the
        // multiplier, so the retry waits up to 70 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is kept for later replies; until this runs, generateMap returns without drawing.
        googleMapm = googleMap;
        generateMap();
    }

    /**
     * Draws the trail once both the map and the points are there.
     */
    public void generateMap() {
        if (googleMapm == null) {
            return;
        }
        // Removes the markers and line of the previous fetch before the new set is drawn.
        googleMapm.clear();
        for (int i = 0; i < points.size(); i++) {
            // Markers are numbered from 1 in list order, so the third point is titled "3. "
            // followed by its time stamp.
            googleMapm.addMarker(new MarkerOptions().position(points.get(i)).title((i + 1) + ". " + times.get(i)));
        }
        if (points.size() > 0) {
            googleMapm.addPolyline(new PolylineOptions().addAll(points).width(5).color(Color.BLUE));
            // The camera centres on the last point at zoom 14; with no points it stays where it
            // was.
            googleMapm.animateCamera(CameraUpdateFactory.newLatLngZoom(points.get(points.size() - 1), 14));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item only finishes this activity; every other item goes to the default
        // handling.
        if (item.getItemId() == R.id.back) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
