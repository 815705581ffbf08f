/*
 * Keeps a Parcel-able list of promotion-to-site links and answers two questions: which links
 * belong to a site, and whether a promotion id appears anywhere in the list. The model classes
 * fill it from a query, then call promotionExist to decide which promotions to keep.
 */
package com.norlavex.fms_uae_delivery.Promotion;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PromotionSpcsList implements Parcelable {
    ArrayList<PromotionSpcs> promotionSpcsArray = null;

    public PromotionSpcsList() {
        promotionSpcsArray = new ArrayList<>();
    }

    protected PromotionSpcsList(Parcel in) {
        promotionSpcsArray = in.createTypedArrayList(PromotionSpcs.CREATOR);
    }

    public static final Creator<PromotionSpcsList> CREATOR = new Creator<PromotionSpcsList>() {
        @Override
        public PromotionSpcsList createFromParcel(Parcel in) {
            return new PromotionSpcsList(in);
        }

        @Override
        public PromotionSpcsList[] newArray(int size) {
            return new PromotionSpcsList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(promotionSpcsArray);
    }

    public ArrayList<PromotionSpcs> getPromotionSpcsArray() {
        return promotionSpcsArray;
    }

    public void setPromotionSpcsArray(ArrayList<PromotionSpcs> promotionSpcsArray) {
        this.promotionSpcsArray = promotionSpcsArray;
    }

    public void add(PromotionSpcs promotionSpcs) {
        promotionSpcsArray.add(promotionSpcs);
    }

    /**
     * Returns a new list with the same link objects whose site id equals the argument; an empty
     * result means the site has no link.
     */
    public PromotionSpcsList filterPromoBySiteId(int siteId) {
        PromotionSpcsList promotionSpcsList = new PromotionSpcsList();
        for (PromotionSpcs promotionSpcsT : promotionSpcsArray)
            if (promotionSpcsT.getSiteId() == siteId)
                promotionSpcsList.add(promotionSpcsT);
        return promotionSpcsList;
    }

    /**
     * Scans the whole list and compares ids ignoring case, so "P1" and "p1" count as the same
     * promotion. An empty list or a null promoId gives false.
     */
    public boolean promotionExist(String promoId) {
        boolean result = false;
        for (PromotionSpcs promotionSpcs : promotionSpcsArray) {
            if (promotionSpcs.getPromoId().equalsIgnoreCase(promoId))
                result = true;

        }
        return result;
    }

    public void clear() {
        promotionSpcsArray.clear();
    }
}
