/*
 * Shows the pre-sales outlet list for one route, filters it with a search box, tracks the device
 * position, and lets the user check in to an outlet. onCreateView loads the sites from the local
 * PreSalesModel into siteList, gives that array to tempSiteList, which the adapter displays, and
 * builds the location client. onStart and onStop connect and disconnect that client. onResume
 * posts two requests whose responses are written through DataSyncSystem, and the route-site
 * response then reloads the list from the local store. Each location fix is pushed into both lists
 * so the distance text refreshes, and a row tap opens a dialog whose Check In button only opens
 * PreSalesActivity when the price list, location and distance checks pass.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.SubDepot;
import com.norlavex.fms_uae_delivery.DataStore.DataSyncSystem;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.Model.SiteModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

public class PreRouteSiteFragment extends Fragment implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Location updates are requested every 10,000 ms (1000 * 10), and updates may be delivered as
     * often as every 5,000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;


    /**
     * siteList holds every site loaded from the local store. tempSiteList is what the search box
     * narrows, and the adapter is built over its array.
     */
    SiteList siteList = new SiteList();
    SiteList tempSiteList = new SiteList();
    PreRouteSiteListAdapter preRouteSiteListAdapter;
    SubDepot subDepot ;
    Route route;
    Site site;
    User user;
    SearchView txtSearch;

    PreSalesModel preSalesModel;
    SiteModel siteModel;
    private ProgressDialog progressDialog;
    /**
     * Incremented on every onLocationChanged call, including calls with a null location.
     */
    private int locationChange = 0;

    /**
     * Packs the route and subDepot as Parcelables under the keys "route" and "subDepot", which
     * onCreate reads back.
     */
    public static PreRouteSiteFragment newInstance(Route route, SubDepot subDepot) {
        PreRouteSiteFragment fragment = new PreRouteSiteFragment();
        Bundle args = new Bundle();
        args.putParcelable("route",route);
        args.putParcelable("subDepot",subDepot);


        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty constructor lets the framework recreate the fragment. Its data arrives only
     * through the arguments set in newInstance.
     */
    public PreRouteSiteFragment() {
    }

    /**
     * Holds the last non-null fix from onLocationChanged, and stays null until the first fix.
     * response() uses it to give freshly reloaded sites a current position.
     */
    Location location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the Back item never appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            route =  getArguments().getParcelable("route");
            subDepot =  getArguments().getParcelable("subDepot");
        }
    }

    DataSyncSystem dataSyncSystem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_route_site, container, false);
        ListView lvRouteSiteList;
        // route is read only from the arguments, so the fragment must be created through
        // newInstance or this dereference has nothing to read.
        getActivity().setTitle("Pre Sales "+route.getRouteName());

        dataSyncSystem = new DataSyncSystem(getContext());

        // Only the GPS provider is checked. If it is off, a non-cancellable dialog offers the
        // system location settings, and view creation continues either way.
        if (!isLocationEnabled(getContext())) {
            showSettingsAlert();
        }

        // The request must exist before startLocationUpdates runs, and onConnected can call that
        // as soon as the connect in onStart succeeds.
        createLocationRequest();


        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);


        user = new User(getActivity().getApplicationContext());
        preSalesModel = new PreSalesModel(getActivity().getContentResolver());
        siteModel =  new SiteModel(getActivity().getContentResolver());

        // The list is filled first from whatever the local store already holds. The network
        // refresh started in onResume reloads it later.
        siteList.setSiteArray(preSalesModel.getPreSalesSiteList().getSiteArray());

        tempSiteList.setSiteArray(siteList.getSiteArray());

        preRouteSiteListAdapter = new PreRouteSiteListAdapter(getContext(), tempSiteList.getSiteArray());
        lvRouteSiteList = (ListView) view.findViewById(R.id.lvRouteSiteList);
        txtSearch = (SearchView) view.findViewById(R.id.txtSearch);
        lvRouteSiteList.setAdapter(preRouteSiteListAdapter);

        lvRouteSiteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The clicked site is taken from the tag the adapter set on the row's txtSiteId
                // view, not looked up by position. It is kept in the field so the dialog's button
                // listener can read it.
                site = (Site) view.findViewById(R.id.txtSiteId).getTag();
                // Attaching the route means it travels inside the site extra passed to
                // PreSalesActivity.
                site.setSiteRoute(route);

                LayoutInflater factory = LayoutInflater.from(PreRouteSiteFragment.this.getContext());
                final View dialogView = factory.inflate(R.layout.popup_site_checkin, null);

                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                Button btnCheckIn = (Button) dialogView.findViewById(R.id.btnCheckIn);

                TextView txtOwnerName = (TextView) dialogView.findViewById(R.id.txtOwnerName);
                TextView txtSiteId = (TextView) dialogView.findViewById(R.id.txtSiteId);
                TextView txtSiteName = (TextView) dialogView.findViewById(R.id.txtSiteName);
                TextView txtSiteMobile = (TextView) dialogView.findViewById(R.id.txtSiteMobile);
                TextView txtPaymentType = (TextView) dialogView.findViewById(R.id.txtPaymentType);
                TextView txtHouseNo = (TextView) dialogView.findViewById(R.id.txtHouseNo);
                TextView txtShopTRNNo = (TextView) dialogView.findViewById(R.id.txtShopTRNNo);
                TextView txtCreditLimit = (TextView) dialogView.findViewById(R.id.txtCreditLimit);
                TextView txtOrderAmount = (TextView) dialogView.findViewById(R.id.txtOrderAmount);
                TextView txtDueAmount = (TextView) dialogView.findViewById(R.id.txtDueAmount);
                TextView txtAvailableBalance = (TextView) dialogView.findViewById(R.id.txtAvailableBalance);
                TextView txtOverDue = (TextView) dialogView.findViewById(R.id.txtOverDue);
                TextView txtDistance = (TextView) dialogView.findViewById(R.id.txtDistance);



                txtOwnerName.setText(site.getOwnerName());

                txtSiteId.setText("" + site.getSiteId());
                txtSiteName.setText("" + site.getSiteName());
                txtSiteMobile.setText("" + site.getOwnerMobile());
                txtPaymentType.setText("" + site.getCollectionType());
                txtHouseNo.setText("" + site.getHouseNo());
                txtShopTRNNo.setText("" + site.getVatTrnNumber());

                txtCreditLimit.setText("" + Maths.formatPrice(site.getCreditLimit()));
                txtDueAmount.setText("" + Maths.formatPrice(site.getDueAmount()));
                txtOrderAmount.setText("" + Maths.formatPrice(site.getOrderAmount()));
                txtAvailableBalance.setText("" + Maths.formatPrice(site.creditBalance()));
                txtOverDue.setText("" + Maths.formatPrice(site.getOverDue()));
                // Shows the user's configured distance limit next to the site's own distance text.
                txtDistance.setText("Distance("+user.getDistance()+")>=" + site.distanceText());

                builder.setView(dialogView);
                // "No" just closes the dialog
                builder.setCancelable(true)
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                // "Check In" opens the pre sales screen for the selected site
                builder.setCancelable(true)
                        .setPositiveButton("Check In", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // First gate: the site must have a non-empty price list id. An
                                // empty id only shows a toast.
                                if(!site.getPriceListId().equalsIgnoreCase("")) {

                                    // Second gate: a latitude of exactly 0.0 is treated as "no
                                    // current position yet", so check-in waits for a location fix.
                                    if (site.getCurrentLocation().getLatitude()!=0.0) {


                                        // Third gate: check-in is allowed when the site is within
                                        // user.getDistance() metres, when that limit is 0 (no
                                        // limit), or when the site is not verified. For example,
                                        // with a limit of 50, a verified site at 80 is refused and
                                        // the same site at 30 is allowed. An unverified site at
                                        // 500 is always allowed.
                                        if((site.locationDistance() <= user.getDistance() && user.getDistance()!=0) ||
                                                user.getDistance()==0 || !site.isVerified()) {



                                            // For an unverified site, the device's current
                                            // position becomes the site's stored location. It is
                                            // saved through siteModel.saveVerify with the value 2.
                                            if(!site.isVerified()) {
                                                site.setLocation(site.getCurrentLocation());
                                                siteModel.saveVerify(site,2);
                                            }

                                            // The start time is stamped just before the site is
                                            // handed to PreSalesActivity, so it marks the moment
                                            // of check-in.
                                            site.setStartTime(SSCalendar.getCurrentTimeStamp());

                                            Intent intent = new Intent(PreRouteSiteFragment.this.getContext(), PreSalesActivity.class);
                                            intent.putExtra("site", site);
                                            intent.putExtra("subDepot", subDepot);
                                            startActivity(intent);
                                        }else{

                                            Toast.makeText(PreRouteSiteFragment.this.getContext(),
                                                    "You are not Allowed to Visit Outlet More then "+user.getDistance()+" Meter.", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{

                                        Toast.makeText(PreRouteSiteFragment.this.getContext(),
                                                "Please Wait Searching for Current Location", Toast.LENGTH_SHORT).show();
                                    }
                                }else{

                                    Toast.makeText(PreRouteSiteFragment.this.getContext(),
                                            "Please contact MIS for Price List", Toast.LENGTH_SHORT).show();
                                }


                            }
                        });

                AlertDialog alert11 = builder.create();
                // Tapping outside the dialog dismisses it, the same as pressing No.
                alert11.setCanceledOnTouchOutside(true);
                alert11.show();


            }

        });


        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves a submit to the SearchView's default handling. Filtering
                // happens on every text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty query restores the full list. Otherwise tempSiteList takes the
                // filterSiteByText result, and the adapter is notified in both cases.
                if (TextUtils.isEmpty(newText)) {
                    tempSiteList.setSiteArray(siteList.getSiteArray());
                } else {
                    tempSiteList.setSiteArray(siteList.filterSiteByText(newText));
                }

                preRouteSiteListAdapter.notifyDataSetChanged();
                return true;
            }

        });


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting is asynchronous. Location updates start in onConnected once the connection is
        // made.
        mGoogleApiClient.connect();


    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting the client stops the updates that were registered through it.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both requests are sent on every resume, each on its own queue, so the order in which
        // they complete is not fixed. Only the route-site response reloads the visible list.
        OutOfStock(user.appCountry.getAppUrl() + "mobile_api/index.php/api/PreSales/outOfStock");

        response(user.appCountry.getAppUrl() + "mobile_api/index.php/api/PreSales/preRouteSiteBySrNew");


        // This covers a client that is already connected at resume time. Otherwise onConnected
        // starts the updates.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs once connect() from onStart succeeds.
        startLocationUpdates();

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {

        // Null locations are ignored for display, but they still increase locationChange.
        if(location!=null) {
            this.location = location;
            siteList.updateSiteCurLocation(location);
            tempSiteList.updateSiteCurLocation(location);
            preRouteSiteListAdapter.notifyDataSetChanged();
        }
        locationChange++;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Any exception thrown by the provider check is swallowed and reported as GPS disabled.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled;


    }

    private void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("GPS Settings");
        alertDialog.setMessage("This app wants to turn on your device’s GPS:");
        alertDialog.setCancelable(false);

        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            // Rebuilds the location request with the same settings, then opens the system
            // location-source settings screen.
            public void onClick(DialogInterface dialog, int which) {
                createLocationRequest();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);

            }
        });

        // On pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and GPS stays as it was.
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    protected void startLocationUpdates() {
        // When neither fine nor coarse location permission is granted, the method returns
        // silently. No updates are requested, and no permission prompt is shown here.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, PreRouteSiteFragment.this);

        }

    }

    /**
     * Posts user_name and ou_id to the route-site endpoint. On success the response is written
     * into the local store by DataSyncSystem, and the list is reloaded from PreSalesModel, so the
     * screen always reflects the store rather than the raw response. Errors are ignored, and the
     * last loaded list stays on screen.
     */
    public void response(String url) {
        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        final StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        dataSyncSystem.syncDataStore(response);

                        siteList.setSiteArray(preSalesModel.getPreSalesSiteList().getSiteArray());

                        tempSiteList.setSiteArray(siteList.getSiteArray());

                        // Sites that were just reloaded have no current position until the last
                        // known fix is applied here. Without a fix, they wait for the next
                        // onLocationChanged call.
                        if(location!=null) {

                            siteList.updateSiteCurLocation(location);
                            tempSiteList.updateSiteCurLocation(location);
                        }
                        preRouteSiteListAdapter.notifyDataSetChanged();

                        // Resets tempSiteList to the full list, so any active search filter is
                        // dropped after a reload.
                        tempSiteList.setSiteArray(siteList.getSiteArray());

                        preRouteSiteListAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The "" + concatenation turns a null user name into the text "null".
                params.put("user_name", "" + user.getUserName());
                params.put("ou_id", "" + subDepot.getOuId());
                Log.e("up_data", params.toString());
                return params;
            }
        };

        // Sets a 35,000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        int socketTimeout = 35000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        requestQueue.add(postRequest);
    }


    /**
     * Posts user_name and role_id, and only writes the response into the local store. The list is
     * not reloaded here, so the new data shows after the next reload. Errors are ignored.
     */
    public void OutOfStock(String url) {
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        final StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        dataSyncSystem.syncDataStore(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", "" + user.getUserName());
                params.put("role_id", "" + user.getRoleId());
                Log.e("up_data", params.toString());
                return params;
            }
        };

        int socketTimeout = 35000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);

        requestQueue.add(postRequest);

    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Back replaces the container with a new PreSelectRouteFragment instead of popping the
        // back stack.
        if (id == R.id.back) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, PreSelectRouteFragment.newInstance());
            fragmentTransaction.commit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
