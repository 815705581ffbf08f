/*
 * Shows a Google map around one MapPointer passed in through the intent, adds nearby points
 * fetched from the server, and lets the user act on a tapped marker or pick an outlet from a
 * searchable list. onCreate builds the fused location client and starts the first POST to the
 * aroundMeNew endpoint. Each reply rebuilds mapPointerList (the screen's own pointer first, then
 * one entry per returned row), collects type 0 rows into pointData, and gives a distance-sorted
 * list to the outlet adapter. generateMap redraws everything from these fields once the map
 * exists, so the map and the first fetch may finish in either order. Location fixes store the
 * device position and time in MapPointerSetting, which sets the circle colour and, for a pointer
 * of type -1, the position sent with the next fetch.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.ui.IconGenerator;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointerList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.SiteModel;
import com.norlavex.fms_uae_delivery.OutletReport.OutletReportDetialsActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SROutletActivity;
import com.norlavex.fms_uae_delivery.Report.SrReportActivity;
import com.norlavex.fms_uae_delivery.SiteVerify.SiteVerifyActivity;
import com.norlavex.fms_uae_delivery.Utility.MapPointerSetting;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitMapActivity extends AppCompatActivity
    implements OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnInfoWindowClickListener {

  /**
   * Location update cadence in milliseconds: updates every 10 000 ms, accepted no faster than
   * every 5 000 ms; both are applied in createLocationRequest.
   */
  private static final long INTERVAL = 1000 * 10;
  private static final long FASTEST_INTERVAL = 1000 * 5;
  /**
   * Last query typed in the outlet search box, kept so that reopening the list through showTotal
   * puts it back in the box.
   */
  String searchText = "";
  MapPointerSetting mapPointerSetting;
  User user;
  /**
   * Points drawn by generateMap; response resets it to hold mapPointer first, followed by every
   * row of the latest reply.
   */
  MapPointerList mapPointerList = new MapPointerList();
  /**
   * All type 0 points gathered so far, sorted by MapPointer.distanceComparator; the unfiltered
   * source that the search box filters.
   */
  MapPointerList mapPointerListTemp = new MapPointerList();
  /**
   * The list the outlet adapter shows: either all of mapPointerListTemp or the part matching
   * searchText, sorted again by distance after each change.
   */
  MapPointerList mapPointerListTemp1 = new MapPointerList();
  SiteModel siteModel;
  private ProgressDialog progressDialog;
  private int locationChange = 0;
  /**
   * The pointer this screen centres on, read from the intent extra "mapPointer". Its lat/lon are
   * sent with every aroundMeNew request and mark the centre of the 10 m circle. With type -1 it
   * follows the device in onLocationChanged.
   */
  MapPointer mapPointer = new MapPointer();
  /**
   * Outlet chosen in showTotal's list; only its lat/lon are used. generateMap draws a red circle
   * there once its latitude is non-zero.
   */
  MapPointer mapOutlet = new MapPointer();
  /**
   * Type 0 rows keyed by site id. Every reply adds to it and nothing here empties it, so outlets
   * from earlier fetches stay, and a row with a known site id replaces the older entry.
   */
  HashMap<Integer,MapPointer> pointData= new HashMap<>();
  LocationRequest mLocationRequest;
  GoogleApiClient mGoogleApiClient;

  /**
   * Set in onMapReady and null until then, which is why the fetch callback redraws only when it is
   * set.
   */
  GoogleMap googleMapm;
  private Marker marker;
  private Circle circle;
  private Circle circle1;

  /**
   * Built over the array mapPointerListTemp1 holds at creation; notifyDataSetChanged follows each
   * change to that list.
   */
  MapOutletListAdapter mapOutletListAdapter;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_visit_map);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    mapPointerSetting = new MapPointerSetting(getApplicationContext());
    siteModel = new SiteModel(getContentResolver());
    user = new User(getApplicationContext());
    // Shown while an aroundMeNew request runs and cancelled when its reply arrives; it is
    // cancelable, so the user can also dismiss it.
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Please Wait");
    progressDialog.setCancelable(true);

    // Without extras, the default MapPointer from the field initializer stays in use.
    if (getIntent().getExtras() != null) {
      mapPointer = getIntent().getExtras().getParcelable("mapPointer");
    }
    this.setTitle(mapPointer.getSiteName());
    // Gives the first draw a marker for this pointer even when onMapReady runs before the first
    // reply.
    mapPointerList.add(mapPointer);
    // Only the GPS provider is checked. When it is off, the user is offered the system location
    // settings, and setup goes on either way.
    if (!isLocationEnabled(getApplicationContext())) {
      showSettingsAlert();
    }
    createLocationRequest();
    // Connected in onStart and disconnected in onStop; onConnected then asks for location updates.
    mGoogleApiClient =
        new GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
    mapOutletListAdapter =
        new MapOutletListAdapter(getApplicationContext(), mapPointerListTemp1.getMapPointerArray());

    SupportMapFragment mapFragment =
        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // onMapReady is called back later and sets googleMapm.
    mapFragment.getMapAsync(this);
    FloatingActionButton fab = findViewById(R.id.fab);
    fab.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Redraws at once with the current lists, then fetches again around mapPointer's
            // present position and zooms to 18 on it; the drawing of the new points comes from the
            // reply.
            if (mapPointer != null) {
              generateMap(googleMapm);
              response(user.appCountry.getAppUrl() + "mobile_api/index.php/api/VisitMap/aroundMeNew", 1);
              googleMapm.animateCamera(
                  CameraUpdateFactory.newLatLngZoom(
                      new LatLng(mapPointer.getLat(), mapPointer.getLon()), 18));
            } else {
              Toast.makeText(VisitMapActivity.this, "GPS Device Not Working", Toast.LENGTH_SHORT)
                  .show();
            }
          }
        });
    // The first fetch starts before the map is ready. The response only draws once onMapReady has
    // set googleMapm; otherwise onMapReady draws the fetched points.
    response(user.appCountry.getAppUrl() + "mobile_api/index.php/api/VisitMap/aroundMeNew", 1);
  }

  /**
   * Manipulates the map once available. This callback is triggered when the map is ready to be
   * used. This is where we can add markers or lines, add listeners or move the camera.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {

    // Kept so the fetch callback, the button and the outlet list can redraw later; info window
    // taps go to onInfoWindowClick.
    googleMapm = googleMap;
    googleMapm.setOnInfoWindowClickListener(this);
    // The first draw shows the screen's own pointer and any points already fetched, and each later
    // server response draws again.
    generateMap(googleMap);
    // Zoom 18, centred on the screen's own pointer.
    googleMap.animateCamera(
        CameraUpdateFactory.newLatLngZoom(
            new LatLng(mapPointer.getLat(), mapPointer.getLon()), 18));
  }

  /**
   * Renders a marker bitmap from lay_marker with the given drawable and label text. The background
   * is set to null so the bitmap holds only the inflated view, without IconGenerator's default
   * bubble. A new generator and view are made on every call, which is once per labelled marker in
   * generateMap.
   */
  public Bitmap getMarkerIconWithLabel(String label, int icon) {
    IconGenerator iconGenerator = new IconGenerator(getApplicationContext());
    View markerView =
        LayoutInflater.from(getApplicationContext())
       .inflate(R.layout.lay_marker, null);
    ImageView ivMarkerImage = markerView.findViewById(R.id.img_marker);
    TextView tvLabel = markerView.findViewById(R.id.tv_label);
    ivMarkerImage.setImageResource(icon);
    tvLabel.setText(label);
    iconGenerator.setContentView(markerView);
    iconGenerator.setBackground(null);
    Bitmap markerIcon = iconGenerator.makeIcon(label);
    return markerIcon;
  }

  /**
   * Clears the map and redraws it in full from current state: a 10 m circle on mapPointer, a 5 m
   * red circle on mapOutlet when one is chosen, and one marker for each entry of mapPointerList.
   * Because clear() removes everything, markers hidden through the option dialog come back on the
   * next redraw, and circles and markers are rebuilt rather than moved.
   */
  public void generateMap(GoogleMap googleMap) {
    googleMap.clear();
    // The fill colour shows whether the last stored location time is fresh. minTimeDifference
    // between it and now must lie in -2..2, both ends included, for the green fill; a result of 3
    // or -3 takes the grey-blue fill in the else branch. Both circles keep the same green outline
    // and 10 m radius.
    if (SSCalendar.minTimeDifference(mapPointerSetting.getDatetime(), SSCalendar.getCurrentTimeStamp())
             <= 2
        && SSCalendar.minTimeDifference(
            mapPointerSetting.getDatetime(), SSCalendar.getCurrentTimeStamp())
                >= -2) {
      circle =
          googleMap.addCircle(
              new CircleOptions()
                  .center(new LatLng(mapPointer.getLat(), mapPointer.getLon()))
                  .radius(10)
                  .strokeWidth(2)
                  .strokeColor(Color.GREEN)
                  .fillColor(Color.argb(128, 51, 153, 51))
                  .clickable(true));
    } else {
      circle =
          googleMap.addCircle(
              new CircleOptions()
                  .center(new LatLng(mapPointer.getLat(), mapPointer.getLon()))
                  .radius(10)
                  .strokeWidth(2)
                  .strokeColor(Color.GREEN)
                  .fillColor(Color.argb(128, 102, 102, 153))
                  .clickable(true));
    }
    // mapOutlet gets a position only from the item click in showTotal; a latitude of exactly 0 is
    // taken to mean no outlet has been chosen.
    if (mapOutlet.getLat() != 0) {
      circle1 =
          googleMap.addCircle(
              new CircleOptions()
                  .center(new LatLng(mapOutlet.getLat(), mapOutlet.getLon()))
                  .radius(5)
                  .strokeWidth(2)
                  .strokeColor(Color.RED)
                  .fillColor(Color.RED)
                  .clickable(true));
    }
    // Info windows are drawn by MapPointerAdapter; tapping one goes to onInfoWindowClick.
    googleMap.setInfoWindowAdapter(new MapPointerAdapter(getApplicationContext()));
    // The loop variable hides the field mapPointer; the first entry is the field's own pointer,
    // placed there by onCreate or response.
    for (MapPointer mapPointer : mapPointerList.getMapPointerArray()) {

      LatLng latLng = new LatLng(mapPointer.getLat(), mapPointer.getLon());
      MarkerOptions markerOptions = new MarkerOptions();

      // Type selects the icon. Type 0 gets a plain pin whose hue is 120 (green) for channel 1 and
      // 30 (orange) for any other channel. Types 1, 2, 3, 8, 9 and 12 each get a labelled icon
      // from their own drawable. Any other type, -1 included, gets the yellow labelled icon.
      if (mapPointer.getType() == 0) {
        if (mapPointer.getChannelId() == 1) {
          markerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(120));
        } else {
          markerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(30));
        }
      } else if (mapPointer.getType() == 1) {
        markerOptions
            .position(latLng)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    getMarkerIconWithLabel(mapPointer.getSiteName(), R.drawable.map_icon_sv)));
      } else if (mapPointer.getType() == 2) {
        markerOptions
            .position(latLng)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    getMarkerIconWithLabel(mapPointer.getSiteName(), R.drawable.map_icon_sr)));
      } else if (mapPointer.getType() == 3) {
        markerOptions
            .position(latLng)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    getMarkerIconWithLabel(mapPointer.getSiteName(), R.drawable.map_icon_dm)));
      } else if (mapPointer.getType() == 8) {
        markerOptions
            .position(latLng)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    getMarkerIconWithLabel(mapPointer.getSiteName(), R.drawable.map_icon_vs)));
      } else if (mapPointer.getType() == 9) {
        markerOptions
            .position(latLng)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    getMarkerIconWithLabel(mapPointer.getSiteName(), R.drawable.map_icon_sm)));
      } else if (mapPointer.getType() == 12) {
        markerOptions
            .position(latLng)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    getMarkerIconWithLabel(mapPointer.getSiteName(), R.drawable.map_icon_md)));
      } else {
        markerOptions
            .position(latLng)
            .icon(
                BitmapDescriptorFactory.fromBitmap(
                    getMarkerIconWithLabel(
                        mapPointer.getSiteName(),
                        R.drawable.map_icon_yellow)));
      }
      markerOptions.title(mapPointer.getSiteName());
      Marker newMarker = googleMap.addMarker(markerOptions);
      newMarker.setTitle(mapPointer.getSiteName());
      // The tag carries the MapPointer that onInfoWindowClick casts back out of the marker.
      newMarker.setTag(mapPointer);
    }
  }

  /**
   * Builds the request used by startLocationUpdates: high accuracy, every INTERVAL ms, no faster
   * than FASTEST_INTERVAL ms.
   */
  protected void createLocationRequest() {
    mLocationRequest = new LocationRequest();
    mLocationRequest.setInterval(INTERVAL);
    mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  }

  /**
   * True only when the GPS provider is on, so network location alone counts as off. Any exception
   * from the LocationManager gives false.
   */
  public static boolean isLocationEnabled(Context context) {
    boolean gps_enabled = false;
    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

    try {
      gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

    } catch (Exception ex) {
    }

    return gps_enabled;
  }

  /**
   * Cannot be dismissed with back or an outside touch, so the user must pick a button. Settings
   * rebuilds the location request and opens the system location settings; Cancel just closes the
   * dialog.
   */
  private void showSettingsAlert() {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(VisitMapActivity.this);
    alertDialog.setTitle("GPS Settings");
    alertDialog
        .setMessage("This app wants to turn on your device’s GPS:");
    alertDialog.setCancelable(false);
    alertDialog
        .setPositiveButton(
            "Settings",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                createLocationRequest();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
              }
            })
        .setNegativeButton(
            "Cancel",
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
              }
            });

    alertDialog.create().show();
  }

  /**
   * Subscribes this activity to fused location updates, which arrive in onLocationChanged. A
   * client that is not connected is skipped, because onConnected calls this again once the
   * connection is up.
   */
  protected void startLocationUpdates() {
    // Nothing to do without any location permission
    if (ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
        return;
    }
    if(mGoogleApiClient.isConnected()) {
      LocationServices.FusedLocationApi.requestLocationUpdates(
              mGoogleApiClient, mLocationRequest, this);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Pairs with the disconnect in onStop; updates start from onConnected once the connection is
    // made.
    mGoogleApiClient.connect();
  }

  @Override
  public void onStop() {
    super.onStop();
    mGoogleApiClient.disconnect();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Starts updates again when the screen comes back while the client is still connected; on a
    // fresh start onConnected does this instead.
    if (mGoogleApiClient.isConnected()) {
      startLocationUpdates();
    }
  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    startLocationUpdates();
  }

  @Override
  public void onConnectionSuspended(int i) {}

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}

  @Override
  public void onLocationChanged(Location location) {
    // Each fix is stored as text, together with the current timestamp that generateMap uses to
    // pick the circle colour.
    mapPointerSetting.setLat("" + location.getLatitude());
    mapPointerSetting.setLon("" + location.getLongitude());
    mapPointerSetting.setDatetime(SSCalendar.getCurrentTimeStamp());

   // Only a pointer of type -1 moves with the device, so a pointer opened for a fixed place keeps
   // its position. Nothing is redrawn here; the move shows on the next generateMap and goes into
   // the next request.
   if (mapPointer.getType() == -1) {
    mapPointer.setLat(location.getLatitude());
    mapPointer.setLon(location.getLongitude());
   }


    Log.e("location", location.toString());
  }

  /**
   * Posts emp_id, lat, lon and distance to sUrl and turns each returned row into a MapPointer.
   * mapPointerList is reset to just mapPointer before the request is sent, so until the reply
   * arrives, any redraw shows only that pointer. A new RequestQueue is built on each call.
   */
  public void response(String sUrl, final int liveStroke) {
    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
    mapPointerList.clear();
    Log.e("responseDataURL", sUrl);
    mapPointerList.add(mapPointer);
    progressDialog.show();
    StringRequest stringRequest =
        new StringRequest(
            Request.Method.POST,
            sUrl,

            new Response.Listener<String>() {

              @Override
              public void onResponse(String response) {
                Log.e("responseData", response);
                progressDialog.cancel();

                try {
                  // Expects an object whose receive_data object holds a data array of rows. A
                  // missing key or wrong type throws JSONException and stops the loop: rows
                  // already added stay in mapPointerList, but the sorted lists, the adapter and
                  // the map are not refreshed for that reply.
                  JSONObject jsonObject = new JSONObject(response);
                  JSONArray jsonArray = jsonObject.getJSONObject("receive_data").getJSONArray("data");

                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataRow = jsonArray.getJSONObject(i);
                    // This local hides the field, so the screen's own mapPointer is left as it
                    // was.
                    MapPointer mapPointer = new MapPointer();
                    mapPointer.setSiteId(dataRow.getInt("site_id"));
                    mapPointer.setSiteName(dataRow.getString("site_name"));
                    mapPointer.setMobile(dataRow.getString("mobile"));
                    mapPointer.setLat(dataRow.getDouble("lat"));
                    mapPointer.setLon(dataRow.getDouble("lon"));
                    mapPointer.setRegionName(dataRow.getString("region_name"));
                    mapPointer.setZoneName(dataRow.getString("zone_name"));
                    mapPointer.setBaseName(dataRow.getString("base_name"));
                    mapPointer.setEmpName(dataRow.getString("emp_name"));
                    mapPointer.setSvName(dataRow.getString("sv_name"));
                    mapPointer.setDistDif(dataRow.getDouble("dist_dif"));
                    mapPointer.setTimeDif(dataRow.getDouble("time_dif"));
                    mapPointer.setType(dataRow.getInt("type"));
                    mapPointer.setLastTime(dataRow.getString("last_time"));
                    mapPointer.setIsVerified(dataRow.getInt("is_verified"));
                    mapPointer.setUserName(dataRow.getString("user_name"));
                    mapPointer.setEmpId(dataRow.getInt("emp_id"));
                    mapPointer.setEmpCode(dataRow.getInt("emp_code"));
                    mapPointer.setRoleId(dataRow.getInt("role_id"));
                    mapPointer.setChannelId(dataRow.getInt("channel_id"));
                    mapPointer.setChannelName(dataRow.getString("channel_name"));
                    mapPointer.setAddress(dataRow.getString("address"));
                    mapPointerList.add(mapPointer);
                    // Only type 0 rows reach the searchable outlet list; rows of other types are
                    // drawn on the map but not listed.
                    if(mapPointer.getType()==0){
                      pointData.put(mapPointer.getSiteId(),mapPointer);
                    }
                  }


                  // Rebuilds the list from every outlet in pointData, sorted by
                  // distanceComparator. mapPointerListTemp1 is then set from it, so the shown list
                  // is unfiltered again until the search text changes.
                  mapPointerListTemp.setMapPointerArray(new ArrayList<>(pointData.values()));
                  Collections.sort(
                          mapPointerListTemp.getMapPointerArray(),
                          MapPointer.distanceComparator);
                  mapPointerListTemp1.setMapPointerArray(mapPointerListTemp.getMapPointerArray());
                  Collections.sort(
                          mapPointerListTemp1.getMapPointerArray(),
                          MapPointer.distanceComparator);
                  mapOutletListAdapter.notifyDataSetChanged();
                  // For the first reply the map may not be ready yet; onMapReady then draws these
                  // points.
                  if (googleMapm != null) {
                    generateMap(googleMapm);
                  }
                } catch (JSONException e) {
                  Log.e("Response Data Status:", e.getLocalizedMessage());
                }
              }

            },

        new Response.ErrorListener() {

          @Override
          public void onErrorResponse(VolleyError error) {}
        }) {

      // Volley reads these when it builds the POST body, so lat/lon are mapPointer's values at
      // send time, and distance is the stored setting from MapPointerSetting.
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {

        Map<String, String> params = new HashMap<>();
        params.put("emp_id", "" + user.getEmpId());
        params.put("lat", "" + mapPointer.getLat());
        params.put("lon", "" + mapPointer.getLon());
        params.put("distance", "" + mapPointerSetting.getDistance());

        Log.e("data", params.toString());
        return params;
      }
    };
    requestQueue.add(stringRequest);
  }

  /**
   * Fetches one outlet's details by site id and opens SiteVerifyActivity with them as a Site. Each
   * row overwrites the same Site object, so with several rows the last one wins, and an empty data
   * array still opens the screen with a fresh Site. A JSON error is logged and opens nothing; the
   * error listener does nothing.
   */
  public void responseOutletVerify(String sUrl, MapPointer mapPointer) {
    RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

    StringRequest stringRequest =
        new StringRequest(
            Request.Method.POST,
            sUrl,

            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                Log.e("responseData", response);
                Site site = new Site();
                try {
                  JSONObject jsonObject = new JSONObject(response);
                  JSONArray jsonArray =  jsonObject.getJSONObject("receive_data").getJSONArray("data");

                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataRow = jsonArray.getJSONObject(i);
                    site.setSiteId(dataRow.getInt("site_id"));
                    site.setSiteName(dataRow.getString("site_name"));
                    site.setOwnerMobile(dataRow.getString("mobile"));
                    site.setAddress(dataRow.getString("address"));
                    site.setOwnerName(dataRow.getString("owner_name"));
                    site.setHouseNo(dataRow.getString("house_no"));
                    site.setVatTrnNumber(dataRow.getString("vat_trn"));
                  }
                  Intent intent =
                      new Intent(getApplicationContext(), SiteVerifyActivity.class);
                  intent.putExtra("site", site);
                  startActivity(intent);
                } catch (JSONException e) {
                  Log.e("Response Data Status:", e.getLocalizedMessage());
                }
              }
            },
        new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {}
        }) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("site_id", "" + mapPointer.getSiteId());
        Log.e("data", params.toString());
        return params;
      }
    };
    requestQueue.add(stringRequest);
  }

  /**
   * Opens an option dialog for the MapPointer taken from the tapped marker's tag. Visible buttons
   * depend on type: type 0 keeps Report, Hide, Reset Location and Close; other types keep Report,
   * Outlet, Day Pointer, Hide and Close. Around Him is always hidden.
   */
  @Override
  public void onInfoWindowClick(Marker marker) {
    final MapPointer clickedPointer = (MapPointer) marker.getTag();
    LayoutInflater inflater2 = LayoutInflater.from(this);
    View view2 = inflater2.inflate(R.layout.map_pointer_option, null);
    Button btnReport = view2.findViewById(R.id.btnReport);
    Button btnOutlet = view2.findViewById(R.id.btnOutlet);
    Button btnHideFromMap = view2.findViewById(R.id.btnHideFromMap);
    Button btnResetLocation = view2.findViewById(R.id.btnResetLocation);
    Button btnDayPointer = view2.findViewById(R.id.btnDayPointer);
    Button btnAroundHim = view2.findViewById(R.id.btnAroundHim);
    Button btnClose = view2.findViewById(R.id.btnClose);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(view2);
    builder.setTitle(clickedPointer.getSiteName());

    final AlertDialog alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(true);
    btnReport.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            alertDialog.hide();
            // Outlets open their report from getSite(). Other pointers open the SR report only for
            // role ids 1, 2 and 8; any other role gets a toast.
            if (clickedPointer.getType() == 0) {
              Intent intent = new Intent(VisitMapActivity.this, OutletReportDetialsActivity.class);
              intent.putExtra("site", clickedPointer.getSite());
              startActivity(intent);
            } else {
              if ((clickedPointer.getRoleId() == 2
                  || clickedPointer.getRoleId() == 8
                  || clickedPointer.getRoleId() == 1)) {
                // Only identity fields and region come from the pointer, with setSrName taking the
                // pointer's site name; every figure starts at zero and every other text field is
                // empty.
                SalesRepresentative salesRepresentative = new SalesRepresentative();
                salesRepresentative.setSrId(clickedPointer.getUserName());
                salesRepresentative.setEmpId(clickedPointer.getEmpId());
                salesRepresentative.setEmpCode(clickedPointer.getEmpCode());
                salesRepresentative.setRoleId(clickedPointer.getRoleId());
                salesRepresentative.setSrName(clickedPointer.getSiteName());
                salesRepresentative.setMobileNo("");
                salesRepresentative.setOrderAmount(0);
                salesRepresentative.setTotalTarget(0);
                salesRepresentative.setMtdOrder(0);
                salesRepresentative.setMtdDelivery(0);
                salesRepresentative.setLastMonthMTDDelivery(0);
                salesRepresentative.setLastYearMTDDelivery(0);
                salesRepresentative.setAttendanceTime("");
                salesRepresentative.setRegion(clickedPointer.getRegionName());
                salesRepresentative.setRoleName("");
                Intent intent =
                    new Intent(getApplicationContext(), SrReportActivity.class);
                intent.putExtra("salesRepresentative", salesRepresentative);
                startActivity(intent);
              } else {
                Toast.makeText(VisitMapActivity.this, "Report Not available", Toast.LENGTH_SHORT)
                    .show();
              }
            }
          }
        });
    btnOutlet.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            alertDialog.hide();
            // The Outlet button is hidden for type 0, so only other types get here; the same role
            // rule as Report applies, opening SROutletActivity.
            if (clickedPointer.getType() != 0) {
              if ((clickedPointer.getRoleId() == 2
                  || clickedPointer.getRoleId() == 8
                  || clickedPointer.getRoleId() == 1)) {
                // Built the same way as for Report, including the site name as SR name.
                SalesRepresentative salesRepresentative = new SalesRepresentative();
                salesRepresentative.setSrId(clickedPointer.getUserName());
                salesRepresentative.setEmpId(clickedPointer.getEmpId());
                salesRepresentative.setEmpCode(clickedPointer.getEmpCode());
                salesRepresentative.setRoleId(clickedPointer.getRoleId());
                salesRepresentative.setSrName(clickedPointer.getSiteName());
                salesRepresentative.setMobileNo("");
                salesRepresentative.setOrderAmount(0);
                salesRepresentative.setTotalTarget(0);
                salesRepresentative.setMtdOrder(0);
                salesRepresentative.setMtdDelivery(0);
                salesRepresentative.setLastMonthMTDDelivery(0);
                salesRepresentative.setLastYearMTDDelivery(0);
                salesRepresentative.setAttendanceTime("");
                salesRepresentative.setRegion(clickedPointer.getRegionName());
                salesRepresentative.setRoleName("");
                Intent intent =
                    new Intent(
                        getApplicationContext(),
                        SROutletActivity.class);
                intent.putExtra("salesRepresentative", salesRepresentative);
                startActivity(intent);
              } else {
                Toast.makeText(VisitMapActivity.this, "Report Not available", Toast.LENGTH_SHORT)
                    .show();
              }
            }
          }
        });
    btnDayPointer.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            alertDialog.hide();
            // Has no type or role check, and unlike the other two buttons it takes the SR name
            // from getEmpName.
            SalesRepresentative salesRepresentative = new SalesRepresentative();
            salesRepresentative.setSrId(clickedPointer.getUserName());
            salesRepresentative.setEmpId(clickedPointer.getEmpId());
            salesRepresentative.setEmpCode(clickedPointer.getEmpCode());
            salesRepresentative.setRoleId(clickedPointer.getRoleId());
            salesRepresentative.setSrName(clickedPointer.getEmpName());
            salesRepresentative.setMobileNo("");
            salesRepresentative.setOrderAmount(0);
            salesRepresentative.setTotalTarget(0);
            salesRepresentative.setMtdOrder(0);
            salesRepresentative.setMtdDelivery(0);
            salesRepresentative.setLastMonthMTDDelivery(0);
            salesRepresentative.setLastYearMTDDelivery(0);
            salesRepresentative.setAttendanceTime("");
            salesRepresentative.setRegion(clickedPointer.getRegionName());
            salesRepresentative.setRoleName("");
            Intent intent =
                new Intent(
                    getApplicationContext(),
                   VisitUserMapHistoryActivity.class);
            intent.putExtra("salesRepresentative", salesRepresentative);
            startActivity(intent);
          }
        });
    // Visibility is set after the listeners; a button set to GONE cannot be clicked, so its
    // listener never runs for that type.
    btnAroundHim.setVisibility(View.GONE);
    if (clickedPointer.getType() == 0) {
      btnDayPointer.setVisibility(View.GONE);
      btnOutlet.setVisibility(View.GONE);
    }
    if (clickedPointer.getType() != 0) {
      btnResetLocation.setVisibility(View.GONE);
    }

    btnHideFromMap.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Hides only this marker. The next generateMap clears and redraws all markers, so it
            // appears again.
            marker.setVisible(false);
            alertDialog.hide();
          }
        });
    btnResetLocation.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Three choices. Reset Now hides the marker and opens SiteVerifyActivity with the
            // outlet's server data; Reset Auto resets the location through SiteModel for the
            // current employee and triggers an "up" sync; NO only closes the confirmation.
            AlertDialog.Builder builder = new AlertDialog.Builder(VisitMapActivity.this);
            builder.setTitle("Are you Sure Reset Location?");
            final AlertDialog confirmDialog = builder.create();
            confirmDialog.setCancelable(true);

            confirmDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                "Reset Now",
                new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    marker.setVisible(false);
                    // The option dialog is hidden right after the request is queued;
                    // SiteVerifyActivity opens only if the reply parses.
                    responseOutletVerify(
                        user.appCountry.getAppUrl() + "mobile_api/index.php/api/VisitMap/outletInfo", clickedPointer);
                    alertDialog.hide();
                  }
                });
            confirmDialog.setButton(
                AlertDialog.BUTTON_NEUTRAL,
                "NO",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {}
                });

            confirmDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                "Reset Auto",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    siteModel.siteLocationReset(clickedPointer, user.getEmpId());
                    SyncUtils.TriggerRefresh("up");
                    marker.setVisible(false);
                    alertDialog.hide();
                  }
                });
            confirmDialog.show();
          }
        });
    btnClose.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Also closes the marker's info window, which the other buttons leave open.
            marker.hideInfoWindow();
            alertDialog.hide();
          }
        });
    alertDialog.show();
  }

  /**
   * Shows the outlet list in a dialog backed by mapOutletListAdapter. The stored searchText goes
   * into the box before the listener is attached, so opening does not filter again and the list
   * shows whatever mapPointerListTemp1 already holds.
   */
  private void showTotal() {

    LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(R.layout.popup_around_me_outlet, null);
    ListView listView = (ListView) view.findViewById(R.id.txtOutletList);
    SearchView searchView = (SearchView) view.findViewById(R.id.svSearchText);
    searchView.setQuery(searchText, false);
    listView.setAdapter(mapOutletListAdapter);

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(view);
    searchView.setOnQueryTextListener(
        new SearchView.OnQueryTextListener() {
          @Override
          public boolean onQueryTextSubmit(String s) {
            return false;
          }

          @Override
          public boolean onQueryTextChange(String s) {

            // Empty text restores the whole outlet list; any other text keeps the matches from
            // filterMapPointerByText. Either way the result is sorted by distance again and the
            // adapter is told.
            if (TextUtils.isEmpty(s)) {
              searchText = "";
              mapPointerListTemp1.setMapPointerArray(mapPointerListTemp.getMapPointerArray());
              Collections.sort(
                  mapPointerListTemp1.getMapPointerArray(),
                  MapPointer.distanceComparator);
            } else {
              searchText = s;
              mapPointerListTemp1.setMapPointerArray(mapPointerListTemp.filterMapPointerByText(s));
              Collections.sort(
                  mapPointerListTemp1.getMapPointerArray(),
                  MapPointer.distanceComparator);
            }
            mapOutletListAdapter.notifyDataSetChanged();
            return true;
          }
        });
    final AlertDialog alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(true);
    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View viewX, int i, long l) {
            // Reads the MapPointer from the tag of the row's txtSL view, so the adapter must set
            // that tag. Its position is copied into mapOutlet, the map is redrawn so the red
            // circle appears, and the camera zooms to 20, closer than the 18 used for the own
            // pointer.
            alertDialog.hide();
            MapPointer mapPointer =
                (MapPointer) viewX.findViewById(R.id.txtSL).getTag();
            mapOutlet.setLat(mapPointer.getLat());
            mapOutlet.setLon(mapPointer.getLon());
            generateMap(googleMapm);
            googleMapm.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mapOutlet.getLat(), mapOutlet.getLon()), 20));
          }
        });
    alertDialog.show();
  }

  /**
   * Adds the back_list menu; its items are handled in onOptionsItemSelected.
   */
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.back_list, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // back closes the screen, and the item with id home opens the outlet list; any other item goes
    // to the default handling.
    switch (item.getItemId()) {
        case R.id.back:
            finish();
            return true;

        case R.id.home:
            showTotal();
            return true;

    }

    return super.onOptionsItemSelected(item);
}
}
