/*
 * A mutable price list header made of a string id and a name. It is filled through setters and
 * passed between Android components as a Parcel.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Price list header.
 */
public class Price implements Parcelable {
    /**
     * The id is stored as text rather than a number, and both fields stay null until they are set.
     */
    private String priceId, priceName;

    public Price() {
    }

    /**
     * Read order must match writeToParcel: id, then name.
     */
    protected Price(Parcel in) {
        priceId = in.readString();
        priceName = in.readString();
    }

    /**
     * Android calls this to rebuild Price objects, and arrays of them, when it reads a parcel.
     */
    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(priceId);
        dest.writeString(priceName);
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }
}
