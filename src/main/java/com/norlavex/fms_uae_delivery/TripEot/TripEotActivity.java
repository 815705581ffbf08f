package com.norlavex.fms_uae_delivery.TripEot;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.TripModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

/**
 * Driver end of trip: hosts EotFragment and the trip's collection and credit views for the
 * "trip" extra, or else the driver's open trip (status 20).
 */
public class TripEotActivity extends NavigationDrawerActivity {

    Trip trip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_eot);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("End Of Trip");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();

        trip = getIntent().getParcelableExtra("trip");
        if (trip == null) {
            for (Trip item : new TripModel(getContentResolver()).getTrips().getTripArray()) {
                if (item.getStatusId() == 20) {
                    trip = item;
                }
            }
        }
        if (trip == null) {
            Toast.makeText(this, "No Open Trip", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        findViewById(R.id.btnEot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(EotFragment.newInstance(trip));
            }
        });
        findViewById(R.id.btnCollection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(CollectionViewFragment.newInstance(trip));
            }
        });
        findViewById(R.id.btnCredit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(CreditViewFragment.newInstance(trip));
            }
        });
        if (savedInstanceState == null) {
            show(EotFragment.newInstance(trip));
        }
    }

    void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
