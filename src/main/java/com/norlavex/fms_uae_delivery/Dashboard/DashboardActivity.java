/*
 * Hosts the dashboard inside the navigation drawer layout. onCreate builds a SalesRepresentative
 * from the logged-in User's stored details and places a DashBoardFragment for it into the
 * container. It also clears a SessionHistory first, starts the GPS tracking service on each resume
 * when the user's location flag is set, and makes the back button do nothing.
 */
package com.norlavex.fms_uae_delivery.Dashboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.GPSTracker;
import com.norlavex.fms_uae_delivery.Utility.SessionHistory;
import com.norlavex.fms_uae_delivery.Utility.User;

public class DashboardActivity extends NavigationDrawerActivity {

    User user;
    /**
     * Cleared in onCreate before the first dashboard fragment is added.
     */
    SessionHistory sessionHistory=new SessionHistory();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Dash Board");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the toolbar's drawer icon to the drawer; syncState makes the icon match whether
        // the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        sessionHistory.clear();

        user=new User(getApplicationContext());

        // Built from the stored user details: order amount 0 and an empty attendance time; the emp
        // code and role id set here are what the fragment's request sends.
        SalesRepresentative salesRepresentative=new SalesRepresentative();
        salesRepresentative.setSrId(user.getUserName());
        salesRepresentative.setSrName(user.getFullName());
        salesRepresentative.setMobileNo(user.getMobile());
        salesRepresentative.setOrderAmount(0.0);
        salesRepresentative.setAttendanceTime("");
        salesRepresentative.setRegion(user.getRegionCode());
        salesRepresentative.setEmpCode(user.getEmpCode());
        salesRepresentative.setRoleId(user.getRoleId());


        super.initNavigationDrawer();
        // On recreation the framework restores the existing fragment, so a new one is added only
        // on first creation, which avoids stacking a second dashboard.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            DashBoardFragment fragment = DashBoardFragment.newInstance(salesRepresentative);
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts GPSTracker on every resume while the user's location flag is on, including on
        // return from other screens.
        if(user.getLocationOn()) {
            Intent intent = new Intent(getApplicationContext(), GPSTracker.class);
            startService(intent);
        }
    }

    /**
     * The body is empty and super is not called, so the back key does nothing on this screen.
     */
    @Override
    public void  onBackPressed(){

    }

}
