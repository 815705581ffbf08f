/*
 * The driver's list of trips, titled with the user's full name. onCreate loads trips from
 * TripModel into tripList and binds them through TripListAdapter. onResume reloads and redraws, so
 * status changes made on other screens appear. A tap reads the Trip back from the tag
 * TripListAdapter set on the txtTripId view and routes by status: status 20 opens
 * TripSalesManActivity, and status 31 opens DriverTripItemActivity only when tripList.isTripOpen()
 * is false. Every other case shows a toast.
 */
package com.norlavex.fms_uae_delivery.DriverTrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripList;
import com.norlavex.fms_uae_delivery.Model.TripModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

public class TripListActivity extends NavigationDrawerActivity {
    /**
     * One Intent is reused for every tap. setClass and putExtra replace its target and its "trip"
     * extra each time, so a tap never carries an earlier trip.
     */
    Intent intent = new Intent();
    TripModel tripModel;
    TripList tripList = new TripList();
    TripListAdapter tripListAdapter;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        user = new User(getApplicationContext());
        setTitle(user.getFullName());

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();

        ListView tripListView = (ListView) findViewById(R.id.lvTripList);
        tripModel = new TripModel(getContentResolver());
        tripList.setTripArray(tripModel.getTrips().getTripArray());
        tripListAdapter = new TripListAdapter(getApplicationContext(), tripList.getTripArray());
        tripListView.setAdapter(tripListAdapter);

        tripListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txtTripId = (TextView) view.findViewById(R.id.txtTripId);
                // The Trip comes from the view tag rather than the position, so it matches
                // whatever TripListAdapter attached to that row.
                Trip trip = (Trip) txtTripId.getTag();

                if(trip.getStatusId() == 20){
                    intent.setClass(getApplicationContext(), TripSalesManActivity.class);
                    intent.putExtra("trip", trip);
                    startActivity(intent);
                }
                else if(trip.getStatusId() == 31 && !tripList.isTripOpen()){
                    intent.setClass(getApplicationContext(), DriverTripItemActivity.class);
                    intent.putExtra("trip", trip);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(TripListActivity.this, "Please Close The Previous Trip", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means a trip moved to status 20 by DriverTripItemActivity is recoloured
        // and routed to TripSalesManActivity on return.
        tripList.setTripArray(tripModel.getTrips().getTripArray());
        tripListAdapter.notifyDataSetChanged();
    }
}
