/*
 * Builds a two-line pre-sales order in memory and stores it through PreSalesModel into the app's
 * content provider, with no server involved. It then reads the header row back by the order's
 * generated id. Finally it checks that DataSyncModel's upload payload holds that one unsynced
 * order, with its lines carried as a JSON array under one named pair.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SSLocation;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SubDepot;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The same ContentResolver is handed to both PreSalesModel and DataSyncModel, so the rows the
     * first one writes are the rows the second one reads.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void preSalesOrderIsReadBackAndReadyToPost() throws Exception {
        SalesOrder order = new SalesOrder();
        SalesRepresentative rep = new SalesRepresentative();
        rep.setSrId("sr1");
        order.setSalesRepresentative(rep);
        Site site = new Site();
        site.setSiteId(5001);
        site.setCollectionType("cash");
        site.setCurrentLocation(new SSLocation(25.2660, 55.3190));
        order.setSite(site);
        order.setSubDepot(new SubDepot(11, 1));
        // The generated id is the key that both the header query and the payload check below use
        // to find this order.
        order.generateSalesOrderID();
        order.setStatusId(1);
        // Two SKUs are added in this order, 101 then 103, so the second element of the line array
        // is expected to be product 103.
        for (int skuId : new int[]{101, 103}) {
            SKU sku = new SKU();
            sku.setSkuId(skuId);
            sku.setSkuName("SKU " + skuId);
            sku.setCtnSize(12);
            sku.setCtnPrice(96);
            sku.setVat(5);
            SalesOrderLine line = new SalesOrderLine();
            line.setSku(sku);
            line.setOrderQty(12);
            order.getSalesOrderLineList().add(line);
        }
        new PreSalesModel(resolver).insertPreSalesOrder(order);

        // The projection fixes the column indexes read below: 0 is site_id, 1 is sr_id and 2 is
        // is_synced.
        Cursor header = resolver.query(DataContract.PreSalesOrderEntry.CONTENT_URI, new String[]{"site_id", "sr_id", "is_synced"},
                "order_id=?", new String[]{order.getSalesOrderID()}, null);
        header.moveToFirst();
        assertEquals(1, header.getCount());
        assertEquals("5001", header.getString(0));
        assertEquals("sr1", header.getString(1));
        // A freshly saved order has is_synced 0, and this is the flag the upload selection
        // "is_synced='0'" picks up.
        assertEquals(0, header.getInt(2));
        header.close();

        // The call gets the header URI, the line URI, the unsynced filter and order_id as the key
        // column. It returns one list of name-value pairs per header row, with that header's lines
        // in a pair named after the line table.
        ArrayList<ArrayList<NameValuePair>> post = new DataSyncModel(resolver).getUpDataMulti(DataContract.PreSalesOrderEntry.CONTENT_URI,
                DataContract.PreSalesOrderLineEntry.CONTENT_URI, "is_synced='0'", "order_id");
        assertEquals(1, post.size());
        String lines = null;
        for (NameValuePair pair : post.get(0)) {
            if (pair.getName().equals("order_id")) assertEquals(order.getSalesOrderID(), pair.getValue());
            if (pair.getName().equals("tblt_pre_sales_order_line")) lines = pair.getValue();
        }
        JSONArray array = new JSONArray(lines);
        // The array holds one element per order line, two here; index 1 is the 103 line.
        assertEquals(2, array.length());
        assertEquals("103", array.getJSONObject(1).getString("product_id"));
    }
}
