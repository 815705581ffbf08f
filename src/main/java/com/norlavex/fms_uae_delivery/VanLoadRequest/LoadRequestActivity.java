/*
 * Starts the van load-request flow inside the navigation drawer shell. It reads the trip from the
 * intent extras and creates a SalesOrder with status 13. It loads the van SKUs and aligns their
 * stock with the trip's van stock. The order gets a sales representative built from the logged-in
 * User, a generated order ID and an empty line list, which generateSuggestion then fills from the
 * stock and SKU data. On first creation the order is handed to LoadRequestFragment. The system
 * back key is swallowed, so leaving goes through the drawer or the fragments' menus.
 */
package com.norlavex.fms_uae_delivery.VanLoadRequest;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.Model.SKUModel;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

public class LoadRequestActivity extends NavigationDrawerActivity {

    SKUModel skuModel;
    TripItemModel tripItemModel;
    Trip trip;
    User user;
    SalesOrder salesOrder = new SalesOrder();
    SKUList skuList = new SKUList();
    TripItemList tripItemList = new TripItemList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_request);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();

        if (getIntent().getExtras() != null) {
            // The trip is expected under the "trip" extra; the stock lookup below dereferences it.
            trip = getIntent().getExtras().getParcelable("trip");
        }
        salesOrder.setTrip(trip);
        user = new User(getApplicationContext());
        setTitle(user.getFullName());

        // Status 13 marks this order as a load request.
        salesOrder.setStatusId(13);

        skuModel = new SKUModel(getContentResolver());
        skuList.setSkuArray(skuModel.getVanSkuList().getSkuArray());

        tripItemModel = new TripItemModel(getContentResolver());
        tripItemList.setTripItemArray(tripItemModel.getVanStock(salesOrder.getTrip().getTripId()).getTripItemArray());
        // The stock must be reset before the suggestion step, which reads both lists.
        skuList.resetStock(tripItemList);


        SalesRepresentative salesRepresentative = new SalesRepresentative();
        salesRepresentative.setSrId(user.getUserName());
        salesRepresentative.setEmpCode(user.getEmpCode());
        salesRepresentative.setOuId(user.getOuId());
        salesRepresentative.setSiteId(user.getSiteId());
        salesRepresentative.setSrName(user.getFullName());
        salesOrder.setSalesRepresentative(salesRepresentative);
        // The order ID is generated after the representative is set.
        salesOrder.generateSalesOrderID();
        // A fresh line list must exist before generateSuggestion runs on it.
        salesOrder.setSalesOrderLineList(new SalesOrderLineList());

        // Seeds the line list with suggested lines computed from the trip's van stock and the SKU
        // list.
        salesOrder.getSalesOrderLineList().generateSuggestion(tripItemList, skuList);
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, LoadRequestFragment.newInstance(salesOrder));
            ft.commit();
        }

    }

    /**
     * Leaves the method empty, so the hardware back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
