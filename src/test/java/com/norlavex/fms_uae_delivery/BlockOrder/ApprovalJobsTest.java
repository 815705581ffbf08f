/*
 * Robolectric tests that drive the supervisor's approval screens through their views against
 * StandIn and then check the server tables after a sync. Each test logs sv1 in through the login
 * screen and moves from the dashboard to the main menu through the drawer. It then taps a menu
 * tile and works the screen's lists and dialogs with helpers statically imported from
 * DeliveryJobsTest. StandIn is started before every test and stopped after it.
 */
package com.norlavex.fms_uae_delivery.BlockOrder;

import static com.norlavex.fms_uae_delivery.DriverTrip.DeliveryJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;
import com.norlavex.fms_uae_delivery.CreditBlock.CreditBlockActivity;
import com.norlavex.fms_uae_delivery.Dashboard.DashboardActivity;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.OverDueBlock.OverDueBlockActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.RoutePermission.RoutePermissionActivity;
import com.norlavex.fms_uae_delivery.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the supervisor (sv1): special, credit and over-due block orders; outlet visit permissions. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest {
    /**
     * This context is passed to StandIn.runSync in each test once the screen work is done.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        StandIn.start();
    }

    /** The drawer screens install ExceptionHandler, which ends the process: keep it out of later tests. */
    @After
    public void stopBackend() {
        StandIn.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Logs sv1 in (the login opens the dashboard) and goes to the main menu through the drawer. */
    private static MainMenuActivity supervisorMenu() throws Exception {
        // The dashboard is built from the intent that loginThroughUi returns, not started
        // directly, so it opens with whatever the login put in that intent.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, StandIn.loginThroughUi("sv1", "pass1234")).setup().get();
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(1, 0);
        return next(dashboard, MainMenuActivity.class).get();
    }

    /** Waits for the stand-in's reply that the screen's progress dialog stands for. */
    private static void awaitReply() throws Exception {
        // Fails the test if the latest dialog is still showing after 5000 ms.
        assertTrue(StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    private static int rows(Activity screen, int listId) {
        // Counts adapter items, so rows scrolled off screen are included.
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
    }

    /** Cancel → the reason at this spinner position → Ok. */
    private static void cancelWithReason(Activity screen, int reason) {
        // Position 0 is refused by the screen with a toast, so callers can pass it to check that
        // refusal.
        click(screen, R.id.btnCancel);
        ((Spinner) dialog().findViewById(R.id.spCancelReason)).setSelection(reason);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void specialBlockOrder_discountLoweredWithinBudget_approvedAndUploaded() throws Exception {
        MainMenuActivity menu = supervisorMenu();
        BlockOrderActivity screen = tap(menu, "Special Block", BlockOrderActivity.class);
        assertEquals("BO-SR1-0001", text(row(screen.findViewById(R.id.lvSpecialBlockOrder), 0), R.id.txtOrderId));
        tapRow(screen, R.id.lvSpecialBlockOrder, 0);
        // Tapping an order fetches its lines, and lvBlockOrder stays empty until that reply
        // arrives.
        awaitReply();
        tapRow(screen, R.id.lvBlockOrder, 0);
        ((EditText) dialog().findViewById(R.id.etDiscount)).setText("60");
        press(AlertDialog.BUTTON_POSITIVE);
        // A discount of 60 is refused as an increase, so the line keeps its old discount and the
        // next edit to 30 is accepted.
        assertEquals("Discount Decrease  Only ", ShadowToast.getTextOfLatestToast());
        tapRow(screen, R.id.lvBlockOrder, 0);
        ((EditText) dialog().findViewById(R.id.etDiscount)).setText("30");
        press(AlertDialog.BUTTON_POSITIVE);
        click(screen, R.id.btnSave);
        AlertDialog approve = dialog();
        // The approval dialog shows the budget and the special amount, which is 30.00 after the
        // edit above.
        assertEquals("5000.00", text(approve.getWindow().getDecorView(), R.id.txtBudget));
        assertEquals("30.00", text(approve.getWindow().getDecorView(), R.id.txtSpecial));
        press(AlertDialog.BUTTON_POSITIVE);
        // Approving removes the order from the local list before any sync.
        assertEquals(0, rows(screen, R.id.lvSpecialBlockOrder));

        // After syncing, the server holds status 1 and a special amount of 30 for the order.
        // Reopening the tile from the same menu still shows no pending order.
        StandIn.runSync(app, "all");
        assertEquals("1", server("SELECT status_id FROM tblt_block_order WHERE order_id='BO-SR1-0001'"));
        assertEquals(30.0, Double.parseDouble((String) server("SELECT special_amount FROM tblt_block_order WHERE order_id='BO-SR1-0001'")), 0.001);
        assertEquals(0, rows(tap(menu, "Special Block", BlockOrderActivity.class), R.id.lvSpecialBlockOrder));
    }

    @Test
    public void creditBlockOrder_siteCreditShown_cancelledWithAReason() throws Exception {
        // The price is set on the server before login, so the order line arrives with a fractional
        // price.
        StandIn.server().db().update("UPDATE tblt_credit_block_order_line SET unit_price = '48.50' WHERE order_id = 'CB-VS1-0001'");
        MainMenuActivity menu = supervisorMenu();
        CreditBlockActivity screen = tap(menu, "Credit Block", CreditBlockActivity.class);
        assertEquals("CB-VS1-0001", text(row(screen.findViewById(R.id.lvCreditBlockOrder), 0), R.id.txtOrderId));
        tapRow(screen, R.id.lvCreditBlockOrder, 0);
        awaitReply();
        // Two cartons at the fractional unit price, not at its whole part.
        tapRow(screen, R.id.lvBlockOrder, 0);
        ((EditText) dialog().findViewById(R.id.etStockCTN)).setText("2");
        press(AlertDialog.BUTTON_POSITIVE);
        // 2 cartons × 48.50 = 97.00; the whole part of the price would give 96.00.
        assertEquals("97.00", text(row(screen.findViewById(R.id.lvBlockOrder), 0), R.id.txtTotalGross));
        click(screen, R.id.btnSave);
        assertEquals("30000.00", text(dialog().getWindow().getDecorView(), R.id.txtPrimaryAmount));
        assertEquals("0.00", text(dialog().getWindow().getDecorView(), R.id.txtRequired));
        // The negative button closes the approval dialog without approving, so the order stays
        // open to be cancelled.
        press(AlertDialog.BUTTON_NEGATIVE);
        cancelWithReason(screen, 0);
        assertEquals("Please Select Reason", ShadowToast.getTextOfLatestToast());
        cancelWithReason(screen, 3);

        // Spinner position 3 is stored as cancel reason "3", and the order moves to status 18 on
        // the server.
        StandIn.runSync(app, "all");
        assertEquals("18", server("SELECT status_id FROM tblt_credit_block_order WHERE order_id='CB-VS1-0001'"));
        assertEquals("3", server("SELECT cancel_reason FROM tblt_credit_block_order WHERE order_id='CB-VS1-0001'"));
        assertEquals(0, rows(tap(menu, "Credit Block", CreditBlockActivity.class), R.id.lvCreditBlockOrder));
    }

    @Test
    public void overDueBlockOrder_approvedAndUploaded() throws Exception {
        MainMenuActivity menu = supervisorMenu();
        OverDueBlockActivity screen = tap(menu, "Over Due Block", OverDueBlockActivity.class);
        assertEquals("OD-SR1-0001", text(row(screen.findViewById(R.id.lvSpecialBlockOrder), 0), R.id.txtOrderId));
        tapRow(screen, R.id.lvSpecialBlockOrder, 0);
        tapRow(screen, R.id.lvBlockOrder, 0);
        // Tapping a line of an order without special pricing only shows this toast.
        assertEquals("This Item Don't Have Special ", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.btnSave);
        // This approval dialog is a message dialog, so the due amount is checked in its message
        // text.
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("Due Amount: 16000.00"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows(screen, R.id.lvSpecialBlockOrder));

        StandIn.runSync(app, "all");
        assertEquals("1", server("SELECT status_id FROM tblt_over_due_block_order WHERE order_id='OD-SR1-0001'"));
        assertEquals(0, rows(tap(menu, "Over Due Block", OverDueBlockActivity.class), R.id.lvSpecialBlockOrder));
    }

    @Test
    public void routePermission_permitsOneOutletAndSendsAnotherForVerification() throws Exception {
        RoutePermissionActivity screen = tap(supervisorMenu(), "Route Permission", RoutePermissionActivity.class);
        // rowOf finds the employee row whose txtSrId shows sr1, so the test does not depend on
        // list order.
        tapRow(screen, R.id.lvEmployeeList, rowOf(screen, R.id.lvEmployeeList, R.id.txtSrId, "sr1"));
        awaitReply();
        // sr1 has seven routes, listed with R201 first.
        assertEquals(7, rows(screen, R.id.lvRouteList));
        assertEquals("R201", text(row(screen.findViewById(R.id.lvRouteList), 0), R.id.txtId));
        tapRow(screen, R.id.lvRouteList, 0);
        awaitReply();
        ListView sites = screen.findViewById(R.id.lvRouteSiteList);
        assertEquals("5001", text(row(sites, 0), R.id.txtSiteId));
        assertEquals("5003", text(row(sites, 1), R.id.txtSiteId));
        // Checking cbIsCollected on the first site and saving grants its visit permission.
        // Checking cbUnverified on the second site with btnUnverified sends it for verification
        // instead.
        row(sites, 0).findViewById(R.id.cbIsCollected).performClick();
        click(screen, R.id.btnSave);
        assertEquals("Site Visit Permitted Successfully ", ShadowToast.getTextOfLatestToast());
        row(sites, 1).findViewById(R.id.cbUnverified).performClick();
        click(screen, R.id.btnUnverified);
        assertEquals("Outlet Send to Verification ", ShadowToast.getTextOfLatestToast());

        // Only the upward sync runs here. The server then has a permission for 5001 on route R201,
        // none for 5003, and an unverified row for 5003 under employee 102.
        StandIn.runSync(app, "up");
        assertEquals("R201", server("SELECT route_id FROM tblt_sr_site_visit_permission WHERE site_id='5001' AND sr_id='sr1'"));
        assertNull(server("SELECT site_id FROM tblt_sr_site_visit_permission WHERE site_id='5003'"));
        assertEquals("102", server("SELECT emp_id FROM tblt_site_unverified WHERE site_id='5003'"));
    }
}
