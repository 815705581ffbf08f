/*
 * Screen where a driver ticks off each product of a trip. onCreate loads the trip's items into
 * tripItemList and binds them to DriverTripItemAdapter, which calls itemSelected as checkboxes are
 * toggled, so selection passes through tripItemList. The save button goes ahead only when
 * tripItemList reports all items selected. It then sets the trip's status to 20, opens
 * TripSalesManActivity with the trip, triggers an upward sync and closes this screen. onResume
 * reloads the items from the model and asks the adapter to redraw.
 */
package com.norlavex.fms_uae_delivery.DriverTrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItem;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.SalesOrderModel;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.Model.TripModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

public class DriverTripItemActivity extends NavigationDrawerActivity {
    Intent intent = new Intent();
    TripItemModel tripItemModel;
    TripItemList tripItemList = new TripItemList();
    Trip trip;
    SalesOrderModel salesOrderModel;
    DriverTripItemAdapter tripItemListAdapter;
    TripModel tripModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_trip_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Trip Item List");


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();

        // The "trip" extra is required: trip.getTripId() is called below and in onResume without a
        // null check.
        if (getIntent().getExtras() != null) {
            trip = (Trip) getIntent().getExtras().getParcelable("trip");
        }

        ListView tripAllListView = (ListView) findViewById(R.id.lvTripItemList);
        final Button btnSave = (Button)findViewById(R.id.btnSave);
        tripItemModel = new TripItemModel(getContentResolver());
        salesOrderModel = new SalesOrderModel(getContentResolver());
        tripModel = new TripModel(getContentResolver());
        tripItemList.setTripItemArray(tripItemModel.getDriverTripDetails(trip.getTripId()).getTripItemArray());
        // The adapter is given this activity so its checkbox listener can report selections back
        // through itemSelected.
        tripItemListAdapter = new DriverTripItemAdapter(getApplicationContext(), tripItemList.getTripItemArray(), this);
        tripAllListView.setAdapter(tripItemListAdapter);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAllSelected reflects the itemSelected calls made so far. If any item is
                // unticked, a toast asks the driver to collect all products and nothing is saved.
                if(tripItemList.isAllSelected()) {
                    tripModel.driverTripStatusChange(trip, 20);
                    intent.setClass(getApplicationContext(), TripSalesManActivity.class);
                    intent.putExtra("trip", trip);
                    startActivity(intent);
                    SyncUtils.TriggerRefresh("up");
                    // finish() removes this screen from the back stack, so Back from
                    // TripSalesManActivity does not return to the item checklist.
                    finish();
                }
                else{
                    Toast.makeText(DriverTripItemActivity.this, "Please Collect All Product", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tripItemList.setTripItemArray(tripItemModel.getDriverTripDetails(trip.getTripId()).getTripItemArray());
        tripItemListAdapter.notifyDataSetChanged();
    }

    /**
     * Passes each checkbox change on to tripItemList.itemSelected, whose state the save button
     * later checks through isAllSelected.
     */
    public void itemSelected(TripItem tripItem, Boolean isSelected){
        tripItemList.itemSelected(tripItem, isSelected);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
