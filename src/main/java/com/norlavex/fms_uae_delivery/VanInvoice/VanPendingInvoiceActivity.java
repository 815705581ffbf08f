/*
 * Hosts the van pending-invoice screen inside the navigation drawer shell. It sets up the toolbar
 * and drawer toggle, then builds a sales representative from the logged-in User. That
 * representative goes into a SalesOrder with status 11, block status 0 and the organization unit
 * that matches the user's unit id. The order is then handed to VanPendingInvoiceFragment. The
 * fragment is added only on first creation; on recreation the fragment manager restores the one
 * already shown.
 */
package com.norlavex.fms_uae_delivery.VanInvoice;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

public class VanPendingInvoiceActivity extends NavigationDrawerActivity {

    OrganizationUnitModel organizationUnitModel;
    User user;

    SalesOrder salesOrder = new SalesOrder();
    OrganizationUnitList organizationUnitList = new OrganizationUnitList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_van_pending_invoice);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();

        organizationUnitModel = new OrganizationUnitModel(getContentResolver());
        // Loads every organization unit so that filterWithId can pick the user's unit below.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());
        user = new User(getApplicationContext());
        SalesRepresentative salesRepresentative = new SalesRepresentative();
        // The representative's id is the login user name, not a separate employee code.
        salesRepresentative.setSrId(user.getUserName());
        salesRepresentative.setEmpCode(user.getEmpCode());
        salesRepresentative.setOuId(user.getOuId());
        salesRepresentative.setSiteId(user.getSiteId());
        salesRepresentative.setSrName(user.getFullName());

        salesOrder.setSalesRepresentative(salesRepresentative);
        // The order is tagged with status 11 and block status 0 before it reaches the fragment.
        salesOrder.setStatusId(11);
        salesOrder.setBlockStatusId(0);
        salesOrder.setOrganizationUnit(organizationUnitList.filterWithId(user.getOuId()));
        // A null state means a fresh start; after recreation the restored fragment stays and no
        // second one is committed.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, VanPendingInvoiceFragment.newInstance(salesOrder));
            ft.commit();
        }
    }
}
