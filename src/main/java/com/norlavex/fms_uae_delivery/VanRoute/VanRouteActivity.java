/*
 * Sets up the toolbar and navigation drawer, then places the first van route screen in the
 * container, choosing it from the intent's extras.
 */
package com.norlavex.fms_uae_delivery.VanRoute;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.VanOrder.CheckInFragment;

/**
 * Van route host. With "trip" only it starts at route selection; with "salesOrder" as well it is
 * one outlet visit, so the visit screens' finish() returns to the route site list.
 */
public class VanRouteActivity extends NavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_route);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer, and syncState matches its icon to the drawer's current
        // open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();

        Trip trip = getIntent().getParcelableExtra("trip");
        SalesOrder salesOrder = getIntent().getParcelableExtra("salesOrder");
        // Only on a first creation; after recreation the fragment manager restores the fragment
        // already in the container, and replacing it would throw away its state.
        if (savedInstanceState == null) {
            // The sales order from a site check-in takes precedence; without it the trip goes to
            // route selection.
            Fragment fragment = salesOrder != null ? CheckInFragment.newInstance(salesOrder) : SelectRouteFragment.newInstance(trip);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
