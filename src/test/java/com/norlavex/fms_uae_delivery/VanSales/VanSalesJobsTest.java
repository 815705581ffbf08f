package com.norlavex.fms_uae_delivery.VanSales;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.StandIn;
import com.norlavex.fms_uae_delivery.VanCollection.VanSiteCollectionListFragment;
import com.norlavex.fms_uae_delivery.VanOrder.CheckInFragment;
import com.norlavex.fms_uae_delivery.VanOrder.MustSellFragment;
import com.norlavex.fms_uae_delivery.VanOrder.SiteActivityFragment;
import com.norlavex.fms_uae_delivery.VanOrder.SkuAddFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanGrvMemoFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanGrvViewFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanMarketReturnFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanMarketReturnSkuAddActivity;
import com.norlavex.fms_uae_delivery.VanOrder.VanMemoViewFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanOrderCashFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanOrderFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanOrderViewFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanReturnSkuAddFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanSpecialDiscountFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanSpecialFOCFragment;
import com.norlavex.fms_uae_delivery.VanRoute.RouteSiteListFragment;
import com.norlavex.fms_uae_delivery.VanRoute.VanRouteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Db;

/**
 * Van sales jobs of vs1, run from LoginActivity: hub, route visit, invoice, market return and credit notes,
 * invoice list. The steps through the van screens are shared with VanStockJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class VanSalesJobsTest {

    @Before
    public void startBackend() throws Exception {
        StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // ---- helpers ----

    static void idle() {
        // idleFor advances the paused looper clock by 100 ms and runs every task due in that
        // window, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The text of the view with that id on the screen (list rows aside). */
    static String text(View root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /**
     * A depth-first search from v for the id, returning null when it is absent. It does not
     * descend into AdapterView children, so list rows, whose ids repeat, are never matched.
     */
    static View find(View v, int id) {
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && !(v instanceof AdapterView) && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Logs vs1 in, taps the main-menu tile of that title and opens the screen it starts. */
    static <T extends Activity> T tile(String title, Class<T> screen) throws Exception {
        // Each call logs in anew through the login screen and takes the menu intent that the login
        // started.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, StandIn.loginThroughUi("vs1", "pass1234")).setup().get();
        GridView grid = menu.findViewById(R.id.gvMainMenu);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View t = grid.getAdapter().getView(i, null, grid);
            // Every tile whose title matches is clicked; next then opens the activity that was
            // started last.
            if (text(t, R.id.gridMainMenuText).equals(title)) grid.performItemClick(t, i, i);
        }
        return next(menu, screen);
    }

    /** Opens the screen the activity started last (asserting its class). */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the recorded intent; a second call on the same activity sees the next one, or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return next;
    }

    /** The fragment shown in the screen's container (asserting its class). */
    static <F extends Fragment> F shown(FragmentActivity a, Class<F> type) {
        idle();
        // Only the fragment currently in R.id.container is checked; a failed class assertion names
        // the fragment that is shown instead.
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(type, f.getClass());
        return type.cast(f);
    }

    static void click(FragmentActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Taps the list row at position. */
    static View row(AdapterView<?> list, int position) {
        // The row is inflated through the adapter and then clicked at that position. The view is
        // returned so callers can read what it shows.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        idle();
        return row;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }

    static int count(String table, String where) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DataContract.getURI(table), null, where, null, null)) {
            return c.getCount();
        }
    }

    static void menu(Fragment f, int item) {
        // Calls the fragment's menu handler directly with a RoboMenuItem of that id, which is what
        // a toolbar tap would deliver.
        f.onOptionsItemSelected(new RoboMenuItem(item));
        idle();
    }

    /** Types cartons into the quantity dialog that is showing and presses its button. */
    static void enter(int ctn, int button) {
        ((EditText) dialog().findViewById(R.id.etStockCTN)).setText("" + ctn);
        ((EditText) dialog().findViewById(R.id.etStockPCS)).setText("");
        press(button);
    }

    /** Picks the spinner row whose text is the given one. */
    static void select(Spinner spinner, String name) {
        // Every row whose sptextView text equals name is selected, in adapter order.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (text(spinner.getAdapter().getView(i, null, spinner), R.id.sptextView).equals(name)) select(spinner, i);
        }
    }

    /** Picks the spinner row at position (the selection event a tap gives). */
    static void select(Spinner spinner, int position) {
        idle();
        // Calls the listener directly with the inflated row; only the listener learns the
        // position, as it would from a tap.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getAdapter().getView(position, null, spinner), position, position);
        idle();
    }

    /** Taps the tile of the site visit's menu with that title. */
    static void siteTile(VanRouteActivity visit, String title) {
        // The site menu grid lives in SiteActivityFragment, which must be the fragment on screen.
        GridView grid = shown(visit, SiteActivityFragment.class).getView().findViewById(R.id.gvSiteMenuGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (text(grid.getAdapter().getView(i, null, grid), R.id.gridMainMenuText).equals(title)) row(grid, i);
        }
    }

    /** From the hub: "Order", today's route, "Next": the route's outlets. */
    static RouteSiteListFragment outlets(VanSalesActivity hub) {
        // Order opens the route screen; Next then shows the route's outlet list.
        click(hub, R.id.btnOrder);
        VanRouteActivity route = next(hub, VanRouteActivity.class);
        click(route, R.id.btnNextToRoute);
        return shown(route, RouteSiteListFragment.class);
    }

    /** From the hub: today's outlets, standing at the first one with (or without) a must-sell list, "Check In"; the visit's screen. */
    static VanRouteActivity visit(VanSalesActivity hub, boolean mustSell) {
        RouteSiteListFragment sites = outlets(hub);
        ListView list = sites.getView().findViewById(R.id.lvRouteSiteList);
        int i = 0;
        while ((((Site) list.getAdapter().getItem(i)).getMustSellId() != 0) != mustSell) i++;
        Site site = (Site) list.getAdapter().getItem(i);
        // The fix is placed exactly on the outlet, so the row must show a distance of 0.0 meters.
        sites.onLocationChanged(fix(site.getLocation().getLatitude(), site.getLocation().getLongitude()));
        assertEquals("Distance: 0.0 Meters", text(row(list, i), R.id.txtDistance));
        // Confirms the dialog that the row tap opened; the visit screen is then started from the
        // fragment's activity.
        press(AlertDialog.BUTTON_POSITIVE);
        VanRouteActivity visit = next(sites.requireActivity(), VanRouteActivity.class);
        shown(visit, CheckInFragment.class);
        return visit;
    }

    static Location fix(double lat, double lon) {
        Location here = new Location("fused");
        here.setLatitude(lat);
        here.setLongitude(lon);
        return here;
    }

    /** On the check-in screen: "Check In"; the site's id. */
    static String checkIn(VanRouteActivity visit) {
        // The site id is read from the details on screen before Check In moves the visit on.
        String site = text(visit.findViewById(R.id.container), R.id.txtSiteId);
        click(visit, R.id.btnCheckIn);
        return site;
    }

    /** Order ids are stamped to the second; a user takes longer than that between two orders. */
    static void nextSecond() throws InterruptedException {
        Thread.sleep(1000);
    }

    /** In a visit: "Invoice" with that many cartons of Cola, back on the order screen. */
    static void order(VanRouteActivity visit, int ctn) {
        // Opens the invoice, adds Cola and goes back to the order screen with the line added.
        siteTile(visit, "Invoice");
        menu(shown(visit, VanOrderFragment.class), R.id.add);
        addCola(visit, ctn);
        menu(shown(visit, SkuAddFragment.class), R.id.back);
    }

    /** On the payment screen: "Save" and Cash (positive) or Credit (negative). */
    static void pay(VanRouteActivity visit, int button) {
        shown(visit, VanOrderCashFragment.class);
        // Save on the payment screen opens a dialog: positive pays Cash and negative gives Credit.
        click(visit, R.id.btnSaveCollection);
        press(button);
    }

    /** In a visit: an invoice of cartons of Cola with no returns, paid by Cash or Credit. */
    static void sell(VanRouteActivity visit, int ctn, int payButton) {
        order(visit, ctn);
        click(visit, R.id.btnSave);
        // The negative answer goes straight to payment. sellWithReturns answers positive instead,
        // which leads to the market return screen.
        press(AlertDialog.BUTTON_NEGATIVE);
        pay(visit, payButton);
    }

    /** In a visit: an invoice of 5 cartons of Cola with the returns that addReturns adds, finalized and paid by Cash. */
    static void sellWithReturns(VanRouteActivity visit, Runnable addReturns) {
        order(visit, 5);
        click(visit, R.id.btnSave);
        // The positive answer opens the market return screen, whose lines are added by addReturns
        // before the return is finalized.
        press(AlertDialog.BUTTON_POSITIVE);
        menu(shown(visit, VanMarketReturnFragment.class), R.id.add);
        addReturns.run();
        menu(shown(visit, VanReturnSkuAddFragment.class), R.id.back);
        click(visit, R.id.btnFinalize);
        press(AlertDialog.BUTTON_POSITIVE);
        pay(visit, AlertDialog.BUTTON_POSITIVE);
    }

    /** On the return SKU screen: a return line without VAT reference. */
    static void returnWithoutReference(VanRouteActivity visit, int skuId, String reason, int ctn) {
        tapSku(shown(visit, VanReturnSkuAddFragment.class).getView(), R.id.lvSkuList, skuId);
        // The positive answer of the dialog that a SKU tap opens adds the line here, with no
        // reference. The negative answer opens VanMarketReturnSkuAddActivity, where a reference
        // order is picked.
        press(AlertDialog.BUTTON_POSITIVE);
        select(dialog().findViewById(R.id.spReturnReason), reason);
        enter(ctn, AlertDialog.BUTTON_POSITIVE);
    }

    /** On the SKU add screen: taps Cola (Soft Drinks) and asks for that many cartons. */
    static void addCola(VanRouteActivity visit, int ctn) {
        tapSku(shown(visit, SkuAddFragment.class).getView(), R.id.lvLoadRequestItemList, 103);
        enter(ctn, AlertDialog.BUTTON_POSITIVE);
    }

    /** On a SKU list screen: picks the SKU's sub-category and taps its row. */
    static void tapSku(View screen, int list, int skuId) {
        // The sub-category is derived from the id: below 103 is Juices, 103 and 104 are Soft
        // Drinks, and 105 upward is Snacks. So 104 selects Soft Drinks and 105 selects Snacks.
        select(screen.findViewById(R.id.spSubCategory), skuId < 103 ? "Juices" : skuId < 105 ? "Soft Drinks" : "Snacks");
        ListView skus = screen.findViewById(list);
        for (int i = 0; i < skus.getAdapter().getCount(); i++) {
            // Taps every row of that SKU once the list shows the chosen sub-category.
            if (((SKU) skus.getAdapter().getItem(i)).getSkuId() == skuId) row(skus, i);
        }
    }

    // ---- jobs ----

    @Test
    public void hubShowsTheTripSummary() throws Exception {
        VanSalesActivity hub = tile("Van Sales", VanSalesActivity.class);
        View summary = shown(hub, VanSaleSummaryFragment.class).getView();
        assertEquals("7001", text(summary, R.id.txtTripId));
        assertEquals("DXB-V-12345", text(summary, R.id.txtVehicleCode));
        assertEquals("50000.00", text(summary, R.id.txtSiteCreditLimit));
        assertEquals("4080.00", text(summary, R.id.txtDueAmount));
        assertEquals("100000.00", text(summary, R.id.txtPersonalCreditLimit));
        assertEquals("0.00", text(summary, R.id.txtPersonalCreditAmount));
        assertEquals("45920.00", text(summary, R.id.txtAvailableBalance));
    }

    @Test
    public void routeVisit_checkInMustSellSiteMenuAndCheckOutWithAReason() throws Exception {
        VanRouteActivity visit = visit(tile("Van Sales", VanSalesActivity.class), true);
        // today's must-sell outlet: Al Noor (cash) on Mon/Wed/Fri, else Green Valley (credit 20000, due 3500)
        View details = visit.findViewById(R.id.container);
        // 16500.00 is Green Valley's credit of 20000 minus its due of 3500. A cash outlet shows
        // 0.00.
        assertEquals(text(details, R.id.txtSiteId).equals("5001") ? "0.00" : "16500.00", text(details, R.id.txtAvailableBalance));
        String site = checkIn(visit);

        ListView products = shown(visit, MustSellFragment.class).getView().findViewById(R.id.lvMustSell);
        // The outlet has two must-sell products. Ticking the first and saving must give an order
        // with one line, for SKU 103.
        assertEquals(2, products.getAdapter().getCount());
        products.getAdapter().getView(0, null, products).findViewById(R.id.cbIsCollected).performClick();
        click(visit, R.id.btnSaveStock);
        ListView lines = shown(visit, VanOrderFragment.class).getView().findViewById(R.id.lvLoadRequestOrderLine);
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("103", text(lines.getAdapter().getView(0, null, lines), R.id.txtSkuId));

        menu(shown(visit, VanOrderFragment.class), R.id.back);
        GridView tiles = shown(visit, SiteActivityFragment.class).getView().findViewById(R.id.gvSiteMenuGridView);
        // The site visit menu is expected to offer eight tiles.
        assertEquals(8, tiles.getAdapter().getCount());
        siteTile(visit, "Check Out");
        // Checking out with the reason "Shop closed" finishes the visit and stores a visit history
        // row with status 2 for the site.
        select(dialog().findViewById(R.id.spSiteVisitException), "Shop closed");
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(visit.isFinishing());
        assertEquals(1, count("tblt_site_visit_history", "visit_status_id='2' AND site_id='" + site + "'"));

        StandIn.runSync(RuntimeEnvironment.getApplication(), "up");
        // After the upload, the server must hold that visit row for vs1 (emp_id 105) and the
        // must-sell stock row.
        assertEquals(1, StandIn.server().db().query("SELECT * FROM tblt_site_visit_history WHERE site_id=? AND visit_status_id='2' AND user_name='vs1' AND emp_id='105'", site).size());
        assertEquals(1, StandIn.server().db().query("SELECT * FROM tblt_must_sell_stock WHERE site_id=? AND sr_id='vs1'", site).size());
    }

    @Test
    public void vanInvoice_stockLimitSlabPromoCashAndSpecialBlock() throws Exception {
        VanRouteActivity visit = visit(tile("Van Sales", VanSalesActivity.class), false);
        String site = checkIn(visit);
        siteTile(visit, "Invoice");
        menu(shown(visit, VanOrderFragment.class), R.id.add);
        // Eleven cartons are more than the van holds, so the line is refused with a toast. Five
        // cartons are then accepted.
        addCola(visit, 11);
        assertEquals("Stock Not Available", ShadowToast.getTextOfLatestToast());
        addCola(visit, 5);
        menu(shown(visit, SkuAddFragment.class), R.id.back);
        View order = shown(visit, VanOrderFragment.class).getView();
        // The five-carton order must show a discount of 12.00 and a total of 239.4 including VAT.
        assertEquals("12.00", text(order, R.id.txtTotalDiscount));
        assertEquals("239.4", text(order, R.id.txtInclVatAmount));
        click(visit, R.id.btnSave);
        press(AlertDialog.BUTTON_NEGATIVE);
        pay(visit, AlertDialog.BUTTON_POSITIVE);
        VanSiteCollectionListFragment collections = shown(visit, VanSiteCollectionListFragment.class);
        // The Cash payment takes the whole invoice, so the collection list total is 239.40.
        assertEquals("239.40", text(collections.getView(), R.id.txtTotalAmount));

        menu(collections, R.id.back);
        // A second order of one carton. The negative answer to Add Special opens the free-goods
        // screen, which is left unused.
        order(visit, 1);
        click(visit, R.id.btnAddSpecial);
        press(AlertDialog.BUTTON_NEGATIVE);
        menu(shown(visit, VanSpecialFOCFragment.class), R.id.back);
        click(visit, R.id.btnAddSpecial);
        press(AlertDialog.BUTTON_POSITIVE);
        // The positive answer to Add Special opens the special discount screen; a discount of 5 is
        // set on its first line.
        row(shown(visit, VanSpecialDiscountFragment.class).getView().findViewById(R.id.lvLoadRequestOrderLine), 0);
        ((EditText) dialog().findViewById(R.id.etDiscount)).setText("5");
        press(AlertDialog.BUTTON_POSITIVE);
        click(visit, R.id.btnFinish);
        shown(visit, VanOrderFragment.class);
        click(visit, R.id.btnSave);
        // Saving this order takes two dialog answers and, after the Cash payment, one more. The
        // last press is expected to create the special block order.
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_NEGATIVE);
        pay(visit, AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Created Special block Order", ShadowToast.getTextOfLatestToast());
        shown(visit, SiteActivityFragment.class);

        StandIn.runSync(RuntimeEnvironment.getApplication(), "up");
        Db db = StandIn.server().db();
        // The five-carton invoice must reach the server with a delivered quantity of 120 for SKU
        // 103. The local van stock must show the same 120 as confirmed minus delivered.
        assertEquals("120", "" + db.one("SELECT l.delivary_qty FROM tblt_van_sales_order o JOIN tblt_van_sales_order_line l ON l.order_id=o.order_id"
                + " WHERE o.site_id=? AND l.product_id='103'", site).get("delivary_qty"));
        assertEquals(239.4, Double.parseDouble("" + db.one("SELECT amount FROM tblt_driver_collection WHERE site_id=?", site).get("amount")), 0.001);
        // The special block order must carry the discount of 5 that was typed, under status 17.
        assertEquals(5, Double.parseDouble("" + db.one("SELECT special_amount FROM tblt_block_order WHERE site_id=? AND sr_id='vs1' AND status_id='17'", site)
                .get("special_amount")), 0.001);
        assertEquals(1, count("tblt_van_stock", "sku_id='103' AND confirm_qty-delivered_qty=120"));
    }

    @Test
    public void marketReturnWithAndWithoutVatReference_listedAndPrinted() throws Exception {
        VanRouteActivity visit = visit(tile("Van Sales", VanSalesActivity.class), false);
        String site = checkIn(visit);
        // The first sale, paid Cash, is what the referenced return below points at. nextSecond
        // keeps the second invoice's id apart from it.
        sell(visit, 5, AlertDialog.BUTTON_POSITIVE);
        menu(shown(visit, VanSiteCollectionListFragment.class), R.id.back);
        nextSecond();
        sellWithReturns(visit, () -> {
            // A line deleted on the return screen leaves its totals.
            returnWithoutReference(visit, 105, "Damaged", 1);
            menu(shown(visit, VanReturnSkuAddFragment.class), R.id.back);
            View returns = shown(visit, VanMarketReturnFragment.class).getView();
            // A line was added, so the return total is non-zero. The neutral answer on its row
            // deletes it, and the total returns to 0.0.
            assertNotEquals("0.0", text(returns, R.id.txtInclVatAmount));
            row(returns.findViewById(R.id.lvReturnOrderLine), 0);
            press(AlertDialog.BUTTON_NEUTRAL);
            assertEquals("0.0", text(returns, R.id.txtInclVatAmount));
            menu(shown(visit, VanMarketReturnFragment.class), R.id.add);
            // SKU 104 is returned without a reference. SKU 103 goes through
            // VanMarketReturnSkuAddActivity with the first reference order, which is the earlier
            // sale.
            returnWithoutReference(visit, 104, "Damaged", 1);
            tapSku(shown(visit, VanReturnSkuAddFragment.class).getView(), R.id.lvSkuList, 103);
            press(AlertDialog.BUTTON_NEGATIVE);
            Intent withRef = shadowOf(visit).getNextStartedActivityForResult().intent;
            VanMarketReturnSkuAddActivity ref = Robolectric.buildActivity(VanMarketReturnSkuAddActivity.class, withRef).setup().get();
            select(ref.findViewById(R.id.spRefOrder), 0);
            select(ref.findViewById(R.id.spReturnReason), "Expired");
            ((EditText) ref.findViewById(R.id.etStockCTN)).setText("1");
            ref.findViewById(R.id.btnAdd).performClick();
            // The two activities are built separately, so the result that ref set is handed back
            // to the visit by hand.
            shadowOf(visit).receiveResult(withRef, shadowOf(ref).getResultCode(), shadowOf(ref).getResultIntent());
        });
        menu(shown(visit, VanSiteCollectionListFragment.class), R.id.back);

        StandIn.runSync(RuntimeEnvironment.getApplication(), "up");
        // The printer is connected after the upload, and the credit note list must then hold
        // exactly one note.
        StandIn.connectPrinter();
        siteTile(visit, "Credit Note List");
        ListView notes = shown(visit, VanGrvViewFragment.class).getView().findViewById(R.id.lvReturnList);
        assertEquals(1, notes.getAdapter().getCount());
        row(notes, 0);
        shown(visit, VanGrvMemoFragment.class);
        click(visit, R.id.btnPrint);
        // The neutral answer is the one these print dialogs use to print.
        press(AlertDialog.BUTTON_NEUTRAL);
        String paper = StandIn.printed(10000);
        assertTrue(paper.contains("TAX CREDIT NOTE"));
        assertTrue(paper.contains("Lemon Soda"));
        Db db = StandIn.server().db();
        // The 103 line (Expired, reason 2) must point at an order of this site. The 104 line
        // (Damaged, reason 1) must have no reference.
        assertEquals(1, db.query("SELECT * FROM tblt_van_return_order_line r JOIN tblt_van_sales_order o ON o.order_id=r.order_ref_no"
                + " WHERE r.product_id='103' AND r.reason_id='2' AND o.site_id=?", site).size());
        assertEquals(1, db.query("SELECT * FROM tblt_van_return_order_line WHERE product_id='104' AND reason_id='1' AND COALESCE(order_ref_no, '')=''").size());
    }

    @Test
    public void invoiceListAndReprint_onceUploaded() throws Exception {
        // The printer is connected before the sale, so both print attempts below reach it.
        StandIn.connectPrinter();
        VanRouteActivity visit = visit(tile("Van Sales", VanSalesActivity.class), false);
        String site = checkIn(visit);
        sell(visit, 2, AlertDialog.BUTTON_POSITIVE);
        menu(shown(visit, VanSiteCollectionListFragment.class), R.id.back);
        siteTile(visit, "Invoice List");
        ListView invoices = shown(visit, VanOrderViewFragment.class).getView().findViewById(R.id.lvOrderList);
        assertEquals(1, invoices.getAdapter().getCount());
        row(invoices, 0);
        // The two-carton invoice must show 100.80 including VAT.
        assertEquals("100.80", text(shown(visit, VanMemoViewFragment.class).getView(), R.id.txtInclVatAmount));
        click(visit, R.id.btnPrint);
        // Before the invoice is uploaded, reprinting is refused with a toast; after runSync the
        // same two taps print.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("Data Uploading Please Try Again", ShadowToast.getTextOfLatestToast());
        StandIn.runSync(RuntimeEnvironment.getApplication(), "up");
        click(visit, R.id.btnPrint);
        press(AlertDialog.BUTTON_NEUTRAL);
        String paper = StandIn.printed(10000);
        assertTrue(paper.contains("Tax Invoice"));
        assertTrue(paper.contains("Cola 330ml Can"));
        assertTrue(paper.contains("Payable Amount=100.80"));
        assertTrue(paper.contains("Shop Name: " + StandIn.server().db().one("SELECT site_name FROM site WHERE site_id=?", Integer.parseInt(site)).get("site_name")));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void checkIn_refusedWithoutAFix_andFartherThanTheAllowedDistance() throws Exception {
        RouteSiteListFragment sites = outlets(tile("Van Sales", VanSalesActivity.class));
        ListView list = sites.getView().findViewById(R.id.lvRouteSiteList);
        // Picks row 0 when that outlet is verified, otherwise row 1.
        int verified = ((Site) list.getAdapter().getItem(0)).isVerified() ? 0 : 1;
        // With no fix yet, the row shows Searching, and confirming the visit only toasts.
        assertEquals("Distance: Searching", text(row(list, verified), R.id.txtDistance));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please Wait Searching for Current Location", ShadowToast.getTextOfLatestToast());
        // A fix away from the outlet: the retry is refused by the 100 meter rule, and no visit
        // screen is started.
        sites.onLocationChanged(fix(25.30, 55.40));
        row(list, verified);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("You are not Allowed to Visit Outlet More then 100 Meter.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sites.requireActivity()).getNextStartedActivity());
    }

    @Test
    public void visit_invoiceWaitsForTheMustSell_andANegativeNetIsNotCash() throws Exception {
        VanRouteActivity visit = visit(tile("Van Sales", VanSalesActivity.class), true);
        checkIn(visit);
        // Leaving the must-sell screen without saving means Invoice is refused until the must-sell
        // is made.
        menu(shown(visit, MustSellFragment.class), R.id.back);
        siteTile(visit, "Invoice");
        assertEquals("Please Make Must Sell First", ShadowToast.getTextOfLatestToast());

        siteTile(visit, "Market Return");
        menu(shown(visit, VanMarketReturnFragment.class), R.id.add);
        // A return with no sale gives a negative net, so the Cash answer is refused and no return
        // order is stored locally.
        returnWithoutReference(visit, 104, "Damaged", 1);
        menu(shown(visit, VanReturnSkuAddFragment.class), R.id.back);
        click(visit, R.id.btnFinalize);
        press(AlertDialog.BUTTON_POSITIVE);
        pay(visit, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Net Amount Must Be Getter then Zero", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("tblt_van_return_order", null));
    }
}
