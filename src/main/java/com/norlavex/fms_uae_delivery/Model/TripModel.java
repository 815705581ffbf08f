/*
 * Reads trip rows from the content provider into Trip objects and writes trip status changes back
 * through the same ContentResolver. Driver trips get sales-order and market-return counts for each
 * row from the SalesOrderModel and MarketReturnModel built in the constructor. Picker trips come
 * from a separate URI and get no extra counts. Both status-change methods update by trip_id and
 * reset is_synced to 0 in the same write.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class TripModel {
    ContentResolver contentResolver;
    SalesOrderModel salesOrderModel;
    MarketReturnModel marketReturnModel;

    public TripModel(ContentResolver conResolver) {
        this.contentResolver = conResolver;
        salesOrderModel = new SalesOrderModel(contentResolver);
        marketReturnModel=new MarketReturnModel(conResolver);
    }

    public TripList getTrips() {

        SalesOrderList salesOrderList = new SalesOrderList();
        TripList tripList = new TripList();
        String[] projection = {
                "trip_id",
                "driver_name",
                "date",
                "trip_code",
                "vehicle_name",
                "status_id"
        };
        Cursor cursor = contentResolver.query(DataContract.TripEntry.CONTENT_URI,
                projection,
                null,
                null,
                null);
        // An empty result leaves moveToFirst false and returns an empty TripList. The projection
        // order fixes the indexes read below: 0 is trip_id, 3 is trip_code and 5 is status_id.
        if (cursor.moveToFirst()) {
            do {
                Trip trip = new Trip(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getInt(5)
                );
                // One SalesOrderList is reused across rows. setOrderArray replaces its contents
                // with this trip's orders, so the counts below reflect only the current trip.
                salesOrderList.setOrderArray(salesOrderModel.getSlesOrder(trip).getOrderArray());
                trip.setOrderCount(salesOrderList.getOrderArray().size());
                // The pending count comes from filterOrderCountByStatusId with status id 11,
                // applied to the same order array just loaded.
                trip.setPendingOrderCount(salesOrderList.filterOrderCountByStatusId(11));
                // The GRV count is the size of the market-return array fetched for this trip.
                trip.setGrvCount(marketReturnModel.getReturnOrder(trip).getMarketReturnArray().size());
                tripList.add(trip);
            } while (cursor.moveToNext());
        }
        return tripList;
    }

    public TripList getPickerTrips() {
        TripList tripList = new TripList();
        String[] projection = {
                "trip_id",
                "driver_name",
                "date",
                "trip_code",
                "vehicle_name",
                "status_id"
        };
        Cursor cursor = contentResolver.query(DataContract.PickerTripEntry.CONTENT_URI,
                projection,
                null,
                null,
                null);
        // Uses the same column order as getTrips, but order, pending and GRV counts are left unset
        // on these trips.
        if (cursor.moveToFirst()) {
            do {
                Trip trip = new Trip(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getInt(5)
                );
                tripList.add(trip);
            } while (cursor.moveToNext());
        }
        return tripList;
    }

    public void driverTripStatusChange(Trip trip, int statusId) {
        ContentValues values = new ContentValues();
        // The selection targets every row with this trip_id, and is_synced goes to 0 in the same
        // update as the status.
        values.put("status_id", statusId);
        values.put("is_synced", (int) 0);
        contentResolver.update(DataContract.TripEntry.CONTENT_URI,
                values,
                "trip_id=" + trip.getTripId(),
                null);
    }

    public void pickerTripStatusChange(Trip trip, int statusId) {
        ContentValues values = new ContentValues();
        values.put("status_id", statusId);
        values.put("is_synced", (int) 0);
        contentResolver.update(DataContract.PickerTripEntry.CONTENT_URI,
                values,
                "trip_id=" + trip.getTripId(),
                null);
    }


}
