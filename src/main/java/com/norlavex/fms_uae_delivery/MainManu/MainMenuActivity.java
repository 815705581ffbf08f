/*
 * Builds the home grid of feature tiles and opens the screen that a tapped tile stands for.
 * onResume rebuilds the tile list on each return and filters it by the user's role. onItemClick
 * maps a tile's numeric id to a class in SCREENS, and for the report and cheque screens it adds
 * the logged-in user as a SalesRepresentative extra. onCreate wires the drawer through the base
 * class, starts the printer service and shows any error passed in the launching intent. Tile ids
 * and SCREENS indexes must stay in step, so a new tile needs its activity placed at the index
 * equal to its id.
 */
package com.norlavex.fms_uae_delivery.MainManu;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norlavex.fms_uae_delivery.BlockOrder.BlockOrderActivity;
import com.norlavex.fms_uae_delivery.BusinessObject.MainMenu;
import com.norlavex.fms_uae_delivery.BusinessObject.MainMenuList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.ChequeTracking.ChequeTrackingActivity;
import com.norlavex.fms_uae_delivery.Collection.CollectionActivity;
import com.norlavex.fms_uae_delivery.CreditBlock.CreditBlockActivity;
import com.norlavex.fms_uae_delivery.Dashboard.DashboardActivity;
import com.norlavex.fms_uae_delivery.DriverTrip.TripListActivity;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.OutletReport.OutletReportDetialsActivity;
import com.norlavex.fms_uae_delivery.OverDueBlock.OverDueBlockActivity;
import com.norlavex.fms_uae_delivery.PreSales.PreSalesActivity;
import com.norlavex.fms_uae_delivery.PriceList.PriceListActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SrReportActivity;
import com.norlavex.fms_uae_delivery.RoutePermission.RoutePermissionActivity;
import com.norlavex.fms_uae_delivery.SRPersonalCredit.SRPersonalCreditActivity;
import com.norlavex.fms_uae_delivery.StockCount.StockCountActivity;
import com.norlavex.fms_uae_delivery.Sync.DataSyncActivity;
import com.norlavex.fms_uae_delivery.Trip.PickerTripListActivity;
import com.norlavex.fms_uae_delivery.TripEot.TripEotActivity;
import com.norlavex.fms_uae_delivery.Utility.GPSTracker;
import com.norlavex.fms_uae_delivery.Utility.PrinterService;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.VanInvoice.VanPendingInvoiceActivity;
import com.norlavex.fms_uae_delivery.VanOrder.SiteMenuAdapter;
import com.norlavex.fms_uae_delivery.VanSales.VanSalesActivity;
import com.norlavex.fms_uae_delivery.Visit.VisitActivity;

import java.util.Arrays;
import java.util.List;

public class MainMenuActivity extends NavigationDrawerActivity {

    /**
     * Role list for tiles that every role sees. The ids are strings because the menu is filtered
     * with the role id turned into a string.
     */
    private static final List<String> ALL_ROLES = Arrays.asList("1", "2", "3", "6", "8", "9", "12");
    /**
     * Data Sync's tile id, which makes SCREENS[1] DataSyncActivity. Index 0 holds no screen, and
     * tile ids start from 1.
     */
    private static final int DATA_SYNC = 1;
    // Each tile's command id is the index of the screen it opens in SCREENS.
    private static final Class<?>[] SCREENS = {null, DataSyncActivity.class, DashboardActivity.class,
            PreSalesActivity.class, PriceListActivity.class, SrReportActivity.class, VanSalesActivity.class,
            VanPendingInvoiceActivity.class, TripListActivity.class, TripEotActivity.class,
            PickerTripListActivity.class, StockCountActivity.class, BlockOrderActivity.class,
            CreditBlockActivity.class, OverDueBlockActivity.class, RoutePermissionActivity.class,
            OutletReportDetialsActivity.class, VisitActivity.class, SRPersonalCreditActivity.class,
            CollectionActivity.class, ChequeTrackingActivity.class};

    /**
     * Created once in onCreate, then read by onResume and by each tile click.
     */
    User user;
    /**
     * Kept across resumes; onResume clears it before adding tiles, so the tiles are not added
     * twice.
     */
    MainMenuList mainMenuList = new MainMenuList();
    GridView gvMainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Main Menu");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Must come after setContentView, because the base class looks up drawer_layout and
        // nav_view in this layout.
        super.initNavigationDrawer();
        user = new User(getApplicationContext());

        gvMainMenu = (GridView) findViewById(R.id.gvMainMenu);
        gvMainMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the MainMenu tagged on the tile's image view and uses its id as the
                // SCREENS index. For example, the My Report tile has id 5 and opens
                // SrReportActivity.
                Class<?> screen = SCREENS[((MainMenu) view.findViewById(R.id.gridMainMenuImage).getTag()).getId()];
                Intent intent = new Intent(MainMenuActivity.this, screen);
                // Only My Report (id 5) and Cheque Tracking (id 20) receive the current user as
                // the sales representative whose data is shown.
                if (screen == SrReportActivity.class || screen == ChequeTrackingActivity.class) {
                    intent.putExtra("salesRepresentative", ownSalesRepresentative());
                }
                startActivity(intent);
            }
        });

        // Keeps the printer service bound while print screens come and go.
        startService(new Intent(getApplicationContext(), PrinterService.class));

        // A caller can start this screen with an error extra; when it is present, it is shown once
        // in a dialog with a single OK button.
        String error = getIntent().getStringExtra("error");
        if (error != null) {
            new AlertDialog.Builder(this).setTitle("Error").setMessage(error)
                    .setPositiveButton("OK", null).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location tracking starts only when the user's location flag is on, and the flag is
        // checked again on every resume.
        if (user.getLocationOn()) {
            startService(new Intent(getApplicationContext(), GPSTracker.class));
        }
        // Tiles: command id (dispatched in onItemClick), icon, badge count, title, roles that see it.
        mainMenuList.clear();
        // The Data Sync badge is the count of records not yet synced. It is read fresh on each
        // resume, so it drops after a sync.
        mainMenuList.add(new MainMenu(DATA_SYNC, R.drawable.report, user.notSyncDataCount(), "Data Sync", ALL_ROLES));
        mainMenuList.add(new MainMenu(2, R.drawable.report, 0, "Dashboard", Arrays.asList("1", "9", "12")));
        mainMenuList.add(new MainMenu(3, R.drawable.stock, 0, "Pre Sales", Arrays.asList("2")));
        mainMenuList.add(new MainMenu(4, R.drawable.report, 0, "Price List", Arrays.asList("2", "8")));
        mainMenuList.add(new MainMenu(5, R.drawable.report, 0, "My Report", Arrays.asList("2", "8")));
        mainMenuList.add(new MainMenu(6, R.drawable.stock, 0, "Van Sales", Arrays.asList("8")));
        mainMenuList.add(new MainMenu(7, R.drawable.collection_icon, 0, "Pending Invoice", Arrays.asList("8")));
        mainMenuList.add(new MainMenu(8, R.drawable.stock, 0, "Trip List", Arrays.asList("3")));
        mainMenuList.add(new MainMenu(9, R.drawable.checkout, 0, "End Of Trip", Arrays.asList("3")));
        mainMenuList.add(new MainMenu(10, R.drawable.stock, 0, "Picker Trip", Arrays.asList("6")));
        mainMenuList.add(new MainMenu(11, R.drawable.stock, 0, "Stock Count", Arrays.asList("6")));
        mainMenuList.add(new MainMenu(12, R.drawable.ok, 0, "Special Block", Arrays.asList("1")));
        mainMenuList.add(new MainMenu(13, R.drawable.ok, 0, "Credit Block", Arrays.asList("1")));
        mainMenuList.add(new MainMenu(14, R.drawable.ok, 0, "Over Due Block", Arrays.asList("1")));
        mainMenuList.add(new MainMenu(15, R.drawable.ok, 0, "Route Permission", Arrays.asList("1")));
        mainMenuList.add(new MainMenu(16, R.drawable.report, 0, "Outlet Report", Arrays.asList("1", "9", "12")));
        mainMenuList.add(new MainMenu(17, R.drawable.map_icon_sv, 0, "Visit Map", Arrays.asList("1", "9", "12")));
        mainMenuList.add(new MainMenu(18, R.drawable.collection_icon, 0, "SR Credit", Arrays.asList("2", "8")));
        mainMenuList.add(new MainMenu(19, R.drawable.collection_icon, 0, "Collection", Arrays.asList("1")));
        mainMenuList.add(new MainMenu(20, R.drawable.collection_icon, 0, "Cheque Tracking", Arrays.asList("1", "2", "8")));
        // The adapter gets the list that fatchMenuByUserCode returns for the role id as a string,
        // such as "8", which is the same form as the tile role lists.
        gvMainMenu.setAdapter(new SiteMenuAdapter(this, mainMenuList.fatchMenuByUserCode("" + user.getRoleId())));
    }

    // The logged-in user as the SR whose own report and cheques are shown.
    private SalesRepresentative ownSalesRepresentative() {
        // Fills a new SalesRepresentative from the stored user fields: the user name becomes the
        // SR id and the full name becomes the SR name.
        SalesRepresentative sr = new SalesRepresentative();
        sr.setSrId(user.getUserName());
        sr.setSrName(user.getFullName());
        sr.setEmpId(user.getEmpId());
        sr.setEmpCode(user.getEmpCode());
        sr.setRoleId(user.getRoleId());
        sr.setRegion(user.getRegionCode());
        sr.setMobileNo(user.getMobile());
        return sr;
    }
}
