/*
 * Drives the van sales screens of vs1 through Robolectric, end to end: collections, pending
 * invoices, van and GRV stock, receiving a van load, load requests, stock moves and end of trip.
 * Each test taps through real activities and fragments using the statically imported
 * VanSalesJobsTest helpers. It then checks on-screen totals, toasts and local table rows. After a
 * sync, it checks the same data in the StandIn server's database. Every test gets a fresh StandIn,
 * started before it and stopped after it, so tests share no backend state.
 */
package com.norlavex.fms_uae_delivery.VanSales;

import static com.norlavex.fms_uae_delivery.VanSales.VanSalesJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.StandIn;
import com.norlavex.fms_uae_delivery.StockMove.StockMoveActivity;
import com.norlavex.fms_uae_delivery.StockMove.StockMoveAddSkuFragment;
import com.norlavex.fms_uae_delivery.StockMove.StockMoveRequestFragment;
import com.norlavex.fms_uae_delivery.VanCollection.VanCollectionFragment;
import com.norlavex.fms_uae_delivery.VanCollection.VanCollectionListFragment;
import com.norlavex.fms_uae_delivery.VanCollection.VanCollectionViewPrintFragment;
import com.norlavex.fms_uae_delivery.VanCollection.VanSiteCollectionListFragment;
import com.norlavex.fms_uae_delivery.VanInvoice.VanPendingCollectionFragment;
import com.norlavex.fms_uae_delivery.VanInvoice.VanPendingInvoiceActivity;
import com.norlavex.fms_uae_delivery.VanInvoice.VanPendingInvoiceFragment;
import com.norlavex.fms_uae_delivery.VanLoadRequest.AddSkuFragment;
import com.norlavex.fms_uae_delivery.VanLoadRequest.LoadRequestActivity;
import com.norlavex.fms_uae_delivery.VanLoadRequest.LoadRequestFragment;
import com.norlavex.fms_uae_delivery.VanOrder.SiteActivityFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanMemoViewFragment;
import com.norlavex.fms_uae_delivery.VanOrder.VanOrderViewFragment;
import com.norlavex.fms_uae_delivery.VanRoute.VanRouteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Van sales jobs of vs1: collections, pending invoices, stock, load, load request, stock move, end of trip. */
@RunWith(RobolectricTestRunner.class)
public class VanStockJobsTest {

    /**
     * Application context that each StandIn.runSync call is given.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        StandIn.start();
    }

    @After
    public void stopBackend() {
        StandIn.stop();
        // Clears any default uncaught exception handler the test installed, so it cannot carry
        // over into the next test.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** In a visit: a cash invoice of Cola with one carton of Lemon Soda returned (it rides on the van as GRV stock). */
    static void sellWithLemonReturn(VanRouteActivity visit) {
        // The returns step is passed as a callback: one carton of SKU 104 is returned without a
        // reference, with the reason "Damaged".
        sellWithReturns(visit, () -> returnWithoutReference(visit, 104, "Damaged", 1));
        // Backs out of the site's collection list so the caller can use the hub or the visit
        // again.
        menu(shown(visit, VanSiteCollectionListFragment.class), R.id.back);
    }

    /** A stock move request of cartons of one SKU on StockMoveActivity, saved. */
    static void moveStock(StockMoveActivity move, int skuId, int ctn) {
        menu(shown(move, StockMoveRequestFragment.class), R.id.add);
        tapSku(shown(move, StockMoveAddSkuFragment.class).getView(), R.id.lvLoadRequestItemList, skuId);
        // Enters the carton count in the quantity dialog and accepts it; the line is only added if
        // stock covers it.
        enter(ctn, AlertDialog.BUTTON_POSITIVE);
        menu(shown(move, StockMoveAddSkuFragment.class), R.id.back);
        click(move, R.id.btnSave);
        // Confirms the save dialog; this is what finishes the activity.
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Clicks a hub button and reads the total from whatever fragment then fills the container. It
     * works for both van stock and GRV stock because both screens show their total in
     * txtTotalAmount.
     */
    static String stockValue(VanSalesActivity hub, int button) {
        click(hub, button);
        return text(hub.findViewById(R.id.container), R.id.txtTotalAmount);
    }

    @Test
    public void cashCollectionAtTheOutletAndForTheTrip_receiptPrinted() throws Exception {
        StandIn.connectPrinter();
        VanSalesActivity hub = tile("Van Sales", VanSalesActivity.class);
        VanRouteActivity visit = visit(hub, false);
        String site = checkIn(visit);
        // Two cartons are sold, and the sale dialog is answered with the negative button. The
        // collection screen below then starts from that invoice's 100.80.
        sell(visit, 2, AlertDialog.BUTTON_NEGATIVE);
        menu(shown(visit, VanMemoViewFragment.class), R.id.back);
        menu(shown(visit, VanOrderViewFragment.class), R.id.back);
        siteTile(visit, "Collection");
        menu(shown(visit, VanSiteCollectionListFragment.class), R.id.add);
        assertEquals("100.80", text(shown(visit, VanCollectionFragment.class).getView(), R.id.txtTotalNetAmount));
        click(visit, R.id.btnSaveCollection);
        // Saving the collection returns the visit to its site activity screen.
        shown(visit, SiteActivityFragment.class);

        click(hub, R.id.btnCash);
        View trip = shown(hub, VanCollectionListFragment.class).getView();
        // The trip-level cash list shows the outlet collection just saved, so its total matches
        // the 100.80 taken at the outlet.
        assertEquals("100.80", text(trip, R.id.txtTotalAmount));
        row(trip.findViewById(R.id.lvCollection), 0);
        shown(hub, VanCollectionViewPrintFragment.class);
        click(hub, R.id.btnPrintCollection);
        // Waits, with a limit of 10000, for the printer to receive output, and returns the printed
        // text for the checks below.
        String paper = StandIn.printed(10000);
        assertTrue(paper.contains("Cash Memo"));
        assertTrue(paper.contains("Amount: 100.80"));

        StandIn.runSync(app, "up");
        // Concatenating with "" reads the amount whether the database returns it as text or as a
        // number. The 0.001 tolerance absorbs the difference between 100.80 and the stored double.
        assertEquals(100.8, Double.parseDouble("" + StandIn.server().db().one("SELECT amount FROM tblt_driver_collection WHERE site_id=?", site).get("amount")), 0.001);
    }

    @Test
    public void pendingVanInvoicesCollectedSavedAndUploaded() throws Exception {
        VanPendingInvoiceActivity screen = tile("Pending Invoice", VanPendingInvoiceActivity.class);
        View pending = shown(screen, VanPendingInvoiceFragment.class).getView();
        ListView invoices = pending.findViewById(R.id.lvPendingInvoice);
        assertEquals(2, invoices.getAdapter().getCount());
        assertEquals("756.00", text(pending, R.id.txtTotalAmount));
        // The two pending invoices may come in either order, so the row holding INV-VS1-0001 is
        // found by its text rather than assumed to be first.
        int i = text(invoices.getAdapter().getView(0, null, invoices), R.id.txtInvoiceId).equals("INV-VS1-0001") ? 0 : 1;
        row(invoices, i);
        assertEquals("504.00", text(shown(screen, VanPendingCollectionFragment.class).getView(), R.id.txtTotalNetAmount));
        click(screen, R.id.btnSaveCollection);
        press(AlertDialog.BUTTON_POSITIVE);
        // After collecting the 504.00 invoice, the pending total drops from 756.00 to 252.00 (756
        // − 504).
        assertEquals("252.00", text(shown(screen, VanPendingInvoiceFragment.class).getView(), R.id.txtTotalAmount));

        StandIn.runSync(app, "up");
        // The join through the invoice mapping table checks two things: the uploaded collection is
        // tied to INV-VS1-0001, and it belongs to site 5003.
        assertEquals(504, Double.parseDouble("" + StandIn.server().db().one("SELECT c.amount FROM tblt_driver_collection c JOIN tblt_driver_collection_invoice_mapping m"
                + " ON m.column_id=c.column_id WHERE m.invoice_code='INV-VS1-0001' AND c.site_id='5003'").get("amount")), 0.001);
    }

    @Test
    public void vanStockAndGrvStockWithValues() throws Exception {
        VanSalesActivity hub = tile("Van Sales", VanSalesActivity.class);
        assertEquals("4080.00", stockValue(hub, R.id.btnVanStock));
        // Six stock lines are on the van before any sale.
        assertEquals(6, ((ListView) hub.findViewById(R.id.lvStock)).getAdapter().getCount());
        assertEquals("0.00", stockValue(hub, R.id.btnVanGrvStock));
        VanRouteActivity visit = visit(hub, false);
        checkIn(visit);
        sellWithLemonReturn(visit);
        StandIn.runSync(app, "up");
        // The sale lowers the van stock value by 240.00, from 4080.00 to 3840.00. The returned
        // carton shows up separately as 41.00 of GRV stock.
        assertEquals("3840.00", stockValue(hub, R.id.btnVanStock));
        assertEquals("41.00", stockValue(hub, R.id.btnVanGrvStock));
        // The list now holds GRV stock, since btnVanGrvStock was clicked last; its one line is the
        // returned Lemon Soda.
        assertEquals(1, ((ListView) hub.findViewById(R.id.lvStock)).getAdapter().getCount());
    }

    @Test
    public void receiveTheVanLoad_everyLineTicked_deliveredAndUploaded() throws Exception {
        VanSalesActivity hub = tile("Van Sales", VanSalesActivity.class);
        click(hub, R.id.btnLoadRequest);
        ListView loads = shown(hub, VanLoadFragment.class).getView().findViewById(R.id.lvLoadOrder);
        assertEquals(1, loads.getAdapter().getCount());
        row(loads, 0);
        ListView lines = shown(hub, VanLoadOrderDeliveryFragment.class).getView().findViewById(R.id.lvOrderLineList);
        assertEquals(2, lines.getAdapter().getCount());
        // Each checkbox is reached through an adapter-built row view and clicked. Both lines must
        // be ticked, or the save is refused, as the last test shows.
        for (int i = 0; i < 2; i++) lines.getAdapter().getView(i, null, lines).findViewById(R.id.cbReceived).performClick();
        click(hub, R.id.btnSaveMemo);
        press(AlertDialog.BUTTON_POSITIVE);
        shown(hub, VanLoadFragment.class);
        // Saving the received load sets its local status to 11. The rules test shows it is 23
        // before.
        assertEquals(1, count("tblt_van_load_sales_order", "order_id='VL7001-1' AND status_id='11'"));

        StandIn.runSync(app, "all");
        assertEquals("11", "" + StandIn.server().db().one("SELECT status_id FROM tblt_van_load_sales_order WHERE order_id='VL7001-1'").get("status_id"));
        // Receiving the load adds 288.00 to the van stock value, which rises from 4080.00 to
        // 4368.00.
        assertEquals("4368.00", stockValue(hub, R.id.btnVanStock));
    }

    @Test
    public void loadRequest_suggestedAndAddedLines_creditChecked_savedAndUploaded() throws Exception {
        VanSalesActivity hub = tile("Van Sales", VanSalesActivity.class);
        VanRouteActivity visit = visit(hub, false);
        checkIn(visit);
        // Six cartons are sold first; the load request that follows then opens with one suggested
        // line.
        sell(visit, 6, AlertDialog.BUTTON_POSITIVE);
        // Called between the sale and the load request.
        nextSecond();
        click(hub, R.id.btnLoadRequest);
        menu(shown(hub, VanLoadFragment.class), R.id.add);
        LoadRequestActivity request = next(hub, LoadRequestActivity.class);
        View lines = shown(request, LoadRequestFragment.class).getView();
        assertEquals(1, ((ListView) lines.findViewById(R.id.lvLoadRequestOrderLine)).getAdapter().getCount());
        assertEquals("48.00", text(lines, R.id.txtTotalAmount));
        menu(shown(request, LoadRequestFragment.class), R.id.add);
        tapSku(shown(request, AddSkuFragment.class).getView(), R.id.lvLoadRequestItemList, 105);
        enter(3, AlertDialog.BUTTON_POSITIVE);
        menu(shown(request, AddSkuFragment.class), R.id.back);
        // Adding 3 cartons of SKU 105 takes the total from 48.00 to 228.00, which is 180.00, or
        // 60.00 a carton.
        assertEquals("228.00", text(shown(request, LoadRequestFragment.class).getView(), R.id.txtTotalAmount));
        click(request, R.id.btnSave);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Load Requested Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(request.isFinishing());

        StandIn.runSync(app, "all");
        assertEquals(1, count("tblt_van_sales_order", "status_id='13' AND is_synced='1'"));
        // The server holds two lines for the request: the suggested one and the one added by hand.
        assertEquals(2, StandIn.server().db().query("SELECT l.* FROM tblt_van_sales_order o JOIN tblt_van_sales_order_line l ON l.order_id=o.order_id"
                + " WHERE o.status_id='13' AND o.order_id LIKE 'vs1O%'").size());
    }

    @Test
    public void stockMoveOfSalesStockToTheDepot_withinStock_requestedViewedUploaded() throws Exception {
        VanSalesActivity hub = tile("Van Sales", VanSalesActivity.class);
        click(hub, R.id.btnVanStock);
        menu(shown(hub, VanStockFragment.class), R.id.return_icon);
        StockMoveActivity move = next(hub, StockMoveActivity.class);
        click(move, R.id.btnSave);
        // Saving with no lines is refused with a toast.
        assertEquals("Please add product", ShadowToast.getTextOfLatestToast());
        menu(shown(move, StockMoveRequestFragment.class), R.id.add);
        tapSku(shown(move, StockMoveAddSkuFragment.class).getView(), R.id.lvLoadRequestItemList, 101);
        enter(11, AlertDialog.BUTTON_POSITIVE);
        // Asking for 11 cartons of SKU 101 is more than the van holds, so the line is refused. The
        // test then backs out and makes a valid request through moveStock.
        assertEquals("Stock Not Available", ShadowToast.getTextOfLatestToast());
        menu(shown(move, StockMoveAddSkuFragment.class), R.id.back);
        moveStock(move, 101, 2);
        assertTrue(move.isFinishing());

        click(hub, R.id.btnStockMove);
        ListView moves = shown(hub, StockMoveFragment.class).getView().findViewById(R.id.lvStockMoveList);
        assertEquals(1, moves.getAdapter().getCount());
        row(moves, 0);
        // The saved move of 2 cartons of SKU 101 shows a total of 180.00.
        assertEquals("180.00", text(shown(hub, StockMoveViewFragment.class).getView(), R.id.txtTotalAmount));

        StandIn.runSync(app, "up");
        // The server line records 24 as quantity_returned for the 2 cartons requested, with
        // stock_type '1'.
        assertEquals(1, StandIn.server().db().query("SELECT * FROM tblt_van_stock_move o JOIN tblt_van_stock_move_line l ON l.return_id=o.return_id"
                + " WHERE o.stock_type='1' AND l.product_id='101' AND l.quantity_returned='24'").size());
        assertEquals("3888.00", stockValue(hub, R.id.btnVanStock));
    }

    @Test
    public void endOfTrip_refusedWhileRowsWaitOrGrvStockRemains_thenClosedAndUploaded() throws Exception {
        VanSalesActivity hub = tile("Van Sales", VanSalesActivity.class);
        VanRouteActivity visit = visit(hub, false);
        checkIn(visit);
        sellWithLemonReturn(visit);
        // The first request comes straight after the sale, before any upload, so it is refused
        // until those rows are synced.
        requestEot(hub);
        assertEquals("Data Uploading Please Try Again", ShadowToast.getTextOfLatestToast());
        StandIn.runSync(app, "up");
        requestEot(hub);
        // Once uploaded, the request is still refused while GRV stock from the Lemon return stays
        // on the van.
        assertEquals("Please Move GRV Stock ", ShadowToast.getTextOfLatestToast());

        click(hub, R.id.btnStockMove);
        menu(shown(hub, StockMoveFragment.class), R.id.return_icon);
        // Moving the single GRV carton of SKU 104 clears the GRV stock. After that upload, the
        // third request is accepted.
        moveStock(next(hub, StockMoveActivity.class), 104, 1);
        StandIn.runSync(app, "up");
        requestEot(hub);
        assertEquals("EOT Requested Successful", ShadowToast.getTextOfLatestToast());
        // An accepted request sends the user to MainMenuActivity and sets the local trip 7001 to
        // status 5.
        assertEquals(MainMenuActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, count("tblt_van_trip", "trip_id='7001' AND status_id='5'"));

        StandIn.runSync(app, "up");
        assertEquals("5", "" + StandIn.server().db().one("SELECT status_id FROM tblt_van_trip WHERE trip_id='7001'").get("status_id"));
    }

    /** The hub's summary, "EOT" and "Yes". */
    static void requestEot(VanSalesActivity hub) {
        click(hub, R.id.btnSummary);
        shown(hub, VanSaleSummaryFragment.class);
        click(hub, R.id.btnEotRequest);
        // The confirmation's "Yes" sits on the negative button.
        press(AlertDialog.BUTTON_NEGATIVE);
    }

    // ---- rules the jobs rest on ----

    @Test
    public void load_receivedOnlyWithEveryLineTicked_andRequestedOnlyWithinTheCredit() throws Exception {
        VanSalesActivity hub = tile("Van Sales", VanSalesActivity.class);
        click(hub, R.id.btnLoadRequest);
        row(shown(hub, VanLoadFragment.class).getView().findViewById(R.id.lvLoadOrder), 0);
        ListView lines = shown(hub, VanLoadOrderDeliveryFragment.class).getView().findViewById(R.id.lvOrderLineList);
        // Only the first of the two lines is ticked.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.cbReceived).performClick();
        click(hub, R.id.btnSaveMemo);
        assertEquals("Select All Product", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the load at status 23.
        assertEquals(1, count("tblt_van_load_sales_order", "order_id='VL7001-1' AND status_id='23'"));

        menu(shown(hub, VanLoadOrderDeliveryFragment.class), R.id.back);
        menu(shown(hub, VanLoadFragment.class), R.id.add);
        LoadRequestActivity request = next(hub, LoadRequestActivity.class);
        menu(shown(request, LoadRequestFragment.class), R.id.add);
        tapSku(shown(request, AddSkuFragment.class).getView(), R.id.lvLoadRequestItemList, 101);
        // 500 cartons of SKU 101 are ordered, a quantity the save step below rejects with the
        // credit message.
        enter(500, AlertDialog.BUTTON_POSITIVE);
        menu(shown(request, AddSkuFragment.class), R.id.back);
        click(request, R.id.btnSave);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please contact distribution for Trip Or Credit Not Available", ShadowToast.getTextOfLatestToast());
        // After the refusal, the request activity stays open and no order reaches status 13.
        assertFalse(request.isFinishing());
        assertEquals(0, count("tblt_van_sales_order", "status_id='13'"));
    }
}
