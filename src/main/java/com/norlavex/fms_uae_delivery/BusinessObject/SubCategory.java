/*
 * Keeps a sub-category's numeric id and name, and lets Android pass it between components as a
 * Parcelable. The protected Parcel constructor and writeToParcel are a matched pair. The CREATOR
 * is what the platform calls to rebuild instances from a Parcel.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCategory implements Parcelable {
    private int id;
    private String name;

    public SubCategory() {
    }

    /**
     * Read order must match writeToParcel: id, then name.
     */
    protected SubCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<SubCategory> CREATOR = new Creator<SubCategory>() {
        @Override
        public SubCategory createFromParcel(Parcel in) {
            return new SubCategory(in);
        }

        @Override
        public SubCategory[] newArray(int size) {
            return new SubCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, write it here and read it in the Parcel constructor at the same
        // position. Otherwise every field after it is read from the wrong slot.
        dest.writeInt(id);
        dest.writeString(name);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
