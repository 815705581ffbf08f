/*
 * Keeps a set of market returns and counts them by status, alone or combined with srId, site or
 * trip. Each count walks the whole list on every call and reads only the returns' getters. The
 * list is Parcelable, writing every MarketReturn, and through it each return's lines, as a typed
 * list.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MarketReturnList implements Parcelable {

    /**
     * The getter returns this same list, so additions made through it are seen by the counting
     * methods.
     */
    private ArrayList<MarketReturn> marketReturnArray = new ArrayList<>();

    public MarketReturnList() {

    }

    protected MarketReturnList(Parcel in) {
        marketReturnArray = in.createTypedArrayList(MarketReturn.CREATOR);
    }

    public static final Creator<MarketReturnList> CREATOR = new Creator<MarketReturnList>() {
        @Override
        public MarketReturnList createFromParcel(Parcel in) {
            return new MarketReturnList(in);
        }

        @Override
        public MarketReturnList[] newArray(int size) {
            return new MarketReturnList[size];
        }
    };

    public ArrayList<MarketReturn> getMarketReturnArray() {
        return marketReturnArray;
    }

    /**
     * Copies the elements into the existing list rather than keeping the argument, so later
     * changes to the caller's list are not seen here.
     */
    public void setMarketReturnArray(ArrayList<MarketReturn> marketReturnArray) {
        this.marketReturnArray.clear();
        for (MarketReturn returnOrder: marketReturnArray) {
            this.marketReturnArray.add(returnOrder);
        }
    }

    /**
     * Add return order to the list
     * @param marketReturn market return
     */
    public void add(MarketReturn marketReturn){
        marketReturnArray.add(marketReturn);
    }

    // Filter Count
    public int filterReturnOrderCountByStatusId( int statusId) {
        int count = 0;
        for (MarketReturn marketReturn: marketReturnArray) {
            if (marketReturn.getStatusId() == statusId){
                count = count + 1;
            }
        }
        return count;
    }


    /**
     * Has two tests. The first matches srId case-insensitively along with siteId and statusId. The
     * second, used only when the statusId argument is 0, adds one for each return matching srId
     * and siteId, whatever that return's own status.
     */
    public int filterReturnOrderCountBySrSiteStatusId( String srId, int siteId, int statusId) {
        int count = 0;
        for (MarketReturn marketReturn: marketReturnArray) {
            // Every stored return needs a non-null srId, or equalsIgnoreCase throws a
            // NullPointerException. A null srId argument simply matches nothing.
            if (marketReturn.getSrId().equalsIgnoreCase(srId)  && marketReturn.getSiteId() == siteId && marketReturn.getStatusId() == statusId){
                count = count + 1;
            }

            if (marketReturn.getSrId().equalsIgnoreCase(srId)  && marketReturn.getSiteId() == siteId && statusId == 0 ) {
                count = count + 1;
            }
        }
        return count;
    }

    // Filter Count
    public int filterReturnOrderCountBySiteStatusId( int siteId, int statusId) {
        int count = 0;
        for (MarketReturn marketReturn: marketReturnArray) {
            if (marketReturn.getSiteId() == siteId && marketReturn.getStatusId() == statusId){
                count = count + 1;
            }

            if (marketReturn.getSiteId() == siteId && statusId == 0 ) {
                count = count + 1;
            }
        }
        return count;
    }

    // Filter
    public int filterReturnOrderCountByTripStatusId( int tripId, int statusId) {
        int count = 0;
        for (MarketReturn marketReturn: marketReturnArray) {
            if (marketReturn.getTripId() == tripId && marketReturn.getStatusId() == statusId){
                count = count + 1;
            }

            if (marketReturn.getTripId() == tripId && statusId == 0 ) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Same pattern keyed on srId, compared case-insensitively, with the same non-null srId
     * requirement on the stored returns.
     */
    public int filterReturnOrderCountBySrIdStatusId( String srId, int statusId) {
        int count = 0;
        for (MarketReturn marketReturn: marketReturnArray) {
            if (marketReturn.getSrId().equalsIgnoreCase(srId) && marketReturn.getStatusId() == statusId){
                count = count + 1;
            }

            if (marketReturn.getSrId().equalsIgnoreCase(srId) && statusId == 0 ) {
                count = count + 1;
            }
        }
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(marketReturnArray);
    }
}
