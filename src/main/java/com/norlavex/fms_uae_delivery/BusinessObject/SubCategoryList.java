/*
 * Carries a list of SubCategory objects through an Android Parcel. It writes them as a typed list
 * and rebuilds them with SubCategory's creator.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SubCategoryList implements Parcelable {

    private ArrayList<SubCategory> subCategoryArray = new ArrayList<>();

    public SubCategoryList() {
    }

    /**
     * Replaces the default empty list with one built from the parcel. This must follow the layout
     * that writeTypedList produces in writeToParcel.
     */
    protected SubCategoryList(Parcel in) {
        subCategoryArray = in.createTypedArrayList(SubCategory.CREATOR);
    }

    public static final Creator<SubCategoryList> CREATOR = new Creator<SubCategoryList>() {
        @Override
        public SubCategoryList createFromParcel(Parcel in) {
            return new SubCategoryList(in);
        }

        @Override
        public SubCategoryList[] newArray(int size) {
            return new SubCategoryList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(subCategoryArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<SubCategory> getSubCategoryArray() {
        return subCategoryArray;
    }

    /**
     * Stores the given list by reference rather than copying it, so later edits by the caller show
     * up here and are what gets parcelled.
     */
    public void setSubCategoryArray(ArrayList<SubCategory> subCategoryArray) {
        this.subCategoryArray = subCategoryArray;
    }

    public void add(SubCategory subCategory) {
        this.subCategoryArray.add(subCategory);
    }
}
