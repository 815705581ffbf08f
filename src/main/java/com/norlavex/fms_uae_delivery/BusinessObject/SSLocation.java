/*
 * A mutable coordinate with a stored distance and an optional Android Location. getLocation
 * returns the stored Location when one has been set and otherwise builds one from latitude and
 * longitude. The distance method measures from that Location, so once a Location is set, the
 * latitude and longitude fields no longer affect either method. All four fields round-trip through
 * a Parcel.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Latitude/longitude with a distance in metres.
 */
public class SSLocation implements Parcelable {
    /**
     * The distance field is only stored; the distance method computes its own value and does not
     * update this field.
     */
    private double latitude, longitude, distance;
    private Location location;

    public SSLocation() {
    }

    public SSLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public SSLocation(double latitude, double longitude, double distance) {
        this(latitude, longitude);
        this.distance = distance;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected SSLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readDouble();
        // A null location is written and read back as null, so after unparcelling, getLocation
        // falls back to the coordinates.
        location = in.readParcelable(Location.class.getClassLoader());
    }

    public static final Creator<SSLocation> CREATOR = new Creator<SSLocation>() {
        @Override
        public SSLocation createFromParcel(Parcel in) {
            return new SSLocation(in);
        }

        @Override
        public SSLocation[] newArray(int size) {
            return new SSLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(distance);
        dest.writeParcelable(location, flags);
    }

    /**
     * The location given to setLocation, else one built from latitude and longitude.
     */
    public Location getLocation() {
        if (location != null) {
            return location;
        }
        // Each call makes a new Location with an empty provider and does not store it, so changes
        // made to it are not kept.
        Location l = new Location("");
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        return l;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Metres from this point to the given location.
     */
    public double distance(Location other) {
        // Location.distanceTo returns metres as a float, which is widened to double here.
        return getLocation().distanceTo(other);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
