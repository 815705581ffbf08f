/*
 * Drives the delivery man's and the picker's screens under Robolectric against the StandIn
 * backend, which is started before and stopped after every test. A test logs in through the UI and
 * walks from screen to screen by taking the intent each screen started and building the next
 * screen from it. It acts through list rows, dialogs and buttons, then runs an upload sync and
 * checks the server's rows with SQL. The row, dialog and button helpers idle the main looper after
 * each action, so posted work, started intents and dialogs are in place before the next step reads
 * them.
 */
package com.norlavex.fms_uae_delivery.DriverTrip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.DriverSalesOrder.DriverSalesOrderActivity;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.StandIn;
import com.norlavex.fms_uae_delivery.Trip.PickerTripListActivity;
import com.norlavex.fms_uae_delivery.Trip.TripItemActivity;
import com.norlavex.fms_uae_delivery.TripEot.TripEotActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Jobs of the delivery man (dm1) and the picker (pk1): collect, deliver, returns, cash, end of trip, picker verify.
 * Its static screen helpers are shared with BlockOrder.ApprovalJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {
    /**
     * Application handed to every StandIn.runSync call in the tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // Runs before every test; menu(), runSync and server() all go through StandIn and need it
        // started.
        StandIn.start();
    }

    /** The drawer screens install ExceptionHandler, which ends the process: keep it out of later tests. */
    @After
    public void stopBackend() {
        StandIn.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Logs in through LoginActivity and opens the main menu it leads to. */
    private static MainMenuActivity menu(String user) throws Exception {
        // The intent that the login flow produced is fed to MainMenuActivity, so the menu is set
        // up as the login left it.
        return Robolectric.buildActivity(MainMenuActivity.class, StandIn.loginThroughUi(user, "pass1234")).setup().get();
    }

    /** Taps the main-menu tile with this title; returns the screen it opened. */
    public static <T extends Activity> T tap(MainMenuActivity menu, String title, Class<T> screen) {
        GridView grid = menu.findViewById(R.id.gvMainMenu);
        // Each tile is drawn fresh from the adapter so its title can be read; every tile whose
        // title matches is clicked, not only the first.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (text(tile, R.id.gridMainMenuText).equals(title)) grid.performItemClick(tile, i, i);
        }
        // If no tile matched, nothing was started, the intent in next is null and the call fails
        // there with a NullPointerException.
        return next(menu, screen).get();
    }

    /** The screen that this one started, set up. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        // Consumes the started intent it returns, so a second call for the same start finds
        // nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once with both class names when the screen started something other than the
        // expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so the returned
        // screen is drawn and can be clicked.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The list's row at this position, as its adapter draws it. */
    public static View row(ListView list, int i) {
        // A null convert view makes the adapter inflate a new view on each call, so the row shows
        // the adapter's current data but is not the view on screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** Position of the row whose view id shows this text (-1 when none). */
    public static int rowOf(Activity screen, int listId, int id, String value) {
        ListView list = screen.findViewById(listId);
        // Whole text must match exactly; the first matching row wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (text(row(list, i), id).equals(value)) return i;
        return -1;
    }

    public static void tapRow(Activity screen, int listId, int i) {
        ListView list = screen.findViewById(listId);
        list.performItemClick(row(list, i), i, i);
        // Idling runs what the click posted, such as a started activity or a dialog, before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static AlertDialog dialog() {
        // Runs pending main-thread work first, so a dialog that a click posted is already shown
        // when the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void press(int button) {
        // Button is one of the AlertDialog.BUTTON_* constants; idling afterwards lets the dialog's
        // handler finish.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity screen, int id) {
        // Throws a NullPointerException when the id is not in the screen's layout.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks every item of trip 8001 in item collection and saves; returns sr1's sites on the trip. */
    private static ActivityController<TripSrOrderSitesActivity> collectTrip(MainMenuActivity menu) {
        // The first trip row opens item collection while the trip's goods are still uncollected.
        TripListActivity trips = tap(menu, "Trip List", TripListActivity.class);
        tapRow(trips, R.id.lvTripList, 0);
        DriverTripItemActivity items = next(trips, DriverTripItemActivity.class).get();
        // Saving before any item is ticked must be refused with a toast; the guard is checked
        // before it is satisfied.
        click(items, R.id.btnSave);
        assertEquals("Please Collect All Product", ShadowToast.getTextOfLatestToast());
        ListView itemList = items.findViewById(R.id.lvTripItemList);
        // Clicks the checkbox of each row as drawn by the adapter, so every item of the trip
        // counts as collected before the second save.
        for (int i = 0; i < itemList.getAdapter().getCount(); i++) row(itemList, i).findViewById(R.id.cbIsCollected).performClick();
        click(items, R.id.btnSave);
        TripSalesManActivity salesMen = next(items, TripSalesManActivity.class).get();
        // sr1 must be the first sales man listed; the next tap opens that row.
        assertEquals("sr1", text(row(salesMen.findViewById(R.id.lvTripSalesManList), 0), R.id.txtSrId));
        tapRow(salesMen, R.id.lvTripSalesManList, 0);
        // Returns the controller rather than the activity, so callers can pause and resume the
        // site list to make it reload.
        return next(salesMen, TripSrOrderSitesActivity.class);
    }

    /** Back on the site list (it reloads), taps the site's row; returns the outlet screen, or null when refused. */
    private static DriverSalesOrderActivity openSite(ActivityController<TripSrOrderSitesActivity> sites, String siteId) {
        // The pause and resume reload the list before rowOf looks up the site, so the position is
        // taken from the reloaded rows.
        tapRow(sites.pause().resume().get(), R.id.lvSiteList, rowOf(sites.get(), R.id.lvSiteList, R.id.txtSiteId, siteId));
        // No started intent means the list refused the tap; callers then check the toast.
        Intent intent = shadowOf(sites.get()).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(DriverSalesOrderActivity.class, intent).setup().get();
    }

    /** In the open order or return: save → "Status Change" → the reason at this spinner position → Ok. */
    private static void changeStatus(Activity outlet, int saveId, int reason) {
        click(outlet, saveId);
        // After this press, dialog() returns the reason dialog, since it is now the latest one
        // shown.
        press(AlertDialog.BUTTON_NEUTRAL);
        ((Spinner) dialog().findViewById(R.id.spStatusChangeReason)).setSelection(reason);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Types cartons and pieces into the quantity dialog of a tapped line and presses Ok. */
    private static void enterQty(String ctn, String pcs) {
        // Works on the dialog the last row tap opened; an empty string leaves that field blank, as
        // if untouched.
        AlertDialog qty = dialog();
        ((EditText) qty.findViewById(R.id.etStockCTN)).setText(ctn);
        ((EditText) qty.findViewById(R.id.etStockPCS)).setText(pcs);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Presses the memo's Print → "Bluetooth Print". */
    private static void bluetoothPrint(Activity outlet) {
        click(outlet, R.id.btnPrint);
        press(AlertDialog.BUTTON_NEUTRAL);
    }

    /** The first column of the stand-in's row for this query (null when none). */
    public static Object server(String sql) throws Exception {
        // The query runs on the backend's database, not the app's local store, so it sees only
        // what a sync has uploaded.
        Map<String, Object> row = StandIn.server().db().one(sql);
        // The tests compare the result with strings such as "20", so the column value must come
        // back as that text.
        return row == null ? null : row.values().iterator().next();
    }

    @Test
    public void collectTripGoods_movesTheTripOnAndUploads() throws Exception {
        MainMenuActivity menu = menu("dm1");
        // Trip 8001 shows three sites of sr1 once its goods are collected.
        assertEquals(3, ((ListView) collectTrip(menu).get().findViewById(R.id.lvSiteList)).getAdapter().getCount());
        // Upload sync; the trip's new status reaches the server only through it.
        StandIn.runSync(app, "up");
        assertEquals("20", server("SELECT status_id FROM tblt_trip WHERE trip_id='8001'"));
        // the collected trip now opens the deliveries directly
        TripListActivity trips = tap(menu, "Trip List", TripListActivity.class);
        tapRow(trips, R.id.lvTripList, 0);
        next(trips, TripSalesManActivity.class);
    }

    @Test
    public void deliverAtTheOutlet_editedQuantitiesInvoicedAndMemoPrinted() throws Exception {
        StandIn.connectPrinter();
        // Site 5001 holds the sales order this test delivers.
        DriverSalesOrderActivity outlet = openSite(collectTrip(menu("dm1")), "5001");
        tapRow(outlet, R.id.lvSalesOrder, 0);
        tapRow(outlet, R.id.lvOrderLineList, 0);
        // One carton and no pieces: product 101 is uploaded below with a delivery quantity of 12,
        // one carton of 12 pieces.
        enterQty("1", "");
        click(outlet, R.id.btnSaveMemo);
        press(AlertDialog.BUTTON_POSITIVE);
        bluetoothPrint(outlet);
        // Printing is refused until the memo is uploaded; the print after the sync below goes
        // through.
        assertEquals("Data Uploading Please Try Again", ShadowToast.getTextOfLatestToast());

        StandIn.runSync(app, "up");
        assertEquals("11", server("SELECT status_id FROM tblt_driver_sales_order WHERE order_id='SO-8001-1'"));
        assertEquals("12", server("SELECT delivary_qty FROM tblt_driver_sales_order_line WHERE order_id='SO-8001-1' AND product_id='101'"));
        // Saving the memo also created an invoice under the order's id.
        assertNotNull(server("SELECT invoice_amount FROM tblt_site_invoice WHERE invoice_code='SO-8001-1'"));
        bluetoothPrint(outlet);
        // The text the app sent to the connected printer; the memo must carry the invoice title
        // and the order's id.
        String memo = StandIn.printed(5000);
        assertTrue(memo.contains("Tax Invoice"));
        assertTrue(memo.contains("Ref Id: SO-8001-1"));
    }

    @Test
    public void pickUpMarketReturn_quantitiesUpToTheReturnAndMemoPrinted() throws Exception {
        StandIn.connectPrinter();
        DriverSalesOrderActivity outlet = openSite(collectTrip(menu("dm1")), "5002");
        // Switches the outlet screen of site 5002 to its market returns.
        click(outlet, R.id.btnMarketReturn);
        tapRow(outlet, R.id.lvMarketReturn, 0);
        tapRow(outlet, R.id.lvReturnOrderLineList, 0);
        // Seven pieces exceed what the return allows and are refused with a toast; the line is
        // tapped again and four pieces are accepted.
        enterQty("", "7");
        assertEquals("You Can't take More Then Order", ShadowToast.getTextOfLatestToast());
        tapRow(outlet, R.id.lvReturnOrderLineList, 0);
        enterQty("", "4");
        click(outlet, R.id.btnSaveReturnMemo);
        press(AlertDialog.BUTTON_POSITIVE);

        StandIn.runSync(app, "up");
        assertEquals("11", server("SELECT status_id FROM tblt_driver_return_order WHERE return_id='GRV-8001-1'"));
        // The accepted 4 pieces, not the refused 7, are uploaded as delivered.
        assertEquals("4", server("SELECT quantity_delivered FROM tblt_driver_return_order_line WHERE return_id='GRV-8001-1'"));
        bluetoothPrint(outlet);
        String memo = StandIn.printed(5000);
        assertTrue(memo.contains("TAX CREDIT NOTE"));
        assertTrue(memo.contains("Ref Id: GRV-8001-1"));
    }

    @Test
    public void collectCash_afterDeliveryBeforeTheNextOutlet_voucherPrinted() throws Exception {
        StandIn.connectPrinter();
        MainMenuActivity menu = menu("dm1");
        ActivityController<TripSrOrderSitesActivity> sites = collectTrip(menu);
        DriverSalesOrderActivity outlet = openSite(sites, "5001");
        // Before the site's order is delivered, the invoice screen is refused.
        click(outlet, R.id.btnInvoice);
        assertEquals("Please Delivery Order and Collect GRV", ShadowToast.getTextOfLatestToast());
        tapRow(outlet, R.id.lvSalesOrder, 0);
        // The order is saved without editing a line, so it is delivered as ordered.
        click(outlet, R.id.btnSaveMemo);
        press(AlertDialog.BUTTON_POSITIVE);
        // Another outlet cannot be opened while the delivered site's cash is uncollected; openSite
        // returns null for the refusal.
        assertNull(openSite(sites, "5004"));
        assertEquals("Please Collect Cash form Previous Site ", ShadowToast.getTextOfLatestToast());

        click(outlet, R.id.btnInvoice);
        // Other Amount takes a typed amount instead of the full due.
        click(outlet, R.id.btnOtherAmount);
        ((EditText) dialog().findViewById(R.id.etAmount)).setText("200");
        press(AlertDialog.BUTTON_POSITIVE);
        // Entering 200 leaves 102.40 shown as not paid on the first invoice row.
        assertEquals("102.40", text(row(outlet.findViewById(R.id.lvInvoice), 0), R.id.txtNotPaid));
        click(outlet, R.id.btnSaveCollection);
        // The confirmation dialog names the amount about to be saved.
        assertEquals("Cash: 200.00", text(dialog().getWindow().getDecorView(), R.id.txtMsg));
        press(AlertDialog.BUTTON_POSITIVE);
        // Opens the collections view and prints the voucher of the saved collection.
        click(outlet, R.id.btnCollection);
        click(outlet, R.id.btnPrintCollection);
        String voucher = StandIn.printed(5000);
        assertTrue(voucher.contains("Collection Voucher"));
        assertTrue(voucher.contains("Amount: 200.00"));

        StandIn.runSync(app, "up");
        assertEquals("200.0", server("SELECT amount FROM tblt_driver_collection WHERE site_id='5001'"));
        // Once the collection is uploaded, the next outlet opens.
        assertNotNull(openSite(sites, "5004"));
        // the unpaid rest is a credit request that holds the end of trip until the back office approves it (status 2)
        assertEquals("0/1", text(tap(menu, "End Of Trip", TripEotActivity.class).getWindow().getDecorView(), R.id.txtCashCreditCount));
        // Changing the server row and syncing again is what moves the credit count from 0/1 to
        // 1/1.
        StandIn.server().db().update("UPDATE tblt_sr_credit_invoice_mapping SET status_id='2' WHERE trip_id='8001' AND status_id='1'");
        StandIn.runSync(app, "up");
        assertEquals("1/1", text(tap(menu, "End Of Trip", TripEotActivity.class).getWindow().getDecorView(), R.id.txtCashCreditCount));
    }

    @Test
    public void endOfTrip_afterEveryOrderAndReturnIsSettled_closesTheTrip() throws Exception {
        MainMenuActivity menu = menu("dm1");
        ActivityController<TripSrOrderSitesActivity> sites = collectTrip(menu);
        // Sites 5001, 5002 and 5004 are the trip's three sites; every order is closed by a status
        // change instead of a delivery.
        for (String site : new String[]{"5001", "5002", "5004"}) {
            DriverSalesOrderActivity outlet = openSite(sites, site);
            tapRow(outlet, R.id.lvSalesOrder, 0);
            changeStatus(outlet, R.id.btnSaveMemo, 0);
            // Spinner position 0 carries no reason and is refused; position 2 is then accepted and
            // uploaded as reason_id 2.
            assertEquals("Please Select Reason", ShadowToast.getTextOfLatestToast());
            changeStatus(outlet, R.id.btnSaveMemo, 2);
            // Only site 5002 has a market return; it is closed with the reason at position 1.
            if (site.equals("5002")) {
                click(outlet, R.id.btnMarketReturn);
                tapRow(outlet, R.id.lvMarketReturn, 0);
                changeStatus(outlet, R.id.btnSaveReturnMemo, 1);
            }
        }
        TripEotActivity eot = tap(menu, "End Of Trip", TripEotActivity.class);
        // All three orders and the one return are settled on the device.
        assertEquals("3/3", text(eot.getWindow().getDecorView(), R.id.txtOrderCount));
        assertEquals("1/1", text(eot.getWindow().getDecorView(), R.id.txtGrvCount));
        click(eot, R.id.btnEotRequest);
        // The request is refused while the settled orders and return are not yet uploaded; after
        // the sync the same button succeeds.
        assertEquals("Please Complete All Task", ShadowToast.getTextOfLatestToast());

        StandIn.runSync(app, "up");
        // SO-8001-3's row must exist with status_id 8 and the reason chosen at position 2.
        assertEquals("2", server("SELECT reason_id FROM tblt_driver_sales_order WHERE order_id='SO-8001-3' AND status_id='8'"));
        assertEquals("8", server("SELECT status_id FROM tblt_driver_return_order WHERE return_id='GRV-8001-1'"));
        click(eot, R.id.btnEotRequest);
        assertEquals("EOT Requested Successful", ShadowToast.getTextOfLatestToast());
        StandIn.runSync(app, "up");
        // A second upload carries the accepted request; the server's trip status then reads 5.
        assertEquals("5", server("SELECT status_id FROM tblt_trip WHERE trip_id='8001'"));
    }

    @Test
    public void picker_verifiesConfirmedQuantities_tripMovesOnAndUploads() throws Exception {
        // The picker's first trip is 9001, with three items.
        PickerTripListActivity trips = tap(menu("pk1"), "Picker Trip", PickerTripListActivity.class);
        tapRow(trips, R.id.lvPickerTripList, 0);
        TripItemActivity items = next(trips, TripItemActivity.class).get();
        ListView list = items.findViewById(R.id.lvTripItemList);
        assertEquals(3, list.getAdapter().getCount());
        tapRow(items, R.id.lvTripItemList, 0);
        // Three cartons and five pieces of product 101 are uploaded as 41: 3 × 12 + 5.
        enterQty("3", "5");
        click(items, R.id.btnSave);
        // A successful save closes the item screen.
        assertTrue(items.isFinishing());

        StandIn.runSync(app, "up");
        assertEquals("31", server("SELECT status_id FROM tblt_picker_trip WHERE trip_id='9001'"));
        assertEquals("41", server("SELECT confirm_qty FROM tblt_picker_trip_details WHERE trip_id='9001' AND product_code='101'"));
    }
}
