/*
 * Holds Base entries and returns the subset that matches a text search.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class BaseList {
    private ArrayList<Base> baseArray = new ArrayList<>();

    public ArrayList<Base> getBaseArray() {
        return baseArray;
    }

    public void setBaseArray(ArrayList<Base> baseArray) {
        this.baseArray.clear();
        for(Base base : baseArray) {
            this.baseArray.add(base);
        }
    }

    public void add(Base base) {
        baseArray.add(base);
    }

    /**
     * Builds a new list, in stored order, of each Base whose filterBaseLike accepts the text; the
     * held list is not changed, and an empty result means nothing matched.
     */
    public ArrayList<Base> filterBaseText(String searchText) {
        ArrayList<Base> tempArray = new ArrayList<>();
        for (Base base : baseArray) {
            if(base.filterBaseLike(searchText)) {
                tempArray.add(base);
            }
        }
        return tempArray;
    }

    public void clear() {
        baseArray.clear();
    }
}
