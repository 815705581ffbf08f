/*
 * Hosts PersonalCreditInvoiceListFragment in a navigation-drawer screen. It sets the toolbar as
 * the action bar, links a drawer toggle to it, runs the parent's drawer setup, and places the
 * fragment in the container on first creation only.
 */
package com.norlavex.fms_uae_delivery.SRPersonalCredit;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

public class SRPersonalCreditActivity extends NavigationDrawerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srpersonal_credit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer's open and closed state.
        // syncState after registering the listener makes the icon match the current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        initNavigationDrawer();

        // After recreation the fragment manager restores the existing fragment, so skipping this
        // step avoids creating a new instance over it and losing its state.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, PersonalCreditInvoiceListFragment.newInstance());
            fragmentTransaction.commit();
        }
    }
}
