/*
 * Loads the lines of one sales order from the driver sales-order-line table into SalesOrderLine
 * objects, each holding a small SKU. It later writes delivered quantities, discounts and computed
 * totals back to the same table. updateSalesOrderLine reports each line's delivered quantity to a
 * TripItemModel for the order's trip before updating that line's row. That TripItemModel shares
 * the same resolver. Lines passed to the update must carry the order_line_id loaded by
 * salesOrderLines, because that id selects the row to write.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class SalesOrderLineModel {

    ContentResolver contentResolver;
    /**
     * Created in the constructor with the same resolver and used only to record delivered
     * quantities per trip.
     */
    TripItemModel tripItemModel;
    public SalesOrderLineModel(ContentResolver contentResolver){
        this.contentResolver = contentResolver;
        tripItemModel = new TripItemModel(contentResolver);
    }

    /**
     * Queries the lines whose order_id matches the order's id, passed as a bound argument and
     * sorted by product_id ascending. Indexes 0, 1, 2, 15 and 16 fill the SKU, and the rest fill
     * the line itself. An order with no lines yields an empty list.
     */
    public SalesOrderLineList salesOrderLines(SalesOrder salesOrder){
        SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
        String [] soldColl = {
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
        Cursor cSold = contentResolver.query(DataContract.DriverSalesOrderLineEntry.CONTENT_URI,soldColl, "order_id=?",new String[]{String.valueOf(salesOrder.getOrderId())},
                "product_id ASC");
        if(cSold.moveToFirst()){
            do{
                SKU sku = new SKU();
                sku.setSkuId(cSold.getInt(0));
                sku.setSkuName(cSold.getString(1));
                sku.setCtnSize(cSold.getInt(2));
                // gst and vat are the last two projection entries (15 and 16), so they must stay
                // at the end or these indexes must change.
                sku.setGst(cSold.getDouble(15));
                sku.setVat(cSold.getDouble(16));
                SalesOrderLine salesOrderLine = new SalesOrderLine();
                salesOrderLine.setSku(sku);
                salesOrderLine.setRate(cSold.getDouble(3));
                salesOrderLine.setDeliveryQty(cSold.getInt(4));
                salesOrderLine.setTotalDeliveryAmount(cSold.getDouble(5));
                salesOrderLine.setDefDeliveryDiscount(cSold.getDouble(6));
                salesOrderLine.setSpDeliveryDiscount(cSold.getDouble(7));
                salesOrderLine.setFocDeliveryDiscount(cSold.getDouble(8));
                salesOrderLine.setConfirmQty(cSold.getInt(9));
                salesOrderLine.setDefConfirmDiscount(cSold.getDouble(10));
                salesOrderLine.setSpConfirmDiscount(cSold.getDouble(11));
                salesOrderLine.setFocConfirmDiscount(cSold.getDouble(12));
                // order_line_id becomes the line id, which updateSalesOrderLine uses as the key of
                // its update.
                salesOrderLine.setId(cSold.getInt(13));
                salesOrderLine.setPromoRef(cSold.getString(14));
                salesOrderLineList.add(salesOrderLine);
            }while (cSold.moveToNext());
        }
        cSold.close();
        return salesOrderLineList;
    }

    /**
     * Each line is handled on its own: the trip item is updated first, then the line row. There is
     * no surrounding transaction, so lines handled before any failure stay written.
     */
    public void updateSalesOrderLine(SalesOrder salesOrder, SalesOrderLineList salesOrderLineList) {
        for(SalesOrderLine salesOrderLine : salesOrderLineList.getSalesOrderLineArray()){
            tripItemModel.productDelivered(salesOrder.getTripId(),salesOrderLine.getSku().getSkuId(),salesOrderLine.getDeliveryQty());
            ContentValues updateVal = new ContentValues();
            updateVal.put("delivary_qty",salesOrderLine.getDeliveryQty());
            updateVal.put("def_discount_delivery",salesOrderLine.getDefDeliveryDiscount());
            updateVal.put("promo_discount_delivery",salesOrderLine.getFocDeliveryDiscount());
            updateVal.put("delivery_discount",salesOrderLine.getSpDeliveryDiscount());
            updateVal.put("total_delivered_amount",salesOrderLine.getTotalDeliveryAmount());
            // Derives the per-piece price from the carton rate. For example, a rate of 24.0 with a
            // carton size of 12 stores 2.0.
            updateVal.put("pcs_price",salesOrderLine.getRate()/salesOrderLine.getSku().getCtnSize());
            updateVal.put("total_discount",salesOrderLine.totalDisocunt());
            updateVal.put("total_gst",salesOrderLine.exciseDuty());
            updateVal.put("total_vat",salesOrderLine.vatAmount());
            // round_amount holds netAmount minus netFractionAmount, and net_amount holds
            // netFractionAmount. For example, 100.40 and 100.00 store 0.40 and 100.00.
            updateVal.put("round_amount",salesOrderLine.netAmount()-salesOrderLine.netFractionAmount());
            updateVal.put("net_amount",salesOrderLine.netFractionAmount());
            // Setting is_synced to 0 flags the edited row as not yet synced.
            updateVal.put("is_synced",0);
            // The line id is concatenated into the where clause, so only rows with that
            // order_line_id are updated.
            contentResolver.update(DataContract.DriverSalesOrderLineEntry.CONTENT_URI,updateVal,"order_line_id="+salesOrderLine.getId(),null);
        }
    }
}
