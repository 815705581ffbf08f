/*
 * Keeps an ordered list of MainDepot objects behind a Parcelable type, with a setter that copies
 * the given elements into the list it already owns.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MainDepotList implements Parcelable {

    /**
     * Created with the object and never replaced, so the list returned by getMainDepotArray stays
     * live after setMainDepotArray.
     */
    private ArrayList<MainDepot> mainDepotArray = new ArrayList<>();

    public MainDepotList(){

    }

    protected MainDepotList(Parcel in) {
    }

    public static final Creator<MainDepotList> CREATOR = new Creator<MainDepotList>() {
        @Override
        public MainDepotList createFromParcel(Parcel in) {
            return new MainDepotList(in);
        }

        @Override
        public MainDepotList[] newArray(int size) {
            return new MainDepotList[size];
        }
    };

    public ArrayList<MainDepot> getMainDepotArray() {
        return mainDepotArray;
    }

    /**
     * Copies references, not MainDepot objects. Passing this object's own list clears it before
     * the loop runs, which leaves it empty.
     */
    public void setMainDepotArray(ArrayList<MainDepot> mainDepotArray) {
        this.mainDepotArray.clear();
        for(MainDepot mainDepot : mainDepotArray){
            this.mainDepotArray.add(mainDepot);
        }
    }
    public void add(MainDepot mainDepot){
        mainDepotArray.add(mainDepot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
