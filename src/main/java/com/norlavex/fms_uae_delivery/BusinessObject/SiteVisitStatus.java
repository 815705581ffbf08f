/*
 * Represents a site visit status as an id and a name that can be parcelled for Android. Equality,
 * hashing and ordering all use the id alone.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class SiteVisitStatus implements Parcelable, Comparable<SiteVisitStatus> {
    private int statusId;
    private String statusName;

    public SiteVisitStatus() {
    }

    /**
     * Reads the id and then the name, matching the order in writeToParcel.
     */
    protected SiteVisitStatus(Parcel in) {
        statusId = in.readInt();
        statusName = in.readString();
    }

    public static final Creator<SiteVisitStatus> CREATOR = new Creator<SiteVisitStatus>() {
        @Override
        public SiteVisitStatus createFromParcel(Parcel in) {
            return new SiteVisitStatus(in);
        }

        @Override
        public SiteVisitStatus[] newArray(int size) {
            return new SiteVisitStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusId);
        dest.writeString(statusName);
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * Returns the name so that string conversion shows it. It is null until a name is set.
     */
    @Override
    public String toString() {
        return statusName;
    }

    /**
     * Two statuses with the same id are equal even when their names differ. hashCode returns that
     * same id, so hashed collections agree with equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SiteVisitStatus && this.statusId == ((SiteVisitStatus)obj).getStatusId();
    }

    @Override
    public int hashCode() {
        return statusId;
    }

    /**
     * Orders ascending by id through subtraction. For example, ids 3 and 7 give -4, so 3 sorts
     * first.
     */
    @Override
    public int compareTo(@NonNull SiteVisitStatus o) {
        return this.statusId - o.getStatusId();
    }
}
