/*
 * Reads and writes sales orders and their lines through the Android ContentResolver. It uses the
 * van-load order and line tables, the van sales order and line tables, the van stock table and the
 * route-site due amounts. Loader methods turn cursor rows into SalesOrder and SalesOrderLine
 * objects by column position. Insert methods flatten a SalesOrder into ContentValues rows that
 * start with is_synced 0, and getSalesOrder with getSalesOrderLines gathers the unsynced van sales
 * orders into name-value pairs with an embedded JSON array of lines. Stock and due amounts are
 * read-then-write pairs: productStock and getOrderAmount read the current value, and
 * productDelivered and updatePreOrderAmount write it back increased.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class VanSalesOrderModel {

    /**
     * Used for every query, update, insert and batch in the class. It is set once in the
     * constructor and used without a null check.
     */
    ContentResolver contentResolver;
    /**
     * Only getSiteOrderByTrip uses this, to attach an organization unit to each loaded order. It
     * is built in the constructor from the same resolver.
     */
    OrganizationUnitModel organizationUnitModel;

    public VanSalesOrderModel(ContentResolver cr){

        contentResolver = cr ;
        organizationUnitModel = new OrganizationUnitModel(cr);

    }

    /**
     * Loads the orders of one trip from the van-load order table, oldest order_date first. A trip
     * with no rows yields an empty list rather than null.
     */
    public SalesOrderList vanLoadSalesOrderList(Trip trip){

        SalesOrderList soList = new SalesOrderList();

        String [] projection = {"sr_id",
                "order_id",
                "site_id",
                "site_name",
                "status_id",
                "status",
                "trip_id",
                "ou_id",
                "order_date",
        };

        // The trip id is quoted, so it is compared as text; trip 15 gives trip_id='15'.
        String selection = "trip_id" + "='"+ trip.getTripId() + "'";

        // Rows are ordered by order_date ascending, so the list follows the order dates.
        Cursor cursor = contentResolver.query(DataContract.VanLoadSalesOrderEntry.CONTENT_URI, projection, selection, null, "order_date" + " ASC");

        // moveToFirst returns false on an empty cursor, which skips the do-while; inside the loop
        // at least one row is known to exist.
        if (cursor.moveToFirst())
        {
            do {

                // The constructor is positional, so the first eight projection columns must stay
                // in its argument order: sr_id, order_id, site_id, site_name, status_id, status,
                // trip_id, ou_id. order_date at index 8 is set on its own below.
                SalesOrder so = new SalesOrder(cursor.getString(0), cursor.getString(1), cursor.getInt(2),cursor.getString(3), cursor.getInt(4),cursor.getString(5), cursor.getInt(6), cursor.getInt(7));
                so.setDate(cursor.getString(8));

                soList.add(so);

            } while (cursor.moveToNext());
        }

        return  soList;
    }
    /**
     * Uses the same row mapping as vanLoadSalesOrderList, but reads the van sales order table,
     * filters by both trip and site, and gives no sort order. Each order also receives the
     * organization unit whose id matches its ou_id.
     */
    public SalesOrderList getSiteOrderByTrip(int tripid, int siteid){

        SalesOrderList soList = new SalesOrderList();

        OrganizationUnitList organizationUnitList = new OrganizationUnitList();
        // The full unit list is fetched once, before the cursor loop, so each row needs only an
        // in-memory filterWithId lookup instead of another query.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        String [] projection = {"sr_id",
                "order_id",

                "site_id",
                "site_name",
                "status_id",
                "status",

                "trip_id",
                "ou_id",
                "order_date"


        };


        // trip_id is compared unquoted and site_id quoted; trip 7 and site 42 give trip_id=7 AND
        // site_id='42'.
        String selection = "trip_id" + "="+ tripid+ " AND "+"site_id"+"='"
                +siteid+"'" ;

        Cursor cursor = contentResolver.query(DataContract.VanSalesOrderEntry.CONTENT_URI, projection, selection, null, null);

        if (cursor.moveToFirst())
        {
            do {
                SalesOrder so = new SalesOrder(cursor.getString(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getInt(4),cursor.getString(5),
                        cursor.getInt(6), cursor.getInt(7));
                so.setDate(cursor.getString(8));
                // Index 7 is ou_id in the projection. Whatever filterWithId returns for that id is
                // stored on the order as it is.
                so.setOrganizationUnit(organizationUnitList.filterWithId(cursor.getInt(7)));
                soList.add(so);

            } while (cursor.moveToNext());
        }

        return  soList;
    }


    /**
     * Reads the lines of one order from the van sales line table, ordered by product_id. Values
     * are taken by position, so the projection order decides which setter gets which column.
     * Delivery fields sit at indices 4 to 8, confirm fields at 9 to 12, column_id at 13 becomes
     * the line id, promo_ref is at 14, and gst and vat are at 15 and 16. order_qty is not in the
     * projection, so the returned lines carry only confirm and delivery quantities.
     */
    public SalesOrderLineList getVanSalesOrderLines(SalesOrder salesOrder){

        SalesOrderLineList soList = new SalesOrderLineList();


        String[] projectionOrderLine = new String[]{
                "product_id",
                "product_name",
                "ctn_size",
                "unit_price",

                "delivary_qty",
                "total_delivered_amount",


                "def_discount_delivery",
                "delivery_discount",
                "promo_discount_delivery",

                "confirm_qty",

                "def_discount_confirm",
                "confirm_discount",
                "promo_discount_confirm",

                "column_id",
                "promo_ref" ,
                "gst" ,
                "vat" ,
        };


        // The order id is quoted and compared as text against each line's order_id, which the
        // insert methods fill with the sales order id.
        String orderId = "order_id" + "='"+salesOrder.getOrderId()+"'";
        Cursor cur2 = contentResolver.query(DataContract.VanSalesOrderLineEntry.CONTENT_URI, projectionOrderLine, orderId, null, "product_id" + " ASC");



        if (cur2.moveToFirst())
        {
            do {

                // A new SKU is built for each row and holds only id, name, carton size and tax
                // rates. The unit price is kept on the line as its rate, not on the SKU.
                SKU sku = new SKU();
                sku.setSkuId(cur2.getInt(0));
                sku.setSkuName(cur2.getString(1));
                sku.setCtnSize(cur2.getInt(2));

                // Indices 15 and 16 are gst and vat, the last two projection entries; columns
                // inserted before them would shift these reads.
                sku.setGst(cur2.getDouble(15));
                sku.setVat(cur2.getDouble(16));

                SalesOrderLine salesOrderLine = new SalesOrderLine();
                salesOrderLine.setSku(sku);
                salesOrderLine.setRate(cur2.getDouble(3));


                salesOrderLine.setDeliveryQty(cur2.getInt(4));
                salesOrderLine.setTotalDeliveryAmount(cur2.getDouble(5));

                salesOrderLine.setDefDeliveryDiscount(cur2.getDouble(6));
                salesOrderLine.setSpDeliveryDiscount(cur2.getDouble(7));
                salesOrderLine.setFocDeliveryDiscount(cur2.getDouble(8));

                salesOrderLine.setConfirmQty(cur2.getInt(9));

                salesOrderLine.setDefConfirmDiscount(cur2.getDouble(10));
                salesOrderLine.setSpConfirmDiscount(cur2.getDouble(11));
                salesOrderLine.setFocConfirmDiscount(cur2.getDouble(12));

                // column_id at index 13 becomes the line's id.
                salesOrderLine.setId(cur2.getInt(13));

                salesOrderLine.setPromoRef(
                        cur2.getString(14));

                soList.add(salesOrderLine);

            } while (cur2.moveToNext());
        }

        return soList;

    }
    /**
     * Twin of getVanSalesOrderLines that reads the van-load line table. It uses the same column
     * positions 0 to 15, but has no vat column, so the SKU's vat is never set here, and no sort
     * order is given.
     */
    public SalesOrderLineList salesOrderLines(SalesOrder salesOrder){

        SalesOrderLineList soList = new SalesOrderLineList();


        String[] projectionOrderLine = new String[]{
                "product_id",
                "product_name",
                "ctn_size",
                "unit_price",

                "delivary_qty",
                "total_delivered_amount",


                "def_discount_delivery",
                "delivery_discount",
                "promo_discount_delivery",

                "confirm_qty",

                "def_discount_confirm",
                "confirm_discount",
                "promo_discount_confirm",

                "column_id",
                "promo_ref" ,
                "gst"


        };

        String orderId = "order_id" + "='"+salesOrder.getOrderId()+"'";

        // With a null sort order the line order is whatever the provider returns.
        Cursor cur2 = contentResolver.query(DataContract.VanLoadSalesOrderLineEntry.CONTENT_URI, projectionOrderLine, orderId, null, null);



        if (cur2.moveToFirst())
        {
            do {

                SKU sku = new SKU();
                sku.setSkuId(cur2.getInt(0));
                sku.setSkuName(cur2.getString(1));
                sku.setCtnSize(cur2.getInt(2));

                sku.setGst(cur2.getDouble(15));

                SalesOrderLine salesOrderLine = new SalesOrderLine();
                salesOrderLine.setSku(sku);
                salesOrderLine.setRate(cur2.getDouble(3));


                salesOrderLine.setDeliveryQty(cur2.getInt(4));
                salesOrderLine.setTotalDeliveryAmount(cur2.getDouble(5));

                salesOrderLine.setDefDeliveryDiscount(cur2.getDouble(6));
                salesOrderLine.setSpDeliveryDiscount(cur2.getDouble(7));
                salesOrderLine.setFocDeliveryDiscount(cur2.getDouble(8));

                salesOrderLine.setConfirmQty(cur2.getInt(9));

                salesOrderLine.setDefConfirmDiscount(cur2.getDouble(10));
                salesOrderLine.setSpConfirmDiscount(cur2.getDouble(11));
                salesOrderLine.setFocConfirmDiscount(cur2.getDouble(12));

                salesOrderLine.setId(cur2.getInt(13));

                salesOrderLine.setPromoRef(
                        cur2.getString(14));

                soList.add(salesOrderLine);

            } while (cur2.moveToNext());
        }

        return soList;

    }
    /**
     * Sets a new status on the van-load order rows with this order id. It also resets lat and lon
     * to 0 and distance to -1, the same values insertSalesOrder writes when no location is given.
     * is_synced returns to 0, so the row is marked unsynced again. Only the van-load table is
     * changed.
     */
    public void salesOrderStatusChange(SalesOrder salesOrder, int status){

        ContentValues newValues = new ContentValues();
        newValues.put("status_id",status);
        newValues.put("lat",0);
        newValues.put("lon",0);
        newValues.put("distance",-1);
        newValues.put("is_synced",0);

        String whereClause = "order_id"+"='"+ salesOrder.getOrderId()+ "'";

        contentResolver.update(
                DataContract.VanLoadSalesOrderEntry.CONTENT_URI,
                newValues,whereClause,null );


    }
    /**
     * Writes a van sale as one header row plus one line row per SalesOrderLine, all applied in a
     * single applyBatch. Before the batch runs, each line's order quantity is added to the trip's
     * delivered stock through productDelivered. Those stock writes are separate resolver calls and
     * are not part of the batch.
     */
    public void insertVanSalesOrder(SalesOrder salesOrder){

        ContentValues values = new ContentValues();
        // The sales order id fills both column_id and order_id on the header. The line rows below
        // carry the same id as their order_id link.
        values.put("column_id", salesOrder.getSalesOrderID()) ;
        values.put("order_id", salesOrder.getSalesOrderID()) ;
        values.put("depo_id", salesOrder.getTrip().getDepotId());

        values.put("trip_id", salesOrder.getTrip().getTripId());
        // The order date is the device's current date at insert time, not a date taken from the
        // SalesOrder.
        values.put("order_date", SSCalendar.getCurrentDate());
        values.put("sr_id", salesOrder.getSalesRepresentative().getSrId());
        values.put("sr_name", salesOrder.getSalesRepresentative().getSrName());


        values.put("site_id", salesOrder.getSite().getSiteId());
        values.put("ou_id", salesOrder.getSalesRepresentative().getOuId());
        values.put("collection_type", salesOrder.getSite().getCollectionType());
        // Location, distance and collection type come from the site. getSite() and
        // getCurrentLocation() are dereferenced with no null check, unlike the route below.
        values.put("lat", salesOrder.getSite().getCurrentLocation().getLatitude());
        values.put("lon", salesOrder.getSite().getCurrentLocation().getLongitude());
        values.put("distance", salesOrder.getSite().getCurrentLocation().getDistance());
        values.put("status_id", salesOrder.getStatusId());

        // A site without a route gets the route code "0", so the column is never null from this
        // path.
        values.put("route_id",
                salesOrder.getSite().getSiteRoute()!=null? salesOrder.getSite().getSiteRoute().getRouteCode():"0");
        values.put("block_status_id", salesOrder.getBlockStatusId());


        // New rows start with is_synced 0, the value getSalesOrder selects on.
        values.put("is_synced", 0);


        // All inserts are collected first and sent together in the applyBatch call below.
        ArrayList<ContentProviderOperation> batchOperations = new ArrayList<>();

        // The header insert is added first, so it comes before the line inserts in the batch.
        batchOperations.add(ContentProviderOperation.newInsert( DataContract.VanSalesOrderEntry.CONTENT_URI).withValues(values).build());

        for (SalesOrderLine line: salesOrder.getSalesOrderLineList().getSalesOrderLineArray())
        {

            // Stock is increased per line in loop order. Two lines for the same SKU each add their
            // quantity: 3 and then 2 on a delivered_qty of 10 ends at 15.
            productDelivered(salesOrder.getTrip().getTripId(),line.getSku().getSkuId(),line.getOrderQty());

            ContentValues value = new ContentValues();

            value.put("order_id",salesOrder.getSalesOrderID());

            value.put(
                    "product_id",
                    line.getSku().getSkuId());
            value.put(
                    "product_name",
                    line.getSku().getSkuName());
            value.put(
                    "promo_ref",
                    line.getPromoRef());

            // Stored as 1 or 0, from the line's own isSalesOrderLine flag.
            value.put(
                    "is_order_line",
                    line.isSalesOrderLine()? 1 : 0);

            value.put(
                    "ctn_size",
                    line.getSku().getCtnSize());

            // unit_price and ctn_price both get the carton price. The line loaders read unit_price
            // back as the line's rate.
            value.put(
                    "unit_price",
                    line.getSku().getCtnPrice());

            value.put(
                    "ctn_price",
                    line.getSku().getCtnPrice());

            // The order quantity is written as order, confirm and delivered quantity alike, and
            // the three amount totals below all take the order total.
            value.put(
                    "order_qty",
                    line.getOrderQty());

            value.put(
                    "confirm_qty",
                    line.getOrderQty());

            value.put(
                    "delivary_qty",
                    line.getOrderQty());

            value.put(
                    "total_order_amount",
                    line.getTotalOrderAmount());
            value.put(
                    "total_confirmed_amount",
                    line.getTotalOrderAmount());
            value.put(
                    "total_delivered_amount",
                    line.getTotalOrderAmount());

            // Default discounts are stored as 0 at all three stages. Only the promo and special
            // discounts are copied from the line.
            value.put(
                    "def_discount_order",
                    0);
            value.put(
                    "def_discount_confirm",
                    0);
            value.put(
                    "def_discount_delivery",
                    0);

            value.put(
                    "promo_discount_order",
                    line.getFocOrderDiscount());
            value.put(
                    "promo_discount_confirm",
                    line.getFocConfirmDiscount());
            value.put("promo_discount_delivery",
                    line.getFocDeliveryDiscount());
            value.put(
                    "promo_ref",
                    line.getPromoRef());

            value.put(
                    "order_discount",
                    line.getSpOrderDiscount());
            value.put(
                    "confirm_discount",
                    line.getSpConfirmDiscount());
            value.put(
                    "delivery_discount",
                    line.getSpDeliveryDiscount());

            value.put(
                    "gst",
                    line.getSku().getGst());
            value.put(
                    "vat",
                    line.getSku().getVat());

            // Total discount, excise duty and VAT amount are computed by the line itself, and
            // their values at this moment are stored.
            value.put(
                    "total_discount",
                    line.totalDiscount());
            value.put(
                    "total_gst",
                    line.exciseDuty());
            value.put("total_vat",
                    line.vatAmount());

            // round_amount is netAmount minus netFractionAmount. A netAmount of 105.00 and a
            // netFractionAmount of 104.60 store about 0.40.
            value.put(
                    "round_amount",
                    line.netAmount()-line.netFractionAmount());
            // Piece price is carton price divided by carton size in double arithmetic: 120.0 / 24
            // gives 5.0. A carton size of 0 does not throw; it gives Infinity, or NaN when the
            // price is also 0.
            value.put(
                    "pcs_price",
                    line.getSku().getCtnPrice()/((double) line.getSku().getCtnSize()));
            // net_amount stores netFractionAmount, not netAmount; the gap between the two is kept
            // in round_amount.
            value.put(
                    "net_amount",
                    line.netFractionAmount());
            value.put(
                    "is_synced",
                    0);

            // Each line insert is queued after the header, in the order of the order's line array.
            batchOperations.add(ContentProviderOperation
                    .newInsert(DataContract.VanSalesOrderLineEntry.CONTENT_URI)
                    .withValues(value).build());


        }

        // Failures are rethrown unchecked, so the caller does not proceed as if the order was
        // stored, while the stock changes above have already been written.
        try {

            // The authority is taken from the order URI, and the line inserts go to the same
            // provider through this one call.
            contentResolver.applyBatch(DataContract.VanSalesOrderEntry.CONTENT_URI.getAuthority(),
                    batchOperations);

        } catch (RemoteException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (OperationApplicationException e) {

            e.printStackTrace();
            throw new IllegalStateException(e);
        }

    }

    /**
     * Writes an order to the van sales tables with a single header insert and then lines through
     * insertSalesOrderLineList. Unlike insertVanSalesOrder, no stock is changed and the two steps
     * are separate resolver calls, so a failure after the header insert leaves a header without
     * lines.
     */
    public void insertSalesOrder(SalesOrder salesOrder){

        ContentValues values = new ContentValues();
        values.put("column_id", salesOrder.getSalesOrderID()) ;
        values.put("order_id", salesOrder.getSalesOrderID()) ;
        values.put("depo_id", salesOrder.getTrip().getDepotId());

        values.put("trip_id", salesOrder.getTrip().getTripId());
        values.put("order_date", SSCalendar.getCurrentDate());
        values.put("sr_id", salesOrder.getSalesRepresentative().getSrId());
        values.put("sr_name", salesOrder.getSalesRepresentative().getSrName());


        // The site id comes from the sales representative, not from getSite(). Collection type,
        // lat, lon and distance are fixed at "Credit", 0, 0 and -1.
        values.put("site_id", salesOrder.getSalesRepresentative().getSiteId());
        values.put("ou_id", salesOrder.getSalesRepresentative().getOuId());
        values.put("collection_type", "Credit");
        values.put("lat",0);
        values.put("lon", 0);
        values.put("distance", -1);
        values.put("status_id", salesOrder.getStatusId());

        values.put("is_synced", 0);

        contentResolver.insert(DataContract.VanSalesOrderEntry.CONTENT_URI, values);

        // Runs after the header insert; the lines link to the header only through order_id.
        insertSalesOrderLineList(salesOrder);
    }

    /**
     * Writes the same line columns as the batched loop in insertVanSalesOrder, with the same
     * per-line stock increase. Each line is inserted with its own call and no header row is
     * written here. If an insert throws partway through, the earlier lines and their stock changes
     * stay in place.
     */
    public void insertVanSalesOrderLineList(SalesOrder salesOrder){
        for (SalesOrderLine line: salesOrder.getSalesOrderLineList().getSalesOrderLineArray()) {

            // The stock increase for each line happens before that line's insert.
            productDelivered(salesOrder.getTrip().getTripId(),line.getSku().getSkuId(),line.getOrderQty());
            ContentValues value = new ContentValues();

            value.put("order_id",salesOrder.getSalesOrderID());

            value.put(
                    "product_id",
                    line.getSku().getSkuId());
            value.put(
                    "product_name",
                    line.getSku().getSkuName());
            value.put(
                    "promo_ref",
                    line.getPromoRef());
            value.put(
                    "is_order_line",
                    line.isSalesOrderLine()? 1 : 0);
            value.put(
                    "ctn_size",
                    line.getSku().getCtnSize());
            value.put(
                    "unit_price",
                    line.getSku().getCtnPrice());

            value.put(
                    "ctn_price",
                    line.getSku().getCtnPrice());
            value.put(
                    "order_qty",
                    line.getOrderQty());
            value.put(
                    "confirm_qty",
                    line.getOrderQty());
            value.put(
                    "delivary_qty",
                    line.getOrderQty());
            value.put(
                    "total_order_amount",
                    line.getTotalOrderAmount());
            value.put(
                    "total_confirmed_amount",
                    line.getTotalOrderAmount());
            value.put(
                    "total_delivered_amount",
                    line.getTotalOrderAmount());

            value.put(
                    "def_discount_order",
                    0);
            value.put(
                    "def_discount_confirm",
                    0);
            value.put(
                    "def_discount_delivery",
                    0);

            value.put(
                    "promo_discount_order",
                    line.getFocOrderDiscount());
            value.put(
                    "promo_discount_confirm",
                    line.getFocConfirmDiscount());
            value.put("promo_discount_delivery",
                    line.getFocDeliveryDiscount());
            value.put(
                    "promo_ref",
                    line.getPromoRef());

            value.put(
                    "order_discount",
                    line.getSpOrderDiscount());
            value.put(
                    "confirm_discount",
                    line.getSpConfirmDiscount());
            value.put(
                    "delivery_discount",
                    line.getSpDeliveryDiscount());

            value.put(
                    "gst",
                    line.getSku().getGst());
            value.put(
                    "vat",
                    line.getSku().getVat());

            value.put(
                    "total_discount",
                    line.totalDiscount());
            value.put(
                    "total_gst",
                    line.exciseDuty());
            value.put("total_vat",
                    line.vatAmount());

            value.put(
                    "round_amount",
                    line.netAmount()-line.netFractionAmount());
            value.put(
                    "pcs_price",
                    line.getSku().getCtnPrice()/((double) line.getSku().getCtnSize()));
            value.put(
                    "net_amount",
                    line.netFractionAmount());

            value.put("is_synced", 0);

            // Each insert is a separate call, so the lines are not written as one unit.
            contentResolver.insert( DataContract.VanSalesOrderLineEntry.CONTENT_URI, value);


        }
    }
    // Adds the given quantity to the delivered quantity of the SKU in the trip's van stock.
    public void productDelivered(int tripId,int skuId,int qty) {

        // The new value is computed by reading first: the current delivered_qty plus qty, so 10 +
        // 4 writes 14. If the trip has no stock row for the SKU, productStock returns 0 and the
        // update matches no rows, so nothing is stored.
        ContentValues values = new ContentValues();
        values.put("delivered_qty",
                productStock(tripId,skuId)+qty);
        // Both ids are ints and are compared unquoted, so trip 7 and SKU 301 give trip_id=7 AND
        // sku_id=301.
        String where = "trip_id"+"="+tripId+" AND "+"sku_id"+"="+skuId;

        contentResolver.update(DataContract.VanStockEntry.CONTENT_URI, values, where , null);

    }
    /**
     * Returns delivered_qty from the trip's stock row for the SKU, or 0 when there is none. If
     * several rows match, each pass of the loop overwrites stock, so the last row read wins.
     */
    public int productStock(int tripId,int skuId){

        String selections = "delivered_qty";

        String whereClause = "trip_id"+"="+tripId+" AND "+"sku_id"+"="+skuId;

        Cursor cursor = contentResolver.query(DataContract.VanStockEntry.CONTENT_URI, new String[]{selections}, whereClause,null, null);

        int stock = 0;
        if (cursor.moveToFirst())
        {
            do {

                stock = cursor.getInt(0);

            } while (cursor.moveToNext());
        }

        return stock;
    }
    /**
     * Writes order-stage lines only. Order quantity and order total are kept, while confirm and
     * delivery quantities, their totals and every discount are stored as 0. is_order_line is
     * always 1, and no stock is changed.
     */
    public void insertSalesOrderLineList(SalesOrder salesOrder){
        for (SalesOrderLine line: salesOrder.getSalesOrderLineList().getSalesOrderLineArray()){

            ContentValues value = new ContentValues();

            value.put("order_id",salesOrder.getSalesOrderID());

            value.put(
                    "product_id",
                    line.getSku().getSkuId());
            value.put(
                    "product_name",
                    line.getSku().getSkuName());
            value.put(
                    "promo_ref",
                    line.getPromoRef());
            value.put(
                    "is_order_line",
                    1);
            value.put(
                    "ctn_size",
                    line.getSku().getCtnSize());
            value.put(
                    "unit_price",
                    line.getSku().getCtnPrice());

            value.put(
                    "ctn_price",
                    line.getSku().getCtnPrice());
            value.put(
                    "order_qty",
                    line.getOrderQty());
            value.put(
                    "confirm_qty",
                    0);
            value.put(
                    "delivary_qty",
                    0);
            value.put(
                    "total_order_amount",
                    line.getTotalOrderAmount());
            value.put(
                    "total_confirmed_amount",
                    0);
            value.put(
                    "total_delivered_amount",
                    0);

            value.put(
                    "def_discount_order",
                    0);
            value.put(
                    "def_discount_confirm",
                    0);
            value.put(
                    "def_discount_delivery",
                    0);

            value.put(
                    "promo_discount_order",
                    0);
            value.put(
                    "promo_discount_confirm",
                    0);
            value.put("promo_discount_delivery",
                    0);
            // ContentValues keeps one value per key, so this put replaces the promo_ref set above
            // and the line's own promo reference is not stored.
            value.put(
                    "promo_ref",
                    "");

            value.put(
                    "order_discount",
                    0);
            value.put(
                    "confirm_discount",
                    0);
            value.put(
                    "delivery_discount",
                    0);

            // gst and vat come from the SKU. total_discount, total_gst, total_vat, round_amount,
            // net_amount and pcs_price are not written here, unlike the two van paths.
            value.put(
                    "gst",
                    line.getSku().getGst());
            value.put(
                    "vat",
                    line.getSku().getVat());


            value.put("is_synced", 0);

            contentResolver.insert( DataContract.VanSalesOrderLineEntry.CONTENT_URI, value);


        }
    }
    /**
     * Collects every van sales order row whose is_synced is '0' as a list of name-value pairs, one
     * list per order. Every column is read as a string, numbers included. The result is empty when
     * no row matches. Rows keep matching until updateSynced sets their flag to 1.
     */
    public ArrayList<ArrayList<NameValuePair>> getSalesOrder(){
        ArrayList<ArrayList<NameValuePair>> salesOrderArrayList =
                new ArrayList<ArrayList<NameValuePair>>();

        String[] projection = new String[]{

                "order_id",
                "column_id",
                "token",
                "ou_id",
                "trip_id",
                "depo_id",
                "order_date",
                "sr_id",
                "sr_name",
                "site_id",
                "collection_type",
                "outlet_id",
                "site_name",
                "status_id",
                "status",

                "lat",
                "lon",
                "distance",
                "reason_id",
                "is_synced",
                "block_status_id",
                "route_id",

        };

        // Only unsynced headers are selected; the line rows' own is_synced is not part of this
        // filter.
        String selection = "is_synced"+"='0'" ;

        Cursor cur = contentResolver.query(
                DataContract.VanSalesOrderEntry.CONTENT_URI, projection, selection, null, null);


        if (cur.moveToFirst())
        {
            do {

                ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

                nameValuePairList.add(new BasicNameValuePair("order_id",
                        cur.getString(0)));
                nameValuePairList.add(new BasicNameValuePair("column_id",
                        cur.getString(1)));
                nameValuePairList.add(new BasicNameValuePair("token",
                        cur.getString(2)));
                nameValuePairList.add(new BasicNameValuePair("ou_id",
                        cur.getString(3)));
                nameValuePairList.add(new BasicNameValuePair("trip_id",
                        cur.getString(4)));
                nameValuePairList.add(new BasicNameValuePair("depo_id",
                        cur.getString(5)));
                nameValuePairList.add(new BasicNameValuePair("order_date",
                        cur.getString(6)));
                nameValuePairList.add(new BasicNameValuePair("sr_id",
                        cur.getString(7)));
                nameValuePairList.add(new BasicNameValuePair("sr_name",
                        cur.getString(8)));
                nameValuePairList.add(new BasicNameValuePair("site_id",
                        cur.getString(9)));

                nameValuePairList.add(new BasicNameValuePair("collection_type",
                        cur.getString(10)));
                nameValuePairList.add(new BasicNameValuePair("outlet_id",
                        cur.getString(11)));
                nameValuePairList.add(new BasicNameValuePair("site_name",
                        cur.getString(12)));
                nameValuePairList.add(new BasicNameValuePair("status_id",
                        cur.getString(13)));
                nameValuePairList.add(new BasicNameValuePair("status",
                        cur.getString(14)));
                nameValuePairList.add(new BasicNameValuePair("lat",
                        cur.getString(15)));
                nameValuePairList.add(new BasicNameValuePair("lon",
                        cur.getString(16)));
                nameValuePairList.add(new BasicNameValuePair("distance",
                        cur.getString(17)));

                nameValuePairList.add(new BasicNameValuePair("reason_id",
                        cur.getString(18)));
                nameValuePairList.add(new BasicNameValuePair("is_synced",
                        cur.getString(19)));
                nameValuePairList.add(new BasicNameValuePair("block_status_id",
                        cur.getString(20)));
                nameValuePairList.add(new BasicNameValuePair("route_id",
                        cur.getString(21)));

                // The lines are looked up by this row's order_id at index 0. JSONArray.toString
                // turns them into a single string value under the key "SalesOrderLine".
                nameValuePairList.add(new BasicNameValuePair("SalesOrderLine",
                        getSalesOrderLines(cur.getString(0)).toString()));

                // getSalesOrderLines runs a second time here to build the logged text, so each
                // order's lines are queried twice.
                Log.e("SalesOrderLine",getSalesOrderLines(cur.getString(0)).toString());

                salesOrderArrayList.add(nameValuePairList);

            } while (cur.moveToNext());
        }

        return salesOrderArrayList;
    }

    /**
     * Builds one JSONObject per line row of the given order from the van sales line table, with
     * every column read as a string and keyed by its column name. An order with no lines gives an
     * empty JSONArray.
     */
    public JSONArray getSalesOrderLines(String order_id ) {
        JSONArray salesOrderLineJsonArray = new JSONArray();

        String [] salesOrderLineProjection = new String[]{
                "column_id",
                "token",
                "trip_id",
                "order_id",
                "product_id",
                "product_name",
                "ctn_size",
                "unit_price",

                "order_qty",
                "confirm_qty",
                "delivary_qty",

                "def_discount_order",
                "def_discount_confirm",
                "def_discount_delivery",

                "order_discount",
                "confirm_discount",
                "delivery_discount",

                "promo_discount_order",
                "promo_discount_confirm",
                "promo_discount_delivery",

                "total_order_amount",
                "total_confirmed_amount",

                "promo_ref",
                "gst",
                "is_order_line",

                "is_synced",

                "ctn_price",
                "total_delivered_amount",
                "vat",

                "total_discount",
                "total_gst",
                "total_vat",
                "round_amount",
                "net_amount",
                "pcs_price",


        };

        // The order id is quoted, matching the text comparison used by the other order_id filters
        // in this class.
        String selection = "order_id" + "='"+order_id+"'";

        Cursor cur = contentResolver.query(
                DataContract.VanSalesOrderLineEntry.CONTENT_URI, salesOrderLineProjection, selection, null,
                null);

        if (cur.moveToFirst())
        {
            do {

                // Each map key is paired with a fixed cursor index, so a column added to or moved
                // in the projection also needs its index changed in the puts below.
                HashMap<String, String> salesOrderLineMap = new HashMap<>();
                salesOrderLineMap.put("column_id",
                        cur.getString(0));
                salesOrderLineMap.put("token",
                        cur.getString(1));
                salesOrderLineMap.put("trip_id",
                        cur.getString(2));
                salesOrderLineMap.put("order_id",
                        cur.getString(3));
                salesOrderLineMap.put("product_id",
                        cur.getString(4));
                salesOrderLineMap.put("product_name",
                        cur.getString(5));
                salesOrderLineMap.put("ctn_size",
                        cur.getString(6));
                salesOrderLineMap.put("unit_price",
                        cur.getString(7));

                salesOrderLineMap.put("order_qty",
                        cur.getString(8));

                salesOrderLineMap.put("confirm_qty",
                        cur.getString(9));

                salesOrderLineMap.put("delivary_qty",
                        cur.getString(10));

                salesOrderLineMap.put("def_discount_order",
                        cur.getString(11));
                salesOrderLineMap.put("def_discount_confirm",
                        cur.getString(12));
                salesOrderLineMap.put("def_discount_delivery",
                        cur.getString(13));

                salesOrderLineMap.put("order_discount",
                        cur.getString(14));
                salesOrderLineMap.put("confirm_discount",
                        cur.getString(15));
                salesOrderLineMap.put("delivery_discount",
                        cur.getString(16));

                salesOrderLineMap.put("promo_discount_order",
                        cur.getString(17));
                salesOrderLineMap.put("promo_discount_confirm",
                        cur.getString(18));
                salesOrderLineMap.put("promo_discount_delivery",
                        cur.getString(19));

                salesOrderLineMap.put("total_order_amount",
                        cur.getString(20));
                salesOrderLineMap.put("total_confirmed_amount",
                        cur.getString(21));

                salesOrderLineMap.put("promo_ref",
                        cur.getString(22));

                salesOrderLineMap.put("gst",
                        cur.getString(23));

                salesOrderLineMap.put("is_order_line",
                        cur.getString(24));

                salesOrderLineMap.put("is_synced",
                        cur.getString(25));

                salesOrderLineMap.put("ctn_price",
                        cur.getString(26));

                salesOrderLineMap.put("total_delivered_amount",
                        cur.getString(27));

                salesOrderLineMap.put("vat",
                        cur.getString(28));

                salesOrderLineMap.put("total_discount",
                        cur.getString(29));
                salesOrderLineMap.put("total_gst",
                        cur.getString(30));
                salesOrderLineMap.put("total_vat",
                        cur.getString(31));
                salesOrderLineMap.put("round_amount",
                        cur.getString(32));
                salesOrderLineMap.put("net_amount",
                        cur.getString(33));
                salesOrderLineMap.put("pcs_price",
                        cur.getString(34));


                // The map of column names to string values is wrapped into one JSON object per
                // line row.
                JSONObject salesOrderLineJson = new JSONObject(salesOrderLineMap);

                salesOrderLineJsonArray.put(salesOrderLineJson);

            } while (cur.moveToNext());

        }

        return salesOrderLineJsonArray;
    }
    /**
     * Sets is_synced to 1 on the van sales order rows with this order id, so getSalesOrder stops
     * returning them. Only the header table changes; the line rows keep their own is_synced.
     */
    public void  updateSynced(String ID){
        Log.e("server_columnId",ID);

        ContentValues values = new ContentValues();
        values.put("is_synced", 1);

        String where = "order_id" + "='"+ID+"'";

        contentResolver.update(DataContract.VanSalesOrderEntry.CONTENT_URI, values, where, null);

    }
    /**
     * Works like updateSynced but on the van order table, which getSalesOrder does not read.
     */
    public void  updateVanOrderSynced(String ID){
        Log.e("server_columnId",ID);

        ContentValues values = new ContentValues();
        values.put("is_synced", 1);

        String where = "order_id" + "='"+ID+"'";

        contentResolver.update(DataContract.VanOrderEntry.CONTENT_URI, values, where, null);

    }
    /**
     * Adds amount to the site's due_amount on today's route-site row. getOrderAmount reads the
     * current value and this method writes the sum, so 250.0 + 80.5 stores 330.5.
     */
    public void updatePreOrderAmount(int siteId,double amount){
        ContentValues values = new ContentValues();
        values.put("due_amount", getOrderAmount(siteId)+amount);
        // The filter matches the one in getOrderAmount, so the read and the write hit the same
        // rows: today's date, a non-empty route_id and this site. When no row matches, nothing is
        // updated.
        String where = "date"+"=" + "'" +SSCalendar.getCurrentDate()+ "'"+
                " and "+ "route_id"+"!='' " +
                "and "+ "site_id"+"='"+siteId+"'";

        contentResolver.update(DataContract.VanRouteSiteEntry.CONTENT_URI, values, where, null);
    }

    /**
     * Returns the due_amount of the matching route-site row, or 0.0 when none matches. With
     * several matches the last row read wins.
     */
    public double getOrderAmount(int siteId){
        double orderAmount = 0.0;

        String[] columns = {"site_id",
                "due_amount" };
        String selection = "date"+"=" + "'" +SSCalendar.getCurrentDate()+ "'"+
                " and "+ "route_id"+"!='' " +
                "and "+ "site_id"+"='"+siteId+"'";



        Cursor cursor = contentResolver.query(DataContract.VanRouteSiteEntry.CONTENT_URI,
                columns, selection, null, null);

        if (cursor.moveToFirst())
        {
            do {


                // Index 1 is due_amount in the columns array.
                orderAmount=cursor.getDouble(1);


            } while (cursor.moveToNext());
        }

        return orderAmount;
    }
}
