/*
 * Reads van pre-orders, their lines and per-trip van stock from the content provider, and records
 * deliveries back into them. getSaleOrder builds SalesOrder objects with an attached Site and
 * organization unit, and salesOrderLines loads the lines of one order by order_id.
 * getVanTripStockDetails lists the van stock rows of one trip. On delivery, updateSalesOrderLine
 * writes each line's delivered figures and, through productDelivered and productStock, adds the
 * delivered quantity to the van stock row for the same trip and SKU. Writes to the pre-order and
 * line tables also reset is_synced to 0.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SSLocation;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItem;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class VanPreOrderDeliveryModel {
    ContentResolver contentResolver;
    OrganizationUnitModel organizationUnitModel;

    public VanPreOrderDeliveryModel(ContentResolver conResolver) {
        this.contentResolver = conResolver;
        organizationUnitModel=new OrganizationUnitModel(conResolver);
    }

    public SalesOrderList getSaleOrder() {
        SalesOrderList salesOrderList = new SalesOrderList();
        OrganizationUnitList organizationUnitList = new OrganizationUnitList();
        // The organization unit list is loaded once before the loop. Each order then looks up its
        // unit by ou_id (column 7) instead of querying once per row.
        organizationUnitList.setOrganizationUnitArray(
                organizationUnitModel.organizationUnitList().getOrganizationUnitArray());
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
                "lat",
                "lon",
                "outlet_id"
        };
        Cursor cursor = contentResolver.query(DataContract.VanPreOrderEntry.CONTENT_URI,
                projection,
                null,
                null,
                null);
        // Column indexes follow the projection. Indexes 2 (site_id) and 3 (site_name) feed both
        // the Site and the SalesOrder constructor, 9 and 10 are lat and lon, and 11 is outlet_id.
        // With no rows the list comes back empty.
        if (cursor.moveToFirst()) {
            do {
                Site site = new Site();
                site.setSiteId(cursor.getInt(2));
                site.setSiteName(cursor.getString(3));

                site.setOutletId(cursor.getInt(11));
                site.setLocation(new SSLocation(cursor.getDouble(9), cursor.getDouble(10)));
                // The constructor takes columns 0 to 7 in projection order, sr_id through ou_id.
                // order_date at index 8 is set separately below.
                SalesOrder salesOrder = new SalesOrder(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getString(5),
                        cursor.getInt(6),
                        cursor.getInt(7)
                );
                salesOrder.setSite(site);
                salesOrder.setDate(cursor.getString(8));
                // filterWithId picks this row's unit by ou_id from the list preloaded above.
                salesOrder.setOrganizationUnit(organizationUnitList.filterWithId(cursor.getInt(7)));
                salesOrderList.add(salesOrder);
            } while (cursor.moveToNext());
        }
        return salesOrderList;
    }

    public SalesOrderLineList salesOrderLines(SalesOrder salesOrder) {
        SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
        String[] projection = {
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
                "order_line_id",
                "promo_ref",
                "gst",
                "vat"
        };
        // Lines are matched on order_id as a quoted string value and returned in ascending
        // product_id order.
        Cursor cursor = contentResolver.query(DataContract.VanPreOrderLineEntry.CONTENT_URI,
                projection,
                "order_id='" +
                        salesOrder.getOrderId() + "'",
                null,
                "product_id ASC");
        if (cursor.moveToFirst()) {
            do {
                SKU sku = new SKU();
                sku.setSkuId(cursor.getInt(0));
                sku.setSkuName(cursor.getString(1));
                sku.setCtnSize(cursor.getInt(2));
                // gst and vat (columns 15 and 16) are stored on the SKU, not on the line.
                sku.setGst(cursor.getDouble(15));
                sku.setVat(cursor.getDouble(16));
                SalesOrderLine salesOrderLine = new SalesOrderLine();
                salesOrderLine.setSku(sku);
                salesOrderLine.setRate(cursor.getDouble(3));

                // Columns 4 to 8 are the delivery group: quantity, total delivered amount, then
                // default, special and promo discounts. Columns 9 to 12 are the confirmed group:
                // quantity, then default, special and promo discounts.
                salesOrderLine.setDeliveryQty(cursor.getInt(4));
                salesOrderLine.setTotalDeliveryAmount(cursor.getDouble(5));
                salesOrderLine.setDefDeliveryDiscount(cursor.getDouble(6));
                salesOrderLine.setSpDeliveryDiscount(cursor.getDouble(7));
                salesOrderLine.setFocDeliveryDiscount(cursor.getDouble(8));

                salesOrderLine.setConfirmQty(cursor.getInt(9));
                salesOrderLine.setDefConfirmDiscount(cursor.getDouble(10));
                salesOrderLine.setSpConfirmDiscount(cursor.getDouble(11));
                salesOrderLine.setFocConfirmDiscount(cursor.getDouble(12));

                // order_line_id becomes the line id, which updateSalesOrderLine later uses as its
                // update key.
                salesOrderLine.setId(cursor.getInt(13));
                salesOrderLine.setPromoRef(cursor.getString(14));
                salesOrderLineList.add(salesOrderLine);
            } while (cursor.moveToNext());
        }
        return salesOrderLineList;
    }

    public TripItemList getVanTripStockDetails(int tripId) {
        TripItemList tripItemList = new TripItemList();
        String[] projection = {"column_id",
                "trip_id",
                "sku_id",
                "sku_name",
                "ctn_size",
                "confirm_qty",
                "confirm_qty",
                "delivered_qty"};

        // Selects every van stock row of the trip in provider order. The last two TripItem
        // arguments are fixed at 0 and an empty string.
        Cursor cursor = contentResolver.query(DataContract.VanStockEntry.CONTENT_URI,
                projection,
                "trip_id=" + tripId,
                null,
                null);
        if (cursor.moveToFirst()) {
            do {
                TripItem item = new TripItem(cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6),
                        cursor.getInt(7),
                        0,
                        ""
                );
                tripItemList.add(item);
            } while (cursor.moveToNext());
        }
        return tripItemList;
    }

    public void salesOrderStatusChange(SalesOrder salesOrder, int statusId) {
        ContentValues values = new ContentValues();
        values.put("status_id", statusId);
        // trip_id, lat, lon and distance are copied from the order and its site's current
        // location. getSite() and getCurrentLocation() must be non-null, or this throws before any
        // write.
        values.put("trip_id", salesOrder.getTripId());
        values.put("lat", salesOrder.getSite().getCurrentLocation().getLatitude());
        values.put("lon", salesOrder.getSite().getCurrentLocation().getLongitude());
        values.put("distance", salesOrder.getSite().getCurrentLocation().getDistance());
        values.put("is_synced", (int) 0);
        // Only rows whose order_id equals this order's id, compared as a quoted string, are
        // updated.
        contentResolver.update(DataContract.VanPreOrderEntry.CONTENT_URI,
                values,
                "order_id='" +
                        salesOrder.getOrderId() + "'",
                null);
    }


    /**
     * For each line, van stock is updated before the line row. The stock step adds the line's
     * delivery quantity to delivered_qty rather than replacing it, so each call adds again.
     */
    public void updateSalesOrderLine(SalesOrder salesOrder, SalesOrderLineList salesOrderLineList) {
        for (SalesOrderLine salesOrderLine : salesOrderLineList.getSalesOrderLineArray()) {
            productDelivered(salesOrder.getTripId(), salesOrderLine.getSku().getSkuId(), salesOrderLine.getDeliveryQty());
            ContentValues values = new ContentValues();
            values.put("delivary_qty", salesOrderLine.getDeliveryQty());
            values.put("def_discount_delivery", salesOrderLine.getDefDeliveryDiscount());
            values.put("promo_discount_delivery", salesOrderLine.getFocDeliveryDiscount());
            values.put("delivery_discount", salesOrderLine.getSpDeliveryDiscount());
            values.put("total_delivered_amount", salesOrderLine.getTotalDeliveryAmount());

            // The per-piece price is the carton rate divided by the carton size. For example, a
            // rate of 24.0 with 12 per carton stores 2.0.
            values.put("pcs_price", (salesOrderLine.getRate() / salesOrderLine.getSku().getCtnSize()));


            values.put("total_discount", salesOrderLine.totalDisocunt());
            values.put("total_gst", salesOrderLine.exciseDuty());
            values.put("total_vat", salesOrderLine.vatAmount());

            // round_amount holds netAmount minus netFractionAmount, and net_amount stores
            // netFractionAmount. For example, 100.37 and 100.00 give a round_amount of 0.37 and a
            // net_amount of 100.00.
            values.put("round_amount", salesOrderLine.netAmount() - salesOrderLine.netFractionAmount());
            values.put("net_amount", salesOrderLine.netFractionAmount());
            values.put("trip_id", salesOrder.getTripId());
            values.put("is_synced", (int) 0);
            // The update key is order_line_id, taken from the id loaded in salesOrderLines.
            contentResolver.update(DataContract.VanPreOrderLineEntry.CONTENT_URI,
                    values,
                    "order_line_id=" +
                            salesOrderLine.getId(),
                    null);
        }
    }

    public void productDelivered(int tripId, int skuId, int productQty) {
        ContentValues values = new ContentValues();
        // Reads then writes. If stock shows a delivered_qty of 5 and productQty is 3, the row is
        // set to 8. With no matching row, productStock yields 0 and the update matches nothing.
        values.put("delivered_qty", (productQty + productStock(tripId, skuId)));
        // Every row matching both trip_id and sku_id gets the same new value. This write leaves
        // is_synced untouched.
        contentResolver.update(DataContract.VanStockEntry.CONTENT_URI,
                values,
                "trip_id=" + tripId +
                        " AND " + "sku_id=" + skuId,
                null);
    }

    /**
     * Returns the delivered_qty of the last matching row, or 0 when no row matches.
     */
    public int productStock(int tripId, int skuId) {
        int stockQty = 0;
        Cursor cursor = contentResolver.query(DataContract.VanStockEntry.CONTENT_URI,
                new String[]{"delivered_qty"},
                "trip_id=" + tripId +
                        " AND " + "sku_id=" + skuId,
                null,
                null);
        if (cursor.moveToFirst()) {
            do {
                stockQty = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stockQty;
    }


}
