/*
 * Hosts the van sales screens for the current van trip. onCreate reads the user, the attendance
 * list and the van trip, attaches the employee's van credit limit to the trip, sets up the
 * navigation drawer and, on first creation only, shows the summary. The bottom buttons each
 * replace the container with a fragment built from the same trip: stock, GRV stock, load request,
 * stock move, summary or collections. The Order button starts VanRouteActivity with the trip
 * instead.
 */
package com.norlavex.fms_uae_delivery.VanSales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.AttendanceList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.AttendanceModel;
import com.norlavex.fms_uae_delivery.Model.VanTripModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.VanCollection.VanCollectionListFragment;
import com.norlavex.fms_uae_delivery.VanRoute.VanRouteActivity;

public class VanSalesActivity extends NavigationDrawerActivity {



    VanTripModel vanTripModel;
    User user;
    /**
     * Starts empty and is filled with the stored attendance rows in onCreate.
     */
    AttendanceList attendanceList=new AttendanceList();
    /**
     * Placeholder until onCreate replaces it with the trip read from VanTripModel.
     */
    Trip trip = new Trip();
    AttendanceModel attendanceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_sales);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        user = new User(getApplicationContext());
        attendanceModel = new AttendanceModel(getContentResolver());
        attendanceList.setAttendanceArray(attendanceModel.getAttendanceList().getAttendanceArray());
        setTitle(user.getFullName());


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        initNavigationDrawer();
        vanTripModel = new VanTripModel(VanSalesActivity.this.getContentResolver());
        trip= vanTripModel.getVanTrip();
        // The credit limit must be attached before any fragment gets the trip, because
        // VanSaleSummaryFragment reads getSiteCreditLimit directly when it builds its view.
        trip.setSiteCreditLimit(vanTripModel.getVanCreditLimit(user.getEmpId()));

        // On recreation the fragment manager restores the fragment that was showing, so adding the
        // summary again is skipped to avoid a second copy.
        if(savedInstanceState == null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container,VanSaleSummaryFragment.newInstance(trip));
            ft.commit();
        }



        Button btnVanStock = (Button) findViewById(R.id.btnVanStock);
        Button btnVanGrvStock= (Button) findViewById(R.id.btnVanGrvStock);
        Button btnLoadRequest = (Button) findViewById(R.id.btnLoadRequest);
        Button btnStockMove = (Button) findViewById(R.id.btnStockMove);
        Button btnSummary = (Button) findViewById(R.id.btnSummary);
        Button btnOrder = (Button) findViewById(R.id.btnOrder);
        Button btnCash=(Button) findViewById(R.id.btnCash);

        // Each button replaces the container without adding to the back stack, so the system back
        // key leaves the activity rather than returning to the previous screen.
        btnVanStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, VanStockFragment.newInstance(trip));
                ft.commit();
            }
        });
        btnVanGrvStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, VanGrvStockFragment.newInstance(trip));
                ft.commit();
            }
        });
        btnLoadRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container,VanLoadFragment.newInstance(trip));
                ft.commit();
            }
        });

        btnStockMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, StockMoveFragment.newInstance(trip));
                ft.commit();
            }
        });

       btnSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container,VanSaleSummaryFragment.newInstance(trip));
                ft.commit();
            }
        });

        btnCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container,VanCollectionListFragment.newInstance(trip));
                ft.commit();
            }
        });

        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trip is handed over as the "trip" extra, the same key the fragments use in
                // their arguments.
                Intent intent = new Intent(getApplicationContext(), VanRouteActivity.class);
                intent.putExtra("trip", trip);
                startActivity(intent);
            }
        });

    }


}
