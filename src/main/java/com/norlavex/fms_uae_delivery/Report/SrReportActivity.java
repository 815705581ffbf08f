/*
 * Hosts the report screens for one sales representative inside the navigation-drawer layout. The
 * representative arrives in the launching intent and is passed on to every screen opened from
 * here. Three buttons replace the fragment in R.id.container with the route plan, by-order or
 * by-product report, and the fourth opens SROutletActivity. ReportFragment is shown first.
 */
package com.norlavex.fms_uae_delivery.Report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

public class SrReportActivity extends NavigationDrawerActivity {

    SalesRepresentative salesRepresentative;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sr_report);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer's open and close state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState sets the icon to match the drawer's current state.
        toggle.syncState();
        super.initNavigationDrawer();

        // Left null when no extras are present; that null is then passed to every fragment and to
        // the outlet activity.
        if(getIntent().getExtras() != null) {
            salesRepresentative = getIntent().getExtras().getParcelable("salesRepresentative");
        }

        Button btnRoutePlan = (Button)findViewById(R.id.btnRoutePlan);
        Button btnByOrder = (Button)findViewById(R.id.btnByOrder);
        Button btnByProduct = (Button)findViewById(R.id.btnByProduct);
        Button btnMapOutlet=(Button)findViewById(R.id.btnMapOutlet);

        // On recreation the fragment manager restores whatever report was showing, so the initial
        // fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, ReportFragment.newInstance(salesRepresentative));
            transaction.commit();
        }

        btnMapOutlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same "salesRepresentative" extra key that this activity reads.
                Intent goSKUActivity = new Intent(getApplicationContext(), SROutletActivity.class);
                goSKUActivity.putExtra("salesRepresentative", salesRepresentative);
                startActivity(goSKUActivity);
            }
        });
        
        btnRoutePlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each report button replaces the container without adding to the back stack, so
                // the system back key does not step back through earlier reports.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, SrRoutePlanFragment.newInstance(salesRepresentative));
                transaction.commit();
            }
        });

        btnByOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, OrderFragment.newInstance(salesRepresentative));
                transaction.commit();
            }
        });

        btnByProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, SrProductFragment.newInstance(salesRepresentative));
                transaction.commit();
            }
        });

    }
}
