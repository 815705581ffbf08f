/*
 * An id, code and name record, fixed at construction, that can cross Android components as a
 * Parcel and can be matched against a search string.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class Base implements Parcelable {
    private int id;
    private String code, name;

    /**
     * This constructor leaves id at 0 and code and name null.
     */
    public Base() {
    }

    public Base(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    /**
     * Read order must match writeToParcel: id, code, name.
     */
    protected Base(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<Base> CREATOR = new Creator<Base>() {
        @Override
        public Base createFromParcel(Parcel in) {
            return new Base(in);
        }

        @Override
        public Base[] newArray(int size) {
            return new Base[size];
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

    /**
     * Case-insensitive substring match over code and name.
     */
    public boolean filterBaseLike(String like) {
        // Code and name are joined with a space, so a query can span both fields. With code "B1"
        // and name "North" the text is "b1 north", which contains "1 no". An empty query matches
        // every record, and a null query throws.
        return (code + " " + name).toLowerCase().contains(like.toLowerCase());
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
