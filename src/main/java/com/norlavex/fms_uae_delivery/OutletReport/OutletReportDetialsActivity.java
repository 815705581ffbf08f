/*
 * Hosts the outlet report fragments in its container. A launching intent with a site extra goes
 * straight to that outlet's order summary; otherwise the browser starts at the region list. It
 * also sets up the toolbar and drawer through the base class.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

/**
 * Outlet report host. With a "site" extra it opens that outlet's summary; without one it starts
 * the outlet browser at the region list.
 */
public class OutletReportDetialsActivity extends NavigationDrawerActivity {

    Site site;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_report_detials);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();

        // The site stays null when the intent carries no extras or no site parcel.
        if (getIntent().getExtras() != null) {
            site = getIntent().getExtras().getParcelable("site");
        }

        // Runs only on first creation. After re-creation, the fragment manager restores the
        // fragment that was shown, and replacing it here would discard that fragment.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, site != null ? OutletOrderSummaryFragment.newInstance(site) : RegionListFragment.newInstance());
            transaction.commit();
        }
    }
}
