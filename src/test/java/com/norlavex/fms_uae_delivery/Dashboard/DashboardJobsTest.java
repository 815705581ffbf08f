package com.norlavex.fms_uae_delivery.Dashboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SrReportActivity;
import com.norlavex.fms_uae_delivery.StandIn;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** The dashboard for a date and the team drill-down. The tests only read server data. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        StandIn.stop();
    }

    /** The drawer screens install the app's crash handler, which ends the process: keep it out of later tests. */
    @After
    public void removeCrashHandler() {
        // Reset after each test, so a handler installed by one drawer screen cannot end the
        // process during a later test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Logs the manager in through LoginActivity and opens the dashboard the login started. */
    private static DashboardActivity dashboardOf(String user) throws Exception {
        // The dashboard is built from the intent the login produced, so it sees exactly what
        // LoginActivity passed on.
        Intent next = StandIn.loginThroughUi(user, "pass1234");
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The login must land on the dashboard; any other screen fails here before any figure is
        // checked.
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    private static Fragment shown(DashboardActivity activity) {
        // Runs pending fragment transactions first; without this, findFragmentById can still
        // return the screen that was just replaced.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the text view shows the expected text, then checks it. */
    private static void assertShows(String expected, View root, int id) throws Exception {
        StandIn.idleUntil(() -> expected.equals(text(root, id)), 10000);
        assertEquals(expected, text(root, id));
    }

    private static ListView rows(ListView list, int count) throws Exception {
        // Waits, like assertShows, for the adapter to reach the expected count; the count must be
        // exact, not a minimum.
        StandIn.idleUntil(() -> list.getAdapter().getCount() == count, 10000);
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    private static void tap(ListView list, int position) {
        // The position also serves as the row id. A fresh row view is built because convertView is
        // null.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps the row whose view with the given id shows the text. */
    private static void tap(ListView list, int id, String shown) {
        // Some row must show the text. The search has no bound of its own.
        int i = 0;
        while (!text(list.getAdapter().getView(i, null, list), id).equals(shown)) i++;
        tap(list, i);
    }

    /**
     * Orders (type 1) or returns (type 2) of sv1's sellers on a date as the stand-in stores them: how many, how many valid,
     * and the valid ones' order and invoice amounts.
     */
    private static Map<String, Object> teamDay(int type, String date) throws Exception {
        // SUM(valid) counts the valid orders. Only valid orders add to amount and invoice. With no
        // matching rows the SUMs are NULL, which money and count turn into 0.
        return StandIn.server().db().one("SELECT COUNT(*) n, SUM(valid) memo, SUM(CASE WHEN valid=1 THEN order_amount ELSE 0 END) amount,"
                + " SUM(CASE WHEN valid=1 THEN invoice_amount ELSE 0 END) invoice FROM rpt_order WHERE type_id=? AND order_date=?"
                + " AND sr_id IN (SELECT user_name FROM users WHERE manager_emp_id=101)", type, date);
    }

    private static String money(Map<String, Object> row, String key) {
        // A NULL sum reads as 0, so a day with no orders still formats as a zero amount.
        return Maths.format(row.get(key) == null ? 0 : ((Number) row.get(key)).doubleValue());
    }

    private static int count(Map<String, Object> row, String key) {
        return row.get(key) == null ? 0 : ((Number) row.get(key)).intValue();
    }

    /** The lines of an order (type 1) or return (type 2) as the stand-in stores them, by product. */
    private static List<Map<String, Object>> lines(int type, String orderId) throws Exception {
        return StandIn.server().db().query("SELECT product_name FROM rpt_line WHERE type_id=? AND order_id=? ORDER BY product_id", type, orderId);
    }

    /** The popup of an order's lines shows the stored lines. */
    private static void assertLinePopup(int type, String orderId) throws Exception {
        // The popup must list as many rows as are stored. Its first row must be the line with the
        // lowest product_id.
        ListView popup = rows(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvOrderLineList), lines(type, orderId).size());
        assertEquals(lines(type, orderId).get(0).get("product_name"), text(popup.getAdapter().getView(0, null, popup), R.id.txtSkuName));
    }

    /** Picks the day in the date picker that the view opens. */
    private static void pickDate(View field, String day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The day must be ISO yyyy-MM-dd, as SSCalendar.getCurrentDate returns, or parse throws.
        LocalDate d = LocalDate.parse(day);
        // DatePicker months start at 0 and LocalDate months at 1, so March is passed as 2.
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date listener and the reload it starts run before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the sv1 row of sm1's team list and the given button of the choice that follows. */
    private static void choose(Fragment srList, int button) throws Exception {
        // sm1's team list holds exactly one row, sv1's, so position 0 is sv1.
        tap(rows(srList.getView().findViewById(R.id.lvSrList), 1), 0);
        press(button);
    }

    /** Presses the button of the latest dialog and lets its handler run. */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- jobs ----

    /** The manager's dashboard shows the team's figures for today and for a picked date; back lists the dashboards visited. */
    @Test
    public void dashboardForADate_andTheBackHistory() throws Exception {
        DashboardActivity activity = dashboardOf("sm1");
        View board = shown(activity).getView();
        // Yesterday is derived from the app's own current date, so both days match what the app
        // queries.
        String today = SSCalendar.getCurrentDate(), yesterday = LocalDate.parse(today).minusDays(1).toString();
        assertShows(money(teamDay(1, today), "amount"), board, R.id.tvOrderValue);
        assertEquals(String.valueOf(count(teamDay(1, today), "memo")), text(board, R.id.tvProductiveSite));
        // sm1 has two SRs under him.
        assertEquals("2", text(board, R.id.tvTotalSr));
        assertEquals("Sara Sales Manager", activity.getTitle().toString());

        pickDate(board.findViewById(R.id.txtdate), yesterday);
        assertShows(money(teamDay(1, yesterday), "amount"), board, R.id.tvOrderValue);
        assertEquals(String.valueOf(count(teamDay(1, yesterday), "memo")), text(board, R.id.tvProductiveSite));

        board.findViewById(R.id.srinfolayout).performClick();
        View team = shown(activity).getView();
        // The team screen carries over the date picked on the dashboard, not today.
        assertEquals(yesterday, text(team, R.id.txtDate));
        ListView sv1 = rows(team.findViewById(R.id.lvSrList), 1);
        assertEquals(money(teamDay(1, yesterday), "amount"), text(sv1.getAdapter().getView(0, null, sv1), R.id.txtOrderAmount));
        // The negative choice opens sv1's own dashboard in place, hence the title changes to sv1's
        // name.
        choose(shown(activity), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown(activity) instanceof DashBoardFragment);
        assertEquals("Samir Supervisor", activity.getTitle().toString());

        shown(activity).onOptionsItemSelected(new RoboMenuItem(R.id.back));
        ListView history = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvDashboardBackEmpList);
        // The history holds one entry per dashboard visited, oldest first.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("Sara Sales Manager", text(history.getAdapter().getView(0, null, history), R.id.txtName));
        assertEquals("Samir Supervisor", text(history.getAdapter().getView(1, null, history), R.id.txtName));
        // Picking the first entry goes back to sm1's dashboard.
        tap(history, 0);
        assertTrue(shown(activity) instanceof DashBoardFragment);
        assertEquals("Sara Sales Manager", activity.getTitle().toString());
    }

    /**
     * The team list for today, orders by SR with an order's lines, products, an SR's report, and the SR's orders map
     * (SrActivityFragment) with its way back to the list.
     */
    @Test
    public void teamDrillDown() throws Exception {
        DashboardActivity activity = dashboardOf("sm1");
        String today = SSCalendar.getCurrentDate();
        shown(activity).getView().findViewById(R.id.srinfolayout).performClick();
        View list = shown(activity).getView();
        ListView team = rows(list.findViewById(R.id.lvSrList), 1);
        View sv1 = team.getAdapter().getView(0, null, team);
        Map<String, Object> orders = teamDay(1, today), returns = teamDay(2, today);
        assertEquals("Samir Supervisor", text(sv1, R.id.txtSrName));
        assertEquals(money(orders, "amount"), text(sv1, R.id.txtOrderAmount));
        assertEquals(money(orders, "amount"), text(list, R.id.txtTotalAmount));

        // The printer must be connected before any receipt can be printed.
        StandIn.connectPrinter();
        list.findViewById(R.id.btnByOrder).performClick();
        View byOrder = shown(activity).getView();
        // The order list holds orders and returns together.
        ListView orderList = rows(byOrder.findViewById(R.id.lvOrderList), count(orders, "n") + count(returns, "n"));
        // The total reads "orders(returns)" and uses invoice amounts, while the by-product total
        // uses order amounts.
        assertEquals(money(orders, "invoice") + "(" + money(returns, "invoice") + ")", text(byOrder, R.id.txtTotalAmount));
        tap(orderList, R.id.txtOrderId, "SR1T1");
        assertLinePopup(1, "SR1T1");
        press(DialogInterface.BUTTON_NEUTRAL);
        // Today's order is not delivered, so printing is refused with a toast and nothing is
        // printed.
        assertEquals("Order not delivered", ShadowToast.getTextOfLatestToast());

        // yesterday's delivered order prints its receipt
        String yesterday = LocalDate.parse(today).minusDays(1).toString();
        // Widening the range back to yesterday adds yesterday's orders and returns to today's in
        // the same list.
        pickDate(byOrder.findViewById(R.id.btnStartDate), yesterday);
        byOrder.findViewById(R.id.btnSearch).performClick();
        rows(orderList, count(orders, "n") + count(returns, "n") + count(teamDay(1, yesterday), "n") + count(teamDay(2, yesterday), "n"));
        tap(orderList, R.id.txtOrderId, "SR1H1");
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(StandIn.printed(10000).contains("Ref Id: SR1H1"));

        // Back returns to the team list, where the by-product button is.
        shown(activity).onOptionsItemSelected(new RoboMenuItem(R.id.back));
        shown(activity).getView().findViewById(R.id.btnByProduct).performClick();
        View products = shown(activity).getView();
        assertShows(money(orders, "amount") + "(" + money(returns, "amount") + ")", products, R.id.txtOrderTotalAmount);

        shown(activity).onOptionsItemSelected(new RoboMenuItem(R.id.back));
        // The positive choice starts SrReportActivity for the chosen SR instead of changing the
        // fragment.
        choose(shown(activity), DialogInterface.BUTTON_POSITIVE);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(SrReportActivity.class.getName(), report.getComponent().getClassName());
        SrReportActivity reportScreen = Robolectric.buildActivity(SrReportActivity.class, report).setup().get();
        assertEquals("Samir Supervisor", reportScreen.getTitle().toString());

        // The neutral choice opens the orders map, and back from it returns to the team list.
        choose(shown(activity), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(shown(activity) instanceof SrActivityFragment);
        shown(activity).onOptionsItemSelected(new RoboMenuItem(R.id.back));
        assertTrue(shown(activity) instanceof SrListFragment);
    }

    // ---- rules the jobs rest on ----

    /** A selling SR's row opens the report at once (no choice); a return's row lists the return's lines. */
    @Test
    public void teamList_sellerRowOpensReport_returnRowShowsReturnLines() throws Exception {
        // sv1's team list holds his two sellers.
        DashboardActivity activity = dashboardOf("sv1");
        shown(activity).getView().findViewById(R.id.srinfolayout).performClick();
        ListView team = rows(shown(activity).getView().findViewById(R.id.lvSrList), 2);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(team, R.id.txtSrId, "sr1");
        // The latest dialog is still the one from before the tap, so tapping a seller's row showed
        // no choice.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(SrReportActivity.class.getName(), report.getComponent().getClassName());
        // The report receives the tapped SR under the extra "salesRepresentative".
        assertEquals("sr1", ((SalesRepresentative) report.getParcelableExtra("salesRepresentative")).getSrId());

        shown(activity).getView().findViewById(R.id.btnByOrder).performClick();
        String today = SSCalendar.getCurrentDate();
        ListView orderList = rows(shown(activity).getView().findViewById(R.id.lvOrderList), count(teamDay(1, today), "n") + count(teamDay(2, today), "n"));
        tap(orderList, R.id.txtOrderId, "SR1RT1");
        assertLinePopup(2, "SR1RT1");
    }
}
