/*
 * Holds one market return: header fields such as trip, site, srId, status and VAT data, plus its
 * lines in a MarketReturnLineList. It moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order. Trip, the line
 * list, OrganizationUnit and SalesRepresentative are nested through their own Parcelable code.
 * generateReturnOrderID builds the returnId string from srId and the current time, so srId should
 * be set before it is called.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MarketReturn implements Parcelable {

    // Market return
    private int returnOrderId;
    /**
     * The Trip object and tripId are stored and parceled separately, and setting one does not
     * update the other, so callers must keep them consistent themselves.
     */
    private Trip trip;
    private int tripId;
    private String date;
    private String deliveryDate;
    private String returnId;
    private String vatNumber;
    private String localReturnId;
    /**
     * Starts as an empty string rather than null, so calling generateReturnOrderID on a fresh
     * object yields an ID that begins directly with "R".
     */
    private String srId = "";
    private String srName;
    private int siteId;
    private String siteName;
    private int statusId;
    private String status;
    private int returnType;
    private int stockType;
    private String vatTRN;
    private int ouId;
    private OrganizationUnit organizationUnit;
    private SalesRepresentative salesRepresentative;
    /**
     * Starts as an empty list so lines can be added to a new return straight away. Unparceling
     * replaces it with whatever was written, and a parceled null comes back as null.
     */
    private MarketReturnLineList marketReturnLineList = new MarketReturnLineList();
    private String grvNumber;
    private String grvDate;

    public MarketReturn() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so adding, removing or reordering a field in only one of the two methods shifts every
     * later read onto the wrong value.
     */
    protected MarketReturn(Parcel in) {
        returnOrderId = in.readInt();
        trip = in.readParcelable(Trip.class.getClassLoader());
        tripId = in.readInt();
        date = in.readString();
        deliveryDate = in.readString();
        returnId = in.readString();
        localReturnId = in.readString();
        srId = in.readString();
        srName = in.readString();
        siteId = in.readInt();
        siteName = in.readString();
        statusId = in.readInt();
        status = in.readString();
        vatTRN = in.readString();
        ouId = in.readInt();
        returnType = in.readInt();
        stockType = in.readInt();
        // The nested list rebuilds its lines through its own CREATOR; the class loader argument
        // lets the framework locate that class while reading.
        marketReturnLineList = in.readParcelable(MarketReturnLineList.class.getClassLoader());
        organizationUnit = in.readParcelable(OrganizationUnit.class.getClassLoader());
        salesRepresentative = in.readParcelable(SalesRepresentative.class.getClassLoader());
        // vatNumber is declared near the top but travels near the end. It is the parcel order, not
        // the declaration order, that must match writeToParcel.
        vatNumber = in.readString();
        grvNumber = in.readString();
        grvDate = in.readString();
    }

    public static final Creator<MarketReturn> CREATOR = new Creator<MarketReturn>() {
        @Override
        public MarketReturn createFromParcel(Parcel in) {
            return new MarketReturn(in);
        }

        @Override
        public MarketReturn[] newArray(int size) {
            return new MarketReturn[size];
        }
    };

    public String getGrvNumber() {
        return grvNumber;
    }

    public void setGrvNumber(String grvNumber) {
        this.grvNumber = grvNumber;
    }

    public String getGrvDate() {
        return grvDate;
    }

    public void setGrvDate(String grvDate) {
        this.grvDate = grvDate;
    }

    public String getLocalReturnId() {
        return localReturnId;
    }

    public void setLocalReturnId(String localReturnId) {
        this.localReturnId = localReturnId;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public SalesRepresentative getSalesRepresentative() {
        return salesRepresentative;
    }

    public void setSalesRepresentative(SalesRepresentative salesRepresentative) {
        this.salesRepresentative = salesRepresentative;
    }

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    /**
     * Builds returnId as srId, then "R", then SSCalendar.year(), then a ten-digit
     * month-day-hour-minute-second stamp taken from the device clock in the default time zone. For
     * example, srId "S7" gives "S7R" followed by the year and that stamp. Only returnId changes;
     * localReturnId and returnOrderId are left as they were.
     */
    public void generateReturnOrderID() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
        String ds = (dateFormat.format(new Date()));
        returnId = srId + "R" + SSCalendar.year() + ds;
    }

    public int getReturnOrderId() {
        return returnOrderId;
    }

    public void setReturnOrderId(int returnOrderId) {
        this.returnOrderId = returnOrderId;
    }

    public String getVatTRN() {
        return vatTRN;
    }

    public void setVatTRN(String vatTRN) {
        this.vatTRN = vatTRN;
    }

    public MarketReturnLineList getMarketReturnLineList() {
        return marketReturnLineList;
    }

    public void setMarketReturnLineList(MarketReturnLineList marketReturnLineList) {
        this.marketReturnLineList = marketReturnLineList;
    }

    public OrganizationUnit getOrganizationUnit() {
        return organizationUnit;
    }

    public void setOrganizationUnit(OrganizationUnit organizationUnit) {
        this.organizationUnit = organizationUnit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getOuId() {
        return ouId;
    }

    public void setOuId(int ouId) {
        this.ouId = ouId;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public String getReturnId() {
        return returnId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public String getSrId() {
        return srId;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public String getSrName() {
        return srName;
    }

    public void setSrName(String srName) {
        this.srName = srName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the contract the Parcel constructor reads back, so every change
        // here needs the matching change there, in the same position.
        dest.writeInt(returnOrderId);
        // writeParcelable records the object's class name before its data, so a null trip is
        // written as null and read back as null rather than failing.
        dest.writeParcelable(trip, flags);
        dest.writeInt(tripId);
        dest.writeString(date);
        dest.writeString(deliveryDate);
        dest.writeString(returnId);
        dest.writeString(localReturnId);
        dest.writeString(srId);
        dest.writeString(srName);
        dest.writeInt(siteId);
        dest.writeString(siteName);
        dest.writeInt(statusId);
        dest.writeString(status);
        dest.writeString(vatTRN);
        dest.writeInt(ouId);
        dest.writeInt(returnType);
        dest.writeInt(stockType);
        // The line list writes its lines as a typed list, so every line's own writeToParcel runs
        // here in list order.
        dest.writeParcelable(marketReturnLineList, flags);
        dest.writeParcelable(organizationUnit, flags);
        dest.writeParcelable(salesRepresentative, flags);
        dest.writeString(vatNumber);
        dest.writeString(grvNumber);
        dest.writeString(grvDate);
    }
}
