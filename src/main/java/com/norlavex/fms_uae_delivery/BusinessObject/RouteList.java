/*
 * Holds Route entries; setRouteArray copies the given routes into the existing list instead of
 * keeping the argument, and clear() empties that same list in place.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class RouteList {

    ArrayList<Route> routeArray = new ArrayList<>();

    public ArrayList<Route> getRouteArray() {
        return routeArray;
    }

    public void setRouteArray(ArrayList<Route> routeArray) {
        this.routeArray.clear();
        for (Route target:routeArray) {
            this.routeArray.add(target);
        }
    }

    public void add(Route route) {
        this.routeArray.add(route);
    }

    public void clear() {
        this.routeArray.clear();
    }
}
