/*
 * Keeps an ordered list of SiteVisitStatus values that can be replaced, extended and sorted by
 * status id.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;
import java.util.Collections;

public class SiteVisitStatusList {

    private ArrayList<SiteVisitStatus> siteVisitStatusArray = new ArrayList<>();

    public ArrayList<SiteVisitStatus> getSiteVisitStatusArray() {
        return siteVisitStatusArray;
    }

    /**
     * Copies the argument before clearing, so passing in the list from getSiteVisitStatusArray
     * keeps its entries instead of emptying it.
     */
    public void setSiteVisitStatusArray(ArrayList<SiteVisitStatus> siteVisitStatusArray) {

        ArrayList<SiteVisitStatus> source = new ArrayList<>(siteVisitStatusArray);
        this.siteVisitStatusArray.clear();
        for(SiteVisitStatus c:source){
            this.siteVisitStatusArray.add(c);
        }
    }

    public void add(SiteVisitStatus SiteVisitStatus) {
        siteVisitStatusArray.add(SiteVisitStatus);
    }

    /**
     * Uses SiteVisitStatus.compareTo. Entries with equal ids keep their relative order because
     * Collections.sort is stable.
     */
    public void sortById() {
        Collections.sort(siteVisitStatusArray);
    }
}
