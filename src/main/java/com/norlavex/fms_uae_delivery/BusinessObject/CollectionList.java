/*
 * Holds Collection records and answers questions about them: the summed amount, whether a site
 * (optionally together with an sr id) has a collection, and subsets by date or by search text.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class CollectionList {
    private ArrayList<Collection> collectionArray = new ArrayList<>();

    public ArrayList<Collection> getCollectionArray() {
        return collectionArray;
    }

    public void setCollectionArray(ArrayList<Collection> collectionArray) {
        this.collectionArray.clear();
        for(Collection collection : collectionArray) {
            this.collectionArray.add(collection);
        }
    }

    public void add(Collection collection) {
        collectionArray.add(collection);
    }

    /**
     * Adds up getAmount of each entry; an empty list gives 0.0, and two entries of 100.5 and 49.5
     * give 150.0.
     */
    public double netTotalAmount() {
        double netTotal = 0.0;
        for(Collection collection : collectionArray) {
            netTotal += collection.getAmount();
        }
        return netTotal;
    }

    /**
     * Compares the Site's id with each stored siteId, not the stored Site object; it scans every
     * entry and returns true if at least one matches, and false for an empty list.
     */
    public boolean isOutletCollection(Site site) {
        boolean present = false;
        for(Collection collection : collectionArray) {
            if(site.getSiteId() == collection.getSiteId()) {
                present = true;
            }
        }
        return present;
    }

    /**
     * Same as the one-argument form, but an entry counts only if its srId also equals the given
     * one, ignoring case.
     */
    public boolean isOutletCollection(Site site, String srId) {
        boolean present = false;
        for(Collection collection : collectionArray) {
            if(site.getSiteId() == collection.getSiteId() && collection.getSrId().equalsIgnoreCase(srId)) {
                present = true;
            }
        }
        return present;
    }

    public void clear() {
        collectionArray.clear();
    }

    /**
     * Compares date strings ignoring case, with no date parsing, so the argument must use the same
     * text format as the stored dates.
     */
    public ArrayList<Collection> filterCollectionByDate(String date) {
        ArrayList<Collection> tempArray = new ArrayList<>();
        for(Collection collection : collectionArray) {
            if(collection.getDate().equalsIgnoreCase(date)) {
                tempArray.add(collection);
            }
        }
        return tempArray;
    }

    /**
     * Each entry is tested with Collection.filterCollectionLike; the result is a new list in
     * stored order and the held list is not changed.
     */
    public ArrayList<Collection> filterCollectionByText(String searchText) {
        ArrayList<Collection> tempArray = new ArrayList<>();
        for (Collection collection : collectionArray) {
            if(collection.filterCollectionLike(searchText)) {
                tempArray.add(collection);
            }
        }
        return tempArray;
    }

}
