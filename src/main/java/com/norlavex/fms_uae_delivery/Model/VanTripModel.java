/*
 * Reads the van trip, its stock, its goods-return stock, credit limits and routes from the content
 * provider, and writes the trip status back. The trip and credit-limit lookups fill a single
 * object from matched rows, while the stock and route lookups build lists. The two stock queries
 * share their projection, filter, ordering and column mapping and differ only in the table URI.
 * Every read closes its cursor, and the status update resets is_synced to 0 along with the new
 * status.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.DayName;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.RouteList;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteCreditLimit;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItem;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class VanTripModel {
    ContentResolver contentResolver;

    public VanTripModel(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public Trip getVanTrip() {
        Trip trip = new Trip();
        String[] projection = {
                "trip_id",
                "driver_name",
                "date",
                "trip_code",
                "vehicle_name",
                "status_id",
                "depot_id"
        };
        Cursor cursor = contentResolver.query(DataContract.VanTripEntry.CONTENT_URI,
                projection,
                null,
                null,
                null);
        // Each row replaces trip, so with several rows the last one wins. An empty table returns
        // the Trip from the no-argument constructor.
        if (cursor.moveToFirst()) {
            do {
                trip = new Trip(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getInt(3),
                        cursor.getString(4),
                        cursor.getInt(5)
                );
                // depot_id is not part of the six-argument constructor and is set on the trip
                // built from the same row.
                trip.setDepotId(cursor.getInt(6));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return trip;
    }

    public SiteCreditLimit getVanCreditLimit(int siteId) {
        SiteCreditLimit creditLimit = new SiteCreditLimit();
        String[] projection = {
                "emp_id",
                "site_id",
                "credit_limit",
                "due_amount",
                "order_amount",
                "van_credit_limit"
        };
        Cursor cursor = contentResolver.query(DataContract.VanCreditLimitEntry.CONTENT_URI,
                projection,
                "emp_id=" + siteId,
                null,
                null);
        // Every matched row overwrites the same object, so the last row's values are kept. With no
        // match, a default SiteCreditLimit is returned.
        if (cursor.moveToFirst()) {
            do {
                creditLimit.setEmpId(cursor.getInt(0));
                creditLimit.setSiteId(cursor.getInt(1));
                creditLimit.setCreditLimit(cursor.getInt(2));
                creditLimit.setDueAmount(cursor.getDouble(3));
                creditLimit.setOrderAmount(cursor.getDouble(4));
                creditLimit.setVanCreditLimit(cursor.getDouble(5));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return creditLimit;
    }

    public TripItemList getVanStock(Trip trip) {
        TripItemList tripItemList = new TripItemList();
        String[] projjection = {
                "trip_id",
                "sku_id",
                "sku_name",
                "ctn_size",
                "confirm_qty",
                "delivered_qty",
                "ctn_price"};
        // Only SKUs with remaining quantity are returned, meaning confirm_qty minus delivered_qty
        // must be positive. For example, 10 confirmed and 7 delivered is kept with 3 left, while
        // 10 and 10 is dropped. Results are ordered by sku_id.
        Cursor cursor = contentResolver.query(DataContract.VanStockEntry.CONTENT_URI,
                projjection,
                "trip_id=" + trip.getTripId() +
                        " AND " +
                        "confirm_qty-delivered_qty>0",
                null,
                "sku_id ASC");
        if (cursor.moveToFirst()) {
            do {
                TripItem tripItem = new TripItem();
                tripItem.setTripId(cursor.getInt(0));
                // sku_id becomes the product code and ctn_size the pack size.
                tripItem.setProductCode(cursor.getInt(1));
                tripItem.setProductName(cursor.getString(2));
                tripItem.setPackSize(cursor.getInt(3));
                tripItem.setConfirmQty(cursor.getInt(4));
                tripItem.setDeliveredQty(cursor.getInt(5));
                tripItem.setCtnPrice(cursor.getDouble(6));
                tripItemList.add(tripItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tripItemList;
    }

    public TripItemList getVanGrvStock(Trip trip) {
        TripItemList tripItemList = new TripItemList();
        String[] projjection = {
                "trip_id",
                "sku_id",
                "sku_name",
                "ctn_size",
                "confirm_qty",
                "delivered_qty",
                "ctn_price"};
        // Applies the same positive-remaining filter, sku_id ordering and column mapping as
        // getVanStock to the goods-return stock table.
        Cursor cursor = contentResolver.query(DataContract.VanGrvStockEntry.CONTENT_URI,
                projjection,
                "trip_id=" + trip.getTripId() +
                        " AND " +
                        "confirm_qty-delivered_qty>0",
                null,
                "sku_id ASC");
        if (cursor.moveToFirst()) {
            do {
                TripItem tripItem = new TripItem();
                tripItem.setTripId(cursor.getInt(0));
                tripItem.setProductCode(cursor.getInt(1));
                tripItem.setProductName(cursor.getString(2));
                tripItem.setPackSize(cursor.getInt(3));
                tripItem.setConfirmQty(cursor.getInt(4));
                tripItem.setDeliveredQty(cursor.getInt(5));
                tripItem.setCtnPrice(cursor.getDouble(6));
                tripItemList.add(tripItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return tripItemList;
    }

    public RouteList getVanRoute(DayName dayName) {
        RouteList routeList = new RouteList();
        String[] projection = {
                "route_name",
                "route_code"
        };

        // Routes are matched by comparing day_name with the DayName code as a quoted string. No
        // match gives an empty RouteList.
        Cursor cursor = contentResolver.query(DataContract.VanRouteEntry.CONTENT_URI,
                projection,
                "day_name='" +
                        dayName.getCode() +
                        "'",
                null,
                null);
        if (cursor.moveToFirst()) {
            do {
                Route route = new Route();
                route.setRouteName(cursor.getString(0));
                route.setRouteCode(cursor.getString(1));
                routeList.add(route);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return routeList;
    }

    /**
     * Updates every van trip row with this trip_id, and is_synced is set to 0 alongside the new
     * status.
     */
    public void driverTripStatusChange(Trip trip, int statusId) {
        ContentValues values = new ContentValues();
        values.put("status_id", statusId);
        values.put("is_synced", (int) 0);
        contentResolver.update(DataContract.VanTripEntry.CONTENT_URI,
                values,
                "trip_id=" +
                        trip.getTripId(),
                null);
    }
}
