/*
 * Wraps the lines of one market return and totals them by summing per-line figures from
 * MarketReturnLine on every call. Results always reflect the lines' current values, and an empty
 * list totals 0. netAmount combines gross, discount, excise and VAT the same way each line's
 * totalAmountWithVat does. Lookups and removal go by product id or by SKU equality. The whole list
 * travels through a Parcel as a typed list of lines.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.ArrayList;
import java.util.Iterator;

public class MarketReturnLineList implements Parcelable {

    /**
     * getMarketReturnLineArray hands out this same list object, so callers' edits to it change
     * this object directly.
     */
    private ArrayList<MarketReturnLine> marketReturnLineArray = new ArrayList<>();

    public MarketReturnLineList() {

    }

    protected MarketReturnLineList(Parcel in) {
        marketReturnLineArray = in.createTypedArrayList(MarketReturnLine.CREATOR);
    }

    public static final Creator<MarketReturnLineList> CREATOR = new Creator<MarketReturnLineList>() {
        @Override
        public MarketReturnLineList createFromParcel(Parcel in) {
            return new MarketReturnLineList(in);
        }

        @Override
        public MarketReturnLineList[] newArray(int size) {
            return new MarketReturnLineList[size];
        }
    };

    public ArrayList<MarketReturnLine> getMarketReturnLineArray() {
        return marketReturnLineArray;
    }

    /**
     * Copies the elements into the existing list instead of keeping the argument. Later changes to
     * the caller's list are not seen here, while the line objects themselves are shared.
     */
    public void setMarketReturnLineArray(ArrayList<MarketReturnLine> marketReturnLineArray) {
        this.marketReturnLineArray.clear();
        for (MarketReturnLine returnLine: marketReturnLineArray) {
            this.marketReturnLineArray.add(returnLine);
        }
    }

    // Add return order
    public void add(MarketReturnLine marketReturnLine) {
        marketReturnLineArray.add(marketReturnLine);
    }

    // Net amount including excise duty
    public double netIncExAmount() {
        // Gross minus discount plus excise: the sum of each line's totalAmountWithExcise.
        return grossAmount() - discountAmount() + totalExciseDuty();
    }

    /**
     * Gross minus discount, with neither excise nor VAT added.
     */
    public double netEncExAmount() {
        return grossAmount() - discountAmount();
    }

    public double netAmount() {
        return grossAmount() - discountAmount() + totalExciseDuty()+totalVatAmount();
    }

    /**
     * Passes netAmount and the digit count to Maths.roundFraction; the rounding rule is whatever
     * that utility applies.
     */
    public double netAmountFraction(int decimal) {
        return (Maths.roundFraction(netAmount(),decimal));
    }

    public double totalFraction() {
        double fraction = 0;
        for (MarketReturnLine marketReturnLine :marketReturnLineArray) {
            fraction = fraction + marketReturnLine.fraction();
        }
        return (fraction);
    }

    // Gross Amount
    public double grossAmount() {
        double sum = 0;
        for (MarketReturnLine marketReturnLine :marketReturnLineArray) {
            sum = sum + marketReturnLine.getTotalAmountDelivered();
        }
        return sum;
    }

    // Discount Amount
    public double discountAmount() {
        double sum = 0;

        for (MarketReturnLine marketReturnLine :marketReturnLineArray) {
            sum = sum + marketReturnLine.deliveryDiscountAmount();
        }

        return sum;
    }

    // Total Excise duty
    public double totalExciseDuty() {
        double sum = 0;
        for (MarketReturnLine marketReturnLine :marketReturnLineArray) {
            sum = sum + marketReturnLine.exciseDuty();
        }
        return sum;
    }

    // Total Vat Amount
    public double totalVatAmount() {
        double sum = 0;
        for (MarketReturnLine marketReturnLine :marketReturnLineArray) {
            sum = sum + marketReturnLine.vatAmount();
        }
        return sum;
    }


    /**
     * Compares each line's productId with sku.getSkuId() and returns true if any line matches. The
     * loop scans every line even after a hit.
     */
    public boolean isOrderedSKU(SKU sku) {
        boolean flag = false;
        for (MarketReturnLine marketReturnLine :marketReturnLineArray) {
            if (marketReturnLine.getProductId() == sku.getSkuId()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Removes every line whose productId equals the argument's, not just the given instance.
     * Removing through the iterator avoids a ConcurrentModificationException during the scan.
     */
    public void removeReturnOrder(MarketReturnLine marketReturnLine) {
        Iterator<MarketReturnLine> iterator = marketReturnLineArray.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getProductId() == marketReturnLine.getProductId()) {
                iterator.remove();
            }
        }
    }

    public void clear(){
        marketReturnLineArray.clear();
    }

    /**
     * Order Quantity
     *
     * @param sku product
     * @return ordered quantity of the product
     */
    public int orderedQty(SKU sku) {
        int qty = 0;
        for (MarketReturnLine marketReturnLine :marketReturnLineArray) {
            if (marketReturnLine.getSku().equals(sku)) {
                qty = qty + marketReturnLine.getQtyOrdered();
            }
        }
        return qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each line is written by its own writeToParcel and read back through
        // MarketReturnLine.CREATOR in the Parcel constructor.
        dest.writeTypedList(marketReturnLineArray);
    }
}
