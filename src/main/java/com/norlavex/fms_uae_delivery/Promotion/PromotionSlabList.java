/*
 * Holds a mutable list of promotion slabs that can pass through an Android Parcel, with helpers to
 * add, remove, look up, filter by promotion id and sort. The no-arg constructor starts with an
 * empty list. The Parcel constructor rebuilds the list from what writeToParcel wrote as a typed
 * list, so the two must stay paired.
 */
package com.norlavex.fms_uae_delivery.Promotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;

public class PromotionSlabList implements Parcelable {
    ArrayList<PromotionSlab> promotionSlabArray = null;

    public PromotionSlabList() {
        promotionSlabArray = new ArrayList<>();
    }

    protected PromotionSlabList(Parcel in) {
        // Reads back exactly what writeTypedList wrote; a null list written on the other side
        // comes back as null here.
        promotionSlabArray = in.createTypedArrayList(PromotionSlab.CREATOR);
    }

    public static final Creator<PromotionSlabList> CREATOR = new Creator<PromotionSlabList>() {
        @Override
        public PromotionSlabList createFromParcel(Parcel in) {
            return new PromotionSlabList(in);
        }

        @Override
        public PromotionSlabList[] newArray(int size) {
            return new PromotionSlabList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(promotionSlabArray);
    }

    public ArrayList<PromotionSlab> getPromotionSlabArray() {
        return promotionSlabArray;
    }

    public void setPromotionSlabArray(ArrayList<PromotionSlab> promotionSlabArray) {
        this.promotionSlabArray = promotionSlabArray;
    }

    /**
     * Appends every slab of the given list to the current one instead of replacing it, unlike
     * setPromotionSlabArray, which swaps the list reference.
     */
    public void setPromotionSlabList(ArrayList<PromotionSlab> promotionSlabListT) {
        for (PromotionSlab promotionSlab : promotionSlabListT) {
            promotionSlabArray.add(promotionSlab);
        }
    }

    public void add(PromotionSlab promotionSlab) {
        promotionSlabArray.add(promotionSlab);
    }

    /**
     * Builds a new list holding the same slab objects, not copies, whose promo id matches ignoring
     * case, so "p1" also matches "P1". A null promoId matches nothing, and no match gives an empty
     * list.
     */
    public PromotionSlabList filterPromoById(String promoId) {
        PromotionSlabList promotionSlabList = new PromotionSlabList();
        for (PromotionSlab promotionSlabT : promotionSlabArray)
            if (promotionSlabT.getPromoId().equalsIgnoreCase(promoId))
                promotionSlabList.add(promotionSlabT);
        return promotionSlabList;
    }

    public void clear() {
        promotionSlabArray.clear();
    }

    public void remove(PromotionSlab promotionSlab) {
        int index = indexOf(promotionSlab);
        if (index != -1)
            removeByIndex(index);
    }

    /**
     * Matching uses PromotionSlab.equals and stops at the first hit, so remove deletes only the
     * first equal slab.
     */
    public int indexOf(PromotionSlab promotionSlab) {
        for (int i = 0; i < promotionSlabArray.size(); i++)
            if (promotionSlabArray.get(i).equals(promotionSlab))
                return i;
        return -1;
    }

    public void removeByIndex(int index) {
        promotionSlabArray.remove(index);
    }

    public Boolean contains(PromotionSlab promotionSlab) {
        return indexOf(promotionSlab) == -1 ? false : true;
    }

    public void sortByQty() {
        // The order comes from PromotionSlab's own compareTo, since Collections.sort needs the
        // slabs to be Comparable.
        Collections.sort(promotionSlabArray);
    }
}
