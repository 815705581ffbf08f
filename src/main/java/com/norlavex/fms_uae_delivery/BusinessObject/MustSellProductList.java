/*
 * Keeps the products of one must-sell list, parcels them as a typed list, and tracks a status on
 * each product. setStatusId marks matching entries, and allStatusSet reports whether any entry is
 * still at zero.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MustSellProductList  implements Parcelable {
    private ArrayList<MustSellProduct> mustSellProductArray = new ArrayList<>();

    public MustSellProductList() {
    }

    protected MustSellProductList(Parcel in) {
        // Rebuilds the list through MustSellProduct.CREATOR, replacing the empty list from the
        // field initializer.
        mustSellProductArray = in.createTypedArrayList(MustSellProduct.CREATOR);
    }

    public static final Creator<MustSellProductList> CREATOR = new Creator<MustSellProductList>() {
        @Override
        public MustSellProductList createFromParcel(Parcel in) {
            return new MustSellProductList(in);
        }

        @Override
        public MustSellProductList[] newArray(int size) {
            return new MustSellProductList[size];
        }
    };

    public ArrayList<MustSellProduct> getMustSellProductArray() {
        return mustSellProductArray;
    }

    public void setMustSellProductArray(ArrayList<MustSellProduct> mustSellProductArray) {
        this.mustSellProductArray = mustSellProductArray;
    }

    public void add(MustSellProduct mustSellProduct){
        this.mustSellProductArray.add(mustSellProduct);
    }

    /**
     * Matches on both mspId and skuId rather than object identity, so a copy of a product works as
     * the key. Every match is updated, not just the first, and nothing changes if none match.
     */
    public void setStatusId(MustSellProduct mustSellProduct, int statusId) {
        for (MustSellProduct product: mustSellProductArray) {
            if(product.getMspId() == mustSellProduct.getMspId()  && product.getSkuId() == mustSellProduct.getSkuId()){
                product.setStatusId(statusId);
            }
        }
    }
    /**
     * Returns true for an empty list, since no entry has status zero; the scan continues past the
     * first unset entry.
     */
    public boolean allStatusSet() {
        boolean isAllStatusSet=true;
        for (MustSellProduct product: mustSellProductArray) {
            if(product.getStatusId() == 0){
                isAllStatusSet=false;
            }
        }
        return isAllStatusSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mustSellProductArray);
    }
}
