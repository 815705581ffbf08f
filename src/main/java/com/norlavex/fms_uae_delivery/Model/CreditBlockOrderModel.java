/*
 * Reads credit-block orders and their lines from two tables and writes back confirmed quantities,
 * discounts and status. creditBlockOrder lists the orders, and creditBlockOrderLine loads the
 * lines of one order by its order_id. updateSalesOrderLine writes the delivery figures of each
 * line back to the row whose column_id equals the line id, which creditBlockOrderLine read.
 * salesOrderStatusChange and salesOrderCancel update the order row by order_id, and each write
 * method sets is_synced to 0.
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

public class CreditBlockOrderModel
{
    ContentResolver mContentResolver;

    public CreditBlockOrderModel(ContentResolver contentResolver)
    {
        mContentResolver=contentResolver;
    }

    /**
     * Loads every credit-block order, newest date first. Indexes 0 to 9 follow the projection
     * order.
     */
    public SalesOrderList creditBlockOrder()
    {
        SalesOrderList salesOrderList=new SalesOrderList();
        String [] project={"sr_id","order_id",
                "site_id","site_name",
                "status_id","date",
                "order_amount","sr_name",
                "due_amount","ou_id"};
        Cursor cursor=mContentResolver.query(DataContract.CreditBlockOrderEntry.CONTENT_URI,project,null,null,
                "date DESC");
        if(cursor.moveToFirst())
        {
            do {
                SalesOrder salesOrder=new SalesOrder();
                salesOrder.setSrId(cursor.getString(0));
                salesOrder.setOrderId(cursor.getString(1));
                salesOrder.setSiteId(cursor.getInt(2));
                salesOrder.setSiteName(cursor.getString(3));
                salesOrder.setStatusId(cursor.getInt(4));
                salesOrder.setDate(cursor.getString(5));
                salesOrder.setOrderAmount(cursor.getDouble(6));
                salesOrder.setSrName(cursor.getString(7));
                salesOrder.setDueAmount(cursor.getDouble(8));
                salesOrder.setOuId(cursor.getInt(9));
                salesOrderList.add(salesOrder);
            }while (cursor.moveToNext());
        }
        // The cursor is closed only after all rows are copied, so the returned list does not
        // depend on it.
        cursor.close();
        return salesOrderList;
    }

    /**
     * Loads the lines whose order_id equals the given order's id, bound as an argument, and
     * returns an empty list when there are none.
     */
    public SalesOrderLineList creditBlockOrderLine(SalesOrder salesOrder)
    {
        SalesOrderLineList salesOrderLineList=new SalesOrderLineList();
        String [] project={"product_id","product_name",
                "order_qty","unit_price",
                "default_discount","promo_discount",
                "discount","promo_ref",
                "total_amount","ctn_size",
                "confirm_qty","confirm_discount",
                "ctn_price","column_id",
                "confirm_promo_discount","confirm_default_discount",
                "total_confirm_amount"};
        Cursor cursor=mContentResolver.query(DataContract.CreditBlockOrderLineEntry.CONTENT_URI,project,
                "order_id=?",new String[]{salesOrder.getOrderId()},null);
        if(cursor.moveToFirst())
        {
            do {
                SalesOrderLine salesOrderLine=new SalesOrderLine();
                SKU sku=new SKU();
                sku.setSkuId(cursor.getInt(0));
                sku.setSkuName(cursor.getString(1));
                // ctn_size is index 9 of the projection, so it is read out of sequence to fill the
                // SKU.
                sku.setCtnSize(cursor.getInt(9));
                salesOrderLine.setSku(sku);
                salesOrderLine.setOrderQty(cursor.getInt(2));
                // order_qty (index 2) seeds both the order and confirm quantity, so the two start
                // equal.
                salesOrderLine.setConfirmQty(cursor.getInt(2));
                // unit_price is read with getDouble, so any fractional part of the price is kept.
                salesOrderLine.setRate(cursor.getDouble(3));
                salesOrderLine.setDefOrderDiscount(cursor.getDouble(4));
                // Default (4), promo (5) and special (6) discounts each seed both the order and
                // the confirm value.
                salesOrderLine.setDefConfirmDiscount(cursor.getDouble(4));
                salesOrderLine.setFocOrderDiscount(cursor.getDouble(5));
                salesOrderLine.setFocConfirmDiscount(cursor.getDouble(5));
                salesOrderLine.setSpOrderDiscount(cursor.getDouble(6));
                salesOrderLine.setSpConfirmDiscount(cursor.getDouble(6));
                salesOrderLine.setPromoRef(cursor.getString(7));
                salesOrderLine.setTotalOrderAmount(cursor.getDouble(8));
                // The confirm_* columns (10, 11, 14, 15, 16) fill the delivery fields.
                // updateSalesOrderLine writes these fields back to the same columns.
                salesOrderLine.setDeliveryQty(cursor.getInt(10));
                salesOrderLine.setSpDeliveryDiscount(cursor.getDouble(11));
                salesOrderLine.setCtnPrice(cursor.getDouble(12));
                // column_id becomes the line id that updateSalesOrderLine uses as its update key.
                salesOrderLine.setId(cursor.getInt(13));
                salesOrderLine.setFocDeliveryDiscount(cursor.getDouble(14));
                salesOrderLine.setDefDeliveryDiscount(cursor.getDouble(15));
                salesOrderLine.setTotalDeliveryAmount(cursor.getDouble(16));
                salesOrderLineList.add(salesOrderLine);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return salesOrderLineList;
    }

    /**
     * For each line, writes the delivery quantity, discounts and total into the confirm_* columns
     * of the row whose column_id equals the line id, and marks it unsynced. An empty list writes
     * nothing.
     */
    public void updateSalesOrderLine(SalesOrderLineList salesOrderLineList)
    {
        for(SalesOrderLine salesOrderLine : salesOrderLineList.getSalesOrderLineArray()) {
            ContentValues cv=new ContentValues();
            cv.put("confirm_qty",salesOrderLine.getDeliveryQty());
            cv.put("confirm_default_discount",salesOrderLine.getDefDeliveryDiscount());
            cv.put("confirm_promo_discount",salesOrderLine.getFocDeliveryDiscount());
            cv.put("confirm_discount",salesOrderLine.getSpDeliveryDiscount());
            cv.put("total_confirm_amount",salesOrderLine.getTotalDeliveryAmount());
            cv.put("is_synced",0);
            mContentResolver.update(DataContract.CreditBlockOrderLineEntry.CONTENT_URI,cv,
                    "column_id="+salesOrderLine.getId(),null);
        }
    }

    /**
     * Sets status, special return amount, net amount and sv_id on the order row with this order
     * id, and marks it unsynced.
     */
    public void salesOrderStatusChange(SalesOrder salesOrder, int statusCode,double specialReturnAmt,
                                       double netAmount,int svId)
    {
        ContentValues cv=new ContentValues();
        cv.put("status_id",statusCode);
        cv.put("special_amount",specialReturnAmt);
        cv.put("net_amount",netAmount);
        cv.put("sv_id",svId);
        cv.put("is_synced",0);
        mContentResolver.update(DataContract.CreditBlockOrderEntry.CONTENT_URI,cv,
                "order_id=?",new String[]{salesOrder.getOrderId()});

    }

    public void salesOrderCancel(SalesOrder salesOrder,int statusCode)
    {
        ContentValues cv=new ContentValues();
        // The status is always 18 here. The statusCode argument is stored as cancel_reason, not as
        // the status.
        cv.put("status_id",18);
        cv.put("cancel_reason",statusCode);
        cv.put("is_synced",0);
        mContentResolver.update(DataContract.CreditBlockOrderEntry.CONTENT_URI,cv,
                "order_id=?",new String[]{salesOrder.getOrderId()});

    }
}
