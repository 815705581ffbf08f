/*
 * Reads and updates the driver's sales-order rows through a ContentResolver, turning cursor rows
 * into business objects for per-trip screens and into name/value payloads for upload. Several read
 * methods first load the trip's orders (via getSlesOrder), returns and collections into in-memory
 * lists. They then run one grouped query and fill each SalesRepresentative or Site with counts
 * filtered from those lists. The two salesOrderStatusChange overloads reset is_synced to 0 so
 * getDmSalesOrder picks the order up again, and updateSynced later sets it to 1 for one order_id.
 * Every query and helper model shares the single resolver passed to the constructor.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.norlavex.fms_uae_delivery.BusinessObject.CollectionList;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnList;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SSLocation;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentativeList;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.StatusChangeReason;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SalesOrderModel {
    /**
     * Single resolver used for every query and update here, and handed to each helper model built
     * in the constructor.
     */
    ContentResolver contentResolver;
    /**
     * Supplies the trip's market returns, whose per-rep and per-site counts fill the GRV fields of
     * reps and sites.
     */
    MarketReturnModel marketReturnModel;
    /**
     * Supplies the trip's collections, used to set each site's collection status.
     */
    CollectionModel collectionModel;
    /**
     * Supplies the organisation unit list that getSlesOrderByTripSalesManSite uses to attach a
     * unit object to each order.
     */
    OrganizationUnitModel organizationUnitModel;


    /**
     * Builds the three helper models with the same resolver, so every read in this class and in
     * those models goes through one data source.
     */
    public SalesOrderModel(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
        this.marketReturnModel = new MarketReturnModel(contentResolver);
        this.collectionModel = new CollectionModel(contentResolver);
        this.organizationUnitModel = new OrganizationUnitModel(contentResolver);
    }

    /**
     * trip wise sales representative list
     *
     * @param trip
     * @return sales Rep With there total sales count, delivered counts,
     */
    public SalesRepresentativeList tripSalesMan(Trip trip) {
        // Orders and returns for the whole trip are loaded once up front, so each rep row below is
        // counted from memory instead of issuing a query per rep.
        SalesOrderList salesOrderList = new SalesOrderList();
        MarketReturnList marketReturnList = new MarketReturnList();

        // Only the array of the list returned by getSlesOrder is carried over into this local
        // list.
        salesOrderList.setOrderArray(getSlesOrder(trip).getOrderArray());
        marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip).getMarketReturnArray());

        SalesRepresentativeList salesRepresentativeList = new SalesRepresentativeList();
        // Column order here must match the cursor indexes in the loop: 0 is sr_id, 1 is sr_name.
        String[] projection = {"sr_id"
                , "sr_name"
        };
        // The grouped URI is queried for this trip's rep rows; the trip id is concatenated into
        // the selection as a bare number rather than bound.
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderEntry.CONTENT_GROUP_BY_SR_URI,
                projection,
                "trip_id=" + trip.getTripId(),
                null,
                null);

        // moveToFirst returns false on an empty result, so a trip with no rows gives an empty list
        // without entering the loop.
        if (cursor.moveToFirst()) {
            do {
                // The third argument is the rep's order count; the fourth adds the counts at
                // status 11 and status 8, so 4 orders at 11 and 1 at 8 give 5.
                SalesRepresentative salesRepresentative = new SalesRepresentative(cursor.getString(0),
                        cursor.getString(1),
                        salesOrderList.filterOrderCountBySr(cursor.getString(0)),
                        salesOrderList.filterOrderCountByStatusId(cursor.getString(0), 11) + salesOrderList.filterOrderCountByStatusId(cursor.getString(0), 8));

                // The GRV order count is the rep's return count at status 0, while the GRV
                // delivered count below sums statuses 11 and 8, the same way as for orders.
                salesRepresentative.setGrvOrderCount(marketReturnList.filterReturnOrderCountBySrIdStatusId(cursor.getString(0), 0));
                salesRepresentative.setGrvDeliveredCount(
                        marketReturnList.filterReturnOrderCountBySrIdStatusId(cursor.getString(0), 11) + marketReturnList.filterReturnOrderCountBySrIdStatusId(cursor.getString(0), 8)
                );
                salesRepresentativeList.add(salesRepresentative);
            } while (cursor.moveToNext());
        }
        return salesRepresentativeList;

    }

    /**
     * trip wise sales order list
     *
     * @param trip
     * @return sales rep's sales order list
     */
    public SalesOrderList getSlesOrder(Trip trip) {
        // Reads every order row of the trip with no sort order; the summary methods then filter
        // this list in memory by rep, site and status.
        SalesOrderList salesOrderList = new SalesOrderList();
        // Indexes 0 to 7 below depend on this order; site_id, status_id, trip_id and ou_id are
        // read as ints, the rest as strings.
        String[] projection = {
                "sr_id",
                "order_id",
                "site_id",
                "site_name",
                "status_id",
                "status",
                "trip_id",
                "ou_id"
        };
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderEntry.CONTENT_URI,
                projection,
                "trip_id=" + trip.getTripId(),
                null,
                null);

        // Each cursor row becomes one SalesOrder, added in cursor order.
        if (cursor.moveToFirst()) {
            do {
                // Argument order mirrors the projection: sr_id, order_id, site_id, site_name,
                // status_id, status, trip_id, ou_id.
                SalesOrder salesOrder = new SalesOrder(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getString(5),
                        cursor.getInt(6),
                        cursor.getInt(7));
                salesOrderList.add(salesOrder);
            } while (cursor.moveToNext());
        }
        return salesOrderList;
    }

    /**
     * Returns the orders of one rep at one site on one trip, each carrying its order date and the
     * organisation unit object found by its ou_id.
     */
    public SalesOrderList getSlesOrderByTripSalesManSite(int tripId,
                                                         String sRId,
                                                         int siteId) {
        SalesOrderList salesOrderList = new SalesOrderList();
        OrganizationUnitList organizationUnitList = new OrganizationUnitList();

        // The unit list is loaded before the query so each row can be matched by ou_id without a
        // separate lookup query per order.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        String[] projection = {
                "sr_id",
                "order_id",
                "site_id",
                "site_name",
                "status_id",
                "status",
                "trip_id",
                "ou_id",
                "order_date",
        };
        // sr_id and site_id are bound through selection arguments in the order their placeholders
        // appear, so the array order must stay sRId then siteId; the trip id is concatenated.
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderEntry.CONTENT_URI,
                projection,
                "trip_id=" + tripId
                        + " AND " +
                        "sr_id = ?"
                        + " AND " +
                        "site_id=?",
                new String[]{sRId, String.valueOf(siteId)},
                null);

        if (cursor.moveToFirst()) {
            do {
                SalesOrder salesOrder = new SalesOrder(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getString(5),
                        cursor.getInt(6),
                        cursor.getInt(7));
                // order_date at index 8 is set after construction because the eight-argument
                // constructor takes no date.
                salesOrder.setDate(cursor.getString(8));
                // filterWithId receives the row's ou_id from index 7; what it returns when no unit
                // matches is decided by OrganizationUnitList.
                salesOrder.setOrganizationUnit(organizationUnitList.filterWithId(cursor.getInt(7)));
                salesOrderList.add(salesOrder);
            } while (cursor.moveToNext());
        }
        return salesOrderList;
    }

    /**
     * trip and sale rep wise sites list
     *
     * @param trip
     * @param salesRepresentative
     * @return site list of sr
     */
    public SiteList getSlesOrderBySr(Trip trip, SalesRepresentative salesRepresentative) {
        // Orders, returns and collections for the whole trip are loaded before the site query, so
        // the per-site counts below come from filtering in memory on this rep and site.
        SalesOrderList salesOrderList = new SalesOrderList();
        MarketReturnList marketReturnList = new MarketReturnList();
        CollectionList collectionList = new CollectionList();

        salesOrderList.setOrderArray(getSlesOrder(trip).getOrderArray());
        marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip).getMarketReturnArray());
        collectionList.setCollectionArray(collectionModel.collectionList(trip).getCollectionArray());

        SiteList siteList = new SiteList();
        // Eleven columns; lat and lon at 8 and 9 are read as doubles, and site_trn at 10 becomes
        // the VAT TRN number.
        String[] projection = {
                "site_id",
                "site_name",
                "status_id",
                "status",
                "outlet_id",
                "ou_id",
                "trip_id",
                "collection_type",
                "lat",
                "lon",
                "site_trn",
        };
        // Restricted to this trip and to the given rep, whose sr_id is bound as an argument.
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderEntry.CONTENT_GROUP_BY_SR_SITE_URI,
                projection,
                "trip_id=" + trip.getTripId()
                        + " AND " +
                        "sr_id=?",
                new String[]{salesRepresentative.getSrId()},
                null);

        if (cursor.moveToFirst()) {
            do {
                // The fifth argument is the rep's order count at this site; the sixth sums
                // statuses 11 and 8 for the same rep and site.
                Site site = new Site(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        salesOrderList.filterOrderCountBySrSite(salesRepresentative.getSrId(), cursor.getInt(0)),
                        salesOrderList.filterOrderCountBySrSiteStatus(salesRepresentative.getSrId(), cursor.getInt(0), 11) + salesOrderList.filterOrderCountBySrSiteStatus(salesRepresentative.getSrId(), cursor.getInt(0), 8));
                // Outlet, unit and trip ids come from indexes 4 to 6 of the grouped row.
                site.setOutletId(cursor.getInt(4));
                site.setOuId(cursor.getInt(5));
                site.setTripId(cursor.getInt(6));
                // Unlike the sixth constructor argument, this count uses status 11 alone: with 3
                // orders at 11 and 2 at 8, the constructor gets 5 and setDeliveredOrderCount gets
                // 3.
                site.setDeliveredOrderCount(salesOrderList.filterOrderCountBySrSiteStatus(salesRepresentative.getSrId(), cursor.getInt(0), 11));
                // Return counts are keyed by rep and site id, with status 0 for the GRV order
                // count and 11 plus 8 for the GRV delivery count.
                site.setGrvOrderCount(marketReturnList.filterReturnOrderCountBySrSiteStatusId(salesRepresentative.getSrId(), site.getSiteId(), 0));
                site.setGrvDeliveryCount(marketReturnList.filterReturnOrderCountBySrSiteStatusId(salesRepresentative.getSrId(), site.getSiteId(), 11) +
                        marketReturnList.filterReturnOrderCountBySrSiteStatusId(salesRepresentative.getSrId(), site.getSiteId(), 8));
                site.setCollectionType(cursor.getString(7));
                // Set after outlet id, unit id, trip id and collection type, so isOutletCollection
                // is handed a site with those fields filled, along with the rep id; moving it
                // above those setters would pass a partly filled site.
                site.setCollectionStatus(collectionList.isOutletCollection(site, salesRepresentative.getSrId()));
                double lat = cursor.getDouble(8);
                double lon = cursor.getDouble(9);
                // Uses the three-argument SSLocation constructor with 0.0 as its third value; the
                // other site methods use the two-argument form.
                SSLocation location = new SSLocation(lat, lon, 0.0D);
                site.setLocation(location);
                site.setVatTrnNumber(cursor.getString(10));
                siteList.add(site);
            } while (cursor.moveToNext());
        }
        return siteList;
    }

    /**
     * get outlet list by trip
     *
     * @param trip
     * @return site list
     */
    public SiteList getSiteListByTrip(Trip trip) {
        // Builds the site list for the whole trip across all reps; counts come from the filter
        // overloads that take a site id without a rep id.
        SalesOrderList salesOrderList = new SalesOrderList();
        MarketReturnList marketReturnList = new MarketReturnList();
        CollectionList collectionList = new CollectionList();

        salesOrderList.setOrderArray(getSlesOrder(trip).getOrderArray());
        marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip).getMarketReturnArray());
        collectionList.setCollectionArray(collectionModel.collectionList(trip).getCollectionArray());

        SiteList siteList = new SiteList();
        String[] projection = {
                "site_id",
                "site_name",
                "status_id",
                "status",
                "outlet_id",
                "ou_id",
                "trip_id",
                "collection_type",
                "lat",
                "lon",
        };
        // UPPER(site_name) sorts names alphabetically without regard to case, so "alpha" comes
        // before "Beta" even though uppercase letters sort first in plain byte order.
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderEntry.CONTENT_GROUP_BY_SITE_URI,
                projection,
                "trip_id=" + trip.getTripId(),
                null,
                "UPPER(site_name) ASC");

        if (cursor.moveToFirst()) {
            do {
                Site site = new Site(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        salesOrderList.filterOrderCountBySrSite(cursor.getInt(0)),
                        salesOrderList.filterOrderCountBySrSiteStatus(cursor.getInt(0), 11) + salesOrderList.filterOrderCountBySrSiteStatus(cursor.getInt(0), 8));
                site.setOutletId(cursor.getInt(4));
                site.setOuId(cursor.getInt(5));
                site.setTripId(cursor.getInt(6));
                site.setCollectionType(cursor.getString(7));

                double lat = cursor.getDouble(8);
                double lon = cursor.getDouble(9);
                // Two-argument SSLocation, unlike the three-argument form in getSlesOrderBySr.
                SSLocation location = new SSLocation(lat, lon);
                site.setLocation(location);

                // Status 0 feeds the GRV order count and statuses 11 plus 8 the GRV delivery
                // count, keyed by site id only.
                site.setGrvOrderCount(marketReturnList.filterReturnOrderCountBySiteStatusId(cursor.getInt(0), 0));
                site.setGrvDeliveryCount(marketReturnList.filterReturnOrderCountBySiteStatusId(cursor.getInt(0), 11) +
                        marketReturnList.filterReturnOrderCountBySiteStatusId(cursor.getInt(0), 8));
                // Uses the one-argument isOutletCollection overload, with no rep id.
                site.setCollectionStatus(collectionList.isOutletCollection(site));
                siteList.add(site);
            } while (cursor.moveToNext());
        }
        return siteList;
    }

    /**
     * Same as getSiteListByTrip except that the grouped query keeps only rows whose status_id is
     * '23', still sorted by upper-cased site name.
     */
    public SiteList getSiteListByTripMap(Trip trip) {
        SalesOrderList salesOrderList = new SalesOrderList();
        MarketReturnList marketReturnList = new MarketReturnList();
        CollectionList collectionList = new CollectionList();

        salesOrderList.setOrderArray(getSlesOrder(trip).getOrderArray());
        marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip).getMarketReturnArray());
        collectionList.setCollectionArray(collectionModel.collectionList(trip).getCollectionArray());

        SiteList siteList = new SiteList();
        String[] projection = {
                "site_id",
                "site_name",
                "status_id",
                "status",
                "outlet_id",
                "ou_id",
                "trip_id",
                "collection_type",
                "lat",
                "lon",
        };
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderEntry.CONTENT_GROUP_BY_SITE_URI,
                projection,
                "trip_id=" + trip.getTripId()
                        + " AND " +
                        "status_id='23'",
                null,
                "UPPER(site_name) ASC");

        if (cursor.moveToFirst()) {
            do {
                // Counts are filtered from the unrestricted trip order list loaded above, not from
                // the status-23 rows returned by this query.
                Site site = new Site(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        salesOrderList.filterOrderCountBySrSite(cursor.getInt(0)),
                        salesOrderList.filterOrderCountBySrSiteStatus(cursor.getInt(0), 11) + salesOrderList.filterOrderCountBySrSiteStatus(cursor.getInt(0), 8));
                site.setOutletId(cursor.getInt(4));
                site.setOuId(cursor.getInt(5));
                site.setTripId(cursor.getInt(6));
                site.setCollectionType(cursor.getString(7));

                double lat = cursor.getDouble(8);
                double lon = cursor.getDouble(9);
                SSLocation location = new SSLocation(lat, lon);
                site.setLocation(location);

                site.setGrvOrderCount(marketReturnList.filterReturnOrderCountBySiteStatusId(cursor.getInt(0), 0));
                site.setGrvDeliveryCount(marketReturnList.filterReturnOrderCountBySiteStatusId(cursor.getInt(0), 11) +
                        marketReturnList.filterReturnOrderCountBySiteStatusId(cursor.getInt(0), 8));
                site.setCollectionStatus(collectionList.isOutletCollection(site));
                siteList.add(site);
            } while (cursor.moveToNext());
        }
        return siteList;
    }

    /**
     * filter site by status
     *
     * @param trip
     * @return site list of sr
     */
    public SiteList getSiteListByTripStatus(Trip trip) {
        // Returns and collections are loaded for the whole trip, even though only rows at status
        // 11 become sites here.
        SalesOrderList salesOrderList = new SalesOrderList();
        MarketReturnList marketReturnList = new MarketReturnList();
        CollectionList collectionList = new CollectionList();

        salesOrderList.setOrderArray(getSlesOrder(trip).getOrderArray());
        marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip).getMarketReturnArray());
        collectionList.setCollectionArray(collectionModel.collectionList(trip).getCollectionArray());

        SiteList siteList = new SiteList();
        String[] projection = {
                "site_id",
                "site_name",
                "status_id",
                "status",
                "outlet_id",
                "ou_id",
                "trip_id",
                "collection_type",
                "sr_id",
        };
        // The selection keeps rows at status 11 from the rep-and-site grouped URI; sr_id is
        // projected at index 8 so each site records its rep.
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderEntry.CONTENT_GROUP_BY_SR_SITE_URI,
                projection,
                "trip_id=" + trip.getTripId() + " and " + "status_id" + "=11",
                null,
                null);

        if (cursor.moveToFirst()) {
            do {
                // Order and return counts use the site-only overloads, so they are not narrowed to
                // this row's rep even though the row carries an sr_id.
                Site site = new Site(cursor.getInt(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        salesOrderList.filterOrderCountBySrSite(cursor.getInt(0)),
                        salesOrderList.filterOrderCountBySrSiteStatus(cursor.getInt(0), 11) + salesOrderList.filterOrderCountBySrSiteStatus(cursor.getInt(0), 8));
                site.setOutletId(cursor.getInt(4));
                site.setOuId(cursor.getInt(5));
                site.setTripId(cursor.getInt(6));
                site.setCollectionType(cursor.getString(7));
                site.setSrId(cursor.getString(8));
                site.setGrvOrderCount(marketReturnList.filterReturnOrderCountBySiteStatusId(cursor.getInt(0), 0));
                site.setGrvDeliveryCount(marketReturnList.filterReturnOrderCountBySiteStatusId(cursor.getInt(0), 11) +
                        marketReturnList.filterReturnOrderCountBySiteStatusId(cursor.getInt(0), 8));
                // Collection status is the one count-like value in this method that is passed the
                // row's sr_id, alongside the site.
                site.setCollectionStatus(collectionList.isOutletCollection(site, cursor.getString(8)));
                siteList.add(site);
            } while (cursor.moveToNext());
        }
        return siteList;
    }

    /**
     * Sales order status change
     *
     * @param salesOrder
     * @param statusId
     */
    public void salesOrderStatusChange(SalesOrder salesOrder, int statusId) {
        // salesOrder.getSite() and its current location must be non-null, because latitude,
        // longitude and distance are all read from that location.
        ContentValues values = new ContentValues();
        values.put("status_id",
                statusId);
        values.put("lat",
                salesOrder.getSite().getCurrentLocation().getLatitude());
        values.put("lon",
                salesOrder.getSite().getCurrentLocation().getLongitude());
        values.put("distance",
                salesOrder.getSite().getCurrentLocation().getDistance());

        // Resetting is_synced to 0 puts the order back into the set that getDmSalesOrder reads for
        // upload.
        values.put("is_synced",
                0);
        // Matches by order_id bound as an argument; every row with that id is updated.
        contentResolver.update(DataContract.DriverSalesOrderEntry.CONTENT_URI,
                values,
                "order_id=?",
                new String[]{salesOrder.getOrderId()});
    }

    /**
     * Status change with a reason: writes status, reason id and is_synced 0, and leaves the stored
     * lat, lon and distance as they were.
     */
    public void salesOrderStatusChange(SalesOrder salesOrder,
                                       int statusId,
                                       StatusChangeReason statusChangeReason) {
        ContentValues values = new ContentValues();
        values.put("status_id",
                statusId);
        values.put("is_synced",
                0);
        values.put("reason_id",
                statusChangeReason.getId());
        contentResolver.update(DataContract.DriverSalesOrderEntry.CONTENT_URI,
                values,
                "order_id=?",
                new String[]{salesOrder.getOrderId()});
    }

    /**
     * Sets status_id on every order row of the trip and does not touch is_synced, so
     * getDmSalesOrder uploads these changes only for rows already at 0.
     */
    public void tripOrderStatusChange(int tripId, int statusId) {
        ContentValues values = new ContentValues();
        values.put("status_id",
                statusId);
        // The trip id is embedded in quotes in the selection rather than bound through an
        // argument.
        contentResolver.update(DataContract.DriverSalesOrderEntry.CONTENT_URI,
                values,
                "trip_id='" + tripId + "'",
                null);
    }

    /**
     * sync sales order to dm
     *
     * @return unsynced sales orders with their lines as name value pairs
     */
    public ArrayList<ArrayList<NameValuePair>> getDmSalesOrder() {
        // One inner list per unsynced order, with the outer list kept in cursor order.
        ArrayList<ArrayList<NameValuePair>> nameValuePairs = new ArrayList<>();
        String[] projection = {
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
                "site_trn",
        };
        // Reads only rows whose is_synced is '0', including orders reset by salesOrderStatusChange
        // and not yet marked by updateSynced.
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderEntry.CONTENT_URI,
                projection,
                "is_synced='0'",
                null,
                null);

        if (cursor.moveToFirst()) {
            do {
                // Every column is read with getString, so numeric fields such as lat and lon are
                // sent as text; index i here must match position i in the projection.
                ArrayList<NameValuePair> nameValuePairsChild = new ArrayList<>();
                nameValuePairsChild.add(new BasicNameValuePair("order_id",
                        cursor.getString(0)));
                nameValuePairsChild.add(new BasicNameValuePair("column_id",
                        cursor.getString(1)));
                nameValuePairsChild.add(new BasicNameValuePair("token",
                        cursor.getString(2)));
                nameValuePairsChild.add(new BasicNameValuePair("ou_id",
                        cursor.getString(3)));
                nameValuePairsChild.add(new BasicNameValuePair("trip_id",
                        cursor.getString(4)));
                nameValuePairsChild.add(new BasicNameValuePair("depo_id",
                        cursor.getString(5)));
                nameValuePairsChild.add(new BasicNameValuePair("order_date",
                        cursor.getString(6)));
                nameValuePairsChild.add(new BasicNameValuePair("sr_id",
                        cursor.getString(7)));
                nameValuePairsChild.add(new BasicNameValuePair("sr_name",
                        cursor.getString(8)));
                nameValuePairsChild.add(new BasicNameValuePair("site_id",
                        cursor.getString(9)));
                nameValuePairsChild.add(new BasicNameValuePair("collection_type",
                        cursor.getString(10)));
                nameValuePairsChild.add(new BasicNameValuePair("outlet_id",
                        cursor.getString(11)));
                nameValuePairsChild.add(new BasicNameValuePair("site_name",
                        cursor.getString(12)));
                nameValuePairsChild.add(new BasicNameValuePair("status_id",
                        cursor.getString(13)));
                nameValuePairsChild.add(new BasicNameValuePair("status",
                        cursor.getString(14)));
                nameValuePairsChild.add(new BasicNameValuePair("lat",
                        cursor.getString(15)));
                nameValuePairsChild.add(new BasicNameValuePair("lon",
                        cursor.getString(16)));
                nameValuePairsChild.add(new BasicNameValuePair("distance",
                        cursor.getString(17)));
                nameValuePairsChild.add(new BasicNameValuePair("reason_id",
                        cursor.getString(18)));
                nameValuePairsChild.add(new BasicNameValuePair("is_synced",
                        cursor.getString(19)));
                nameValuePairsChild.add(new BasicNameValuePair("site_trn",
                        cursor.getString(20)));
                // The last pair carries the order's lines as a JSON array string, so each order
                // yields 22 pairs: 21 columns plus SalesOrderLine.
                nameValuePairsChild.add(new BasicNameValuePair("SalesOrderLine",
                        getSalesOrderLines(cursor.getString(0)).toString()));
                Log.e("SalesOrderLine", getSalesOrderLines(cursor.getString(0)).toString());
                nameValuePairs.add(nameValuePairsChild);
            } while (cursor.moveToNext());
        }
        return nameValuePairs;
    }


    /**
     * Builds one JSON object per line row of the given order, keyed by column name, with every
     * value read as a string.
     */
    public JSONArray getSalesOrderLines(String orderId) {

        JSONArray jsonArray = new JSONArray();
        String[] projection = {
                "column_id",
                "token",
                "order_line_id",
                "trip_id",
                "order_id",
                "product_id",
                "product_name",
                "ctn_size",
                "unit_price",
                "confirm_qty",
                "delivary_qty",
                "def_discount_confirm",
                "def_discount_delivery",
                "confirm_discount",
                "delivery_discount",
                "promo_discount_confirm",
                "promo_discount_delivery",
                "total_confirmed_amount",
                "promo_ref",
                "gst",
                "is_synced",
                "total_delivered_amount",
                "vat",
                "total_discount",
                "total_gst",
                "total_vat",
                "round_amount",
                "net_amount",
                "pcs_price",
        };

        // Line rows are matched by order_id bound as an argument; no sort order is given, so array
        // order follows the provider.
        Cursor cursor = contentResolver.query(DataContract.DriverSalesOrderLineEntry.CONTENT_URI,
                projection,
                "order_id=?",
                new String[]{orderId},
                null);
        if (cursor.moveToFirst()) {
            do {
                // A new map per row keeps each line's values apart before it becomes a JSON
                // object.
                Map<String, String> map = new HashMap<>();
                map.put("column_id",
                        cursor.getString(0));
                map.put("token",
                        cursor.getString(1));
                map.put("order_line_id",
                        cursor.getString(2));
                map.put("trip_id",
                        cursor.getString(3));
                map.put("order_id",
                        cursor.getString(4));
                map.put("product_id",
                        cursor.getString(5));
                map.put("product_name",
                        cursor.getString(6));
                map.put("ctn_size",
                        cursor.getString(7));
                map.put("unit_price",
                        cursor.getString(8));
                map.put("confirm_qty",
                        cursor.getString(9));
                map.put("delivary_qty",
                        cursor.getString(10));
                map.put("def_discount_confirm",
                        cursor.getString(11));
                map.put("def_discount_delivery",
                        cursor.getString(12));
                map.put("confirm_discount",
                        cursor.getString(13));
                map.put("delivery_discount",
                        cursor.getString(14));
                map.put("promo_discount_confirm",
                        cursor.getString(15));
                map.put("promo_discount_delivery",
                        cursor.getString(16));
                map.put("total_confirmed_amount",
                        cursor.getString(17));
                map.put("promo_ref",
                        cursor.getString(18));
                map.put("gst",
                        cursor.getString(19));
                map.put("is_synced",
                        cursor.getString(20));
                map.put("total_delivered_amount",
                        cursor.getString(21));
                map.put("vat",
                        cursor.getString(22));
                map.put("total_discount",
                        cursor.getString(23));
                map.put("total_gst",
                        cursor.getString(24));
                map.put("total_vat",
                        cursor.getString(25));
                map.put("round_amount",
                        cursor.getString(26));
                map.put("net_amount",
                        cursor.getString(27));
                map.put("pcs_price",
                        cursor.getString(28));

                JSONObject jsonObject = new JSONObject(map);
                jsonArray.put(jsonObject);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once every row has been copied into the array.
        cursor.close();
        // An order with no lines returns an empty array, which toString renders as [] in the
        // upload payload.
        return jsonArray;

    }

    /**
     * Sets is_synced to 1 on the row whose order_id equals the given value, which drops it from
     * later getDmSalesOrder results; the value is matched against order_id, not column_id.
     */
    public void updateSynced(String server_columnId) {
        Log.e("server_columnId", server_columnId);
        ContentValues values = new ContentValues();
        values.put("is_synced",
                1);
        contentResolver.update(DataContract.DriverSalesOrderEntry.CONTENT_URI,
                values,
                "order_id=?",
                new String[]{server_columnId});
    }


}
