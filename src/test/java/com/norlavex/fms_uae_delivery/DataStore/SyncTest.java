/*
 * Runs the app's sync against the server that StandIn starts once for the class, after logging a
 * user in through StandIn. runSync is called with "all" for a full sync or "up" for upload only.
 * The tests check that a first full sync fills the local tables read through PreSalesModel,
 * TripModel and TripItemModel, and that an order saved locally leaves the unsynced set and lands
 * in the server's tables. They also check that a token changed on the server leaves the User
 * logged out. Server rows are read and changed directly through StandIn.server().db().
 */
package com.norlavex.fms_uae_delivery.DataStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;

import com.norlavex.fms_uae_delivery.BusinessObject.MainDepot;
import com.norlavex.fms_uae_delivery.BusinessObject.Price;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.Model.TripModel;
import com.norlavex.fms_uae_delivery.StandIn;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * The server starts once for the whole class, not once per test, so any server rows a test
     * writes stay there for the tests that run after it.
     */
    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        StandIn.stop();
    }

    @Test
    public void firstSyncFillsThePreSalesRepsTables() throws Exception {
        // login returns the User object whose login flag the test checks after the sync.
        User user = StandIn.login(context, "sr1", "pass1234");
        StandIn.runSync(context, "all");

        PreSalesModel model = new PreSalesModel(resolver);
        // The expected route name is built from today's day name, so the value depends on the day
        // the test runs.
        assertEquals(SSCalendar.dayName() + " Route", model.getPreRoute().getRouteName());
        assertEquals(3, model.getPreSalesSiteList().getSiteArray().size());
        assertEquals(2, model.getPriceList().getPriceArray().size());
        assertEquals(2, model.getMainDepotList().getMainDepotArray().size());
        assertTrue(user.isLogin());
    }

    @Test
    public void firstSyncGivesTheDriverHisTripAndOrders() throws Exception {
        StandIn.login(context, "dm1", "pass1234");
        StandIn.runSync(context, "all");

        // Trip id 8001 and its three orders come from the server's data for the driver dm1.
        Trip trip = new TripModel(resolver).getTrips().getTripArray().get(0);
        assertEquals(8001, trip.getTripId());
        assertEquals(3, trip.getOrderCount());
        assertEquals(3, new TripItemModel(resolver).getDriverTripDetails(8001).getTripItemArray().size());
    }

    @Test
    public void orderSavedLocallyIsPostedAndMarkedSynced() throws Exception {
        User user = StandIn.login(context, "sr1", "pass1234");
        StandIn.runSync(context, "all");
        PreSalesModel model = new PreSalesModel(resolver);
        // The order is built only from synced data: the first site, the first sub-depot of the
        // first main depot, and the first SKU of the site's price list.
        Site site = model.getPreSalesSiteList().getSiteArray().get(0);
        MainDepot depot = model.getMainDepotList().getMainDepotArray().get(0);
        // A Price that carries only the site's price list id is enough here, because
        // getPriceDetailsList is given this object to list that list's SKUs.
        Price price = new Price();
        price.setPriceId(site.getPriceListId());
        SalesRepresentative rep = new SalesRepresentative();
        rep.setSrId(user.getUserName());
        rep.setSrName(user.getFullName());
        SalesOrder order = new SalesOrder();
        order.setSalesRepresentative(rep);
        order.setSite(site);
        order.setSubDepot(model.getSubDepotList(depot).getSubDepotArray().get(0));
        order.generateSalesOrderID();
        order.setStatusId(1);
        SalesOrderLine line = new SalesOrderLine();
        line.setSku(model.getPriceDetailsList(price).getSkuArray().get(0));
        line.setOrderQty(24);
        order.getSalesOrderLineList().add(line);
        model.insertPreSalesOrder(order);
        DataSyncModel pending = new DataSyncModel(resolver);
        // Exactly one unsynced header exists before the upload: the order just saved.
        assertEquals(1, pending.getUpData(DataContract.PreSalesOrderEntry.CONTENT_URI, "is_synced='0'").size());

        StandIn.runSync(context, "up");

        // The same filter now finds nothing, because the "up" sync marked the posted row as
        // synced.
        assertEquals(0, pending.getUpData(DataContract.PreSalesOrderEntry.CONTENT_URI, "is_synced='0'").size());
        Map<String, Object> held = StandIn.server().db().one("SELECT * FROM tblt_pre_sales_order WHERE order_id=?", order.getSalesOrderID());
        // The server holds site_id as text, so the site's int id is compared as a string.
        assertEquals(String.valueOf(site.getSiteId()), held.get("site_id"));
        assertEquals("sr1", held.get("sr_id"));
        // The one line added locally shows up as one server line row under the same order id.
        assertEquals(1, StandIn.server().db().query("SELECT * FROM tblt_pre_sales_order_line WHERE order_id=?", order.getSalesOrderID()).size());
    }

    @Test
    public void rejectedTokenLogsTheUserOut() throws Exception {
        User user = StandIn.login(context, "sr1", "pass1234");
        // Overwriting sr1's token on the server means the token the app holds no longer matches
        // it, so the next upload is rejected.
        StandIn.server().db().update("UPDATE users SET user_token=? WHERE user_name=?", "issued-to-another-device", "sr1");

        StandIn.runSync(context, "up");

        // The check reads the same User object that login returned, after the rejected "up" sync
        // has run.
        assertFalse(user.isLogin());
    }
}
