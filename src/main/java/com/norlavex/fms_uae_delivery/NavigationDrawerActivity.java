/*
 * Shared base for the drawer screens. It installs an uncaught-exception handler, sends a
 * logged-out session back to login on each resume, and builds the drawer header and its three menu
 * entries. Subclasses call initNavigationDrawer after setting a layout that holds drawer_layout
 * and nav_view; until then drawerLayout is null, which onBackPressed checks for. Logout goes
 * through only once no records are left unsynced.
 */
package com.norlavex.fms_uae_delivery;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Login.LoginActivity;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.Sync.DataSyncActivity;
import com.norlavex.fms_uae_delivery.Utility.ExceptionHandler;
import com.norlavex.fms_uae_delivery.Utility.GPSTracker;
import com.norlavex.fms_uae_delivery.Utility.PrinterService;
import com.norlavex.fms_uae_delivery.Utility.User;

/**
 * Base of the screens with the side drawer: user header, Main Menu, Data Sync and Logout.
 */
public class NavigationDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Item ids given to the drawer menu entries and matched in onNavigationItemSelected.
     */
    private static final int NAV_MAIN_MENU = 1;
    private static final int NAV_DATA_SYNC = 2;
    private static final int NAV_LOGOUT = 3;

    /**
     * Set by initNavigationDrawer; it stays null in a subclass that never calls that method.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler each time a drawer screen is created, so the
        // handler always holds the newest such activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
    }

    /** A session that has ended (a sync whose token the server refused) goes back to the login screen, as Logout does. */
    @Override
    protected void onResume() {
        super.onResume();
        if (!new User(this).isLogin()) {
            openLogin();
        }
    }

    public void initNavigationDrawer() {
        User user = new User(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navView = (NavigationView) findViewById(R.id.nav_view);

        // Stays empty in the header if the package lookup fails.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView header = new TextView(this);
        header.setPadding(32, 48, 32, 32);
        header.setBackgroundColor(0xFF1565C0);
        header.setTextColor(0xFFFFFFFF);
        header.setText(user.getFullName() + "\n" + user.getUserName() + "\nRole: " + user.getRoleId() + "\nVersion: " + version);
        navView.addHeaderView(header);

        Menu menu = navView.getMenu();
        menu.add(Menu.NONE, NAV_MAIN_MENU, 0, "Main Menu");
        menu.add(Menu.NONE, NAV_DATA_SYNC, 1, "Data Sync");
        menu.add(Menu.NONE, NAV_LOGOUT, 2, "Logout");
        navView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes before any navigation, including a Logout that only shows the
        // pending-upload message.
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case NAV_MAIN_MENU:
                // CLEAR_TOP finishes the screens above an existing Main Menu instead of stacking a
                // second one.
                startActivity(new Intent(this, MainMenuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case NAV_DATA_SYNC:
                startActivity(new Intent(this, DataSyncActivity.class));
                break;
            case NAV_LOGOUT:
                logout();
                break;
        }
        return true;
    }

    private void logout() {
        User user = new User(this);
        int notSynced = user.notSyncDataCount();
        // Logout runs only when nothing is pending. It clears the stored user and stops the
        // location and printer services before going to login.
        if (notSynced == 0) {
            user.clearUser();
            stopService(new Intent(this, GPSTracker.class));
            stopService(new Intent(this, PrinterService.class));
            openLogin();
        } else {
            // When records are pending, an upload sync is requested and the user stays logged in;
            // with 3 pending, the toast reads "3 Data Uploading Please Try Again".
            SyncUtils.TriggerRefresh("up");
            Toast.makeText(this, notSynced + " Data Uploading Please Try Again", Toast.LENGTH_LONG).show();
        }
    }

    /** Closes this screen and the task, and opens the login screen. */
    private void openLogin() {
        // NEW_TASK together with CLEAR_TASK drops every screen in the task, so Back from login
        // cannot return to a drawer screen.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
