/*
 * Drives sr1's pre-sales screens under Robolectric against the StandIn backend, whose database db
 * is used both to seed data before login and to check uploads afterwards. Each test picks an
 * outlet of today's route by SQL and reaches it through login, the main menu, the depot screen and
 * the route list. Along the way it feeds locations to the route fragment for the distance checks,
 * and it acts through fragments, dialogs and spinners. Results are checked first in the app's
 * local tables through its content provider, where new rows are still unsynced, then on the server
 * after an upload sync. Row helpers find adapter rows by exact text and fail when none matches;
 * each action idles the main looper for 50 ms.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.PriceList.PriceListActivity;
import com.norlavex.fms_uae_delivery.PriceList.PriceListDetailsFragment;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.StandIn;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.Db;

/** Pre-sales jobs of sr1: route and outlet visit, must-sell, order, market return, price lists. */
@RunWith(RobolectricTestRunner.class)
public class PreSalesJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in startBackend for each test; tests change it before logging in and query it after
     * uploads.
     */
    private Db db;

    @Before
    public void startBackend() throws Exception {
        db = StandIn.start().db();
    }

    @After
    public void stopBackend() {
        StandIn.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // ---- route and outlet visit ----

    @Test
    public void visit_checkInThenCheckOutWithAnExceptionReason() throws Exception {
        // An outlet of today's route with no order today and no overdue.
        int siteId = todaysSite("site_id NOT IN (SELECT CAST(site_id AS INTEGER) FROM live_order WHERE order_date = CAST(CURRENT_DATE AS VARCHAR))"
                + " AND site_id IN (SELECT site_id FROM site_now WHERE overdue = 0)");
        // An invoice of today gives the outlet a due amount apart from its overdue, on any weekday.
        db.update("INSERT INTO tblt_site_invoice (site_id, invoice_code, invoice_amount, collection_amount, transaction_type, date) VALUES (?, 'INV-T-1', '504.00', '0', '1', CAST(CURRENT_DATE AS VARCHAR))",
                "" + siteId);
        // Keeps the controller so the route can be paused and resumed at the end to reload the
        // list.
        ActivityController<PreSalesActivity> route = routeSites();
        PreSalesActivity routeScreen = route.get();
        // The title names the route whose day_name is today's weekday.
        assertEquals("Pre Sales " + db.one("SELECT route_name FROM tblt_pre_sales_route WHERE day_name = DAYNAME(CURRENT_DATE)").get("route_name"),
                routeScreen.getTitle().toString());
        ListView sites = routeScreen.findViewById(R.id.lvRouteSiteList);
        // One list row for each row of tblt_pre_route_site.
        assertEquals(db.query("SELECT site_id FROM tblt_pre_route_site").size(), sites.getAdapter().getCount());
        View row = row(sites, R.id.txtSiteId, "" + siteId);
        // Before any location arrives, the distance column reads Searching.
        assertEquals("Distance: Searching", text(row, R.id.txtDistance));
        // A location 0.0003° north of the outlet's stored position is about 33 m away (0.0003 ×
        // about 111 km per degree of latitude), hence the 3x.x Meters pattern below.
        Location fix = at((Site) row.findViewById(R.id.txtSiteId).getTag(), 0.0003);
        ((PreRouteSiteFragment) fragment(routeScreen)).onLocationChanged(fix);
        // The row is drawn again after the location change, so the new distance is read and not a
        // stale view.
        assertTrue(text(row(sites, R.id.txtSiteId, "" + siteId), R.id.txtDistance).matches("Distance: 3\\d\\.\\d+ Meters"));

        // The outlet's dialog shows its due amount, apart from its overdue.
        tapRow(sites, R.id.txtSiteId, "" + siteId);
        // The dialog's due amount equals the server's site_now due, formatted by
        // Maths.formatPrice.
        assertEquals(Maths.formatPrice(num(db.one("SELECT due_amount FROM site_now WHERE site_id=?", siteId), "due_amount")),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtDueAmount)).getText().toString());
        // Negative dismisses the outlet dialog; checkIn then taps the same row again.
        press(DialogInterface.BUTTON_NEGATIVE);
        PreSalesActivity outlet = checkIn(routeScreen, siteId);
        tap(outlet.findViewById(R.id.gvSiteMenuGridView), "Check Out");
        // Check-out needs an exception reason; choosing one and confirming ends the visit and
        // finishes the outlet screen.
        pick(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spSiteVisitException), "Owner not available");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(outlet.isFinishing());
        // The visit is written locally with visit status 3 and is_synced 0 until the upload below.
        assertEquals(1, count("tblt_site_visit_history", "site_id='" + siteId + "' AND visit_status_id='3' AND is_synced='0'"));

        StandIn.runSync(app, "up");
        Map<String, Object> visit = db.one("SELECT * FROM tblt_site_visit_history WHERE site_id=? AND visit_status_id='3'", "" + siteId);
        // The uploaded visit carries the app's current date and the latitude fed above, so the
        // check-in used that position.
        assertEquals(SSCalendar.getCurrentDate(), visit.get("date"));
        assertEquals(fix.getLatitude(), num(visit, "lat"), 1e-9);
        route.pause().resume();
        // Resuming reloads the route list; idleUntil keeps checking until the row shows Visited.
        assertTrue(StandIn.idleUntil(() -> text(row(sites, R.id.txtSiteId, "" + siteId), R.id.txtStatus).equals("Visited"), 5000));
    }

    @Test
    public void checkIn_refusedWithoutPriceListFixOrProximity_unverifiedOutletIsVerified() throws Exception {
        // noPrice is the lowest route site, verified the lowest verified site above it, and
        // unverified the lowest other site above noPrice, so the three always differ.
        int noPrice = todaysSite("1 = 1"), verified = todaysSite("is_verified = 1 AND site_id > " + noPrice),
                unverified = todaysSite("site_id > " + noPrice + " AND site_id <> " + verified);
        // On the stand-in, before login: one outlet has no price list yet, another has no verified position.
        db.update("UPDATE site SET price_list_id = NULL WHERE site_id = ?", noPrice);
        db.update("UPDATE site SET is_verified = 0 WHERE site_id = ?", unverified);
        PreSalesActivity routeScreen = routeSites().get();

        // Before any location arrives, the check-in is refused.
        tryCheckIn(routeScreen, verified);
        assertEquals("Please Wait Searching for Current Location", ShadowToast.getTextOfLatestToast());
        // A single location used for every later check-in attempt in this test.
        Location far = new Location("gps");
        far.setLatitude(25.3000);
        far.setLongitude(55.4000);
        ((PreRouteSiteFragment) fragment(routeScreen)).onLocationChanged(far);
        tryCheckIn(routeScreen, noPrice);
        assertEquals("Please contact MIS for Price List", ShadowToast.getTextOfLatestToast());
        tryCheckIn(routeScreen, verified);
        assertEquals("You are not Allowed to Visit Outlet More then 100 Meter.", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started the outlet screen.
        assertNull(shadowOf(routeScreen).getNextStartedActivity());

        // The unverified outlet is checked in from the same point without a distance refusal, and
        // that point is recorded as its position.
        checkIn(routeScreen, unverified);
        // Latitude and longitude are stored as text, 25.3 and 55.4, with verify type 2.
        assertEquals(1, count("tbld_site_verify", "site_id='" + unverified + "' AND verify_type_id='2' AND lat='25.3' AND lon='55.4'"));
        StandIn.runSync(app, "up");
        // After the upload the server has the outlet verified at the recorded latitude.
        Map<String, Object> site = db.one("SELECT is_verified, lat, lon FROM site_now WHERE site_id=?", unverified);
        assertEquals(1, ((Number) site.get("is_verified")).intValue());
        assertEquals("25.3", site.get("lat"));
    }

    // ---- must-sell ----

    @Test
    public void mustSell_savedStockUnlocksTheOrder() throws Exception {
        // An outlet with must-sell products set.
        int siteId = todaysSite("must_sell_id <> 0");
        PreSalesActivity outlet = visit(siteId);
        tap(outlet.findViewById(R.id.gvSiteMenuGridView), "Order");
        // Order is refused until must-sell stock is saved; the outlet menu fragment stays in
        // place.
        assertEquals("Please Make Must Sell First", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment(outlet) instanceof PreSiteActivityFragment);

        tap(outlet.findViewById(R.id.gvSiteMenuGridView), "Must Sell");
        ListView products = outlet.findViewById(R.id.lvMustSell);
        // This outlet's must-sell list has two products.
        assertEquals(2, products.getAdapter().getCount());
        // Orange juice is in stock (ticked); cola is left unticked, i.e. out of stock, and gets ordered.
        row(products, R.id.txtSkuName, "Orange Juice 1L").findViewById(R.id.cbIsCollected).performClick();
        // Saving the stock goes straight on to the order fragment.
        click(outlet, R.id.btnSaveStock);

        assertEquals(1, count("tblt_must_sell_stock", "site_id='" + siteId + "' AND msp_id='1' AND is_synced='0'"));
        // In stock is status 1; out of stock is status 2, with an order quantity of 3 pieces.
        assertEquals(1, count("tblt_must_sell_stock_line", "sku_id='101' AND stock_status_id='1'"));
        assertEquals(1, count("tblt_must_sell_stock_line", "sku_id='103' AND stock_status_id='2' AND qty='3'"));
        assertTrue(fragment(outlet) instanceof PreOrderFragment);
        ListView lines = outlet.findViewById(R.id.lvOrderLine);
        assertEquals(1, lines.getAdapter().getCount());
        // SKU 103, left unticked, is already an order line of 0 cartons and 3 pieces, matching qty
        // 3 on its stock line.
        assertEquals("Qty:0-3", text(row(lines, R.id.txtSkuId, "103"), R.id.txtOrderQty));

        // Back to the outlet menu; a second Order tap now opens the order, since the must-sell
        // step is done.
        fragment(outlet).onOptionsItemSelected(new RoboMenuItem(R.id.back));
        idle();
        tap(outlet.findViewById(R.id.gvSiteMenuGridView), "Order");
        assertTrue(fragment(outlet) instanceof PreOrderFragment);
    }

    // ---- order ----

    @Test
    public void order_linesWithDiscountsAndPromotion_savedAndUploaded() throws Exception {
        // An outlet with no must-sell and a verified position, so the Order tile can open the
        // order directly.
        int siteId = todaysSite("must_sell_id = 0 AND is_verified = 1");
        // On the stand-in, before login: the outlet gets default discount D1 (orange juice 2.5%).
        db.update("INSERT INTO tblt_pre_discount_site (column_id, site_id, discount_id) VALUES (?, ?, 'D1')", "D1-" + siteId, "" + siteId);
        // Snacks are sold out only at the other depot (Sharjah), so this order's depot still offers them.
        db.update("UPDATE depot_stock SET qty = 0 WHERE depot_id = '2' AND sku_id = 105");
        PreSalesActivity outlet = visit(siteId);
        tap(outlet.findViewById(R.id.gvSiteMenuGridView), "Order");
        PreOrderFragment order = (PreOrderFragment) fragment(outlet);
        // The add menu opens the SKU picker dialog; its sub-category spinner has 3 entries.
        order.onOptionsItemSelected(new RoboMenuItem(R.id.add));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, ((Spinner) picker.findViewById(R.id.spSubCategory)).getCount());
        // Two cartons and six pieces of juice show as Qty:2-6 and upload as 30 pieces, at 12 per
        // carton.
        addSku(picker, "Juices", "Orange Juice 1L(101)", "2", "6");
        addSku(picker, "Soft Drinks", "Lemon Soda 330ml Can(104)", "5", "");
        // Positive closes the picker and puts both SKUs into the order lines.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ListView lines = outlet.findViewById(R.id.lvOrderLine);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals("Qty:2-6", text(row(lines, R.id.txtSkuId, "101"), R.id.txtOrderQty));
        // Opens the special discount list; tapping juice opens the dialog where 10 percent is
        // typed.
        click(outlet, R.id.btnAddSpecial);
        tapRow(outlet.findViewById(R.id.lvLoadRequestOrderLine), R.id.txtSkuId, "101");
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etDiscountPercentage)).setText("10");
        press(DialogInterface.BUTTON_POSITIVE);
        // Finish then Save store the order locally with status 17 and bring back the outlet menu.
        click(outlet, R.id.btnFinish);
        click(outlet, R.id.btnSave);
        assertEquals("Order Successfully Created", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment(outlet) instanceof PreSiteActivityFragment);
        assertEquals(1, count("tblt_pre_sales_order", "site_id='" + siteId + "' AND status_id='17' AND is_synced='0'"));

        // Read from the local table before the upload, while its row still has is_synced 0.
        String orderId = local("tblt_pre_sales_order", "order_id", "site_id='" + siteId + "' AND is_synced='0'");
        StandIn.runSync(app, "up");
        String priceList = (String) db.one("SELECT price_list_id FROM site WHERE site_id=?", siteId).get("price_list_id");
        Map<String, Object> juice = line(orderId, "101", priceList);
        // Line amount = pieces / 12 × carton price; 30 pieces is 2.5 cartons.
        double juiceAmount = 30 / 12.0 * num(juice, "list_price");
        assertEquals("30", juice.get("order_qty"));
        assertEquals(juiceAmount, num(juice, "total_order_amount"), 0.001);
        // Default discount D1 is 2.5% of the line amount and the special discount 10%; juice gets
        // no promotion.
        assertEquals(juiceAmount * 0.025, num(juice, "def_discount_order"), 0.001);
        assertEquals(juiceAmount * 0.10, num(juice, "order_discount"), 0.001);
        assertEquals(0, num(juice, "promo_discount_order"), 0.001);
        Map<String, Object> soda = line(orderId, "104", priceList);
        // Soda is 5 cartons × carton price, with no default discount and a 5% promotion under
        // reference PR1.
        double sodaAmount = 5 * num(soda, "list_price");
        assertEquals(0, num(soda, "def_discount_order"), 0.001);
        assertEquals(sodaAmount * 0.05, num(soda, "promo_discount_order"), 0.001);
        assertEquals("PR1", soda.get("promo_ref"));
        // The uploaded order also appears in tblt_block_order, with the same status 17.
        assertEquals("17", db.one("SELECT status_id FROM tblt_block_order WHERE order_id=?", orderId).get("status_id"));
    }

    // ---- market return ----

    @Test
    public void marketReturn_linesWithReasonAndGrvNumber_savedAndUploaded() throws Exception {
        // Any verified outlet of today's route.
        int siteId = todaysSite("is_verified = 1");
        PreSalesActivity outlet = visit(siteId);
        tap(outlet.findViewById(R.id.gvSiteMenuGridView), "Market Return");
        // The add menu opens the SKU list; idling lets the fragment lay out before the spinner is
        // set.
        fragment(outlet).onOptionsItemSelected(new RoboMenuItem(R.id.add));
        idle();
        pick(outlet.findViewById(R.id.spSubCategory), "Snacks");
        tapRow(outlet.findViewById(R.id.lvSkuList), R.id.skuName, "Potato Chips 50g");
        AlertDialog quantity = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) quantity.findViewById(R.id.etStockCTN)).setText("1");
        ((EditText) quantity.findViewById(R.id.etStockPCS)).setText("6");
        // The quantity dialog also takes the return reason; Expired uploads as reason_id 2.
        pick(quantity.findViewById(R.id.spReturnReason), "Expired");
        press(DialogInterface.BUTTON_POSITIVE);
        // Back closes the SKU list and shows the return lines.
        fragment(outlet).onOptionsItemSelected(new RoboMenuItem(R.id.back));
        idle();

        ListView lines = outlet.findViewById(R.id.lvReturnOrderLine);
        assertEquals(1, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        // One carton and six pieces of chips, SKU 105.
        assertEquals("Qty:1-6", text(line, R.id.txtOrderQty));
        assertEquals("Expired", text(line, R.id.txtReason));
        // Finalize asks for the party's GRV number; the return is then saved locally with it.
        click(outlet, R.id.btnFinalize);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etGRVNumber)).setText("GRV-5521");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Return Order Successfully Created", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment(outlet) instanceof PreSiteActivityFragment);
        assertEquals(1, count("tblt_pre_return_order", "site_id='" + siteId + "' AND party_grv_number='GRV-5521' AND is_synced='0'"));

        StandIn.runSync(app, "up");
        Map<String, Object> ret = db.one("SELECT * FROM tblt_pre_return_order WHERE party_grv_number='GRV-5521'");
        assertEquals("" + siteId, ret.get("site_id"));
        Map<String, Object> returned = db.one("SELECT * FROM tblt_pre_return_order_line WHERE return_id=?", ret.get("return_id"));
        assertEquals("105", returned.get("product_id"));
        // 1 carton + 6 pieces = 36 pieces at 30 per carton, so the total is 36 / 30 × 55.00 =
        // 66.00.
        assertEquals("36", returned.get("quantity_returned"));
        assertEquals("2", returned.get("reason_id"));
        assertEquals(36 / 30.0 * 55.00, num(returned, "total_amount"), 0.001);
    }

    // ---- price lists ----

    @Test
    public void priceLists_showTheirSkus_searchNarrowsThem() throws Exception {
        // The Price List tile's intent builds the screen directly.
        PriceListActivity screen = Robolectric.buildActivity(PriceListActivity.class, open("Price List")).setup().get();
        ListView lists = screen.findViewById(R.id.lvPriceList);
        // Two price lists; Wholesale opens a details fragment with its six SKUs.
        assertEquals(2, lists.getAdapter().getCount());
        tapRow(lists, R.id.txtPriceListName, "Wholesale Price");
        idle();
        assertTrue(fragment(screen) instanceof PriceListDetailsFragment);
        ListView skus = screen.findViewById(R.id.lvPriceListDetails);
        assertEquals(6, skus.getAdapter().getCount());
        View juice = row(skus, R.id.txtSku, "Orange Juice 1L(101)/12");
        // Prices are per carton: 91.2 to sell and 90.0 for returns.
        assertEquals("Price:91.2/ctn", text(juice, R.id.txtSkuPrice));
        assertEquals("GRV:90.0/ctn", text(juice, R.id.txtSkuGrvPrice));

        ((SearchView) screen.findViewById(R.id.txtSearch)).setQuery("juice", false);
        // Typing "juice" without submitting already filters the adapter to two rows, with apple
        // juice second.
        assertEquals(2, skus.getAdapter().getCount());
        assertEquals("Apple Juice 1L(102)/12", text(skus.getAdapter().getView(1, null, skus), R.id.txtSku));
    }

    // ---- helpers ----

    /** The first of sr1's outlets on today's route (on the stand-in) that meets the condition. */
    private int todaysSite(String condition) throws Exception {
        // Route sites are cast to INTEGER to match site's ids, and the condition is pasted in as
        // raw SQL over site's columns. When nothing matches, MIN gives null and intValue throws.
        return ((Number) db.one("SELECT MIN(site_id) AS id FROM site WHERE site_id IN (SELECT CAST(site_id AS INTEGER) FROM tblt_pre_route_site) AND "
                + condition).get("id")).intValue();
    }

    /** Logs sr1 in through LoginActivity, taps the main-menu tile and returns the screen it starts. */
    private Intent open(String tile) throws Exception {
        Intent login = StandIn.loginThroughUi("sr1", "pass1234");
        // Fails with a labelled message when login produced no intent.
        assertNotNull("login", login);
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, login).setup().get();
        tap(menu.findViewById(R.id.gvMainMenu), tile);
        // The intent the tile started; null when the tile started nothing.
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Opens Pre Sales, keeps today's route with the first depot and sub-depot and goes on to the route's outlets. */
    private ActivityController<PreSalesActivity> routeSites() throws Exception {
        ActivityController<PreSalesActivity> route = Robolectric.buildActivity(PreSalesActivity.class, open("Pre Sales")).setup();
        // Lets the depot spinners fill before their selected rows are read.
        idle();
        PreSalesActivity screen = route.get();
        // The first depot and sub-depot are selected by default; the test keeps them.
        assertEquals("Dubai Main Depot", text(((Spinner) screen.findViewById(R.id.spDepot)).getSelectedView(), R.id.sptextView));
        assertEquals("Deira Sub Depot", text(((Spinner) screen.findViewById(R.id.spSubDepot)).getSelectedView(), R.id.sptextView));
        // Next shows the route's outlets in the same activity, so the returned controller still
        // reaches that list.
        click(screen, R.id.btnNextToRoute);
        return route;
    }

    /** Checks in at the outlet from its own position and returns the outlet screen. */
    private PreSalesActivity visit(int siteId) throws Exception {
        // A location right at the outlet's stored position (offset 0) is fed before check-in, so
        // the proximity check passes.
        PreSalesActivity route = routeSites().get();
        ListView sites = route.findViewById(R.id.lvRouteSiteList);
        ((PreRouteSiteFragment) fragment(route)).onLocationChanged(at((Site) row(sites, R.id.txtSiteId, "" + siteId).findViewById(R.id.txtSiteId).getTag(), 0));
        return checkIn(route, siteId);
    }

    private PreSalesActivity checkIn(PreSalesActivity route, int siteId) {
        // If the check-in was refused, no intent was started and the next lines fail.
        tryCheckIn(route, siteId);
        Intent outlet = shadowOf(route).getNextStartedActivity();
        // The outlet screen is the same activity class, started with the tapped Site as a
        // parcelable extra.
        assertEquals(siteId, ((Site) outlet.getParcelableExtra("site")).getSiteId());
        PreSalesActivity screen = Robolectric.buildActivity(PreSalesActivity.class, outlet).setup().get();
        idle();
        return screen;
    }

    private void tryCheckIn(PreSalesActivity route, int siteId) {
        tapRow(route.findViewById(R.id.lvRouteSiteList), R.id.txtSiteId, "" + siteId);
        // Confirms the outlet dialog; the route screen decides whether to start the outlet screen.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** In the SKU picker: the sub-category, the SKU, then its cartons and pieces. */
    private void addSku(AlertDialog picker, String subCategory, String sku, String ctn, String pcs) {
        // Sub-category comes first, since it decides which SKUs the list shows.
        pick(picker.findViewById(R.id.spSubCategory), subCategory);
        tapRow(picker.findViewById(R.id.lvSkuList), R.id.skuName, sku);
        AlertDialog quantity = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) quantity.findViewById(R.id.etStockCTN)).setText(ctn);
        ((EditText) quantity.findViewById(R.id.etStockPCS)).setText(pcs);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The uploaded order line with the price of the SKU in the outlet's price list. */
    private Map<String, Object> line(String orderId, String skuId, String priceList) throws Exception {
        // Joins the line with the outlet's price list row for the same SKU, giving its carton
        // price as list_price; product_id is cast to INTEGER to match sku_id.
        return db.one("SELECT l.*, p.ctn_price AS list_price FROM tblt_pre_sales_order_line l JOIN tblt_pre_price_list p ON p.sku_id = CAST(l.product_id AS INTEGER) "
                + "AND p.price_id = ? WHERE l.order_id = ? AND l.product_id = ?", priceList, orderId, skuId);
    }

    private static Location at(Site site, double northOffset) {
        Location fix = new Location("gps");
        // Only latitude moves; longitude stays the outlet's.
        fix.setLatitude(site.getLocation().getLatitude() + northOffset);
        fix.setLongitude(site.getLocation().getLongitude());
        return fix;
    }

    private static Fragment fragment(FragmentActivity activity) {
        // The fragment currently in the container, which the screens swap as the user moves on.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int position(AdapterView<?> list, int textId, String text) {
        // Exact text match on a freshly drawn row; the first match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), textId).equals(text)) return i;
        }
        // Fails the test, naming the text that no row shows.
        throw new AssertionError("no row " + text);
    }

    private static View row(AdapterView<?> list, int textId, String text) {
        return list.getAdapter().getView(position(list, textId, text), null, list);
    }

    private static void tapRow(AdapterView<?> list, int textId, String text) {
        int i = position(list, textId, text);
        // Clicks a freshly drawn view, not the one on screen; the adapter's click listener gets
        // the position.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    private static void tap(AdapterView<?> grid, String title) {
        // Main-menu grid tiles are found by their title text.
        tapRow(grid, R.id.gridMainMenuText, title);
    }

    /** Selects the spinner row showing text; the selection is reported once the spinner is laid out again, as on a device. */
    private static void pick(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Selects without animation; the loop does not stop, so the last matching row ends up
            // selected.
            if (text(spinner.getAdapter().getView(i, null, spinner), R.id.sptextView).equals(text)) spinner.setSelection(i, false);
        }
        idle();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Lets the main looper run what is due in the next frames (layout passes included). */
    private static void idle() {
        // Advances the clock 50 ms, so delayed posts due within that window run too, not just
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static double num(Map<String, Object> row, String column) {
        // Columns may come back as numbers or text; String.valueOf covers both before parsing, and
        // a missing column fails as "null".
        return Double.parseDouble(String.valueOf(row.get(column)));
    }

    private String local(String table, String column, String where) {
        try (Cursor c = app.getContentResolver().query(DataContract.getURI(table), new String[]{column}, where, null, null)) {
            // The first row's first column, or null when the query finds nothing; the where clause
            // is raw SQL.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private int count(String table, String where) {
        // Counts the rows the app holds locally for the raw where clause; the cursor is closed on
        // return.
        try (Cursor c = app.getContentResolver().query(DataContract.getURI(table), null, where, null, null)) {
            return c.getCount();
        }
    }
}
