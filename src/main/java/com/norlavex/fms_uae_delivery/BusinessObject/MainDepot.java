/*
 * Holds a depot's id and name and parcels them as an int followed by a string, which the Parcel
 * constructor reads back in the same order.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class MainDepot implements Parcelable {

    private int depotId;
    private String depotName;

    public MainDepot(){

    }

    protected MainDepot(Parcel in) {
        depotId = in.readInt();
        depotName = in.readString();
    }

    public static final Creator<MainDepot> CREATOR = new Creator<MainDepot>() {
        @Override
        public MainDepot createFromParcel(Parcel in) {
            return new MainDepot(in);
        }

        @Override
        public MainDepot[] newArray(int size) {
            return new MainDepot[size];
        }
    };

    public int getDepotId() {
        return depotId;
    }

    public void setDepotId(int depotId) {
        this.depotId = depotId;
    }

    public String getDepotName() {
        return depotName;
    }

    public void setDepotName(String depotName) {
        this.depotName = depotName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id must be written before the name to match the read order in the Parcel
        // constructor.
        dest.writeInt(depotId);
        dest.writeString(depotName);
    }
}
