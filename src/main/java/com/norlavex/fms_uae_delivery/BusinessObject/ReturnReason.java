/*
 * An immutable id and name pair, given at construction and readable afterwards, that can be
 * parcelled between Android components.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnReason implements Parcelable {
    private int id;
    private String name;

    public ReturnReason(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected ReturnReason(Parcel in) {
        // The id is read first and then the name, matching writeToParcel; changing either side
        // alone misreads both fields.
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Android uses this to recreate ReturnReason objects, and arrays of them, when it reads a
     * parcel.
     */
    public static final Creator<ReturnReason> CREATOR = new Creator<ReturnReason>() {
        @Override
        public ReturnReason createFromParcel(Parcel in) {
            return new ReturnReason(in);
        }

        @Override
        public ReturnReason[] newArray(int size) {
            return new ReturnReason[size];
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
