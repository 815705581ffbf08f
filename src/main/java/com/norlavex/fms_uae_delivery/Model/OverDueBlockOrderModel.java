/*
 * Reads and writes overdue-blocked sales orders and their lines through an Android
 * ContentResolver, turning cursor rows into SalesOrder and SalesOrderLine objects.
 * overDueBlockOrder loads the order headers whose status is 14, newest date first.
 * overDueBlockOrderLine then loads the lines of one header, matched on its order id. Edited lines
 * go back through updateSalesOrderLine, keyed on each line's column_id, and the header's status is
 * changed by salesOrderStatusChange or salesOrderCancel. Every write also sets is_synced to 0.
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

public class OverDueBlockOrderModel {
    /**
     * Set once in the constructor and used by every query and update below.
     */
    ContentResolver contentResolver;

    public OverDueBlockOrderModel(ContentResolver context) {
        this.contentResolver = context;
    }


    public SalesOrderList overDueBlockOrder() {

        SalesOrderList salesOrderList = new SalesOrderList();


        // The order of this projection fixes the cursor indexes read below, from sr_id at 0 to
        // due_amount at 8, so reordering it shifts every getX(index) call.
        String[] mStringArray = new String[]{"sr_id", "order_id", "site_id", "site_name", "status_id", "date", "order_amount", "sr_name", "due_amount"};

        // The status is written into the selection as a literal, so no selection args are passed.
        String selection = "status_id=14";

        Cursor cursor = contentResolver.query(DataContract.OverDueBlockOrderEntry.CONTENT_URI,
                mStringArray,
                selection, //selction
                null,  //selction arg
                "date DESC");  //sort

        // moveToFirst returns false on an empty result, so no rows gives an empty list rather than
        // an error.
        if (cursor.moveToFirst()) {

            do {

                SalesOrder salesOrder = new SalesOrder();

                salesOrder.setSrId(cursor.getString(0));
                salesOrder.setOrderId(cursor.getString(1));
                salesOrder.setSiteId(cursor.getInt(2));
                salesOrder.setSiteName(cursor.getString(3));
                salesOrder.setStatusId(cursor.getInt(4));
                salesOrder.setDate(cursor.getString(5));
                salesOrder.setOrderAmount(cursor.getDouble(6));
                salesOrder.setSrName(cursor.getString(7));
                salesOrder.setDueAmount(cursor.getDouble(8));


                salesOrderList.add(salesOrder);

            } while (cursor.moveToNext());

        }

        return salesOrderList;
    }


    public SalesOrderLineList overDueBlockOrderLine(SalesOrder salesOrder) {
        SalesOrderLineList salesOrderLineList = new SalesOrderLineList();

        // Indexes follow this array: ctn_size is 9 and column_id is 13, even though they are read
        // out of order below.
        String[] mStringArray = new String[]{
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
                "confirm_qty",
                "confirm_discount",
                "ctn_price",
                "column_id"};

        // The order id is bound as a String argument, so it is compared with order_id as text.
        String selection = "order_id=?";

        Cursor cursor = contentResolver.query(
                DataContract.OverDueBlockOrderLineEntry.CONTENT_URI,
                mStringArray,
                selection, //selction
                new String[]{String.valueOf(salesOrder.getOrderId())},  //selction arg
                null);  //sort

        if (cursor.moveToFirst()) {

            do {

                SalesOrderLine salesOrderLine = new SalesOrderLine();

                SKU sku = new SKU();

                sku.setSkuId(cursor.getInt(0));
                sku.setSkuName(cursor.getString(1));
                // ctn_size at index 9 is stored on the SKU, not on the line.
                sku.setCtnSize(cursor.getInt(9));
                salesOrderLine.setSku(sku);

                salesOrderLine.setOrderQty(cursor.getInt(2));
                // unit_price is read with getDouble, so any fraction in the stored price is kept
                // when it reaches the line.
                salesOrderLine.setRate(cursor.getDouble(3));
                // The three discount columns map by position: default_discount to
                // DefOrderDiscount, promo_discount to FocOrderDiscount, and discount to
                // SpOrderDiscount. updateSalesOrderLine writes the last of these back into the
                // same discount column.
                salesOrderLine.setDefOrderDiscount(cursor.getDouble(4));
                salesOrderLine.setFocOrderDiscount(cursor.getDouble(5));
                salesOrderLine.setSpOrderDiscount(cursor.getDouble(6));
                salesOrderLine.setPromoRef(cursor.getString(7));
                salesOrderLine.setTotalOrderAmount(cursor.getDouble(8));
                salesOrderLine.setConfirmQty(cursor.getInt(10));
                salesOrderLine.setSpConfirmDiscount(cursor.getDouble(11));
                salesOrderLine.setCtnPrice(cursor.getDouble(12));
                //important to update that item in sql
                salesOrderLine.setId(cursor.getInt(13));


                salesOrderLineList.add(salesOrderLine);

            } while (cursor.moveToNext());

        }

        return salesOrderLineList;
    }

    //Update from sales order line
    public void updateSalesOrderLine(SalesOrderLineList arrayList) {

        // Each line is sent as its own update. The where clause is built from the line's id, so id
        // 42 becomes "column_id=42".
        for (SalesOrderLine salesOrderLine : arrayList.getSalesOrderLineArray()) {
            ContentValues values = new ContentValues();
            // Only order_qty and discount are written back; confirm_qty and the other columns read
            // by overDueBlockOrderLine stay as they are.
            values.put("order_qty", salesOrderLine.getOrderQty());

            values.put("discount", salesOrderLine.getSpOrderDiscount());

            // Set to 0 on each line changed here.
            values.put("is_synced", 0);

            contentResolver.update(
                    DataContract.OverDueBlockOrderLineEntry.CONTENT_URI,
                    values,
                    "column_id=" + salesOrderLine.getId(),
                    null);
        }


    }

    //Update overdue block order status
    public void salesOrderStatusChange(SalesOrder salesOrder, int statusId, double specialAmount, double netAmount, String svId) {
        ContentValues values = new ContentValues();
        // The caller picks the status. Unlike salesOrderCancel, this also stores the special and
        // net amounts and sv_id.
        values.put("status_id", statusId);

        values.put("special_amount", specialAmount);
        values.put("net_amount", netAmount);
        values.put("sv_id", svId);

        values.put("is_synced", 0);

        // Every header row whose order_id matches the SalesOrder's id receives these values.
        contentResolver.update(
                DataContract.OverDueBlockOrderEntry.CONTENT_URI,
                values,
                "order_id=?",
                new String[]{String.valueOf(salesOrder.getOrderId())});
    }


    //Update Cancel Reason
    public void salesOrderCancel(SalesOrder salesOrder, int reasonId) {
        // The status is always set to 18 here, whatever the caller passes; only the reason id
        // comes from the caller.
        ContentValues values = new ContentValues();
        values.put("status_id", 18); //18 default cancel
        values.put("cancel_reason", reasonId);
        values.put("is_synced", 0);

        contentResolver.update(
                DataContract.OverDueBlockOrderEntry.CONTENT_URI,
                values,
                "order_id=?",
                new String[]{String.valueOf(salesOrder.getOrderId())});
    }
}
