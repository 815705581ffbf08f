/*
 * Robolectric tests that walk the report screens with sign-ins against the StandIn backend: target
 * versus achievement on the supervisor dashboard, must-sell lists, the sales rep's report with
 * order lines, cancelling, Bluetooth printing and the outlet map, the outlet report, and the
 * region, zone, base and outlet browser. Each screen is opened from the intent the previous one
 * started, through open and next, and each tap, menu choice or dialog button is followed by settle
 * so the main looper can run fragment swaps and dialogs. Lists are read only after list has waited
 * for rows, and columns are read by building each row view from the adapter. Several tests change
 * backend rows first or check the backend database after an action.
 */
package com.norlavex.fms_uae_delivery.Report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.Dashboard.DashBoardFragment;
import com.norlavex.fms_uae_delivery.Dashboard.DashboardActivity;
import com.norlavex.fms_uae_delivery.MSP.MspTargetActivity;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.OutletReport.OutletReportDetialsActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.StandIn;
import com.norlavex.fms_uae_delivery.Target.TargetFragment;
import com.norlavex.fms_uae_delivery.Utility.Maths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Jobs of the management reports: targets, must-sell targets, SR report, outlet report, outlets by region. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * The Robolectric application context shared with the screens under test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        // A fresh backend for each test, so a cancel or a changed target in one test does not show
        // in another.
        StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop();
        // Removes any crash handler a screen installed so it cannot end the process during later
        // tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Starts the screen that the intent names. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Loads the activity class named by the intent's component and casts to the caller's type;
        // a wrong expected type only fails as a ClassCastException where the result is assigned.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    private static Intent next(Activity from) {
        // Each call takes the next started intent off the shadow's queue, so a second call returns
        // a later intent or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Lets the main looper run (fragment swaps, dialogs, replies already in) for a moment. */
    private static void settle() throws InterruptedException {
        // The condition is never true, so idleUntil runs the looper for the whole 100 ms; its
        // result is ignored.
        StandIn.idleUntil(() -> false, 100);
    }

    /** The list once the server's rows have arrived. */
    private static ListView list(Activity a, int id) throws InterruptedException {
        // Waits up to 10000 ms for the list to exist and hold a row; on timeout it still returns
        // the view, empty or null, and the caller's assertions fail instead.
        StandIn.idleUntil(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getCount() > 0, 10000);
        return a.findViewById(id);
    }

    /** The text of one view in each row. */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Rows are built from the adapter with a null convertView, so every row is read, including
        // those off screen.
        for (int i = 0; i < list.getCount(); i++) out.add(text(list.getAdapter().getView(i, null, list), id));
        return out;
    }

    /** Taps the first row whose view shows the text. */
    private static void tap(ListView list, int id, String shown) throws InterruptedException {
        int i = column(list, id).indexOf(shown);
        // The message includes the whole column, so a missing entry shows what was listed; only
        // the first matching row is tapped.
        assertTrue(shown + " in " + column(list, id), i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        settle();
    }

    private static void tap(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        settle();
    }

    private static void menu(AppCompatActivity a, int id) throws InterruptedException {
        // The item goes through onMenuItemSelected with the options panel feature, the path a real
        // menu tap takes, so the activity and its fragments can handle it.
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(id));
        settle();
    }

    private static void search(Activity a, String query) {
        ((SearchView) a.findViewById(R.id.txtSearch)).setQuery(query, false);
    }

    private static void press(AlertDialog dialog, int button) throws InterruptedException {
        dialog.getButton(button).performClick();
        settle();
    }

    /** Picks a date in the date dialog that the button opens. */
    private static void pickDate(Activity a, int button, LocalDate date) throws InterruptedException {
        tap(a, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from 0 while LocalDate counts from 1, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the main menu from the first screen (the dashboard's "home" item for managers) and taps a tile. */
    private static <T extends Activity> T tile(Intent firstScreen, String title) throws Exception {
        // Managers and supervisors land on the dashboard, so its home item opens the main menu
        // first; others land on the main menu directly.
        AppCompatActivity first = open(firstScreen);
        if (first instanceof DashboardActivity) {
            menu(first, R.id.home);
            first = open(next(first));
        }
        GridView grid = first.findViewById(R.id.gvMainMenu);
        for (int i = 0; i < grid.getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            // No break after a match, so every tile with that title is clicked.
            if (text(tile, R.id.gridMainMenuText).equals(title)) grid.performItemClick(tile, i, i);
        }
        // If no tile matched, next returns null and open throws a NullPointerException.
        return open(next(first));
    }

    @Test
    public void targetVsAchievementBySubCategoryAndBySr() throws Exception {
        AppCompatActivity dashboard = open(StandIn.loginThroughUi("sv1", "pass1234"));
        tap(dashboard, R.id.llTargetVsAchievement);
        // this month: sr1 40 and vs1 25 cartons of each SKU (408.00 a carton set)
        StandIn.idleUntil(() -> text(dashboard, R.id.txtTarget).length() > 0, 10000);
        // 26520 is (40 + 25) cartons × 408.00.
        assertEquals("26520", text(dashboard, R.id.txtTarget));
        // Shortfall is target minus achievement, both shown as whole numbers.
        assertEquals(26520 - Integer.parseInt(text(dashboard, R.id.txtAchiveAmount)), Integer.parseInt(text(dashboard, R.id.txtShortfall)));

        tap(dashboard, R.id.btnSubCategory);
        ListView subCategories = list(dashboard, R.id.lvSubCategory);
        assertEquals(Arrays.asList("Juices", "Soft Drinks", "Snacks"), column(subCategories, R.id.txtSubCategoryName));
        // The sub-category targets add up to the total: 12090 + 5980 + 8450 = 26520.
        assertEquals(Arrays.asList("12090.00", "5980.00", "8450.00"), column(subCategories, R.id.txtTargetAmount));
        tap(subCategories, R.id.txtSubCategoryName, "Juices");
        ListView juicesBySr = list(dashboard, R.id.lvSrTarget);
        assertEquals(Arrays.asList("Rami Sales Rep", "Vikram Van Sales"), column(juicesBySr, R.id.txtSubCategoryName));
        // Juices by SR: 7440 + 4650 = 12090, the same figure the header shows next.
        assertEquals(Arrays.asList("7440.00", "4650.00"), column(juicesBySr, R.id.txtTargetAmount));
        assertEquals("12090.00", text(dashboard, R.id.txtTargetAmount));

        // Two back items step from the SR list to the sub-categories and then to the target
        // summary, where the by-SR button is shown.
        menu(dashboard, R.id.back);
        menu(dashboard, R.id.back);
        tap(dashboard, R.id.btnSrTarget);
        ListView bySr = list(dashboard, R.id.lvSrTarget);
        // 16320 is 40 × 408 for sr1 and 10200 is 25 × 408 for vs1, together 26520.
        assertEquals(Arrays.asList("16320.00", "10200.00"), column(bySr, R.id.txtTargetAmount));
        tap(bySr, R.id.txtSubCategoryName, "Rami Sales Rep");
        ListView details = list(dashboard, R.id.lvSrTargetDetails);
        assertEquals(Arrays.asList("Juices", "Soft Drinks", "Snacks"), column(details, R.id.txtSubCategoryName));
        // Rami's lines add up to his row above: 7440 + 3680 + 5200 = 16320.
        assertEquals(Arrays.asList("7440.00", "3680.00", "5200.00"), column(details, R.id.txtTargetAmount));
    }

    @Test
    public void mustSellTargetFromTheDashboardTile() throws Exception {
        AppCompatActivity dashboard = open(StandIn.loginThroughUi("sv1", "pass1234"));
        tap(dashboard, R.id.llMSPTargetVsAchievement);
        MspTargetActivity msp = open(next(dashboard));
        ListView lists = list(msp, R.id.lvMspList);
        assertEquals(Arrays.asList("Core Range"), column(lists, R.id.txtMspName));
        // Each must-sell list's start date is the first day of the current month in ISO form, such
        // as the 1st of whichever month the test runs in.
        assertEquals(LocalDate.now().withDayOfMonth(1).toString(), text(lists.getAdapter().getView(0, null, lists), R.id.txtStartDate));
        // Tapping a list refills the same ListView with its products, so lvMspList is read again
        // below.
        tap(lists, R.id.txtMspName, "Core Range");
        // the list's quantity at each of the team's 3 route sites on the list
        ListView products = list(msp, R.id.lvMspList);
        assertEquals(Arrays.asList("Orange Juice 1L", "Cola 330ml Can"), column(products, R.id.txtSkuName));
        // With 3 sites these totals mean 2 and 3 cartons per site, as each product's target is its
        // list quantity times the site count.
        assertEquals(Arrays.asList("6.0", "9.0"), column(products, R.id.txtTargetCtn));
        assertEquals(Arrays.asList("3", "3"), column(products, R.id.txtTargetSite));
    }

    @Test
    public void srReport_ordersCancelPrintProductsAndMap() throws Exception {
        // sr1 lands on the main menu, so tile goes straight to the "My Report" tile.
        SrReportActivity report = tile(StandIn.loginThroughUi("sr1", "pass1234"), "My Report");
        StandIn.idleUntil(() -> text(report, R.id.txtMemo).length() > 0, 10000);
        String today = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        // The route name is today's weekday in English, e.g. "Monday Route" on a Monday.
        assertEquals(today + " Route", text(report, R.id.txtRoute));
        assertEquals("3", text(report, R.id.txtMemo));

        tap(report, R.id.txtRoute);
        ListView route = list(report, R.id.lvTodaysRouteList);
        assertEquals(3, route.getCount());
        assertEquals("Visited", text(route.getAdapter().getView(0, null, route), R.id.txtStatus));
        menu(report, R.id.back);

        // the printer was connected to slot 0 before (shell job)
        StandIn.connectPrinter();

        tap(report, R.id.btnByOrder);
        ListView orders = list(report, R.id.lvOrderList);
        // The order list shows the four ids in this order, so the checks below find rows by id,
        // not position.
        assertEquals(Arrays.asList("BO-SR1-0001", "OD-SR1-0001", "SR1RT1", "SR1T1"), column(orders, R.id.txtOrderId));
        tap(orders, R.id.txtOrderId, "SR1RT1");
        AlertDialog lines = ShadowAlertDialog.getLatestAlertDialog();
        ListView grvLines = lines.findViewById(R.id.lvOrderLineList);
        StandIn.idleUntil(() -> grvLines.getCount() > 0, 10000);
        assertEquals(Arrays.asList("Orange Juice 1L"), column(grvLines, R.id.txtSkuName));
        press(lines, DialogInterface.BUTTON_POSITIVE);

        // The site of SR1T1 is found through the row index of its id in the order column.
        String siteOfNewOrder = column(orders, R.id.txtSiteName).get(column(orders, R.id.txtOrderId).indexOf("SR1T1"));
        double othersThere = 0; // today's other orders at that outlet (the blocked one when today's route has the even sites)
        for (int i = 0; i < orders.getCount(); i++) {
            View row = orders.getAdapter().getView(i, null, orders);
            // Only other rows of type "Order" at that outlet are summed; SR1T1 itself is left out
            // since it is cancelled below.
            if (text(row, R.id.txtSiteName).equals(siteOfNewOrder) && text(row, R.id.txtOrderType).equals("Order") && !text(row, R.id.txtOrderId).equals("SR1T1"))
                othersThere += Double.parseDouble(text(row, R.id.txtAmount));
        }
        tap(orders, R.id.txtOrderId, "SR1T1");
        lines = ShadowAlertDialog.getLatestAlertDialog();
        ListView orderLines = lines.findViewById(R.id.lvOrderLineList);
        StandIn.idleUntil(() -> orderLines.getCount() > 0, 10000);
        assertEquals(Arrays.asList("Orange Juice 1L", "Lemon Soda 330ml Can"), column(orderLines, R.id.txtSkuName));
        // The negative button on the lines dialog is the cancel action, which opens the reason
        // dialog.
        press(lines, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        Spinner reasons = reason.findViewById(R.id.spCancelReason);
        reasons.setSelection(1);
        // Settling after the selection lets the spinner's listener run before the reason is
        // confirmed.
        settle();
        press(reason, DialogInterface.BUTTON_POSITIVE);
        StandIn.idleUntil(() -> "Order SR1T1 cancelled".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Order SR1T1 cancelled", ShadowToast.getTextOfLatestToast());
        // The server row for SR1T1 now has status 18 and reason 1, the spinner entry chosen above.
        assertEquals("1", StandIn.server().db().one("SELECT reason_id FROM tblt_pre_sales_order WHERE order_id='SR1T1' AND status_id='18'").get("reason_id"));

        // yesterday's delivered order, printed over Bluetooth
        pickDate(report, R.id.btnStartDate, LocalDate.now().minusDays(1));
        tap(report, R.id.btnSearch);
        ListView twoDays = list(report, R.id.lvOrderList);
        // The list refreshes after the search, so the test waits until yesterday's SR1H1 is among
        // the rows.
        StandIn.idleUntil(() -> column(twoDays, R.id.txtOrderId).contains("SR1H1"), 10000);
        assertEquals("Cancelled", column(twoDays, R.id.txtStatus).get(column(twoDays, R.id.txtOrderId).indexOf("SR1T1")));
        tap(twoDays, R.id.txtOrderId, "SR1H1");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        // The neutral button of the order dialog and then of the dialog it opens start the print;
        // printed waits up to 10000 ms for the text sent to the printer.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        String printed = StandIn.printed(10000);
        assertTrue(printed.contains("Ref Id: SR1H1"));
        assertTrue(printed.contains("Shop Name: Green Valley Supermarket"));

        menu(report, R.id.back);
        // Back returns to the summary, which reloads; the count drops from 3 to 2 after the
        // cancel.
        StandIn.idleUntil(() -> "2".equals(text(report, R.id.txtMemo)), 10000);
        assertEquals("2", text(report, R.id.txtMemo));

        tap(report, R.id.btnByProduct);
        ListView products = list(report, R.id.lvSrProduct);
        assertEquals("Orange Juice 1L", column(products, R.id.txtItemName).get(0));
        // The amount is shown with a thousands separator and two decimals.
        assertEquals("3,840.00", column(products, R.id.txtTargetAmount).get(0));

        tap(report, R.id.btnMapOutlet);
        SROutletActivity map = open(next(report));
        StandIn.idleUntil(() -> map.siteList.size() > 0, 10000);
        // The title is the rep's name with the count of mapped sites.
        assertEquals("Rami Sales Rep (3)", map.getTitle().toString());
        assertEquals(3, map.markerList.size());
        // the cancelled order no longer counts at its outlet
        int cancelledAt = -1;
        // Markers and sites share index order, so the site's index picks its marker.
        for (int i = 0; i < 3; i++) if (map.siteList.get(i).getSiteName().equals(siteOfNewOrder)) cancelledAt = i;
        // With other orders left there the snippet reads "Productive" plus their total, else
        // "Visited 0.00".
        assertEquals(othersThere > 0 ? "Productive " + Maths.formatPrice(othersThere) : "Visited 0.00", map.markerList.get(cancelledAt).getSnippet());
    }

    @Test
    public void outletReport_summaryOrdersInARangeAndLines() throws Exception {
        SrReportActivity report = tile(StandIn.loginThroughUi("sr1", "pass1234"), "My Report");
        tap(report, R.id.btnRoutePlan);
        ListView routes = list(report, R.id.lvRoutePlanList);
        tap(routes, R.id.txtName, "Monday Route");
        ListView sites = list(report, R.id.lvSiteList);
        // The Monday route has sites 5002, 5004 and 5006, in that order.
        assertEquals(Arrays.asList("5002", "5004", "5006"), column(sites, R.id.txtSiteId));
        search(report, "palm");
        assertEquals(Arrays.asList("Palm Minimarket"), column(sites, R.id.txtSiteName));
        tap(sites, R.id.txtSiteName, "Palm Minimarket");
        Intent outlet = next(report);
        // The tapped site travels to the outlet report as the parcelable extra "site".
        assertEquals(5004, ((Site) outlet.getParcelableExtra("site")).getSiteId());

        // vs1's 8 van invoices of the last 45 days, yesterday's order on dm1's trip and today's over-due blocked order
        OutletReportDetialsActivity detail = open(outlet);
        StandIn.idleUntil(() -> text(detail, R.id.txtOrderCount).length() > 0, 10000);
        // 10 is 8 invoices plus the two orders, and the last order date is today.
        assertEquals("10", text(detail, R.id.txtOrderCount));
        assertEquals(LocalDate.now().toString(), text(detail, R.id.txtLastOrder));
        tap(detail, R.id.btnOrderList);
        ListView orders = list(detail, R.id.lvOrderList);
        assertEquals(10, orders.getCount());
        pickDate(detail, R.id.btnStartDate, LocalDate.now().minusDays(10));
        tap(detail, R.id.btnSearch);
        // With the start 10 days back, the search leaves 4 of the 10 orders.
        StandIn.idleUntil(() -> orders.getCount() == 4, 10000);
        assertEquals(Arrays.asList("OD-SR1-0001", "SO-8001-3", "VS1H2", "VS1H8"), column(orders, R.id.txtOrderId));
        tap(orders, R.id.txtOrderId, "OD-SR1-0001");
        ListView lines = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvOrderLineList);
        StandIn.idleUntil(() -> lines.getCount() > 0, 10000);
        assertEquals(Arrays.asList("Potato Chips 50g"), column(lines, R.id.txtSkuName));
        // The quantity column shows "2-0" for the single line.
        assertEquals(Arrays.asList("2-0"), column(lines, R.id.txtOrderQty));
    }

    @Test
    public void outletsByRegionZoneBaseWithSearch() throws Exception {
        // md1 lands on the dashboard, so tile goes through its home item first.
        OutletReportDetialsActivity browser = tile(StandIn.loginThroughUi("md1", "pass1234"), "Outlet Report");
        ListView regions = list(browser, R.id.lvRegionList);
        assertEquals(Arrays.asList("Dubai", "Sharjah"), column(regions, R.id.txtName));
        // The query need not appear in the shown name: "shj" keeps only Sharjah.
        search(browser, "shj");
        assertEquals(Arrays.asList("Sharjah"), column(regions, R.id.txtName));
        // "dub" brings Dubai back into the filtered list so the tap below can find it.
        search(browser, "dub");
        tap(regions, R.id.txtName, "Dubai");

        ListView zones = list(browser, R.id.lvZoneList);
        assertEquals(Arrays.asList("Deira", "Bur Dubai", "Jumeirah"), column(zones, R.id.txtName));
        search(browser, "jm");
        assertEquals(Arrays.asList("Jumeirah"), column(zones, R.id.txtName));
        tap(zones, R.id.txtName, "Jumeirah");

        ListView bases = list(browser, R.id.lvBaseList);
        assertEquals(Arrays.asList("Sheikh Zayed Road", "Al Wasl", "Business Bay"), column(bases, R.id.txtName));
        search(browser, "wasl");
        assertEquals(Arrays.asList("Al Wasl"), column(bases, R.id.txtName));
        tap(bases, R.id.txtName, "Al Wasl");

        ListView outlets = list(browser, R.id.lvRouteSiteList);
        assertEquals(Arrays.asList("Sunrise Stores"), column(outlets, R.id.txtSiteName));
        search(browser, "marina");
        assertEquals(0, outlets.getCount());
        // Searching "5005" brings back Sunrise Stores, which "marina" had filtered out.
        search(browser, "5005");
        tap(outlets, R.id.txtSiteName, "Sunrise Stores");
        OutletReportDetialsActivity outlet = open(next(browser));
        assertEquals("Sunrise Stores", outlet.getTitle().toString());
        assertEquals("5005", text(outlet, R.id.txtSiteId));
    }

    /** The target screen opens only for a supervisor's dashboard, and a month without targets shows 0 rather than crashing. */
    @Test
    public void target_onlyForSupervisors_zeroTargetShowsZero() throws Exception {
        // Every target is set to 0 on the server before anyone logs in.
        StandIn.server().db().update("UPDATE sr_target SET target_value=0");
        StandIn.login(app, "sm1", "pass1234");
        // The dashboard is built with no intent, since StandIn.login stored the session without
        // the login screen.
        DashboardActivity manager = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(manager, R.id.llTargetVsAchievement);
        // For sm1 the tile leaves the dashboard fragment in place instead of showing targets.
        assertTrue(manager.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DashBoardFragment);

        StandIn.login(app, "sv1", "pass1234");
        DashboardActivity supervisor = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(supervisor, R.id.llTargetVsAchievement);
        assertTrue(supervisor.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TargetFragment);
        StandIn.idleUntil(() -> text(supervisor, R.id.txtTarget).length() > 0, 10000);
        assertEquals("0", text(supervisor, R.id.txtTarget));
        // With a target of 0 the shortfall is minus the achieved amount.
        assertEquals(-Integer.parseInt(text(supervisor, R.id.txtAchiveAmount)), Integer.parseInt(text(supervisor, R.id.txtShortfall)));
    }

    /** Orders are cancelled only with a reason and only while not delivered; only delivered orders print over Bluetooth. */
    @Test
    public void orderActions_refusals() throws Exception {
        StandIn.login(app, "sr1", "pass1234");
        // The main menu is opened from a plain intent, as the session already exists.
        SrReportActivity report = tile(new Intent(app, MainMenuActivity.class), "My Report");
        tap(report, R.id.btnByOrder);
        ListView orders = list(report, R.id.lvOrderList);
        tap(orders, R.id.txtOrderId, "SR1T1");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the reason dialog with no reason chosen is refused with a toast.
        assertEquals("Please Select Reason", ShadowToast.getTextOfLatestToast());

        tap(orders, R.id.txtOrderId, "SR1T1");
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("Order not delivered", ShadowToast.getTextOfLatestToast());
        // The print attempt on an undelivered order is refused, and its status on the server stays
        // 1.
        assertEquals("1", StandIn.server().db().one("SELECT status_id FROM tblt_pre_sales_order WHERE order_id='SR1T1'").get("status_id"));

        pickDate(report, R.id.btnStartDate, LocalDate.now().minusDays(1));
        tap(report, R.id.btnSearch);
        StandIn.idleUntil(() -> column(orders, R.id.txtOrderId).contains("SR1H1"), 10000);
        tap(orders, R.id.txtOrderId, "SR1H1");
        // For the delivered SR1H1 the cancel button is hidden, so it cannot be cancelled.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
