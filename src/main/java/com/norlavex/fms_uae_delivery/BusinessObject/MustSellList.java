/*
 * Holds MustSell entries in a mutable list; the getter hands out the live list and the setter
 * replaces it by reference, so callers share it.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class MustSellList {
    ArrayList<MustSell> mustSellArray = new ArrayList<>();

    public ArrayList<MustSell> getMustSellArray() {
        return mustSellArray;
    }

    public void setMustSellArray(ArrayList<MustSell> mustSellArray) {
        this.mustSellArray = mustSellArray;
    }

    public void add(MustSell mustSell) {
        this.mustSellArray.add(mustSell);
    }
}
