/*
 * An immutable id and name pair that Android can write to a Parcel and rebuild through CREATOR.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment type held by Collection; only parcelled.
 */
public class PaymentType implements Parcelable {
    private int id;
    private String name;

    public PaymentType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected PaymentType(Parcel in) {
        // The id is read first and then the name, the same order writeToParcel uses; reversing one
        // side alone would misread both fields.
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Android needs this to recreate PaymentType objects, and arrays of them, from a parcel.
     */
    public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
        @Override
        public PaymentType createFromParcel(Parcel in) {
            return new PaymentType(in);
        }

        @Override
        public PaymentType[] newArray(int size) {
            return new PaymentType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
