/*
 * Wraps a mutable list of Site objects and answers questions over it about collection type, cash
 * collection, selection state, name matching and route order. Several queries match each site's
 * collection type without regard to case and combine it with lookups in a CollectionList.
 * shortByDistance works on a shallow copy, so the held list keeps its order. Selection and
 * location updates change the shared Site objects in place.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;

public class SiteList implements Cloneable {

    /**
     * The list is package-visible and getSiteArray returns it directly, so callers can change it
     * without going through this class.
     */
    ArrayList<Site> siteArray = new ArrayList<Site>();

    public ArrayList<Site> getSiteArray() {
        return siteArray;
    }

    /**
     * Makes a shallow copy that holds the same Site objects. Removing entries from the copy leaves
     * the original list alone, but editing a site changes it in both.
     */
    public ArrayList<Site> getSiteArrayClone() {

        ArrayList<Site> siteArrayClone = new ArrayList<Site>();

        for (Site s : siteArray) {
            siteArrayClone.add(s);
        }

        return siteArrayClone;
    }


    public void setSiteArray(ArrayList<Site> siteArray) {
        this.siteArray.clear();

        for (Site s : siteArray) {
            this.siteArray.add(s);
        }
    }

    public void add(Site site) {
        siteArray.add(site);
    }

    /**
     * Returns true only when every cash site has a collection in the given list, so an empty list
     * or one with no cash sites gives true. A site whose collection type is null makes
     * equalsIgnoreCase throw NullPointerException.
     */
    public boolean cashCollected(CollectionList CollectionArray) {
        for (Site s : siteArray) {
            if (s.getCollectionType().equalsIgnoreCase("cash")) {
                if (!CollectionArray.isOutletCollection(s)) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Counts the sites of the given type whose collection is found through the overload that also
     * takes the site's SR id.
     */
    public int filterCashCollected(String collectionType, CollectionList CollectionArray) {

        int filterCnt = 0;

        for (int i = 0; i < siteArray.size(); i++) {
            Site tempSite = siteArray.get(i);
            if (tempSite.getCollectionType().equalsIgnoreCase(collectionType)) {
                if (CollectionArray.isOutletCollection(tempSite, tempSite.getSrId())) {
                    filterCnt++;
                }
            }
        }

        return (filterCnt);
    }


    /**
     * Copies the same fix onto each site's current location, both as the location object and as
     * separate latitude and longitude values.
     */
    public void updateSiteCurLocation(Location location) {
        for (Site s : siteArray) {
            s.getCurrentLocation().setLocation(location);
            s.getCurrentLocation().setLatitude(location.getLatitude());
            s.getCurrentLocation().setLongitude(location.getLongitude());
        }

    }


    public int filterSiteByType(String collectionType) {

        int filterCnt = 0;
        for (Site s : siteArray) {
            if (s.getCollectionType().equalsIgnoreCase(collectionType)) {
                filterCnt++;
            }
        }

        return (filterCnt);
    }

    /**
     * Becomes true once any cash site with at least one delivered order has a false collection
     * status. The loop keeps scanning after that but nothing sets the flag back to false.
     */
    public boolean cashNotCollected() {
        boolean cashNotCollected = false;
        for (Site s : siteArray) {
            if (s.getCollectionType().equalsIgnoreCase("cash")) {
                if (s.getDeliveredOrderCount() > 0) {
                    if (!s.isCollectionStatus()) {
                        cashNotCollected = true;
                    }
                }
            }
        }

        return cashNotCollected;
    }

    /**
     * Returns the last site whose id matches. With no match it returns a fresh empty Site rather
     * than null, so a null check cannot detect a miss.
     */
    public Site siteById(int siteId) {
        Site s = new Site();
        for (Site s1 : siteArray) {
            if (s1.getSiteId() == siteId) {
                s = s1;
            }
        }
        return s;
    }

    // Orders the sites by repeatedly picking the nearest one to the last picked site.
    public ArrayList<Site> shortByDistance(Site currentSite) {
        ArrayList<Site> shortedSite = new ArrayList<Site>();

        int k;
        double currentDistance, minDistance;
        Site tempSite, selectedSite;
        int selectedIndex;
        Site currentSelectedSite;
        ArrayList<Site> tempSiteArray;

        currentSelectedSite = currentSite;
        tempSiteArray = getSiteArrayClone();

        shortedSite.add(currentSelectedSite);
        // Each pass measures every remaining site from the last pick, takes the closest, removes
        // it and makes it the next origin. So n sites need n passes and about n squared distance
        // calls. On a tie the earlier index stays, because the comparison is strict.
        while (tempSiteArray.size() != 0) {
            minDistance = 2.2222244498888877E41;
            selectedIndex = 0;
            selectedSite = currentSelectedSite;
            for (k = 0; k < tempSiteArray.size(); k++) {
                tempSite = tempSiteArray.get(k);
                currentDistance = tempSite.getLocation().distance(currentSelectedSite.getLocation().getLocation());
                if (currentDistance < minDistance) {
                    minDistance = currentDistance;
                    // Records the distance on a candidate when it becomes the running best. A site
                    // overtaken later in the same pass keeps this value.
                    tempSite.getLocation().setDistance(currentDistance);
                    selectedIndex = k;
                    selectedSite = tempSite;
                }
            }
            shortedSite.add(selectedSite);
            tempSiteArray.remove(selectedIndex);
            currentSelectedSite = selectedSite;
        }

        return shortedSite;
    }


    /**
     * Type 1 sets the first check flag and type 2 the second, on every site equal to selSite. Any
     * other type changes nothing.
     */
    public void siteSelected(Site selSite, Boolean check, int type) {

        for (Site s : siteArray) {
            if (s.equals(selSite) && type == 1) {
                s.setChecked(check);
            } else if (s.equals(selSite) && type == 2) {
                s.setChecked2(check);
            }
        }

    }

    public void resetSelected(int type) {
        for (Site s : siteArray) {
            if (type == 1) {
                s.setChecked(false);
            } else if (type == 2) {
                s.setChecked2(false);
            }
        }

    }


    public Boolean isSelected() {
        Boolean boolSelected = false;
        for (Site s : siteArray) {
            if (!s.isChecked()) {
                boolSelected = true;
            }
        }

        return boolSelected;
    }


    /**
     * Builds a new list of the sites whose own name test accepts the text and leaves the held list
     * as it is.
     */
    public ArrayList<Site> filterSiteByText(String sitName) {

        ArrayList<Site> tempSiteList = new ArrayList<Site>();

        for (Site s : siteArray) {
            if (s.filterSiteNameLike(sitName)) {
                tempSiteList.add(s);
            }
        }
        return tempSiteList;
    }


    /**
     * Sorts in place by the natural ordering that Site defines.
     */
    public void sortById() {
        Collections.sort(siteArray);

    }

    public void clear() {
        siteArray.clear();
    }
}
