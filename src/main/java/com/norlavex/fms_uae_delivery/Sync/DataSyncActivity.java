/*
 * Hosts the data-sync screen. onCreate sets up the toolbar and the navigation drawer, then places
 * a DataSyncFragment in the container view, and that fragment does the counting, backup and
 * cache-clearing work. The parent's initNavigationDrawer is called only after the layout and the
 * drawer toggle are in place.
 */
package com.norlavex.fms_uae_delivery.Sync;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.ObjList;
import com.norlavex.fms_uae_delivery.DataStore.DataSyncSystem;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.io.File;

public class DataSyncActivity extends NavigationDrawerActivity {
    DataNotSyncAdapter dataNotSyncAdapter;
    TextView txtNotSyncCount;
    Button btnUpload, btnDownload;
    TextView toolbar_main_menu_title;
    private Menu mOptionsMenu;
    ObjList objList = new ObjList();
    User user;
    File newFolder;
    private static final String DATABASE_NAME = "fms_uae_delivery.db";
    public static String DB_BASE_PATH;

    DataSyncSystem dataSyncSystem;
    private Object mSyncObserverHandle;
    private ProgressDialog progressDialog;

    Intent newIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_sync);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the DrawerLayout, and the two string
        // resources describe the open and closed states for accessibility.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // syncState makes the icon match the drawer's current open or closed state once the
        // listener is attached.
        actionBarDrawerToggle.syncState();
        super.initNavigationDrawer();

        // The fragment is added only on first creation. After a recreation the FragmentManager
        // restores the existing fragment, and replacing it again would throw away that restored
        // instance.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, DataSyncFragment.newInstance());
            fragmentTransaction.commit();
        }



    }


}
