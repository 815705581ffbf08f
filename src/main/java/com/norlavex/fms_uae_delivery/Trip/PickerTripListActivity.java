package com.norlavex.fms_uae_delivery.Trip;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripList;
import com.norlavex.fms_uae_delivery.Model.TripModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

/**
 * Lists the picker trips from the local content provider; tapping a row opens that trip's items.
 */
public class PickerTripListActivity extends NavigationDrawerActivity {


    /**
     * One Intent is shared by every click; each click sets the target class and the trip extra
     * again.
     */
    Intent intent = new Intent();

    TripList tripList = new TripList();

    TripModel tripModel;
    PickerTripListAdapter tripListAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_trip_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setTitle("Trip List");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();


        ListView lvPickerTripList = (ListView) findViewById(R.id.lvPickerTripList);

        tripModel = new TripModel(getContentResolver());



        //we need to provide context and arraylist reference
        //to the constructor of our adapter
        //by passing these two values we are assuring that
        // the adapter have got the data
        //to display

        tripList.setTripArray(tripModel.getPickerTrips().getTripArray());

        Log.e("getTripArray ",tripList.getTripArray().size()+"");

        //Now we got to show that data on the list items
        //to it we need to provide the adapter reference
        //to the list view and assign it somewhere
        tripListAdapter = new PickerTripListAdapter(getApplicationContext(), tripList.getTripArray());

        //here assigning it
        lvPickerTripList.setAdapter(tripListAdapter);

        lvPickerTripList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trip comes from the tag the adapter sets on txtTripId, not from the
                // position.
                Trip trip = (Trip) view.findViewById(R.id.txtTripId).getTag();

                intent.setClass(getApplicationContext(), TripItemActivity.class);
                intent.putExtra("trip", trip);
                startActivity(intent);
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter still holds the array it got in onCreate. If setTripArray replaces the list
        // object instead of filling it, this notify does not show the new trips.
        tripList.setTripArray(tripModel.getPickerTrips().getTripArray());
        tripListAdapter.notifyDataSetChanged();
    }
}
