/*
 * Carries a single discount id as text and makes it Parcelable so it can be passed between Android
 * components.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultDiscount implements Parcelable {
    private String discountId;

    public DefaultDiscount() {
    }

    /**
     * Reads back the one string that writeToParcel writes; a null id written there comes back as
     * null.
     */
    protected DefaultDiscount(Parcel in) {
        discountId = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to make typed arrays of them.
     */
    public static final Creator<DefaultDiscount> CREATOR = new Creator<DefaultDiscount>() {
        @Override
        public DefaultDiscount createFromParcel(Parcel in) {
            return new DefaultDiscount(in);
        }

        @Override
        public DefaultDiscount[] newArray(int size) {
            return new DefaultDiscount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field, and it must stay in step with the single read in the Parcel constructor.
        dest.writeString(discountId);
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }
}
