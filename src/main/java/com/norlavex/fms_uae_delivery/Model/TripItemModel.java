/*
 * Reads trip item rows for picker, driver, van stock and returned-goods views, and writes
 * confirmed and delivered quantities back. Each reader queries one provider URI filtered by trip
 * id, maps columns by position into TripItem objects, and closes its cursor before returning.
 * Delivery is recorded as a read followed by an update: productStock fetches the current delivered
 * quantity, and productDelivered writes that value plus the new amount. pickerVerify writes
 * confirm quantities keyed on column_id and marks those rows unsynced.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItem;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class TripItemModel {
    ContentResolver contentResolver;

    public TripItemModel(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Loads the picker rows for a trip; all ten projected columns are passed to the TripItem
     * constructor in projection order.
     */
    public TripItemList getTripDetails(Trip trip) {
        TripItemList tripItemList = new TripItemList();
        String[] projection = new String[]{
                "column_id",
                "trip_id",
                "product_code",
                "product_name",
                "pack_size",
                "issued_pcs",
                "confirm_qty",
                "delivered_qty",
                "status_id",
                "status"
        };
        String whereClause = "trip_id="+trip.getTripId();
        Cursor cursor = contentResolver.query(DataContract.PickerTripDetailsEntry.CONTENT_URI,projection,whereClause,null,null);
        if(cursor.moveToFirst())
        {
            do{
                TripItem tripItem = new TripItem(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6),cursor.getInt(7),cursor.getInt(8),cursor.getString(9));
                tripItemList.add(tripItem);
            }while (cursor.moveToNext());
        }
        // Closing here releases the cursor even when no row matched.
        cursor.close();
        return tripItemList;
    }

    /**
     * Same columns as getTripDetails, read from the driver trip table using a plain trip id.
     */
    public TripItemList getDriverTripDetails(int tripId) {
        TripItemList tripItemList = new TripItemList();
        String[] projection = new String[]{
                "column_id",
                "trip_id",
                "product_code",
                "product_name",
                "pack_size",
                "issued_pcs",
                "confirm_qty",
                "delivered_qty",
                "status_id",
                "status"
        };
        String whereClause = "trip_id="+tripId;
        Cursor cursor = contentResolver.query(DataContract.DriverTripDetailsEntry.CONTENT_URI,projection,whereClause,null,null);
        if(cursor.moveToFirst())
        {
            do{
                TripItem tripItem = new TripItem(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6),cursor.getInt(7),cursor.getInt(8),cursor.getString(9));
                tripItemList.add(tripItem);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return tripItemList;
    }

    /**
     * Reads the van stock for a trip; the sku id and name columns are stored in the item's product
     * code and product name fields.
     */
    public TripItemList getVanStock(int tripId){
        TripItemList tripItemList = new TripItemList();
        String[] projection = new String[]{
                "column_id",
                "trip_id",
                "sku_id",
                "sku_name",
                "ctn_size",
                "confirm_qty",
                "delivered_qty"
        };
        String whereClause = "trip_id="+tripId;
        Cursor cursor = contentResolver.query(DataContract.VanStockEntry.CONTENT_URI,projection,whereClause,null,null);
        if(cursor.moveToFirst())
        {
            do{
                TripItem tripItem = new TripItem();
                tripItem.setTripId(cursor.getInt(1));
                tripItem.setProductCode(cursor.getInt(2));
                tripItem.setProductName(cursor.getString(3));
                tripItem.setPackSize(cursor.getInt(4));
                tripItem.setConfirmQty(cursor.getInt(5));
                tripItem.setDeliveredQty(cursor.getInt(6));
                tripItemList.add(tripItem);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return tripItemList;
    }

    /**
     * Same mapping as getVanStock, against the van GRV stock table.
     */
    public TripItemList getVanGrvStock(int tripId){
        TripItemList tripItemList = new TripItemList();
        String[] projection = new String[]{
                "column_id",
                "trip_id",
                "sku_id",
                "sku_name",
                "ctn_size",
                "confirm_qty",
                "delivered_qty"
        };
        String whereClause = "trip_id="+tripId;
        Cursor cursor = contentResolver.query(DataContract.VanGrvStockEntry.CONTENT_URI,projection,whereClause,null,null);
        if(cursor.moveToFirst())
        {
            do{
                TripItem tripItem = new TripItem();
                tripItem.setTripId(cursor.getInt(1));
                tripItem.setProductCode(cursor.getInt(2));
                tripItem.setProductName(cursor.getString(3));
                tripItem.setPackSize(cursor.getInt(4));
                tripItem.setConfirmQty(cursor.getInt(5));
                tripItem.setDeliveredQty(cursor.getInt(6));
                tripItemList.add(tripItem);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return tripItemList;
    }

    /**
     * Reads the driver's return rows for a trip, including the return type id and its name.
     */
    public TripItemList getDriverTripGrvDetails(int tripId) {
        TripItemList tripItemList = new TripItemList();
        String[] projection = new String[]{
                "column_id",
                "trip_id",
                "product_code",
                "product_name",
                "pack_size",
                "issued_pcs",
                "collected_qty",
                "status_id",
                "status",
                "return_type",
                "return_type_name"
        };
        String whereClause = "trip_id="+tripId;
        Cursor cursor = contentResolver.query(DataContract.DriverTripGrvDetailsEntry.CONTENT_URI,projection,whereClause,null,null);
        if(cursor.moveToFirst())
        {
            do{
                TripItem tripItem = new TripItem();
                tripItem.setColumnId(cursor.getInt(0));
                tripItem.setTripId(cursor.getInt(1));
                tripItem.setProductCode(cursor.getInt(2));
                tripItem.setProductName(cursor.getString(3));
                tripItem.setPackSize(cursor.getInt(4));
                tripItem.setIssuedPcs(cursor.getInt(5));
                // collected_qty, at index 6, goes into the confirm quantity field; this projection
                // has no delivered quantity.
                tripItem.setConfirmQty(cursor.getInt(6));
                tripItem.setStatusId(cursor.getInt(7));
                tripItem.setStatusName(cursor.getString(8));
                tripItem.setReturnType(cursor.getInt(9));
                tripItem.setReturnTypeName(cursor.getString(10));
                tripItemList.add(tripItem);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return tripItemList;
    }

    /**
     * Adds qty to the stored delivered quantity: with 5 already delivered and qty 3, delivered_qty
     * becomes 8. A negative qty lowers the stored value.
     */
    public void productDelivered(int tripId,int productId,int qty){
        ContentValues values = new ContentValues();
        values.put("delivered_qty",productStock(tripId,productId)+qty);
        // The update hits every row with this trip and product, so all matching rows end up with
        // productStock's value plus qty.
        contentResolver.update(DataContract.DriverTripDetailsEntry.CONTENT_URI,values,"trip_id="+tripId+" AND product_code="+productId,null);
    }


    // Delivered quantity of the product in the trip (last matching row), 0 if none.
    public int productStock(int tripId,int productId){
        String[] projection = new String[]{
                 "delivered_qty"
        };
        // Uses the same clause as productDelivered, so the read and the write cover the same rows.
        String whereClause = "trip_id="+tripId+" AND product_code="+productId;
        Cursor cursor = contentResolver.query(DataContract.DriverTripDetailsEntry.CONTENT_URI,projection,whereClause,null,null);
        int delivered_qty = 0;
        if(cursor.moveToFirst())
        {
            do{
              delivered_qty = cursor.getInt(0);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return delivered_qty;
    }

    /**
     * Saves each item's confirm quantity to the picker table by column_id and marks the row
     * unsynced. Items must carry the column_id they were loaded with, and an empty list writes
     * nothing.
     */
    public void pickerVerify(TripItemList tripItemList) {
        for (TripItem tripItem : tripItemList.getTripItemArray()) {
            ContentValues values = new ContentValues();
            values.put("confirm_qty", tripItem.getConfirmQty());
            values.put("is_synced", 0);
            contentResolver.update(DataContract.PickerTripDetailsEntry.CONTENT_URI,values,"column_id="+tripItem.getColumnId(),null);
        }
    }
}
