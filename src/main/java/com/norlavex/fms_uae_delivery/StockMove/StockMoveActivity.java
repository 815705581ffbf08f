/*
 * Hosts the stock-move flow for one trip. It reads the trip and a stock type from the intent
 * extras. It then builds a MarketReturn draft holding the current user's details, the trip,
 * today's date and a generated order id. It hands that draft to StockMoveRequestFragment in the
 * container. Stock type 2 sets the title "GRV Stock" and 1 sets "Sales Stock"; any other value
 * leaves the title unchanged.
 */
package com.norlavex.fms_uae_delivery.StockMove;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

public class StockMoveActivity extends NavigationDrawerActivity {

    User user;
    Trip trip;
    MarketReturn marketReturn = new MarketReturn();
    int stockType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_move);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        super.initNavigationDrawer();

        // The extras must carry a trip, because trip.getTripId() is called further down without a
        // null check; without extras, stockType stays 0.
        if (getIntent().getExtras() != null) {
            trip = getIntent().getExtras().getParcelable("trip");
            stockType=getIntent().getExtras().getInt("stockType");
        }

        if(stockType == 2) setTitle("GRV Stock");
        else if(stockType == 1) setTitle("Sales Stock");
        marketReturn.setStockType(stockType);

        user = new User(getApplicationContext());
        marketReturn.setSrId(user.getUserName());
        marketReturn.setSrName(user.getFullName());
        marketReturn.setOuId(user.getOuId());
        marketReturn.setSiteId(user.getSiteId());
        marketReturn.setSrName(user.getFullName());
        marketReturn.setStatusId(23);

        marketReturn.setTrip(trip);
        marketReturn.setTripId(trip.getTripId());
        marketReturn.setDate(SSCalendar.getCurrentDate());
        marketReturn.generateReturnOrderID();
        SalesRepresentative salesRepresentative = new SalesRepresentative();
        salesRepresentative.setSrId(user.getUserName());
        salesRepresentative.setEmpCode(user.getEmpCode());
        salesRepresentative.setOuId(user.getOuId());
        salesRepresentative.setSiteId(user.getSiteId());
        salesRepresentative.setSrName(user.getFullName());
        marketReturn.setSalesRepresentative(salesRepresentative);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and replacing it here would discard that fragment's state.
        if (savedInstanceState == null) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            StockMoveRequestFragment marketReturnRequestFragment = StockMoveRequestFragment.newInstance(marketReturn);
            ft.replace(R.id.container, marketReturnRequestFragment);
            ft.commit();
        }

    }


    /**
     * Left empty so the back key does nothing; the user leaves through the navigation drawer or
     * the fragments' own back menu item.
     */
    @Override
    public void onBackPressed() {
    }
}
