/*
 * Carries one product line of a must-sell set and crosses Android component boundaries as a
 * Parcel. It holds target and achieved carton and site counts, a quantity, a status and an
 * optional nested SKU. The parcel constructor reads fields in exactly the order writeToParcel
 * writes them. MustSellProductList rebuilds each element through CREATOR.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class MustSellProduct implements Parcelable {
    private int mspId, skuId, targetSiteCount, achiveSiteCount, qty;
    private String skuName;
    private double targetCtn, achiveCtn;
    private SKU sku;
    /**
     * Zero means no status has been chosen yet; MustSellProductList.allStatusSet treats any
     * product still at zero as unset.
     */
    private int statusId = 0;

    public MustSellProduct() {
    }

    /**
     * Reads in the same sequence writeToParcel writes: ids, name, carton doubles, qty, status,
     * SKU, then the site counts. Adding or moving a field on one side without the other shifts
     * every later read.
     */
    protected MustSellProduct(Parcel in) {
        mspId = in.readInt();
        skuId = in.readInt();
        skuName = in.readString();
        targetCtn = in.readDouble();
        achiveCtn = in.readDouble();
        qty = in.readInt();
        statusId = in.readInt();
        // Uses SKU's class loader so the nested parcelable can be created; a null sku written by
        // writeParcelable comes back as null.
        sku = in.readParcelable(SKU.class.getClassLoader());
        targetSiteCount = in.readInt();
        achiveSiteCount = in.readInt();
    }

    public static final Creator<MustSellProduct> CREATOR = new Creator<MustSellProduct>() {
        @Override
        public MustSellProduct createFromParcel(Parcel in) {
            return new MustSellProduct(in);
        }

        @Override
        public MustSellProduct[] newArray(int size) {
            return new MustSellProduct[size];
        }
    };

    public int getTargetSiteCount() {
        return targetSiteCount;
    }

    public void setTargetSiteCount(int targetSiteCount) {
        this.targetSiteCount = targetSiteCount;
    }

    public int getAchiveSiteCount() {
        return achiveSiteCount;
    }

    public void setAchiveSiteCount(int achiveSiteCount) {
        this.achiveSiteCount = achiveSiteCount;
    }

    public double getTargetCtn() {
        return targetCtn;
    }

    public void setTargetCtn(double targetCtn) {
        this.targetCtn = targetCtn;
    }

    public double getAchiveCtn() {
        return achiveCtn;
    }

    public void setAchiveCtn(double achiveCtn) {
        this.achiveCtn = achiveCtn;
    }

    public SKU getSku() {
        return sku;
    }

    public void setSku(SKU sku) {
        this.sku = sku;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getMspId() {
        return mspId;
    }

    public void setMspId(int mspId) {
        this.mspId = mspId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mspId);
        dest.writeInt(skuId);
        dest.writeString(skuName);
        dest.writeDouble(targetCtn);
        dest.writeDouble(achiveCtn);
        dest.writeInt(qty);
        dest.writeInt(statusId);
        // The nested SKU is written by its own writeToParcel, so any change to SKU's field order
        // also changes what this parcel holds.
        dest.writeParcelable(sku, flags);
        dest.writeInt(targetSiteCount);
        dest.writeInt(achiveSiteCount);
    }
}
