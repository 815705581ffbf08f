/*
 * Represents one site: its owner, address, images, route and trip, its region, zone and base, its
 * order and delivery counts, and its credit and due amounts. It travels between Android components
 * as a Parcelable, and the Parcel constructor and writeToParcel carry every field, nested objects
 * included, in one fixed order. Helpers derive a credit balance, a text-search match, a
 * required-field check and a distance between the stored location and the current location.
 * Identity rests on siteId alone: equals, hashCode and compareTo all read only that field.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norlavex.fms_uae_delivery.Utility.Maths;

public class Site implements Parcelable, Comparable<Site> {
    private String siteName, ownerName, ownerMobile, status, lastVisit, route, srId, address,
            startTime, endTime, collectionType, siteImage, ownerImage, houseNo, vatTrnNumber;
    /**
     * Both locations start as empty SSLocation objects, so the distance helpers can call into them
     * on a fresh Site. A setter or the Parcel constructor can replace them, and a null written to
     * a parcel comes back as null.
     */
    private SSLocation location = new SSLocation(), currentLocation = new SSLocation();
    private Route siteRoute;
    private int deliveredOrderCount, grvOrderCount, grvDeliveryCount, statusId, siteId, ouId, outletId;
    private Trip trip;
    private int orderCount, deliveredCount;
    /**
     * These amounts are plain doubles with no currency handling; only creditBalance combines them,
     * using three of the five.
     */
    private double creditLimit, dueAmount, orderAmount, todayOrderAmount, overDue;
    private Region region;
    private Zone zone;
    private Base base;
    private int tripId;
    private boolean isVerified, isVisited;
    private boolean collectionStatus;
    /**
     * These flags carry no logic here and are parcelled as one byte each, 1 or 0.
     */
    private boolean isChecked, isChecked2;
    private String priceListId;
    private int mustSellId;


    public Site() {
    }

    /**
     * Sets only the listed fields. The two locations keep the empty objects from their
     * initializers, and every other field stays null, 0 or false.
     */
    public Site(int siteId, String siteName, int statusId, String status, int orderCount, int deliveredCount) {
        this.siteId = siteId;
        this.siteName = siteName;
        this.statusId = statusId;
        this.status = status;
        this.orderCount = orderCount;
        this.deliveredCount = deliveredCount;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Booleans are rebuilt from a
     * byte, where any nonzero value means true. Each nested Parcelable is read with its own
     * class's loader so Android can find that class's CREATOR.
     */
    protected Site(Parcel in) {
        outletId = in.readInt();
        siteId = in.readInt();
        ouId = in.readInt();
        tripId = in.readInt();
        siteName = in.readString();
        ownerName = in.readString();
        ownerMobile = in.readString();
        statusId = in.readInt();
        status = in.readString();
        orderCount = in.readInt();
        deliveredCount = in.readInt();
        deliveredOrderCount = in.readInt();
        collectionType = in.readString();
        grvOrderCount = in.readInt();
        grvDeliveryCount = in.readInt();
        collectionStatus = in.readByte() != 0;
        srId = in.readString();
        route = in.readString();
        siteRoute = in.readParcelable(Route.class.getClassLoader());
        isVerified = in.readByte() != 0;
        isVisited = in.readByte() != 0;
        lastVisit = in.readString();
        address = in.readString();
        location = in.readParcelable(SSLocation.class.getClassLoader());
        currentLocation = in.readParcelable(SSLocation.class.getClassLoader());
        siteImage = in.readString();
        ownerImage = in.readString();
        houseNo = in.readString();
        trip = in.readParcelable(Trip.class.getClassLoader());
        vatTrnNumber = in.readString();
        mustSellId = in.readInt();

        // The five amounts sit after mustSellId and before the two check flags, the same position
        // they hold in writeToParcel.
        creditLimit = in.readDouble();
        dueAmount = in.readDouble();
        orderAmount = in.readDouble();
        todayOrderAmount = in.readDouble();
        overDue = in.readDouble();

        isChecked = in.readByte() != 0;
        isChecked2 = in.readByte() != 0;

        priceListId = in.readString();

        startTime = in.readString();
        endTime = in.readString();
        region = in.readParcelable(Region.class.getClassLoader());
        zone = in.readParcelable(Zone.class.getClassLoader());
        base = in.readParcelable(Base.class.getClassLoader());

    }

    /**
     * Android calls this static field to rebuild Site objects. createFromParcel hands the Parcel
     * to the protected constructor, and newArray only allocates an empty array.
     */
    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {

            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };

    public double getTodayOrderAmount() {
        return todayOrderAmount;
    }

    public void setTodayOrderAmount(double todayOrderAmount) {
        this.todayOrderAmount = todayOrderAmount;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public Base getBase() {
        return base;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public boolean isVisited() {
        return isVisited;
    }

    public void setVisited(boolean visited) {
        isVisited = visited;
    }

    public boolean isChecked2() {
        return isChecked2;
    }

    public void setChecked2(boolean checked2) {
        isChecked2 = checked2;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(String priceListId) {
        this.priceListId = priceListId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public double getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(double dueAmount) {
        this.dueAmount = dueAmount;
    }

    /**
     * Subtracts the open order amount and the due amount from the credit limit. For example, 5000
     * − 1200 − 800 gives 3000. The result can go negative, and overDue plays no part in it.
     */
    public double creditBalance() {
        return creditLimit - orderAmount - dueAmount;
    }

    public double getCreditLimit() {
        return creditLimit;

    }

    public void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }


    public double getOverDue() {
        return overDue;
    }

    public void setOverDue(double overDue) {
        this.overDue = overDue;
    }

    public int getMustSellId() {
        return mustSellId;
    }

    public void setMustSellId(int mustSellId) {
        this.mustSellId = mustSellId;
    }

    public String getVatTrnNumber() {
        return vatTrnNumber;
    }

    public void setVatTrnNumber(String vatTrnNumber) {
        this.vatTrnNumber = vatTrnNumber;
    }

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    public SSLocation getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(SSLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String str) {
        this.houseNo = str;
    }

    public String getSiteImage() {
        return siteImage;
    }

    public void setSiteImage(String str) {
        this.siteImage = str;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }

    public SSLocation getLocation() {
        return location;
    }

    public void setLocation(SSLocation location) {
        this.location = location;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String OwnerMobile) {
        this.ownerMobile = OwnerMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLastVisit() {
        return lastVisit;
    }

    public void setLastVisit(String lastVisit) {
        this.lastVisit = lastVisit;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public Route getSiteRoute() {
        return siteRoute;
    }

    public void setSiteRoute(Route siteRoute) {
        this.siteRoute = siteRoute;
    }

    public int getDeliveredOrderCount() {
        return deliveredOrderCount;
    }

    public void setDeliveredOrderCount(int deliveredOrderCount) {
        this.deliveredOrderCount = deliveredOrderCount;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getSrId() {
        return srId;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public boolean isCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(boolean collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public int getGrvOrderCount() {
        return grvOrderCount;
    }

    public void setGrvOrderCount(int grvOrderCount) {
        this.grvOrderCount = grvOrderCount;
    }

    public int getGrvDeliveryCount() {
        return grvDeliveryCount;
    }

    public void setGrvDeliveryCount(int grvDeliveryCount) {
        this.grvDeliveryCount = grvDeliveryCount;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getOuId() {
        return ouId;
    }

    public void setOuId(int ouId) {
        this.ouId = ouId;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getDeliveredCount() {
        return deliveredCount;
    }

    public void setDeliveredCount(int deliveredCount) {
        this.deliveredCount = deliveredCount;
    }

    /**
     * Joins siteId and siteName with no separator, lowercases the result, and tests whether it
     * contains the lowercased query. For example, id 42 and name "Al Noor" give "42al noor", which
     * matches "42", "noor" and also "2al". A null siteName becomes the text "null", and a null
     * query throws NullPointerException.
     */
    public boolean filterSiteNameLike(String value) {
        return (this.siteId + this.siteName).toLowerCase()
                .contains(value.toLowerCase());
    }


    /**
     * Returns true only when all five of siteName, ownerName, address, ownerMobile and siteImage
     * are non-null and non-empty. TextUtils.isEmpty treats null and "" alike. Fields such as
     * houseNo and vatTrnNumber are not checked.
     */
    public boolean formValidate() {


        return !(TextUtils.isEmpty(siteName) ||
                TextUtils.isEmpty(ownerName) ||
                TextUtils.isEmpty(address) ||
                TextUtils.isEmpty(ownerMobile) ||
                TextUtils.isEmpty(siteImage)
        );

    }

    /**
     * Returns the distance from the stored location to the current location, as computed by
     * SSLocation.distance.
     */
    public double locationDistance() {

        // The fixed value 999999999 is returned only when all four coordinates are exactly 0,
        // meaning neither location has been set.
        if (location.getLongitude() == 0D && location.getLatitude() == 0D && getCurrentLocation().getLatitude() == 0D && getCurrentLocation().getLongitude() == 0D) {
            return 999999999;
        }

        // If only one of the two locations is at 0,0, the distance is still computed, measured
        // from that zero point.
        return location.distance(getCurrentLocation().getLocation());
    }

    /**
     * Checks only the current location. Until that location has a nonzero coordinate, the text is
     * "Searching", even if the site's own location is set.
     */
    public String distanceText() {
        if (getCurrentLocation().getLatitude() == 0D && getCurrentLocation().getLongitude() == 0D) {
            return "Searching";
        }

        // Rounds the distance through Maths.round with 2 as the second argument and appends "
        // Meters". No unit conversion happens here.
        return Maths.round((location.distance(getCurrentLocation().getLocation())), 2) + " Meters";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, and passes flags on to the
     * nested writeParcelable calls. A field added here needs a matching read at the same position
     * in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(outletId);
        dest.writeInt(siteId);
        dest.writeInt(ouId);
        dest.writeInt(tripId);
        dest.writeString(siteName);
        dest.writeString(ownerName);
        dest.writeString(ownerMobile);
        dest.writeInt(statusId);
        dest.writeString(status);
        dest.writeInt(orderCount);
        dest.writeInt(deliveredCount);
        dest.writeInt(deliveredOrderCount);
        dest.writeString(collectionType);
        dest.writeInt(grvOrderCount);
        dest.writeInt(grvDeliveryCount);
        dest.writeByte((byte) (collectionStatus ? 1 : 0));
        dest.writeString(srId);
        dest.writeString(route);
        dest.writeParcelable(siteRoute, flags);
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeByte((byte) (isVisited ? 1 : 0));
        dest.writeString(lastVisit);
        dest.writeString(address);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(currentLocation, flags);
        dest.writeString(siteImage);
        dest.writeString(ownerImage);
        dest.writeString(houseNo);
        dest.writeParcelable(trip, flags);
        dest.writeString(vatTrnNumber);
        dest.writeInt(mustSellId);
        dest.writeDouble(creditLimit);
        dest.writeDouble(dueAmount);
        dest.writeDouble(orderAmount);
        dest.writeDouble(todayOrderAmount);
        dest.writeDouble(overDue);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isChecked2 ? 1 : 0));
        dest.writeString(priceListId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeParcelable(region, flags);
        dest.writeParcelable(zone, flags);
        dest.writeParcelable(base, flags);
    }

    /**
     * Two sites are equal when their siteId values match, whatever their other fields. Any object
     * that is not a Site, including null, is unequal.
     */
    @Override
    public boolean equals(Object object) {

        return object instanceof Site && this.siteId == ((Site) object).getSiteId();
    }

    @Override
    public int hashCode() {
        // Uses siteId as the hash, which keeps hashCode consistent with equals. As a result, a
        // HashSet keeps only one Site per siteId.
        return siteId;
    }

    @Override
    public String toString() {
        // Returns the name alone, which is null if no name was set.
        return this.siteName;
    }

    /**
     * Orders sites by ascending siteId. For example, comparing 7 with 12 gives −5, so 7 sorts
     * first. The result is 0 exactly when equals is true.
     */
    @Override
    public int compareTo(@NonNull Site o) {
        return this.siteId - o.getSiteId();

    }


}
