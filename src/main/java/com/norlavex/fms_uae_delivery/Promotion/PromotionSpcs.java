/*
 * Links one promotion id to one site id, in a form that can pass through an Android Parcel.
 */
package com.norlavex.fms_uae_delivery.Promotion;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionSpcs implements Parcelable {
    private String promoId;
    private int siteId;

    public PromotionSpcs() {

    }

    protected PromotionSpcs(Parcel in) {
        promoId = in.readString();
        siteId = in.readInt();
    }

    public static final Creator<PromotionSpcs> CREATOR = new Creator<PromotionSpcs>() {
        @Override
        public PromotionSpcs createFromParcel(Parcel in) {
            return new PromotionSpcs(in);
        }

        @Override
        public PromotionSpcs[] newArray(int size) {
            return new PromotionSpcs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, promo id then site id, must match the read order in the Parcel
        // constructor. A Parcel is read back in sequence, without field names, so swapping either
        // side would mix up the values.
        dest.writeString(promoId);
        dest.writeInt(siteId);
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
}
