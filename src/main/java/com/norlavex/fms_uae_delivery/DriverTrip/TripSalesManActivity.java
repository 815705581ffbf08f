/*
 * Lists the sales representatives on one delivery trip and lets the driver open one of them.
 * onCreate reads the trip from the launching intent, loads the representatives through
 * SalesOrderModel into a shared SalesRepresentativeList, and binds that list's array to a
 * TripSalesManAdapter. onResume reloads the same list and notifies the adapter. A row tap reads
 * the representative back from the row's tag and starts TripSrOrderSitesActivity with both the
 * trip and that representative.
 */
package com.norlavex.fms_uae_delivery.DriverTrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentativeList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.SalesOrderModel;
import com.norlavex.fms_uae_delivery.Model.TripModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

public class TripSalesManActivity extends NavigationDrawerActivity {

    Trip trip;
    /**
     * Reused for every row tap; each tap overwrites the same "trip" and "salesRepresentative"
     * extras before starting the next screen.
     */
    Intent intent = new Intent();
    TripModel tripModel;
    SalesOrderModel salesOrderModel;
    TripSalesManAdapter tripSalesManAdapter;
    /**
     * Shared holder whose array feeds the adapter; onCreate and onResume both refill it from the
     * model.
     */
    SalesRepresentativeList salesRepresentativeList = new SalesRepresentativeList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_sales_man);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Trip Sales Man");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        super.initNavigationDrawer();

        // Without extras, trip stays null and is still passed to the model below.
        if (getIntent().getExtras()!=null)
        {
            trip=getIntent().getExtras().getParcelable("trip");
        }
        tripModel = new TripModel(getContentResolver());
        salesOrderModel = new SalesOrderModel(getContentResolver());
        // Loads before the adapter exists; onResume repeats this load, so it also runs a second
        // time right after the first onCreate.
        salesRepresentativeList.setSalesRepresentativeArray(salesOrderModel.tripSalesMan(trip).getSalesRepresentativeArray());
        ListView lv = (ListView) findViewById(R.id.lvTripSalesManList);
        tripSalesManAdapter =
                new TripSalesManAdapter(getApplicationContext(), salesRepresentativeList.getSalesRepresentativeArray());
        lv.setAdapter(tripSalesManAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The adapter stores each row's SalesRepresentative as the tag of txtSrId, so the
                // item comes from the tapped view rather than from the position i.
                TextView txt = (TextView)view.findViewById(R.id.txtSrId);
                SalesRepresentative salesRepresentative =(SalesRepresentative) txt.getTag();
                intent.setClass(getApplicationContext(), TripSrOrderSitesActivity.class);
                intent.putExtra("trip",trip);
                intent.putExtra("salesRepresentative",salesRepresentative);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        salesRepresentativeList.setSalesRepresentativeArray(salesOrderModel.tripSalesMan(trip).getSalesRepresentativeArray())   ;
        tripSalesManAdapter.notifyDataSetChanged();
    }
}
