/*
 * One marker on a map. It can stand for an outlet, a user or the device's own position, and it
 * carries site, people, region, contact and coordinate details. It works with the Maps clustering
 * library by supplying a LatLng, a title and a snippet. It can be searched by text, sorted by site
 * id or by distDif, and turned into a Site for the outlet report. All state is mutable and set
 * field by field, and the whole object round-trips through an Android Parcel.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Comparator;

/**
 * A point on the visit maps: an outlet (type 0), a user (type 1) or the own location (type -1).
 * Natural order is by siteId.
 */
public class MapPointer implements Parcelable, Comparable<MapPointer>, ClusterItem {
    /**
     * isVerified is held as an int rather than a boolean. The ids and codes are 0 until they are
     * set.
     */
    private int siteId, type, isVerified, empId, empCode, roleId, channelId;
    private String siteName, mobile, regionName, zoneName, baseName, empName, svName, lastTime,
            userName, channelName, address;
    /**
     * lat and lon give the marker position, and distDif is the value the distance comparator sorts
     * by. timeDif has no getter; it is only stored and parcelled.
     */
    private double lat, lon, distDif, timeDif;

    /**
     * Sorts pointers by ascending distDif through Double.compare, so 120.5 comes before 300.0.
     * This order is separate from the natural order by siteId.
     */
    public static final Comparator<MapPointer> distanceComparator = new Comparator<MapPointer>() {
        @Override
        public int compare(MapPointer a, MapPointer b) {
            return Double.compare(a.distDif, b.distDif);
        }
    };

    public MapPointer() {
    }

    /**
     * Read order must match writeToParcel.
     */
    protected MapPointer(Parcel in) {
        // Seven ints come first, then eleven strings, then four doubles. writeToParcel uses the
        // same sequence, and any mismatch shifts every value that follows.
        siteId = in.readInt();
        type = in.readInt();
        isVerified = in.readInt();
        empId = in.readInt();
        empCode = in.readInt();
        roleId = in.readInt();
        channelId = in.readInt();
        siteName = in.readString();
        mobile = in.readString();
        regionName = in.readString();
        zoneName = in.readString();
        baseName = in.readString();
        empName = in.readString();
        svName = in.readString();
        lastTime = in.readString();
        userName = in.readString();
        channelName = in.readString();
        address = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        distDif = in.readDouble();
        timeDif = in.readDouble();
    }

    public static final Creator<MapPointer> CREATOR = new Creator<MapPointer>() {
        @Override
        public MapPointer createFromParcel(Parcel in) {
            return new MapPointer(in);
        }

        @Override
        public MapPointer[] newArray(int size) {
            return new MapPointer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(siteId);
        dest.writeInt(type);
        dest.writeInt(isVerified);
        dest.writeInt(empId);
        dest.writeInt(empCode);
        dest.writeInt(roleId);
        dest.writeInt(channelId);
        dest.writeString(siteName);
        dest.writeString(mobile);
        dest.writeString(regionName);
        dest.writeString(zoneName);
        dest.writeString(baseName);
        dest.writeString(empName);
        dest.writeString(svName);
        dest.writeString(lastTime);
        dest.writeString(userName);
        dest.writeString(channelName);
        dest.writeString(address);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeDouble(distDif);
        dest.writeDouble(timeDif);
    }

    /**
     * Case-insensitive substring match over id, names, region, zone, base and address.
     */
    public boolean filterMapPointerLike(String like) {
        // Joins the id and the text fields, mobile included, with slashes, so one query is tested
        // against all of them at once. A siteId of 42 with siteName "Shop" gives text that begins
        // "42 shop/". An empty query matches every pointer, and a null query throws.
        String str = siteId + " " + siteName + "/" + regionName + "/" + zoneName + "/" + baseName + "/" + empName
                + "/" + svName + "/" + userName + "/" + mobile + "/" + address;
        return str.toLowerCase().contains(like.toLowerCase());
    }

    /**
     * Builds the outlet as a Site for the outlet report screen.
     */
    public Site getSite() {
        // Only the id, name, mobile, address, last visit time and coordinates are copied. The
        // region, people and channel fields are not carried into the Site, and the new location's
        // distance stays 0.
        Site site = new Site();
        site.setSiteId(siteId);
        site.setSiteName(siteName);
        site.setOwnerMobile(mobile);
        site.setAddress(address);
        site.setLastVisit(lastTime);
        site.setLocation(new SSLocation(lat, lon));
        return site;
    }

    @Override
    public LatLng getPosition() {
        // A new LatLng is built from lat and lon on each call, so the position always reflects the
        // latest setLat and setLon values.
        return new LatLng(lat, lon);
    }

    @Override
    public String getTitle() {
        return siteName;
    }

    @Override
    public String getSnippet() {
        return regionName;
    }

    /**
     * Returning null gives the marker no explicit z-index, which leaves stacking to the map
     * library's default.
     */
    @Override
    public Float getZIndex() {
        return null;
    }

    @Override
    public int compareTo(@NonNull MapPointer o) {
        // The result is negative when this siteId is lower; siteId 10 against 25 gives -15, so
        // sorted lists run by ascending site id.
        return siteId - o.siteId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public int getEmpCode() {
        return empCode;
    }

    public void setEmpCode(int empCode) {
        this.empCode = empCode;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getSvName() {
        return svName;
    }

    public void setSvName(String svName) {
        this.svName = svName;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getDistDif() {
        return distDif;
    }

    public void setDistDif(double distDif) {
        this.distDif = distDif;
    }

    public void setTimeDif(double timeDif) {
        this.timeDif = timeDif;
    }
}
