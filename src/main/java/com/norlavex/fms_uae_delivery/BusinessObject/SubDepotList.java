/*
 * Holds a list of SubDepot objects and declares itself Parcelable. The setter copies entries into
 * the list this object owns.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubDepotList implements Parcelable {
    private ArrayList<SubDepot> subDepotArray = new ArrayList<>();

    public SubDepotList() {
    }

    protected SubDepotList(Parcel in) {
    }

    public static final Creator<SubDepotList> CREATOR = new Creator<SubDepotList>() {
        @Override
        public SubDepotList createFromParcel(Parcel in) {
            return new SubDepotList(in);
        }

        @Override
        public SubDepotList[] newArray(int size) {
            return new SubDepotList[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Returns the owned list directly, so edits made through it change this object.
     */
    public ArrayList<SubDepot> getSubDepotArray() {
        return subDepotArray;
    }

    /**
     * Copies the argument first, then clears and refills the owned list. Passing the list from
     * getSubDepotArray therefore keeps its entries, and the caller's list stays separate from this
     * one afterwards.
     */
    public void setSubDepotArray(ArrayList<SubDepot> subDepotArray) {
        ArrayList<SubDepot> source = new ArrayList<>(subDepotArray);
        this.subDepotArray.clear();
        for(SubDepot s:source){
            this.subDepotArray.add(s);
        }
    }

    public void add(SubDepot subDepot) {
        subDepotArray.add(subDepot);
    }
}
