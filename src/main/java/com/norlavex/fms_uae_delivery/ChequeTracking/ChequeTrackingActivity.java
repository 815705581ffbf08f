/*
 * Hosts the cheque tracking screen. It sets up the toolbar and navigation drawer and reads the
 * representative passed in the intent. On first creation it places ChequeTrakingFragment for that
 * representative in the container.
 */
package com.norlavex.fms_uae_delivery.ChequeTracking;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

public class ChequeTrackingActivity extends NavigationDrawerActivity {

    SalesRepresentative salesRepresentative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheque_traking);

        DrawerLayout nDrawerLayout;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        nDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer; syncState later matches the
        // icon to the drawer's open state.
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, nDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        nDrawerLayout.setDrawerListener(mDrawerToggle);



        if (getIntent().getExtras() != null) {
            // Without extras the representative stays null and is passed on to the fragment as
            // null.
            salesRepresentative = getIntent().getExtras().getParcelable("salesRepresentative");
        }

        mDrawerToggle.syncState();
        super.initNavigationDrawer();

        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and replacing it here would reset the screen.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.container,ChequeTrakingFragment.newInstance(salesRepresentative));
            fragmentTransaction.commit();
        }

    }

}
