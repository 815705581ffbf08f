/*
 * Holds a zone's id, code and name, can be passed between Android components as a Parcelable, and
 * can be searched by text. The Parcel constructor reads the three fields in the order
 * writeToParcel writes them. filterZoneLike is the one match rule that list filtering uses.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class Zone implements Parcelable {
    private int id;
    private String code, name;

    public Zone() {
    }

    public Zone(int id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }

    /**
     * Read order must match writeToParcel: id, code, name.
     */
    protected Zone(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<Zone> CREATOR = new Creator<Zone>() {
        @Override
        public Zone createFromParcel(Parcel in) {
            return new Zone(in);
        }

        @Override
        public Zone[] newArray(int size) {
            return new Zone[size];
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
    public boolean filterZoneLike(String like) {
        // Code and name are joined with a space, so a query that spans both matches. For example,
        // "a1 north" matches code "A1" with name "North". A null code or name becomes the text
        // "null" in the joined string, and a null query throws NullPointerException.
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
