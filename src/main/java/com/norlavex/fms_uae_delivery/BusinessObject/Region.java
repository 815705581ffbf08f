/*
 * A region identified by id, code and name that can cross Android components as a Parcel. It is
 * built either empty or all at once, and only the id can be changed after construction.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class Region implements Parcelable {
    private int id;
    private String code, name;

    /**
     * This constructor leaves id at 0 and code and name null; setId is the only way to fill any of
     * them afterwards.
     */
    public Region() {
    }

    public Region(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    /**
     * Read order must match writeToParcel: id, code, name.
     */
    protected Region(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
    }

    /**
     * Rebuilds regions, and arrays of them, from a parcel through the protected constructor.
     */
    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
