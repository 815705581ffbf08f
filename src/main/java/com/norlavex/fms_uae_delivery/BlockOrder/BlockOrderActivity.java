/*
 * Sets up a screen with a toolbar and navigation drawer, then shows the special block order list
 * fragment in R.id.container.
 */
package com.norlavex.fms_uae_delivery.BlockOrder;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

public class BlockOrderActivity extends NavigationDrawerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Special Block Order");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to drawer open and close events, and syncState aligns its icon with
        // the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();

        // On recreation the fragment manager restores the existing fragment; without this check it
        // would be replaced by a fresh one, losing its state.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, SpecialBlockOrderFragment.newInstance());
            ft.commit();
        }
    }
}
