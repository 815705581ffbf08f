/*
 * Holds the product catalogue that an order screen works with as one mutable list of SKU objects,
 * and updates those objects in place from other data. Trip items reset stock, a default-discount
 * list copies its discount fields across, and an out-of-stock list marks SKUs as not orderable.
 * Each of these matches entries by equal SKU id. Filter and search methods return new containers
 * that hold the same SKU objects, not copies, so a change made through a filtered result is also
 * seen in this list. The list travels between Android components as a Parcelable typed list.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public class SKUList implements Parcelable {
    /**
     * Never null after construction; the parcel constructor replaces it with the list read from
     * the parcel.
     */
    ArrayList<SKU> skuArray = new ArrayList<>();


    public SKUList() {
    }

    /**
     * Reads the list written by writeToParcel through writeTypedList, so both sides must keep
     * using the SKU typed-list pair.
     */
    protected SKUList(Parcel in) {
        skuArray = in.createTypedArrayList(SKU.CREATOR);
    }

    public static final Creator<SKUList> CREATOR = new Creator<SKUList>() {
        @Override
        public SKUList createFromParcel(Parcel in) {
            return new SKUList(in);
        }

        @Override
        public SKUList[] newArray(int size) {
            return new SKUList[size];
        }
    };

    public ArrayList<SKU> getSkuArray() {
        return skuArray;
    }

    /**
     * Copies the elements into the existing list rather than keeping the caller's list. The
     * argument must not be the list returned by getSkuArray, because it is cleared before it is
     * read.
     */
    public void setSkuArray(ArrayList<SKU> skuArray) {
        this.skuArray.clear();
        for (SKU sku:skuArray
             ) {
            this.skuArray.add(sku);
        }
    }

    public void add(SKU sku){
        skuArray.add(sku);
    }

    /**
     * Sets stock to confirmed minus delivered for every SKU whose id equals a trip item's product
     * code. For example, 10 confirmed and 4 delivered gives a stock of 6. SKUs that have no
     * matching trip item keep their current stock.
     */
    public void  resetStock(TripItemList tripItemList) {
        for (TripItem tripItem : tripItemList.getTripItemArray()) {
            for (SKU sku : skuArray) {
                if (sku.getSkuId() == tripItem.getProductCode()) {
                    sku.setStockQty(tripItem.getConfirmQty() - tripItem.getDeliveredQty());
                }
            }
        }
    }

    /**
     * If the default list holds the same SKU id more than once, the last entry's discount id and
     * percentage win.
     */
    public void resetDefaultDiscount(SKUList defaultDiscountSkuList) {
        for (SKU defDisSku:defaultDiscountSkuList.getSkuArray()) {
            for (SKU sku : skuArray) {
                if(sku.getSkuId()==defDisSku.getSkuId()){
                    sku.setDiscountId(defDisSku.getDiscountId());
                    sku.setDiscountParentage(defDisSku.getDiscountParentage());
                }
            }
        }
    }

    /**
     * Only ever sets orderable to false; SKUs that are absent from the list keep their current
     * flag.
     */
    public void resetOutOfStock(SKUList outOfStockList) {
        for (SKU outSku:outOfStockList.getSkuArray()) {
            for (SKU sku : skuArray) {
                if(sku.getSkuId()==outSku.getSkuId()){
                    sku.setOrderAble(false);
                }
            }
        }
    }

    /**
     * Removes every entry with the given id, not just the first. The iterator lets entries be
     * removed during the loop without a ConcurrentModificationException.
     */
    public void removeItem(SKU sku){
        Iterator<SKU> skuIterator =skuArray.iterator();
        while (skuIterator.hasNext()){
            SKU filterSku = skuIterator.next();
            if(sku.getSkuId()==filterSku.getSkuId()){
                skuIterator.remove();
            }
        }
    }

    /**
     * Only a stock of exactly zero is dropped; negative stock values stay in the list.
     */
    public void removeNotStockItem() {
        Iterator<SKU> skuIterator =skuArray.iterator();
        while (skuIterator.hasNext()){
            SKU filterSku = skuIterator.next();
            if(filterSku.getStockQty()==0){
                skuIterator.remove();
            }
        }
    }

    public SKUList filterSkuBySubCategory(SubCategory subCategory) {
        SKUList skuList = new SKUList();
        for (SKU sku:skuArray) {
            if(sku.getSubCategoryId()==subCategory.getId()){
                skuList.add(sku);
            }
        }

        return skuList;
    }

    public SKUList filterSkuBySubCategoryOrderAble(SubCategory subCategory) {
        SKUList skuList = new SKUList();
        for (SKU sku:skuArray) {
            if(sku.getSubCategoryId()==subCategory.getId() && sku.isOrderAble()){
                skuList.add(sku);
            }
        }

        return skuList;
    }

    /**
     * Each SKU decides for itself whether it matches, through filterSKUNameLike.
     */
    public ArrayList<SKU> filterSiteByText(String s) {
        ArrayList<SKU> filteredArrayList = new ArrayList<>();
        for (SKU sku:skuArray
             ) {
            if(sku.filterSKUNameLike(s)){
                filteredArrayList.add(sku);
            }
        }
        return filteredArrayList;
    }

    /**
     * Adds one to matchPriority for each space-separated token found in the search text, ignoring
     * case. The priority is reset to zero first, so counts from earlier searches do not carry over.
     * A SKU is returned only if its priority is above zero.
     */
    public ArrayList<SKU> searchSku(String s) {

        ArrayList<SKU> filteredArrayList = new ArrayList<>();

        for (SKU sku:skuArray
        ) {
            sku.setMatchPriority(0);
            // Without a space, the whole string is one search term, so an empty string matches
            // every SKU. Spaces split the input into terms that each add one, so "cola 500" gives
            // priority 2 against the text "Cola 500ml". Input made only of spaces yields no terms
            // and so no results.
            if (s.contains(" ")) {
                StringTokenizer st = new StringTokenizer(s, " ");

                while( st.hasMoreTokens()){
                    if(sku.getSearchText().toLowerCase().contains(st.nextToken().toLowerCase())){
                        sku.setMatchPriority(sku.getMatchPriority()+1);
                    }
                }
            } else {
                if(sku.getSearchText().toLowerCase().contains(s.toLowerCase())){
                    sku.setMatchPriority(sku.getMatchPriority()+1);
                }

            }
            if(sku.getMatchPriority()>0){
                filteredArrayList.add(sku);
            }
        }

        return filteredArrayList;
    }

    /**
     * Scans the whole list and returns the last SKU with that id, or null when none matches.
     */
    public SKU filterTripStockBySku(int skuId) {
        SKU tripStock = null;
        for (SKU sku:skuArray
             ) {
            if(sku.getSkuId()==skuId){
                tripStock = sku;
            }
        }
        return tripStock;
    }

    /**
     * Returns the first match, and a new empty SKU rather than null when nothing matches.
     */
    public SKU getSkuById(int skuId) {
        for (SKU sku:skuArray
             ) {
            if(sku.getSkuId()==skuId){
                return sku;
            }
        }
        return new SKU();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(skuArray);
    }
}
