/*
 * Holds Category entries in one list that is refilled by copying from the caller, appended to, or
 * emptied by clear.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class CategoryList {
    private ArrayList<Category> categoryArray = new ArrayList<>();

    public ArrayList<Category> getCategoryArray() {
        return categoryArray;
    }

    /**
     * Clears first, so afterwards the list holds only the given entries, not a merge with earlier
     * ones.
     */
    public void setCategoryArray(ArrayList<Category> categoryArray) {
        this.categoryArray.clear();
        for(Category category : categoryArray) {
            this.categoryArray.add(category);
        }
    }

    public void add(Category category) {
        categoryArray.add(category);
    }

    public void clear() {
        categoryArray.clear();
    }

}
