/*
 * Holds Price entries and passes them as a Parcel typed list, rebuilding each element through
 * Price.CREATOR.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PriceList implements Parcelable {
    private ArrayList<Price> priceArray = new ArrayList<>();

    public PriceList() {
    }

    protected PriceList(Parcel in) {
        priceArray = in.createTypedArrayList(Price.CREATOR);
    }

    public static final Creator<PriceList> CREATOR = new Creator<PriceList>() {
        @Override
        public PriceList createFromParcel(Parcel in) {
            return new PriceList(in);
        }

        @Override
        public PriceList[] newArray(int size) {
            return new PriceList[size];
        }
    };

    public ArrayList<Price> getPriceArray() {
        return priceArray;
    }

    /**
     * Copies the caller's entries into the existing list instead of keeping the caller's list, so
     * later changes to the argument do not reach this object. Passing the list returned by
     * getPriceArray clears it first, so it ends up empty.
     */
    public void setPriceArray(ArrayList<Price> priceArray) {
        this.priceArray.clear();
        for (Price target:priceArray) {
            this.priceArray.add(target);
        }
    }

    public void add(Price price) {
        this.priceArray.add(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(priceArray);
    }
}
