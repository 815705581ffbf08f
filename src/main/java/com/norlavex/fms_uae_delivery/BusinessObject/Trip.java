/*
 * Carries one trip header between Android components as a Parcelable: driver, date, vehicle,
 * status, and order and GRV counts. The six-argument constructor fills the identity fields, and
 * setters later fill the counts, depot and site credit limit. The Parcel constructor restores all
 * eleven fields in exactly the order writeToParcel writes them. The nested SiteCreditLimit travels
 * as its own Parcelable.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Trip header (driver, picker or van trip). Status 31 = ready, 20 = open, 5 = closed.
 */
public class Trip implements Parcelable {
    /**
     * The count fields and depotId stay at zero until a setter is called, because the six-argument
     * constructor does not set them.
     */
    private int tripId, tripCode, statusId, orderCount, pendingOrderCount, grvCount, depotId;
    private String driverName, date, vehicleName;
    private SiteCreditLimit siteCreditLimit;

    public Trip() {
    }

    public Trip(int tripId, String driverName, String date, int tripCode, String vehicleName, int statusId) {
        this.tripId = tripId;
        this.driverName = driverName;
        this.date = date;
        this.tripCode = tripCode;
        this.vehicleName = vehicleName;
        this.statusId = statusId;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected Trip(Parcel in) {
        tripId = in.readInt();
        driverName = in.readString();
        date = in.readString();
        tripCode = in.readInt();
        vehicleName = in.readString();
        statusId = in.readInt();
        orderCount = in.readInt();
        pendingOrderCount = in.readInt();
        grvCount = in.readInt();
        depotId = in.readInt();
        // The SiteCreditLimit class loader is passed so the nested object can be rebuilt. If null
        // was written, null is read back, so getSiteCreditLimit can return null on either side of
        // the Parcel.
        siteCreditLimit = in.readParcelable(SiteCreditLimit.class.getClassLoader());
    }

    public static final Creator<Trip> CREATOR = new Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel in) {
            return new Trip(in);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tripId);
        dest.writeString(driverName);
        dest.writeString(date);
        dest.writeInt(tripCode);
        dest.writeString(vehicleName);
        dest.writeInt(statusId);
        dest.writeInt(orderCount);
        dest.writeInt(pendingOrderCount);
        dest.writeInt(grvCount);
        dest.writeInt(depotId);
        // This is written last, so it must stay the last value read in the Parcel constructor. The
        // flags are passed on so the nested object is written in the same context.
        dest.writeParcelable(siteCreditLimit, flags);
    }

    public int getTripId() {
        return tripId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDate() {
        return date;
    }

    public int getTripCode() {
        return tripCode;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public int getStatusId() {
        return statusId;
    }

    /**
     * Only status, the counts, depot and credit limit have setters. tripId, tripCode, driver, date
     * and vehicle are fixed once the object is constructed or unparcelled.
     */
    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getPendingOrderCount() {
        return pendingOrderCount;
    }

    public void setPendingOrderCount(int pendingOrderCount) {
        this.pendingOrderCount = pendingOrderCount;
    }

    public int getGrvCount() {
        return grvCount;
    }

    public void setGrvCount(int grvCount) {
        this.grvCount = grvCount;
    }

    public int getDepotId() {
        return depotId;
    }

    public void setDepotId(int depotId) {
        this.depotId = depotId;
    }

    public SiteCreditLimit getSiteCreditLimit() {
        return siteCreditLimit;
    }

    public void setSiteCreditLimit(SiteCreditLimit siteCreditLimit) {
        this.siteCreditLimit = siteCreditLimit;
    }
}
