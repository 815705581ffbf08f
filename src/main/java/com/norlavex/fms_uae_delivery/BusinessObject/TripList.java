package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class TripList {
    private ArrayList<Trip> tripArray = new ArrayList<>();

    public ArrayList<Trip> getTripArray() {
        return tripArray;
    }

    /**
     * Refills the live list in place, so adapters built on getTripArray see the new rows.
     */
    public void setTripArray(ArrayList<Trip> tripArray) {
        // The argument must be another list. Passing getTripArray() itself clears it before
        // copying and leaves it empty.
        this.tripArray.clear();
        for (Trip trip : tripArray) {
            this.tripArray.add(trip);
        }
    }

    public void add(Trip trip) {
        tripArray.add(trip);
    }

    /**
     * True when some trip is already open (status 20).
     */
    public boolean isTripOpen() {
        // Stops at the first match. An empty list gives false.
        for (Trip trip : tripArray) {
            if (trip.getStatusId() == 20) {
                return true;
            }
        }
        return false;
    }
}
