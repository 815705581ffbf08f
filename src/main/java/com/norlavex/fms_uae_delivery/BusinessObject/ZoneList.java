package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class ZoneList {
    private ArrayList<Zone> zoneArray = new ArrayList<>();

    public ArrayList<Zone> getZoneArray() {
        return zoneArray;
    }

    /**
     * Refills the existing list in place, so a list returned earlier by getZoneArray stays in step.
     */
    public void setZoneArray(ArrayList<Zone> zoneArray) {
        this.zoneArray.clear();
        for (Zone zone : zoneArray) {
            this.zoneArray.add(zone);
        }
    }

    public void add(Zone zone) {
        zoneArray.add(zone);
    }

    /**
     * Returns a new list of the matches; the match rule lives in Zone.filterZoneLike.
     */
    public ArrayList<Zone> filterZoneText(String searchText) {
        // An empty searchText keeps every zone, because every string contains the empty string.
        ArrayList<Zone> tempArray = new ArrayList<>();
        for (Zone zone : zoneArray) {
            if (zone.filterZoneLike(searchText)) {
                tempArray.add(zone);
            }
        }
        return tempArray;
    }

    /**
     * Empties the same list that getZoneArray returned earlier.
     */
    public void clear() {
        zoneArray.clear();
    }
}
