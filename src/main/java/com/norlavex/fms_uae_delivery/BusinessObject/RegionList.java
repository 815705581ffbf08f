/*
 * Holds Region entries; setRegionArray copies the given entries into the existing list rather than
 * keeping the argument, and clear() empties that same list in place.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class RegionList {

    private ArrayList<Region> regionArray = new ArrayList<>();

    public ArrayList<Region> getRegionArray() {
        return regionArray;
    }

    public void setRegionArray(ArrayList<Region> regionArray) {
        this.regionArray.clear();
        for (Region target:regionArray) {
            this.regionArray.add(target);
        }
    }

    public void add(Region region) {
        this.regionArray.add(region);
    }

    public void clear() {
        this.regionArray.clear();
    }
}
