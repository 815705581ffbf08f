/*
 * Describes one route with an id, name, two codes, a frequency, a pin number and a day name, and
 * passes between Android components as a Parcel. The parcel constructor and writeToParcel must
 * keep the same field order. isSameRoute compares the route's two codes.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class Route implements Parcelable {

    private int routeId;
    private String routeName;
    private String routeCode;
    private String otherRouteCode;
    private int frequency;
    private int pinNo;
    private String dayNmae;

    public Route() {
    }


    /**
     * Reads routeId, routeName, routeCode, otherRouteCode, frequency, pinNo and dayNmae in that
     * order, matching writeToParcel. Reading ints and strings out of order would misalign every
     * later field.
     */
    protected Route(Parcel in) {
        routeId = in.readInt();
        routeName = in.readString();
        routeCode = in.readString();
        otherRouteCode = in.readString();
        frequency = in.readInt();
        pinNo = in.readInt();
        dayNmae = in.readString();
    }

    public String getDayNmae() {
        return dayNmae;
    }

    public void setDayNmae(String dayNmae) {
        this.dayNmae = dayNmae;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(routeId);
        dest.writeString(routeName);
        dest.writeString(routeCode);
        dest.writeString(otherRouteCode);
        dest.writeInt(frequency);
        dest.writeInt(pinNo);
        dest.writeString(dayNmae);
    }


    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel in) {
            return new Route(in);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };

    public int getPinNo() {
        return pinNo;
    }

    public void setPinNo(int pinNo) {
        this.pinNo = pinNo;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getOtherRouteCode() {
        return otherRouteCode;
    }

    public void setOtherRouteCode(String otherRouteCode) {
        this.otherRouteCode = otherRouteCode;
    }


    /**
     * Compares the two codes ignoring case, so "R1" and "r1" count as the same. routeCode must be
     * non-null or this throws NullPointerException, while a null otherRouteCode just gives false.
     */
    public boolean isSameRoute() {
        return routeCode.equalsIgnoreCase(otherRouteCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
