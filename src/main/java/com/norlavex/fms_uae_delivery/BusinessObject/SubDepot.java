/*
 * Describes a sub depot by id, name and ouId, with an optional parent MainDepot, and parcels all
 * four for Android.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class SubDepot implements Parcelable {
    private int subDepotId;
    private String subDepotName;
    private int ouId;

    private MainDepot mainDepot;

    public SubDepot() {
    }

    /**
     * Sets only the id and ouId. The name and the main depot stay null until they are set.
     */
    public SubDepot(int subDepotId, int ouId) {
        this.subDepotId = subDepotId;
        this.ouId = ouId;
    }

    /**
     * Reads the nested MainDepot first, using its class's loader, to mirror writeToParcel, which
     * writes it before the scalar fields. The two orders must change together.
     */
    protected SubDepot(Parcel in) {
        mainDepot = (MainDepot) in.readParcelable(MainDepot.class.getClassLoader());
        subDepotId = in.readInt();
        subDepotName = in.readString();
        ouId = in.readInt();
    }

    public static final Creator<SubDepot> CREATOR = new Creator<SubDepot>() {
        @Override
        public SubDepot createFromParcel(Parcel in) {
            return new SubDepot(in);
        }

        @Override
        public SubDepot[] newArray(int size) {
            return new SubDepot[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null main depot is written as a null marker, and readParcelable gives null back for
        // it.
        dest.writeParcelable(mainDepot, flags);
        dest.writeInt(subDepotId);
        dest.writeString(subDepotName);
        dest.writeInt(ouId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSubDepotId() {
        return subDepotId;
    }

    public MainDepot getMainDepot() {
        return mainDepot;
    }

    public void setMainDepot(MainDepot mainDepot) {
        this.mainDepot = mainDepot;
    }

    public void setSubDepotId(int subDepotId) {
        this.subDepotId = subDepotId;
    }

    public String getSubDepotName() {
        return subDepotName;
    }

    public void setSubDepotName(String subDepotName) {
        this.subDepotName = subDepotName;
    }

    public int getOuId() {
        return ouId;
    }

    public void setOuId(int ouId) {
        this.ouId = ouId;
    }
}
