package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

/**
 * Keeps one list for its whole life. getTripItemArray returns that list itself.
 */
public class TripItemList {
    private ArrayList<TripItem> tripItemArray = new ArrayList<>();

    public ArrayList<TripItem> getTripItemArray() {
        return tripItemArray;
    }

    /**
     * Refills the live list in place, so adapters built on getTripItemArray see the new rows.
     */
    public void setTripItemArray(ArrayList<TripItem> tripItemArray) {
        // The argument must be a different list. Passing getTripItemArray() itself clears it
        // before the copy and leaves it empty.
        this.tripItemArray.clear();
        for (TripItem tripItem : tripItemArray) {
            this.tripItemArray.add(tripItem);
        }
    }

    public void add(TripItem tripItem) {
        tripItemArray.add(tripItem);
    }

    /**
     * First item of the given product, or null.
     */
    public TripItem filterTripStockBySku(int skuId) {
        // Linear scan. If several items share the product code, only the first is returned.
        for (TripItem tripItem : tripItemArray) {
            if (tripItem.getProductCode() == skuId) {
                return tripItem;
            }
        }
        return null;
    }

    /**
     * Value of the stock left: (confirmed - delivered) pieces / pack size * carton price.
     */
    public double getTotalStockAmount() {
        double total = 0;
        for (TripItem tripItem : tripItemArray) {
            if (tripItem.getPackSize() != 0) {
                // The cast before dividing keeps part cartons. For example, confirmed 30,
                // delivered 12, pack 12 and price 50.0 give 18 / 12 * 50.0 = 75.0. Items with pack
                // size 0 add nothing.
                total += (double) (tripItem.getConfirmQty() - tripItem.getDeliveredQty()) / tripItem.getPackSize() * tripItem.getCtnPrice();
            }
        }
        return total;
    }

    public void itemSelected(TripItem tripItem, Boolean isSelected) {
        tripItem.setChecked(isSelected);
    }

    /**
     * An empty list counts as all selected.
     */
    public boolean isAllSelected() {
        for (TripItem tripItem : tripItemArray) {
            if (!tripItem.isChecked()) {
                return false;
            }
        }
        return true;
    }
}
