/*
 * Saves, reads and uploads van return orders and van stock-move orders, all through one
 * ContentResolver. Each insert method writes a header row and then one row per line. Both are
 * stamped is_synced 0, and the stock-move path also raises delivered_qty in the van GRV stock
 * table when the header's status id is 11. The readers rebuild MarketReturn headers, with an
 * organization unit matched by ou_id, and MarketReturnLine rows matched by return_id. The upload
 * readers turn each unsynced header into name-value pairs, with its lines as a JSON array string,
 * and the updateSynced methods later set is_synced to 1 by return_id.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnList;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no state of its own beyond the resolver and an organization-unit model. Every method opens
 * its own query or write, so calls can be made in any order, except that uploads only see rows the
 * insert methods have written.
 */
public class VanReturnOrderModel {

    /**
     * Every query, insert and update in this class goes through this resolver, which is supplied
     * once at construction.
     */
    ContentResolver contentResolver;
    /**
     * Built on the same resolver, and used only by the two header readers to load the organization
     * units they attach to each MarketReturn.
     */
    OrganizationUnitModel organizationUnitModel;

    public VanReturnOrderModel(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        organizationUnitModel = new OrganizationUnitModel(contentResolver);
    }

    /**
     * Reads the van return order headers for one trip and site into MarketReturn objects. The
     * organization-unit list is loaded once per call, and each row's ou_id is then matched against
     * it with filterWithId. If no rows match, the result is an empty list, not null.
     */
    public MarketReturnList getVanReturnOrder(int tripId, int site_id){
        OrganizationUnitList organizationUnitList = new OrganizationUnitList();
        // Copies the loaded unit array into a fresh OrganizationUnitList, so that filterWithId can
        // be called once per row without reloading the units.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());
        MarketReturnList marketReturnList = new MarketReturnList();
        // The order of this array fixes the cursor indexes 0 to 10 read below, so a column added
        // or moved here must be matched in the getX calls.
        String [] projection = {
                "sr_id",
                "site_id",
                "site_name",
                "status_id",
                "status",
                "trip_id",
                "ou_id",
                "date",
                "return_id",
                "vat_trn",
                "column_id"

        };
        // Both values are written into the selection text as quoted literals. For example, trip 7
        // and site 12 give trip_id='7' AND site_id = '12'.
        String selection = "trip_id" +"='"+tripId+ "' AND "+ "site_id" + " = '"+site_id+"'";
        Cursor cursor = contentResolver.query(DataContract.VanReturnOrderEntry.CONTENT_URI,projection,selection,null,null);
        // moveToFirst returns false when nothing matches, so the do-while body is skipped rather
        // than reading from an empty cursor.
        if (cursor.moveToFirst()){
            do {
                MarketReturn marketReturn = new MarketReturn();
                marketReturn.setSrId(cursor.getString(0));
                marketReturn.setSiteId(cursor.getInt(1));
                marketReturn.setSiteName(cursor.getString(2));
                marketReturn.setStatusId(cursor.getInt(3));
                marketReturn.setStatus(cursor.getString(4));
                marketReturn.setTripId(cursor.getInt(5));
                marketReturn.setOuId(cursor.getInt(6));
                marketReturn.setDate(cursor.getString(7));
                marketReturn.setReturnId(cursor.getString(8));
                marketReturn.setVatTRN(cursor.getString(9));
                // Index 10 is column_id, read as an int into returnOrderId, while index 8,
                // return_id, is kept as a string. The insert methods store the same return id in
                // both columns.
                marketReturn.setReturnOrderId(cursor.getInt(10));
                // Reads ou_id again from index 6, so the attached unit always agrees with the ouId
                // set just above.
                marketReturn.setOrganizationUnit(organizationUnitList.filterWithId(cursor.getInt(6)));
                marketReturnList.add(marketReturn);
            }while (cursor.moveToNext());
        }
        return  marketReturnList;
    }

    /**
     * Does the same header mapping as getVanReturnOrder(int, int), but reads the stock-move table
     * and filters by trip only. It returns stock moves for every site on the trip.
     */
    public MarketReturnList getVanStockMoveOrder(int tripId){
        OrganizationUnitList organizationUnitList = new OrganizationUnitList();
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());
        MarketReturnList marketReturnList = new MarketReturnList();
        String [] projection = {
                "sr_id",
                "site_id",
                "site_name",
                "status_id",
                "status",
                "trip_id",
                "ou_id",
                "date",
                "return_id",
                "vat_trn",
                "column_id"

        };
        // For example, trip 7 gives the selection trip_id='7'.
        String selection = "trip_id" +"='"+tripId+ "'";
        Cursor cursor = contentResolver.query(DataContract.VanStockMoveEntry.CONTENT_URI,projection,selection,null,null);
        if (cursor.moveToFirst()){
            do {
                MarketReturn marketReturn = new MarketReturn();
                marketReturn.setSrId(cursor.getString(0));
                marketReturn.setSiteId(cursor.getInt(1));
                marketReturn.setSiteName(cursor.getString(2));
                marketReturn.setStatusId(cursor.getInt(3));
                marketReturn.setStatus(cursor.getString(4));
                marketReturn.setTripId(cursor.getInt(5));
                marketReturn.setOuId(cursor.getInt(6));
                marketReturn.setDate(cursor.getString(7));
                marketReturn.setReturnId(cursor.getString(8));
                marketReturn.setVatTRN(cursor.getString(9));
                marketReturn.setReturnOrderId(cursor.getInt(10));
                marketReturn.setOrganizationUnit(organizationUnitList.filterWithId(cursor.getInt(6)));
                marketReturnList.add(marketReturn);
            }while (cursor.moveToNext());
        }
        return  marketReturnList;
    }

    /**
     * Loads the stock-move lines that belong to one header. The match is on the header's return
     * id, which is passed as a bound ? argument rather than written into the text.
     */
    public MarketReturnLineList getVanStockMoveLine(MarketReturn marketReturn){

        MarketReturnLineList marketReturnLineList = new MarketReturnLineList();
        String [] projection = {
                "return_id",
                "product_id",
                "product_name",
                "ctn_size",
                "unit_price",
                "quantity_returned",
                "quantity_delivered",
                "total_amount",
                "total_amount_delivered",
                "retrun_type",
                "gst",
                "vat",
                "order_ref_no",
                "discount_ratio"
        };
        String selection = "return_id" + "=?"  ;
        String[] selectionArgs = { marketReturn.getReturnId() };
        Cursor cursor = contentResolver.query(DataContract.VanStockMoveLineEntry.CONTENT_URI,projection,selection,selectionArgs,null);

        if (cursor.moveToFirst()){
            do {
                MarketReturnLine marketReturnLine = new MarketReturnLine();
                marketReturnLine.setReturnId(cursor.getString(0));
                marketReturnLine.setProductId(cursor.getInt(1));
                marketReturnLine.setProductName(cursor.getString(2));
                marketReturnLine.setCtnSize(cursor.getInt(3));
                // The unit_price column fills the carton price. On insert both unit_price and
                // ctn_price receive getCtnPrice(), so the value is the same on the way back.
                marketReturnLine.setCtnPrice(cursor.getDouble(4));
                // quantity_returned fills qtyOrdered. The insert methods write getQtyOrdered()
                // back into quantity_returned, so these two names refer to the same number.
                marketReturnLine.setQtyOrdered(cursor.getInt(5));
                marketReturnLine.setQtyDelivered(cursor.getInt(6));
                marketReturnLine.setTotalAmount(cursor.getDouble(7));
                marketReturnLine.setTotalAmountDelivered(cursor.getDouble(8));
                marketReturnLine.setReturnType(cursor.getInt(9));
                marketReturnLine.setGst(cursor.getDouble(10));
                marketReturnLine.setVat(cursor.getDouble(11));
                // order_ref_no fills vatRefNo, and the insert methods store getVatRefNo() into
                // order_ref_no.
                marketReturnLine.setVatRefNo(cursor.getString(12));
                marketReturnLine.setDiscountRatio(cursor.getDouble(13));
                marketReturnLineList.add(marketReturnLine);

            }while (cursor.moveToNext());
        }
        return marketReturnLineList;
    }

    /**
     * Uses the same fourteen-column mapping as getVanStockMoveLine, but reads the return order
     * line table, which insertVanReturnOrderLineList writes.
     */
    public MarketReturnLineList getVanReturnOrderLine(MarketReturn marketReturn){

        MarketReturnLineList marketReturnLineList = new MarketReturnLineList();
        String [] projection = {
                "return_id",
                "product_id",
                "product_name",
                "ctn_size",
                "unit_price",
                "quantity_returned",
                "quantity_delivered",
                "total_amount",
                "total_amount_delivered",
                "retrun_type",
                "gst",
                "vat",
                "order_ref_no",
                "discount_ratio"
        };
        String selection = "return_id" + "=?"  ;
        String[] selectionArgs = { marketReturn.getReturnId() };
        Cursor cursor = contentResolver.query(DataContract.VanReturnOrderLineEntry.CONTENT_URI,projection,selection,selectionArgs,null);

        if (cursor.moveToFirst()){
            do {
                MarketReturnLine marketReturnLine = new MarketReturnLine();
                marketReturnLine.setReturnId(cursor.getString(0));
                marketReturnLine.setProductId(cursor.getInt(1));
                marketReturnLine.setProductName(cursor.getString(2));
                marketReturnLine.setCtnSize(cursor.getInt(3));
                marketReturnLine.setCtnPrice(cursor.getDouble(4));
                marketReturnLine.setQtyOrdered(cursor.getInt(5));
                marketReturnLine.setQtyDelivered(cursor.getInt(6));
                marketReturnLine.setTotalAmount(cursor.getDouble(7));
                marketReturnLine.setTotalAmountDelivered(cursor.getDouble(8));
                marketReturnLine.setReturnType(cursor.getInt(9));
                marketReturnLine.setGst(cursor.getDouble(10));
                marketReturnLine.setVat(cursor.getDouble(11));
                marketReturnLine.setVatRefNo(cursor.getString(12));
                marketReturnLine.setDiscountRatio(cursor.getDouble(13));
                marketReturnLineList.add(marketReturnLine);

            }while (cursor.moveToNext());
        }
        return marketReturnLineList;
    }

    /**
     * Adds quantity to the stored delivered_qty by reading, summing and writing it back. For
     * example, a stored 5 plus a quantity of 3 writes 8. If no row matches the trip and sku,
     * productStock gives 0 and the update changes no row, so nothing is stored.
     */
    public void productDelivered(int tripId, int productId, int quantity){
        ContentValues contentValues = new ContentValues();
        // The current total has to be read first, because the update sets an absolute value rather
        // than incrementing in SQL.
        int deliveredQty = productStock(tripId,productId);
        deliveredQty = deliveredQty+quantity;
        contentValues.put("delivered_qty",deliveredQty);
        // Every row with this trip_id and sku_id receives the same new total.
        contentResolver.update(DataContract.VanGrvStockEntry.CONTENT_URI,contentValues,"trip_id"+ "=" + tripId + " AND " + "sku_id"+"="+productId,null);
    }

    /**
     * Returns the delivered_qty stored for a trip and sku, or 0 when no row matches. Only the
     * first column of the projection is read.
     */
    public int productStock(int tripId, int productId){
        String[] projection={
                "delivered_qty"

        };
        String selection = "trip_id"+ "=" + tripId + " AND " + "sku_id" +"="+productId;
        Cursor cursor = contentResolver.query(DataContract.VanGrvStockEntry.CONTENT_URI,projection,selection,null,null);
        // This stays 0 when the cursor is empty, and that is the base productDelivered adds to.
        int finalQuantity = 0;
        if (cursor.moveToFirst()) {
            do {
                // the last matching row wins
                finalQuantity = cursor.getInt(0);


            } while (cursor.moveToNext());
        }
        // The cursor is closed before returning, so the connection is released even when no row
        // was read.
        cursor.close();

        return finalQuantity;
    }

    /**
     * Writes a return order header built from the sales order's return, trip, representative and
     * site, and then writes its lines. The lines are keyed by the same return id, so
     * getVanReturnOrderLines can find them for upload.
     */
    public void insertVanReturnOrder(SalesOrder salesOrder){

        ContentValues contentValues = new ContentValues();

        // column_id and return_id both take the return id. This is why header index 10 and index 8
        // carry the same value when read back.
        contentValues.put("column_id",salesOrder.getMarketReturn().getReturnId());
        contentValues.put("return_id",salesOrder.getMarketReturn().getReturnId());
        contentValues.put("depo_id",salesOrder.getTrip().getDepotId());
        contentValues.put("trip_id",salesOrder.getTrip().getTripId());
        // The date is stamped at insert time from the current date, not taken from the sales
        // order.
        contentValues.put("date", SSCalendar.getCurrentDate());
        contentValues.put("sr_id",salesOrder.getSalesRepresentative().getSrId());
        contentValues.put("sr_name",salesOrder.getSalesRepresentative().getSrName());

        contentValues.put("site_id",salesOrder.getSite().getSiteId());
        contentValues.put("site_name",salesOrder.getSite().getSiteName());
        contentValues.put("vat_trn",salesOrder.getSite().getVatTrnNumber());
        contentValues.put("ou_id",salesOrder.getSalesRepresentative().getOuId());

        // lat, lon and distance are fixed at 0, 0 and -1 here, not taken from a location reading.
        contentValues.put("lat",0);
        contentValues.put("lon",0);
        contentValues.put("distance",-1);
        contentValues.put("trip_id",salesOrder.getTrip().getTripId());
        contentValues.put("status_id",salesOrder.getMarketReturn().getStatusId());
        // is_synced 0 keeps this header in the upload query of getVanReturnOrder() until
        // updateSynced sets it to 1.
        contentValues.put("is_synced",0);

        // The header is inserted before its lines, and the lines take the same return id.
        contentResolver.insert(DataContract.VanReturnOrderEntry.CONTENT_URI,contentValues);
        insertVanReturnOrderLineList(salesOrder);
    }

    /**
     * Inserts one line row per MarketReturnLine. The return id comes from the order's
     * MarketReturn, not from the line. Besides the raw fields, it stores amounts computed by the
     * line (discount, duty, VAT, rounding and net), so the upload sends them without working them
     * out again.
     */
    public void insertVanReturnOrderLineList(SalesOrder salesOrder){
        for (MarketReturnLine marketReturnLine: salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("return_id", salesOrder.getMarketReturn().getReturnId());
            contentValues.put("product_id", marketReturnLine.getProductId());
            contentValues.put("product_name", marketReturnLine.getProductName());
            contentValues.put("ctn_size", marketReturnLine.getCtnSize());
            contentValues.put("unit_price", marketReturnLine.getCtnPrice());
            contentValues.put("ctn_price", marketReturnLine.getCtnPrice());
            contentValues.put("quantity_returned", marketReturnLine.getQtyOrdered());
            contentValues.put("quantity_delivered", marketReturnLine.getQtyDelivered());
            contentValues.put("total_amount", marketReturnLine.getTotalAmount());
            contentValues.put("total_amount_delivered", marketReturnLine.getTotalAmountDelivered());
            // getReturnReason() is dereferenced directly, so a line without a reason throws a
            // NullPointerException, and any lines after it are never inserted.
            contentValues.put("reason_id", marketReturnLine.getReturnReason().getId());
            contentValues.put("retrun_type", marketReturnLine.getReturnType());
            contentValues.put("discount_ratio", marketReturnLine.getDiscountRatio());
            contentValues.put("order_ref_no", marketReturnLine.getVatRefNo());
            contentValues.put("gst", marketReturnLine.getGst());
            contentValues.put("vat", marketReturnLine.getVat());
            contentValues.put("expiry_date", marketReturnLine.getExpireDate());
            contentValues.put("total_discount", marketReturnLine.deliveryDiscountAmount());
            // The line's exciseDuty() result is stored in the total_gst column.
            contentValues.put("total_gst", marketReturnLine.exciseDuty());
            contentValues.put("total_vat", marketReturnLine.vatAmount());
            contentValues.put("round_amount", marketReturnLine.fraction());
            // net_amount takes totalAmountWithRoundFraction(), while round_amount stores the
            // fraction() that was applied.
            contentValues.put("net_amount", marketReturnLine.totalAmountWithRoundFraction());
            // The per-piece price is the carton price divided by the carton size. For example, a
            // carton price of 24 with a carton size of 12 stores 2.
            contentValues.put("pcs_price", marketReturnLine.getCtnPrice()/marketReturnLine.getCtnSize());
            contentValues.put("is_synced", 0);
            contentResolver.insert(DataContract.VanReturnOrderLineEntry.CONTENT_URI, contentValues);
        }
    }

    /**
     * Writes a stock-move header from the MarketReturn's own trip and representative, and then its
     * lines. Unlike the return order header, it also stores a token, return_type and stock_type,
     * and it writes empty strings for vat_trn and status.
     */
    public void insertStockMoveOrder(MarketReturn marketReturn){

        ContentValues contentValues = new ContentValues();
        contentValues.put("column_id",marketReturn.getReturnId());
        // token, column_id and return_id all hold the return id. getVanStockMoveOrder() uploads
        // all three.
        contentValues.put("token",marketReturn.getReturnId());
        contentValues.put("return_id",marketReturn.getReturnId());
        contentValues.put("depo_id", marketReturn.getTrip().getDepotId());
        contentValues.put("trip_id",marketReturn.getTrip().getTripId());
        contentValues.put("date", SSCalendar.getCurrentDate());
        contentValues.put("sr_id",marketReturn.getSalesRepresentative().getSrId());
        contentValues.put("sr_name",marketReturn.getSalesRepresentative().getSrName());

        contentValues.put("site_id", marketReturn.getSiteId());
        contentValues.put("site_name",marketReturn.getSalesRepresentative().getSrName());
        contentValues.put("vat_trn","");
        contentValues.put("ou_id",marketReturn.getSalesRepresentative().getOuId());

        contentValues.put("lat",0);
        contentValues.put("lon",0);
        contentValues.put("distance",-1);
        contentValues.put("trip_id",marketReturn.getTrip().getTripId());
        contentValues.put("status_id",marketReturn.getStatusId());
        contentValues.put("status","");
        // is_synced 0 keeps the header in getVanStockMoveOrder()'s upload query until
        // updateStocmMoveSynced sets it to 1.
        contentValues.put("is_synced",0);
        // return_type and stock_type are stored only on stock-move headers, and
        // getVanStockMoveOrder() reads them back at indexes 18 and 19.
        contentValues.put("return_type",marketReturn.getReturnType());
        contentValues.put("stock_type",marketReturn.getStockType());

        contentResolver.insert(DataContract.VanStockMoveEntry.CONTENT_URI,contentValues);
        insertStockMoveLineList(marketReturn);
    }

    /**
     * Inserts each stock-move line. When the header's status id is 11, it first adds the line's
     * quantity to delivered_qty for the trip. Because each line triggers a separate
     * read-add-write, two lines with the same product both add their quantities.
     */
    public void insertStockMoveLineList(MarketReturn marketReturn){
        for (MarketReturnLine marketReturnLine: marketReturn.getMarketReturnLineList().getMarketReturnLineArray()) {
            if (marketReturn.getStatusId() == 11){
                // The quantity added is qtyOrdered, the same value stored below as
                // quantity_returned.
                productDelivered(marketReturn.getTrip().getTripId(),marketReturnLine.getProductId(),(marketReturnLine.getQtyOrdered()));
            }
            ContentValues contentValues = new ContentValues();
            // The return id is a String, so the + operators join text rather than add numbers. For
            // example, return id "R5", product 101 and quantity 3 give "R51013". Two lines with
            // the same product and quantity in one return produce the same key.
            contentValues.put("column_id",  marketReturn.getReturnId()+marketReturnLine.getProductId()+marketReturnLine.getQtyOrdered());
            contentValues.put("token", marketReturn.getReturnId()+marketReturnLine.getProductId()+marketReturnLine.getQtyOrdered());
            contentValues.put("return_id", marketReturn.getReturnId());
            contentValues.put("product_id", marketReturnLine.getProductId());
            contentValues.put("product_name", marketReturnLine.getProductName());
            contentValues.put("ctn_size", marketReturnLine.getCtnSize());
            contentValues.put("unit_price", marketReturnLine.getCtnPrice());
            contentValues.put("ctn_price", marketReturnLine.getCtnPrice());
            contentValues.put("quantity_returned", marketReturnLine.getQtyOrdered());
            contentValues.put("quantity_delivered", marketReturnLine.getQtyDelivered());
            contentValues.put("total_amount", marketReturnLine.getTotalAmount());
            contentValues.put("total_amount_delivered", marketReturnLine.getTotalAmountDelivered());
            // reason_id is fixed at 0 for stock-move lines, whereas return-order lines take the
            // line's own reason id.
            contentValues.put("reason_id", 0);
            contentValues.put("retrun_type", marketReturnLine.getReturnType());
            contentValues.put("discount_ratio", marketReturnLine.getDiscountRatio());
            contentValues.put("order_ref_no", marketReturnLine.getVatRefNo());
            contentValues.put("gst", marketReturnLine.getGst());
            contentValues.put("vat", marketReturnLine.getVat());
            contentValues.put("expiry_date", marketReturnLine.getExpireDate());
            contentValues.put("is_synced", 0);
            contentResolver.insert(DataContract.VanStockMoveLineEntry.CONTENT_URI, contentValues);
        }
    }

    /**
     * Builds the upload payload for every unsynced return order header. Each header becomes a list
     * of name-value pairs, with every column read as text and its lines attached as a JSON array
     * string under ReturnOrderLine. It returns an empty list when nothing is pending.
     */
    public ArrayList<ArrayList<NameValuePair>> getVanReturnOrder(){
        ArrayList<ArrayList<NameValuePair>> postData = new ArrayList<>();
        String[] projection = {
                "return_id",
                "column_id",
                "token",
                "ou_id",
                "trip_id",
                "depo_id",
                "date",
                "sr_id",
                "sr_name",
                "site_id",
                "site_name",
                "status_id",
                "status",
                "lat",
                "lon",
                "distance",
                "vat_trn",
                "is_synced"
        };

        // Selects is_synced='0', which covers rows from insertVanReturnOrder that updateSynced has
        // not yet marked.
        String selection = "is_synced" + "='" + 0 +"'" ;
        Cursor cursor = contentResolver.query(DataContract.VanReturnOrderEntry.CONTENT_URI, projection, selection, null, null);
        if (cursor.moveToFirst()) {
            do {
                ArrayList<NameValuePair> local = new ArrayList<>();
                // getString is used for every column, so numeric columns such as trip_id and lat
                // are sent as their text form.
                local.add(new BasicNameValuePair("return_id" , cursor.getString(0)));
                local.add(new BasicNameValuePair("column_id" , cursor.getString(1)));
                local.add(new BasicNameValuePair("token" , cursor.getString(2)));
                local.add(new BasicNameValuePair("ou_id" , cursor.getString(3)));
                local.add(new BasicNameValuePair("trip_id" , cursor.getString(4)));
                local.add(new BasicNameValuePair("depo_id" , cursor.getString(5)));
                local.add(new BasicNameValuePair("date" , cursor.getString(6)));
                local.add(new BasicNameValuePair("sr_id" , cursor.getString(7)));
                local.add(new BasicNameValuePair("sr_name" , cursor.getString(8)));
                local.add(new BasicNameValuePair("site_id" , cursor.getString(9)));
                local.add(new BasicNameValuePair("site_name" , cursor.getString(10)));
                local.add(new BasicNameValuePair("status_id" , cursor.getString(11)));
                local.add(new BasicNameValuePair("status" , cursor.getString(12)));
                local.add(new BasicNameValuePair("lat" , cursor.getString(13)));
                local.add(new BasicNameValuePair("lon" , cursor.getString(14)));
                local.add(new BasicNameValuePair("distance" , cursor.getString(15)));
                local.add(new BasicNameValuePair("vat_trn" , cursor.getString(16)));
                local.add(new BasicNameValuePair("is_synced" , cursor.getString(17)));
                // The lines are found by this header's return_id (index 0). The next line queries
                // them again only to log them, so each header runs two line queries.
                local.add(new BasicNameValuePair("ReturnOrderLine", getVanReturnOrderLines(cursor.getString(0)).toString()));
                Log.e("ReturnOrderLine", getVanReturnOrderLines(cursor.getString(0)).toString());
                postData.add(local);
            } while (cursor.moveToNext());
        }

        return postData;
    }

    /**
     * Turns every return order line with the given return id into a JSONObject and collects them
     * in a JSONArray. It includes the computed totals and pcs_price that
     * insertVanReturnOrderLineList stored. An unknown id gives an empty array.
     */
    public JSONArray getVanReturnOrderLines(String returnId){
        JSONArray jsonArray = new JSONArray();
        String[] projection ={
                "return_id",
                "product_id",
                "product_name",
                "ctn_size",
                "unit_price",
                "ctn_price",
                "retrun_type",
                "reason_id",
                "quantity_returned",
                "quantity_delivered",
                "total_amount",
                "total_amount_delivered",
                "gst",
                "vat",
                "discount_ratio",
                "order_ref_no",
                "is_synced",
                "expiry_date",
                "total_discount",
                "total_gst",
                "total_vat",
                "round_amount",
                "net_amount",
                "pcs_price"
        };

        String selection  = "return_id" + "=?";
        String[] selectionArgs = { returnId };
        Cursor cursor = contentResolver.query(DataContract.VanReturnOrderLineEntry.CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            do {
                // A fresh map is made for each row, so no value carries over from the row before.
                Map<String, String> local = new HashMap<>();
                local.put("return_id" , cursor.getString(0));
                local.put("product_id" , cursor.getString(1));
                local.put("product_name" , cursor.getString(2));
                local.put("ctn_size" , cursor.getString(3));
                local.put("unit_price" , cursor.getString(4));
                local.put("ctn_price" , cursor.getString(5));
                local.put("retrun_type" , cursor.getString(6));
                local.put("reason_id" , cursor.getString(7));
                local.put("quantity_returned" , cursor.getString(8));
                local.put("quantity_delivered" , cursor.getString(9));
                local.put("total_amount" , cursor.getString(10));
                local.put("total_amount_delivered" , cursor.getString(11));
                local.put("gst" , cursor.getString(12));
                local.put("vat" , cursor.getString(13));
                local.put("discount_ratio" , cursor.getString(14));
                local.put("order_ref_no" , cursor.getString(15));
                local.put("is_synced" , cursor.getString(16));
                local.put("expiry_date" , cursor.getString(17));
                local.put("total_discount" , cursor.getString(18));
                local.put("total_gst" , cursor.getString(19));
                local.put("total_vat" , cursor.getString(20));
                local.put("round_amount" , cursor.getString(21));
                local.put("net_amount" , cursor.getString(22));
                local.put("pcs_price" , cursor.getString(23));
                // The map is a HashMap, so the field order in the JSON text does not follow the
                // projection order.
                JSONObject jsonObject = new JSONObject(local);
                jsonArray.put(jsonObject);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once all rows have been copied, before the array is returned.
        cursor.close();
        return jsonArray;
    }


    /**
     * Builds the upload payload for unsynced stock-move headers, in the same way as
     * getVanReturnOrder(), with return_type and stock_type added. Their lines come from
     * getVanStockMoveLines and go under the same ReturnOrderLine key.
     */
    public ArrayList<ArrayList<NameValuePair>> getVanStockMoveOrder(){
        ArrayList<ArrayList<NameValuePair>> postData = new ArrayList<>();
        String[] projection = {
                "return_id",
                "column_id",
                "token",
                "ou_id",
                "trip_id",
                "depo_id",
                "date",
                "sr_id",
                "sr_name",
                "site_id",
                "site_name",
                "status_id",
                "status",
                "lat",
                "lon",
                "distance",
                "vat_trn",
                "is_synced",
                "return_type",
                "stock_type"
        };

        // Selects is_synced='0', which covers headers from insertStockMoveOrder that
        // updateStocmMoveSynced has not yet marked.
        String selection = "is_synced" + "='" + 0 +"'" ;
        Cursor cursor = contentResolver.query(DataContract.VanStockMoveEntry.CONTENT_URI, projection, selection, null, null);
        if (cursor.moveToFirst()) {
            do {
                ArrayList<NameValuePair> local = new ArrayList<>();
                local.add(new BasicNameValuePair("return_id" , cursor.getString(0)));
                local.add(new BasicNameValuePair("column_id" , cursor.getString(1)));
                local.add(new BasicNameValuePair("token" , cursor.getString(2)));
                local.add(new BasicNameValuePair("ou_id" , cursor.getString(3)));
                local.add(new BasicNameValuePair("trip_id" , cursor.getString(4)));
                local.add(new BasicNameValuePair("depo_id" , cursor.getString(5)));
                local.add(new BasicNameValuePair("date" , cursor.getString(6)));
                local.add(new BasicNameValuePair("sr_id" , cursor.getString(7)));
                local.add(new BasicNameValuePair("sr_name" , cursor.getString(8)));
                local.add(new BasicNameValuePair("site_id" , cursor.getString(9)));
                local.add(new BasicNameValuePair("site_name" , cursor.getString(10)));
                local.add(new BasicNameValuePair("status_id" , cursor.getString(11)));
                local.add(new BasicNameValuePair("status" , cursor.getString(12)));
                local.add(new BasicNameValuePair("lat" , cursor.getString(13)));
                local.add(new BasicNameValuePair("lon" , cursor.getString(14)));
                local.add(new BasicNameValuePair("distance" , cursor.getString(15)));
                local.add(new BasicNameValuePair("vat_trn" , cursor.getString(16)));
                local.add(new BasicNameValuePair("is_synced" , cursor.getString(17)));
                local.add(new BasicNameValuePair("return_type" , cursor.getString(18)));
                local.add(new BasicNameValuePair("stock_type" , cursor.getString(19)));
                // The lines are matched on this header's return_id, and they are queried a second
                // time on the next line just to log them.
                local.add(new BasicNameValuePair("ReturnOrderLine", getVanStockMoveLines(cursor.getString(0)).toString()));
                Log.e("ReturnOrderLine", getVanStockMoveLines(cursor.getString(0)).toString());
                postData.add(local);
            } while (cursor.moveToNext());
        }

        return postData;
    }

    /**
     * Serializes stock-move lines the same way as getVanReturnOrderLines, but with eighteen
     * columns. The computed total columns and pcs_price are not read, because
     * insertStockMoveLineList does not write them.
     */
    public JSONArray getVanStockMoveLines(String returnId){
        JSONArray jsonArray = new JSONArray();
        String[] projection ={
                "return_id",
                "product_id",
                "product_name",
                "ctn_size",
                "unit_price",
                "ctn_price",
                "retrun_type",
                "reason_id",
                "quantity_returned",
                "quantity_delivered",
                "total_amount",
                "total_amount_delivered",
                "gst",
                "vat",
                "discount_ratio",
                "order_ref_no",
                "is_synced",
                "expiry_date"
        };

        String selection  = "return_id" + "=?";
        String[] selectionArgs = { returnId };
        Cursor cursor = contentResolver.query(DataContract.VanStockMoveLineEntry.CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            do {
                Map<String, String> local = new HashMap<>();
                local.put("return_id" , cursor.getString(0));
                local.put("product_id" , cursor.getString(1));
                local.put("product_name" , cursor.getString(2));
                local.put("ctn_size" , cursor.getString(3));
                local.put("unit_price" , cursor.getString(4));
                local.put("ctn_price" , cursor.getString(5));
                local.put("retrun_type" , cursor.getString(6));
                local.put("reason_id" , cursor.getString(7));
                local.put("quantity_returned" , cursor.getString(8));
                local.put("quantity_delivered" , cursor.getString(9));
                local.put("total_amount" , cursor.getString(10));
                local.put("total_amount_delivered" , cursor.getString(11));
                local.put("gst" , cursor.getString(12));
                local.put("vat" , cursor.getString(13));
                local.put("discount_ratio" , cursor.getString(14));
                local.put("order_ref_no" , cursor.getString(15));
                local.put("is_synced" , cursor.getString(16));
                local.put("expiry_date" , cursor.getString(17));
                JSONObject jsonObject = new JSONObject(local);
                jsonArray.put(jsonObject);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return jsonArray;
    }

    /**
     * Marks only the return order header with this return_id as synced, so getVanReturnOrder()
     * stops returning it. The line rows are not updated here.
     */
    public void updateSynced(String returnId){
        Log.e("server_columnId", returnId);
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_synced", 1);
        // return_id is passed as a bound argument. Every header with that return_id is updated, so
        // duplicates are all marked together.
        contentResolver.update(DataContract.VanReturnOrderEntry.CONTENT_URI, contentValues, "return_id" + "=?", new String[]{ returnId });
    }

    /**
     * Marks both the stock-move header and all of its lines as synced by return_id, which takes
     * one update per table.
     */
    public void updateStocmMoveSynced(String returnId){
        Log.e("server_columnId", returnId);
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_synced", 1);
        contentResolver.update(DataContract.VanStockMoveEntry.CONTENT_URI, contentValues, "return_id" + "=?", new String[]{ returnId });
        // The same ContentValues object is reused, because both tables take the same is_synced
        // value of 1.
        contentResolver.update(DataContract.VanStockMoveLineEntry.CONTENT_URI, contentValues, "return_id" + "=?", new String[]{ returnId });
    }
}
