/*
 * Holds a list of TargetSubCategory entries.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class TargetSubCategoryList {
    /**
     * The list is package-visible, so classes in this package can reach it without the accessors.
     */
    ArrayList<TargetSubCategory> targetSubCategoryArray = new ArrayList<TargetSubCategory>();

    public ArrayList<TargetSubCategory> getTargetSubCategoryArray() {
        return targetSubCategoryArray;
    }

    /**
     * Keeps the caller's list by reference, so both sides see later changes.
     */
    public void setTargetSubCategoryArray(ArrayList<TargetSubCategory> targetSubCategoryArray) {
        this.targetSubCategoryArray = targetSubCategoryArray;
    }

    public void add(TargetSubCategory targetSubCategory) {
        targetSubCategoryArray.add(targetSubCategory);
    }
}
