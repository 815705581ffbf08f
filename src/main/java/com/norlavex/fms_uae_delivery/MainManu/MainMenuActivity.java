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

import com.norlavex.fms_uae_delivery.BusinessObject.MainMenu;
import com.norlavex.fms_uae_delivery.BusinessObject.MainMenuList;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Sync.DataSyncActivity;
import com.norlavex.fms_uae_delivery.Utility.GPSTracker;
import com.norlavex.fms_uae_delivery.Utility.PrinterService;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.VanOrder.SiteMenuAdapter;

import java.util.Arrays;
import java.util.List;

public class MainMenuActivity extends NavigationDrawerActivity {

    private static final List<String> ALL_ROLES = Arrays.asList("1", "2", "3", "6", "8", "9", "12");
    private static final int DATA_SYNC = 1;

    User user;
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
        super.initNavigationDrawer();
        user = new User(getApplicationContext());

        gvMainMenu = (GridView) findViewById(R.id.gvMainMenu);
        gvMainMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (((MainMenu) view.findViewById(R.id.gridMainMenuImage).getTag()).getId()) {
                    case DATA_SYNC:
                        startActivity(new Intent(MainMenuActivity.this, DataSyncActivity.class));
                        break;
                }
            }
        });

        // Keeps the printer service bound while print screens come and go.
        startService(new Intent(getApplicationContext(), PrinterService.class));

        String error = getIntent().getStringExtra("error");
        if (error != null) {
            new AlertDialog.Builder(this).setTitle("Error").setMessage(error)
                    .setPositiveButton("OK", null).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (user.getLocationOn()) {
            startService(new Intent(getApplicationContext(), GPSTracker.class));
        }
        // Tiles: command id (dispatched in onItemClick), icon, badge count, title, roles that see it.
        mainMenuList.clear();
        mainMenuList.add(new MainMenu(DATA_SYNC, R.drawable.report, user.notSyncDataCount(), "Data Sync", ALL_ROLES));
        gvMainMenu.setAdapter(new SiteMenuAdapter(this, mainMenuList.fatchMenuByUserCode("" + user.getRoleId())));
    }
}
