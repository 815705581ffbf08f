/*
 * A bank as an id and name pair, fixed at construction, that can be written to an Android Parcel
 * and rebuilt from it through CREATOR.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bank from tbld_bank. Parcelable because it travels inside CollectionType.
 */
public class Bank implements Parcelable {
    private int id;
    private String name;

    public Bank(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected Bank(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Android calls this to rebuild Bank instances, and arrays of them, when it reads a parcel
     * that holds one.
     */
    public static final Creator<Bank> CREATOR = new Creator<Bank>() {
        @Override
        public Bank createFromParcel(Parcel in) {
            return new Bank(in);
        }

        @Override
        public Bank[] newArray(int size) {
            return new Bank[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first and then the name; the Parcel constructor reads them back in this same
        // order.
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
