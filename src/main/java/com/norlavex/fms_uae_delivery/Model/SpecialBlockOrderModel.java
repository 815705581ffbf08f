/*
 * Loads filtered block-order headers and their lines, writes back edited lines, and sets each
 * header's resulting status. There are two parallel table families: block orders, listed where
 * status_id=17, and van block sales orders, listed where approve_status=0. Headers supply an
 * order_id that selects their lines. Each line's column_id becomes its id, and the line-update
 * methods use that id as the key. A header status change removes the order from its listing unless
 * the new value still meets the filter, and every write sets is_synced to 0.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class SpecialBlockOrderModel {
    ContentResolver contentResolver;
    public SpecialBlockOrderModel(ContentResolver contentResolver){
        this.contentResolver = contentResolver;
    }

    /**
     * Returns block-order headers with status_id 17, newest date first; if no rows match, the list
     * is empty.
     */
    public SalesOrderList specialBlockOrder(){
        SalesOrderList salesOrderList = new SalesOrderList();
        String[] projection = new String[]{
                "sr_id",
                "order_id",
                "site_id",
                "site_name",
                "status_id",
                "date",
                "order_amount",
                "sr_name"
        };
        // Only status 17 is listed: salesOrderCancel writes 18 and salesOrderStatusChange writes
        // the caller's status, so either call removes an order from this list unless the new
        // status is 17.
        String whereClause = "status_id=17";
        String sortOrder = "date DESC";
        Cursor cursor = contentResolver.query(DataContract.BlockOrderEntry.CONTENT_URI,projection,whereClause,null,sortOrder);
        if(cursor.moveToFirst())
        {
            do 	{
                SalesOrder salesOrder = new SalesOrder();
                salesOrder.setSrId(cursor.getString(0));
                salesOrder.setOrderId(cursor.getString(1));
                salesOrder.setSiteId(cursor.getInt(2));
                salesOrder.setSiteName(cursor.getString(3));
                salesOrder.setStatusId(cursor.getInt(4));
                salesOrder.setDate(cursor.getString(5));
                // order_amount is read with getDouble, so fractional totals are kept as they are.
                salesOrder.setOrderAmount(cursor.getDouble(6));
                salesOrder.setSrName(cursor.getString(7));
                salesOrderList.add(salesOrder);
            }while (cursor.moveToNext());
        }

        return salesOrderList;
    }

    /**
     * Van counterpart of specialBlockOrder: it filters on approve_status 0 instead of status_id,
     * and it also reads ou_id and trip_id into the order.
     */
    public SalesOrderList vanSpecialBlockOrder(){
        SalesOrderList salesOrderList = new SalesOrderList();
        String[] projection = new String[]{
                "sr_id",
                "order_id",
                "site_id",
                "site_name",
                "status_id",
                "date",
                "order_amount",
                "sr_name",
                "ou_id",
                "trip_id"
        };
        // vanSalesOrderStatusChange writes approve_status, so any non-zero value written there
        // drops the order from this list.
        String whereClause = "approve_status=0";
        String sortOrder = "date DESC";
        Cursor cursor = contentResolver.query(DataContract.VanBlockSalesOrderEntry.CONTENT_URI,projection,whereClause,null,sortOrder);
        if(cursor.moveToFirst())
        {
            do 	{
                SalesOrder salesOrder = new SalesOrder();
                salesOrder.setSrId(cursor.getString(0));
                salesOrder.setOrderId(cursor.getString(1));
                salesOrder.setSiteId(cursor.getInt(2));
                salesOrder.setSiteName(cursor.getString(3));
                salesOrder.setStatusId(cursor.getInt(4));
                salesOrder.setDate(cursor.getString(5));
                salesOrder.setOrderAmount(cursor.getDouble(6));
                salesOrder.setSrName(cursor.getString(7));
                salesOrder.setOuId(cursor.getInt(8));
                salesOrder.setTripId(cursor.getInt(9));
                salesOrderList.add(salesOrder);
            }while (cursor.moveToNext());
        }

        return salesOrderList;
    }

    /**
     * Loads every line of one van block order. The order id is quoted into the clause, for example
     * order_id='SO-12', and no sort order is given, so the provider decides the row order.
     */
    public SalesOrderLineList vanSpecialBlockOrderLine(SalesOrder salesOrder){
        SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
        String[] projection = new String[]{
                "product_id",
                "product_name",
                "order_qty",
                "unit_price",
                "default_discount",
                "promo_discount",
                "discount",
                "promo_ref",
                "total_amount",
                "ctn_size",
                "Confirm_qty",
                "confirm_discount",
                "ctn_price",
                "column_id",
        };
        String whereClause = "order_id='"+salesOrder.getOrderId()+"'";
        Cursor cursor = contentResolver.query(DataContract.VanBlockSalesOrderLineEntry.CONTENT_URI,projection,whereClause,null,null);
        if(cursor.moveToFirst())
        {
            do 	{
                SalesOrderLine salesOrderLine = new SalesOrderLine();
                SKU sku = new SKU();
                sku.setSkuId(cursor.getInt(0));
                sku.setSkuName(cursor.getString(1));
                // ctn_size is at index 9 in the projection, so it is read out of sequence with the
                // neighbouring columns.
                sku.setCtnSize(cursor.getInt(9));
                salesOrderLine.setSku(sku);
                salesOrderLine.setOrderQty(cursor.getInt(2));
                // The unit price is read with getDouble, so a fractional price is kept, for
                // example 12.75 stays 12.75.
                salesOrderLine.setRate(cursor.getDouble(3));
                salesOrderLine.setDefOrderDiscount(cursor.getDouble(4));
                // Columns do not map by name: promo_discount fills the FOC discount, and discount
                // fills the special discount that the update methods write back.
                salesOrderLine.setFocOrderDiscount(cursor.getDouble(5));
                salesOrderLine.setSpOrderDiscount(cursor.getDouble(6));
                salesOrderLine.setPromoRef(cursor.getString(7));
                salesOrderLine.setTotalOrderAmount(cursor.getDouble(8));
                salesOrderLine.setConfirmQty(cursor.getInt(10));
                salesOrderLine.setSpConfirmDiscount(cursor.getDouble(11));
                salesOrderLine.setCtnPrice(cursor.getDouble(12));
                // column_id becomes the line id, which updateVanBlockSalesOrderLine uses as its
                // key when saving edits.
                salesOrderLine.setId(cursor.getInt(13));
                salesOrderLineList.add(salesOrderLine);
            }while (cursor.moveToNext());
        }

        return salesOrderLineList;
    }

    /**
     * Same read as vanSpecialBlockOrderLine, against the block-order line table; the ids it loads
     * are the keys used by updateSalesOrderLine.
     */
    public SalesOrderLineList specialBlockOrderLine(SalesOrder salesOrder){
        SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
        String[] projection = new String[]{
                "product_id",
                "product_name",
                "order_qty",
                "unit_price",
                "default_discount",
                "promo_discount",
                "discount",
                "promo_ref",
                "total_amount",
                "ctn_size",
                "Confirm_qty",
                "confirm_discount",
                "ctn_price",
                "column_id"
        };
        String whereClause = "order_id='"+salesOrder.getOrderId()+"'";
        Cursor cursor = contentResolver.query(DataContract.BlockOrderLineEntry.CONTENT_URI,projection,whereClause,null,null);
        if(cursor.moveToFirst())
        {
            do 	{
                SalesOrderLine salesOrderLine = new SalesOrderLine();
                SKU sku = new SKU();
                sku.setSkuId(cursor.getInt(0));
                sku.setSkuName(cursor.getString(1));
                sku.setCtnSize(cursor.getInt(9));
                salesOrderLine.setSku(sku);
                salesOrderLine.setOrderQty(cursor.getInt(2));
                salesOrderLine.setRate(cursor.getDouble(3));
                salesOrderLine.setDefOrderDiscount(cursor.getDouble(4));
                salesOrderLine.setFocOrderDiscount(cursor.getDouble(5));
                salesOrderLine.setSpOrderDiscount(cursor.getDouble(6));
                salesOrderLine.setPromoRef(cursor.getString(7));
                salesOrderLine.setTotalOrderAmount(cursor.getDouble(8));
                salesOrderLine.setConfirmQty(cursor.getInt(10));
                salesOrderLine.setSpConfirmDiscount(cursor.getDouble(11));
                salesOrderLine.setCtnPrice(cursor.getDouble(12));
                salesOrderLine.setId(cursor.getInt(13));
                salesOrderLineList.add(salesOrderLine);
            }while (cursor.moveToNext());
        }

        return salesOrderLineList;
    }

    /**
     * Writes back the order quantity and special discount of each line, one update per line, keyed
     * on the id loaded from column_id; confirm values and other columns are left unchanged.
     */
    public void updateSalesOrderLine(SalesOrderLineList salesOrderLineList){
        for(SalesOrderLine salesOrderLine:salesOrderLineList.getSalesOrderLineArray()){
            ContentValues values = new ContentValues();
            values.put("order_qty", salesOrderLine.getOrderQty());
            values.put("discount",salesOrderLine.getSpOrderDiscount());
            values.put("is_synced",0);
            // The id is concatenated as a number, for example column_id=57.
            contentResolver.update(DataContract.BlockOrderLineEntry.CONTENT_URI,values,"column_id="+salesOrderLine.getId(),null);
        }
    }

    /**
     * Van counterpart of updateSalesOrderLine; the lines must come from vanSpecialBlockOrderLine
     * so that their ids match rows in the van line table.
     */
    public void updateVanBlockSalesOrderLine(SalesOrderLineList salesOrderLineList){
        for(SalesOrderLine salesOrderLine:salesOrderLineList.getSalesOrderLineArray()){
            ContentValues values = new ContentValues();
            values.put("order_qty", salesOrderLine.getOrderQty());
            values.put("discount",salesOrderLine.getSpOrderDiscount());
            values.put("is_synced",0);
            contentResolver.update(DataContract.VanBlockSalesOrderLineEntry.CONTENT_URI,values,"column_id="+salesOrderLine.getId(),null);
        }
    }


    /**
     * Updates the header row matched by order_id with the caller's status, amounts and sv id; the
     * amounts are stored as given and are not recomputed from the lines.
     */
    public void salesOrderStatusChange(SalesOrder salesOrder,int status,double special_amount,double net_amount,int svId){
        ContentValues values = new ContentValues();
        values.put("status_id", status);
        values.put("special_amount", special_amount);
        values.put("net_amount", net_amount);
        values.put("sv_id", svId);
        values.put("is_synced",0);
        String whereClause = "order_id='"+salesOrder.getOrderId()+"'";
        contentResolver.update(DataContract.BlockOrderEntry.CONTENT_URI,values,whereClause,null);
    }

    /**
     * Van header update: it writes approve_status instead of status_id, and it also stores a
     * discrepancy amount.
     */
    public void vanSalesOrderStatusChange(SalesOrder salesOrder, int approveStatus, double specialAmount, double netAmount, int svId, double discrepancyAmount){
        ContentValues values = new ContentValues();
        values.put("approve_status", approveStatus);
        values.put("special_amount", specialAmount);
        values.put("net_amount", netAmount);
        values.put("sv_id", svId);
        values.put("discrepancy_amount",discrepancyAmount);
        values.put("is_synced",0);
        String whereClause = "order_id='"+salesOrder.getOrderId()+"'";
        contentResolver.update(DataContract.VanBlockSalesOrderEntry.CONTENT_URI,values,whereClause,null);
    }

    /**
     * Sets the order to status 18 and records the cancel reason code; the special and net amounts
     * are left untouched.
     */
    public void salesOrderCancel(SalesOrder salesOrder,int cancelReason){
        ContentValues values = new ContentValues();
        values.put("status_id", 18);
        values.put("cancel_reason", cancelReason);
        values.put("is_synced",0);
        String whereClause = "order_id='"+salesOrder.getOrderId()+"'";
        contentResolver.update(DataContract.BlockOrderEntry.CONTENT_URI,values,whereClause,null);
    }
}
