/*
 * Hosts the pre-sales screens under the navigation drawer. On first creation it shows route
 * selection. If the intent carries "site" and "subDepot", it instead builds the visit's SalesOrder
 * from local data and opens the site's activity fragment with that order. While the activity is
 * resumed and fine location is granted, it requests GPS updates every 5 seconds. Each fix is
 * passed to the fragment in the container if that fragment implements the Play services
 * LocationListener. Updates are removed in onPause.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.DefaultDiscount;
import com.norlavex.fms_uae_delivery.BusinessObject.Price;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SubDepot;
import com.norlavex.fms_uae_delivery.Model.DefaultDiscountModel;
import com.norlavex.fms_uae_delivery.Model.MustSellModel;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.PromotionModel.PromotionModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.UUID;

/**
 * Pre-sales host. From the main menu it shows route selection; started from a check-in with
 * "site" and "subDepot" it builds the visit's SalesOrder and shows the outlet menu. Location fixes
 * are handed to the shown fragment's own location callback.
 */
public class PreSalesActivity extends NavigationDrawerActivity implements LocationListener {

    /**
     * Set in onCreate; onResume registers this activity for updates and onPause removes it.
     */
    LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_sales);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // On recreation the fragment manager restores the shown fragment, so adding one again
        // would replace it and rebuild the order.
        if (savedInstanceState == null) {
            Fragment fragment = PreSelectRouteFragment.newInstance();
            // Only the "site" extra is tested, so "subDepot" must also be present, since
            // visitOrder dereferences it.
            if (getIntent().hasExtra("site")) {
                Site site = getIntent().getParcelableExtra("site");
                SubDepot subDepot = getIntent().getParcelableExtra("subDepot");
                fragment = PreSiteActivityFragment.newInstance(visitOrder(site, subDepot));
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment);
            ft.commit();
        }
    }

    /**
     * The visit's order: SR from the user, the outlet's price-list SKUs with out-of-stock and
     * default discounts applied, its promotions and its must-sell products.
     */
    private SalesOrder visitOrder(Site site, SubDepot subDepot) {
        User user = new User(getApplicationContext());
        SalesRepresentative salesRepresentative = new SalesRepresentative();
        // The representative is built entirely from the stored user's details.
        salesRepresentative.setSrId(user.getUserName());
        salesRepresentative.setEmpId(user.getEmpId());
        salesRepresentative.setEmpCode(user.getEmpCode());
        salesRepresentative.setOuId(user.getOuId());
        salesRepresentative.setSiteId(user.getSiteId());
        salesRepresentative.setSrName(user.getFullName());

        SalesOrder salesOrder = new SalesOrder();
        salesOrder.setSalesRepresentative(salesRepresentative);
        salesOrder.setSite(site);
        salesOrder.setSubDepot(subDepot);
        salesOrder.generateSalesOrderID();

        PreSalesModel preSalesModel = new PreSalesModel(getContentResolver());
        Price price = new Price();
        // Only the id is set, as the Price is used here just to load the site's price-list SKUs.
        price.setPriceId(site.getPriceListId());
        SKUList skuList = preSalesModel.getPriceDetailsList(price);
        // Stock is taken from the sub-depot's main depot, and SKUs out of stock there are marked
        // on the list.
        skuList.resetOutOfStock(preSalesModel.getOutOfStockSkuList(subDepot.getMainDepot().getDepotId()));
        DefaultDiscountModel defaultDiscountModel = new DefaultDiscountModel(getContentResolver());
        DefaultDiscount defaultDiscount = defaultDiscountModel.getDefaultDiscount(site);
        // A null discount id means the site has no default discount, and the SKU list keeps its
        // prices as loaded.
        if (defaultDiscount.getDiscountId() != null) {
            skuList.resetDefaultDiscount(defaultDiscountModel.getDefaultDiscountSkuList(defaultDiscount));
        }
        salesOrder.setSkuList(skuList);
        salesOrder.setPromotionList(new PromotionModel(getContentResolver()).promotionListBySite(site.getSiteId()));

        // A must-sell id of 0 means the site has none, and the order's MustSell is left as it was
        // created.
        if (site.getMustSellId() != 0) {
            // Each visit gets a new random local id for its must-sell record.
            salesOrder.getMustSell().setLocalMSPSId(UUID.randomUUID().toString());
            salesOrder.getMustSell().setMustSellId(site.getMustSellId());
            salesOrder.getMustSell().setMustSellProductList(new MustSellModel(getContentResolver()).mustSellProductList(site.getMustSellId()));
        }
        return salesOrder;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates are requested only when the fine-location permission is granted and the device
        // has a GPS provider; otherwise fragments get no fixes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            // Minimum interval 5000 ms and minimum distance 0 m, so a fix may arrive every 5
            // seconds even when standing still.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the request in onResume, so GPS is not used while the activity is paused.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // A fragment without the Play services LocationListener interface simply receives nothing.
        if (fragment instanceof com.google.android.gms.location.LocationListener) {
            ((com.google.android.gms.location.LocationListener) fragment).onLocationChanged(location);
        }
    }
}
