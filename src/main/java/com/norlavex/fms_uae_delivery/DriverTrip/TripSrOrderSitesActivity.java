/*
 * Lists the sites holding one representative's orders on a trip and opens a site's orders in
 * DriverSalesOrderActivity. It receives the trip and representative from TripSalesManActivity and
 * loads sites through SalesOrderModel.getSlesOrderBySr into a shared SiteList. That list's array
 * backs a TripSrOrderSitesAdapter, and onResume reloads the list. A tap either opens the site or
 * is refused with a toast, depending on the site's collection type, its delivered order count and
 * SiteList.cashNotCollected().
 */
package com.norlavex.fms_uae_delivery.DriverTrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.DriverSalesOrderActivity;
import com.norlavex.fms_uae_delivery.Model.SalesOrderModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

public class TripSrOrderSitesActivity extends NavigationDrawerActivity {

    Trip trip;
    SalesRepresentative salesRepresentative;
    /**
     * Reused for every tap; putExtra overwrites the same three keys each time, so a previously
     * tapped site is replaced.
     */
    Intent intent = new Intent();
    SalesOrderModel salesOrderModel;
    TripSrOrderSitesAdapter tripSrOrderSitesAdapter;
    SiteList siteList = new SiteList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_sr_order);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Trip Site List");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        super.initNavigationDrawer();

        // Both values stay null when no extras arrive, and are passed to the model as they are.
        if (getIntent().getExtras()!=null)
        {
            trip=getIntent().getExtras().getParcelable("trip");
            salesRepresentative=getIntent().getExtras().getParcelable("salesRepresentative");

        }
        salesOrderModel = new SalesOrderModel(getContentResolver());
        // onResume repeats this load, so it also runs right after the first onCreate.
        siteList.setSiteArray(salesOrderModel.getSlesOrderBySr(trip,salesRepresentative).getSiteArray());
        ListView lv = (ListView) findViewById(R.id.lvSiteList);
        tripSrOrderSitesAdapter =
                new TripSrOrderSitesAdapter(getApplicationContext(), siteList.getSiteArray());
        lv.setAdapter(tripSrOrderSitesAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The row's Site comes from the tag that TripSrOrderSitesAdapter puts on
                // txtSiteId.
                TextView txt = (TextView)view.findViewById(R.id.txtSiteId);
                Site site = (Site)txt.getTag();
                // cash sites with delivered orders always open; otherwise cash from earlier sites must be collected first
                if(site.getCollectionType().equalsIgnoreCase("cash")&&site.getDeliveredOrderCount()>0)
                {
                    intent.setClass(getApplicationContext(), DriverSalesOrderActivity.class);
                    intent.putExtra("trip",trip);
                    intent.putExtra("salesRepresentative",salesRepresentative);
                    intent.putExtra("site",site);
                    startActivity(intent);
                }else
                {
                    // Asked of the whole SiteList rather than of the tapped site: for example, a
                    // credit site, or a cash site with no delivered order, is refused while
                    // cashNotCollected() reports true, and opens once it reports false.
                    if(siteList.cashNotCollected())
                    {
                        Toast.makeText(TripSrOrderSitesActivity.this, "Please Collect Cash form Previous Site ",Toast.LENGTH_SHORT).show();
                    }else
                    {
                        intent.setClass(getApplicationContext(), DriverSalesOrderActivity.class);
                        intent.putExtra("trip",trip);
                        intent.putExtra("salesRepresentative",salesRepresentative);
                        intent.putExtra("site",site);
                        startActivity(intent);
                    }
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refills the list on every return to this screen and tells the adapter to redraw the
        // rows.
        siteList.setSiteArray(salesOrderModel.getSlesOrderBySr(trip,salesRepresentative).getSiteArray());
        tripSrOrderSitesAdapter.notifyDataSetChanged();
    }
}
