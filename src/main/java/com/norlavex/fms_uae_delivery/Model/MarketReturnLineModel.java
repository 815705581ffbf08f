/*
 * Loads the lines of a market return and records what was delivered against them, keeping the
 * trip's collected stock in step. getReturnOrderLine maps the return line rows into
 * MarketReturnLine objects. For each line, updateReturnOrderLine first adds the delivered quantity
 * to the trip stock through updateReturnStock and productStock. It then writes the delivered
 * amounts and derived totals to the line row keyed by order_line_id.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLineList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class MarketReturnLineModel
{
    ContentResolver mContentResolver;
    public MarketReturnLineModel(ContentResolver contentResolver)
    {
        mContentResolver=contentResolver;
    }

    /**
     * Selects rows whose return_id equals the return's id and returns an empty list when none
     * match.
     */
    public MarketReturnLineList getReturnOrderLine(MarketReturn marketReturn)
    {
        MarketReturnLineList marketReturnLineList=new MarketReturnLineList();
        String[] project={"trip_id",
                "return_id",
                "product_id",
                "product_name",
                "ctn_size",
                "unit_price",
                "quantity_returned",
                "quantity_delivered",
                "total_amount",
                "total_amount_delivered",
                "order_line_id",
                "retrun_type",
                "gst",
                "vat",
                "order_ref_no",
                "discount_ratio"};

        Cursor cursor=mContentResolver.query(DataContract.DriverReturnOrderLineEntry.CONTENT_URI,project,
                "return_id=?",new String[]{marketReturn.getReturnId()},null);
        if(cursor.moveToFirst())
        {
            do
            {
                MarketReturnLine marketReturnLine=new MarketReturnLine();
                marketReturnLine.setTripId(cursor.getInt(0));
                marketReturnLine.setReturnId(cursor.getString(1));
                marketReturnLine.setProductId(cursor.getInt(2));
                marketReturnLine.setProductName(cursor.getString(3));
                marketReturnLine.setCtnSize(cursor.getInt(4));
                // unit_price is stored as the carton price, and quantity_returned as the ordered
                // quantity.
                marketReturnLine.setCtnPrice(cursor.getDouble(5));
                marketReturnLine.setQtyOrdered(cursor.getInt(6));
                marketReturnLine.setQtyDelivered(cursor.getInt(7));
                marketReturnLine.setTotalAmount(cursor.getDouble(8));
                marketReturnLine.setTotalAmountDelivered(cursor.getDouble(9));
                // order_line_id (index 10) becomes the line id that updateReturnOrderLine uses as
                // its update key.
                marketReturnLine.setId(cursor.getInt(10));
                marketReturnLine.setReturnType(cursor.getInt(11));
                marketReturnLine.setGst(cursor.getDouble(12));
                marketReturnLine.setVat(cursor.getDouble(13));
                // order_ref_no is stored through setVatRefNo.
                marketReturnLine.setVatRefNo(cursor.getString(14));
                marketReturnLine.setDiscountRatio(cursor.getDouble(15));
                marketReturnLineList.add(marketReturnLine);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return marketReturnLineList;
    }

    public void updateReturnOrderLine(MarketReturn marketReturn, MarketReturnLineList marketReturnLineList)
    {
        for(MarketReturnLine marketReturnLine : marketReturnLineList.getMarketReturnLineArray())
        {
            // Stock is adjusted before the line row is written. updateReturnStock adds rather than
            // sets, so running this twice for the same line adds the delivered quantity twice.
            updateReturnStock(marketReturnLine);
            ContentValues cv = new ContentValues();
            cv.put("quantity_delivered",marketReturnLine.getQtyDelivered());
            cv.put("total_amount_delivered",marketReturnLine.getTotalAmountDelivered());
            // Discount, VAT, excise duty, rounding fraction and net amount come from
            // MarketReturnLine's own methods and are stored as line totals.
            cv.put("total_discount",marketReturnLine.deliveryDiscountAmount());
            cv.put("total_vat",marketReturnLine.vatAmount());
            cv.put("total_gst",marketReturnLine.exciseDuty());
            cv.put("round_amount",marketReturnLine.fraction());
            cv.put("net_amount",marketReturnLine.totalAmountWithRoundFraction());
            // The per-piece price is the carton price divided by the carton size. For example,
            // 24.0 with size 12 gives 2.0.
            cv.put("pcs_price",(marketReturnLine.getCtnPrice()/marketReturnLine.getCtnSize()));
            cv.put("is_synced",0);
            mContentResolver.update(DataContract.DriverReturnOrderLineEntry.CONTENT_URI,cv,
                    "order_line_id="+marketReturnLine.getId(),null);
        }
    }

    /**
     * Reads the current collected_qty for the line's trip, product and return type, adds the
     * delivered quantity, and writes the sum to the matching rows. For example, stock 5 plus 3
     * delivered stores 8.
     */
    public void updateReturnStock(MarketReturnLine marketReturnLine)
    {
        ContentValues cv=new ContentValues();
        // The current stock is read with the same return_type filter that the update uses.
        int quantity=productStock(marketReturnLine.getTripId(),marketReturnLine.getProductId(),
                marketReturnLine.getReturnType());
        quantity=quantity+marketReturnLine.getQtyDelivered();
        cv.put("collected_qty",quantity);

        mContentResolver.update(DataContract.DriverTripGrvDetailsEntry.CONTENT_URI,cv,
                "trip_id="+marketReturnLine.getTripId()+
                        " AND product_code="+marketReturnLine.getProductId()+
                        " AND return_type="+marketReturnLine.getReturnType(),
                null);
    }

    /**
     * Returns collected_qty for a trip, product and return type, taking the last matching row;
     * returns 0 when there is none.
     */
    public int productStock(int tripId, int productId, int returnType)
    {
        int collectedQty=0;
        String [] grvproject={"collected_qty"};
        // Trip and product ids are joined into the text as numbers, while the return type is
        // passed as a bound argument.
        Cursor cursorgrv= mContentResolver.query(DataContract.DriverTripGrvDetailsEntry.CONTENT_URI, grvproject,  "trip_id="+tripId +" AND product_code="+productId +" AND return_type=?", new String[]{String.valueOf(returnType)}, null);
        if (cursorgrv.moveToFirst()) {
            do {
                collectedQty=cursorgrv.getInt(0);
            } while (cursorgrv.moveToNext());
        }
        cursorgrv.close();
        return collectedQty;
    }
}
