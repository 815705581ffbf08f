/*
 * Shows one route's sites from today's van site list, keeps each site's distance to the device
 * current from fused location updates, and checks the user in at a tapped site. newInstance packs
 * the route and trip into arguments, onCreate reads them back, and onCreateView builds the
 * location request, the client, the models and the list and search wiring. siteList holds every
 * site of the route, while tempSiteList is the list the adapter was built on; onResume and the
 * search set tempSiteList's array from siteList and then notify the adapter. The client is
 * connected in onStart and disconnected in onStop, and once connected it starts updates that flow
 * into onLocationChanged. A check-in that passes the distance gate builds an order with visitOrder
 * and hands it to VanRouteActivity.
 */
package com.norlavex.fms_uae_delivery.VanRoute;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.Model.SiteModel;
import com.norlavex.fms_uae_delivery.Model.VanRouteModel;
import com.norlavex.fms_uae_delivery.PromotionModel.PromotionModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

/**
 * Today's van sites of one route with their distance from fused location updates. Check-in
 * follows the pre-sales rules and opens the visit in its own VanRouteActivity.
 */
public class RouteSiteListFragment extends Fragment implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Connected in onStart and disconnected in onStop; onConnected, or onResume when it is already
     * connected, asks it for updates with mLocationRequest.
     */
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Every site of this route for today; cleared and refilled on each onResume, and the only list
     * that location fixes update.
     */
    SiteList siteList = new SiteList();
    /**
     * The sites on screen: siteList's array as a whole, or the part that filterSiteByText keeps
     * while a search is typed.
     */
    SiteList tempSiteList = new SiteList();
    VanRouteSiteListAdapter siteListAdapter;
    Route route;
    Trip trip;
    User user;
    SearchView txtSearch;
    VanRouteModel vanRouteModel;
    SiteModel siteModel;
    /**
     * Last fix received, null until the first onLocationChanged; onResume applies it to the
     * freshly loaded sites so they show a distance before the next fix arrives.
     */
    Location location;

    public RouteSiteListFragment() {
    }

    /**
     * The route and trip travel as parcelables under "route" and "trip", the keys onCreate reads
     * back.
     */
    public static RouteSiteListFragment newInstance(Route route, Trip trip) {
        RouteSiteListFragment fragment = new RouteSiteListFragment();
        Bundle args = new Bundle();
        args.putParcelable("route", route);
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to add the back item.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            route = getArguments().getParcelable("route");
            trip = getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_site_list, container, false);
        getActivity().setTitle("Van Sales " + route.getRouteName());
        // Asks for a fix every 10 s (1000 * 10 ms), accepts one as often as every 5 s, at high
        // accuracy.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000 * 10);
        mLocationRequest.setFastestInterval(1000 * 5);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Only built here; connect in onStart makes it call onConnected, or onConnectionFailed if
        // it cannot connect.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        user = new User(getActivity().getApplicationContext());
        vanRouteModel = new VanRouteModel(getActivity().getContentResolver());
        siteModel = new SiteModel(getActivity().getContentResolver());

        // The adapter sees the sites through tempSiteList's array; each row is expected to carry
        // its Site as the tag of its txtSiteId view, which the click listener reads back.
        siteListAdapter = new VanRouteSiteListAdapter(getContext(), tempSiteList.getSiteArray());
        ListView lvRouteSiteList = (ListView) view.findViewById(R.id.lvRouteSiteList);
        txtSearch = (SearchView) view.findViewById(R.id.txtSearch);
        lvRouteSiteList.setAdapter(siteListAdapter);

        lvRouteSiteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped site gets this route and trip attached, so the order built at
                // check-in refers to them.
                final Site site = (Site) view.findViewById(R.id.txtSiteId).getTag();
                site.setSiteRoute(route);
                site.setTrip(trip);

                // The popup is inflated without a parent; the "" + concatenations turn numbers and
                // possibly null values into text.
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.popup_site_checkin, null);
                ((TextView) dialogView.findViewById(R.id.txtOwnerName)).setText(site.getOwnerName());
                ((TextView) dialogView.findViewById(R.id.txtSiteId)).setText("" + site.getSiteId());
                ((TextView) dialogView.findViewById(R.id.txtSiteName)).setText("" + site.getSiteName());
                ((TextView) dialogView.findViewById(R.id.txtSiteMobile)).setText("" + site.getOwnerMobile());
                ((TextView) dialogView.findViewById(R.id.txtPaymentType)).setText("" + site.getCollectionType());
                ((TextView) dialogView.findViewById(R.id.txtHouseNo)).setText("" + site.getHouseNo());
                ((TextView) dialogView.findViewById(R.id.txtShopTRNNo)).setText("" + site.getVatTrnNumber());
                ((TextView) dialogView.findViewById(R.id.txtCreditLimit)).setText(Maths.formatPrice(site.getCreditLimit()));
                ((TextView) dialogView.findViewById(R.id.txtDueAmount)).setText(Maths.formatPrice(site.getDueAmount()));
                ((TextView) dialogView.findViewById(R.id.txtOrderAmount)).setText(Maths.formatPrice(site.getOrderAmount()));
                ((TextView) dialogView.findViewById(R.id.txtAvailableBalance)).setText(Maths.formatPrice(site.creditBalance()));
                ((TextView) dialogView.findViewById(R.id.txtOverDue)).setText(Maths.formatPrice(site.getOverDue()));
                ((TextView) dialogView.findViewById(R.id.txtDistance)).setText("Distance(" + user.getDistance() + ")>=" + site.distanceText());

                // "No" only closes the dialog; "Check In" runs the distance gate below.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(dialogView);
                builder.setCancelable(true).setNegativeButton("No", null);
                builder.setPositiveButton("Check In", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Same gate as pre-sales: a fix, then within the user's distance (0 = off)
                        // or an unverified site, which takes the current position as its location.
                        if (site.getCurrentLocation().getLatitude() == 0.0) {
                            Toast.makeText(getContext(), "Please Wait Searching for Current Location", Toast.LENGTH_SHORT).show();
                        } else if ((site.locationDistance() <= user.getDistance() && user.getDistance() != 0)
                                || user.getDistance() == 0 || !site.isVerified()) {
                            if (!site.isVerified()) {
                                // An unverified site takes the device position as its own
                                // location, saved through saveVerify with the value 2, before the
                                // visit starts.
                                site.setLocation(site.getCurrentLocation());
                                siteModel.saveVerify(site, 2);
                            }
                            // Stamped before visitOrder runs, so the order handed to the visit
                            // carries the start time.
                            site.setStartTime(SSCalendar.getCurrentTimeStamp());
                            // VanRouteActivity opens CheckInFragment when it gets a "salesOrder"
                            // extra, so this starts the visit itself rather than route selection.
                            Intent intent = new Intent(getContext(), VanRouteActivity.class);
                            intent.putExtra("trip", trip);
                            intent.putExtra("salesOrder", visitOrder(site));
                            startActivity(intent);
                        } else {
                            // Reached only with a non-zero limit, a verified site and a distance
                            // above the limit: with a limit of 100 and a site 150 away the toast
                            // names 100, while the same site unverified would pass.
                            Toast.makeText(getContext(), "You are not Allowed to Visit Outlet More then " + user.getDistance() + " Meter.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query restores the full route list; any other text keeps what
                // filterSiteByText returns from siteList, so each keystroke filters the whole
                // route and never an already filtered list.
                tempSiteList.setSiteArray(TextUtils.isEmpty(newText) ? siteList.getSiteArray() : siteList.filterSiteByText(newText));
                siteListAdapter.notifyDataSetChanged();
                return true;
            }
        });
        return view;
    }

    /**
     * The order a visit starts with: site, trip, the user as SR, status 11 (invoiced) for the order
     * and its return, the user's OU and the site's promotions.
     */
    SalesOrder visitOrder(Site site) {
        // The user's stored details become the order's sales representative, with the user name as
        // its SR id.
        SalesRepresentative salesRepresentative = new SalesRepresentative();
        salesRepresentative.setSrId(user.getUserName());
        salesRepresentative.setEmpId(user.getEmpId());
        salesRepresentative.setEmpCode(user.getEmpCode());
        salesRepresentative.setOuId(user.getOuId());
        salesRepresentative.setSiteId(user.getSiteId());
        salesRepresentative.setSrName(user.getFullName());
        SalesOrder salesOrder = new SalesOrder();
        salesOrder.setSite(site);
        salesOrder.setTrip(trip);
        salesOrder.setSalesRepresentative(salesRepresentative);
        salesOrder.setStatusId(11);
        salesOrder.getMarketReturn().setStatusId(11);
        // Loads the organization unit list and keeps the one whose id is the user's OU.
        salesOrder.setOrganizationUnit(new OrganizationUnitModel(getActivity().getContentResolver()).organizationUnitList().filterWithId(user.getOuId()));
        salesOrder.setPromotionList(new PromotionModel(getActivity().getContentResolver()).promotionListBySite(site.getSiteId()));
        // Order date and delivery date are both today.
        salesOrder.setDate(SSCalendar.getCurrentDate());
        salesOrder.setDeliveryDate(SSCalendar.getCurrentDate());
        return salesOrder;
    }

    /**
     * Reloads the route's sites each time, so a finished visit shows as visited.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so repeated resumes do not add the route's sites twice.
        siteList.clear();
        // getVanTodaySite returns today's van sites across routes; only those whose route equals
        // this route's code are kept.
        for (Site site : vanRouteModel.getVanTodaySite().getSiteArray()) {
            if (site.getRoute().equals(route.getRouteCode())) siteList.add(site);
        }
        // Re-applies the last known fix to the reloaded sites so distances show without waiting
        // for the next update.
        if (location != null) siteList.updateSiteCurLocation(location);
        tempSiteList.setSiteArray(siteList.getSiteArray());
        // Clears any leftover search text so the box matches the unfiltered list set just above.
        txtSearch.setQuery("", false);
        siteListAdapter.notifyDataSetChanged();
        // A connection that is still up does not call onConnected again, so updates are requested
        // here; after a reconnect from onStart, onConnected requests them instead.
        if (mGoogleApiClient.isConnected()) startLocationUpdates();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting is asynchronous; updates start in onConnected.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    /**
     * A suspended or failed connection is ignored, so distances keep their last values and the
     * check-in gate keeps using them.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes reach siteList, so both the shown distance and the check-in gate use the newest
        // one.
        if (location != null) {
            this.location = location;
            siteList.updateSiteCurLocation(location);
            siteListAdapter.notifyDataSetChanged();
        }
    }

    protected void startLocationUpdates() {
        // Permission is only checked here, never requested; without fine or coarse location
        // granted the method returns and no updates arrive.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Fixes are delivered to this fragment's onLocationChanged at the intervals set in
        // onCreateView.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back swaps this screen for route selection of the same trip in the activity's container.
        if (item.getItemId() == R.id.back) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, SelectRouteFragment.newInstance(trip)).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
