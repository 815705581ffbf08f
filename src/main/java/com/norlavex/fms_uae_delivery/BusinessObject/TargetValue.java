/*
 * Stores a target amount, an achieved amount and a target quantity for one item identified by Id
 * and Name. It parcels them for Android and computes the shortfall between the two amounts.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class TargetValue implements Parcelable {

    private int Id;
    private String Name;
    private double targetValue;
    private double achievementValue;
    private int  targetQty;

    public TargetValue() {
    }

    /**
     * Reads in the write order of int, string, double, double, int, with targetQty last on both
     * sides.
     */
    protected TargetValue(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        targetValue = in.readDouble();
        achievementValue = in.readDouble();
        targetQty = in.readInt();
    }

    public static final Creator<TargetValue> CREATOR = new Creator<TargetValue>() {
        @Override
        public TargetValue createFromParcel(Parcel in) {
            return new TargetValue(in);
        }

        @Override
        public TargetValue[] newArray(int size) {
            return new TargetValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeDouble(targetValue);
        dest.writeDouble(achievementValue);
        dest.writeInt(targetQty);
    }

    public int getTargetQty() {
        return targetQty;
    }

    public void setTargetQty(int targetQty) {
        this.targetQty = targetQty;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public double getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(double targetValue) {
        this.targetValue = targetValue;
    }

    public double getAchievementValue() {
        return achievementValue;
    }

    public void setAchievementValue(double achievementValue) {
        this.achievementValue = achievementValue;
    }

    /**
     * Subtracts achievement from target on the amounts only and does not use targetQty. For
     * example, 500 targeted and 620 achieved gives -120.
     */
    public double shortfall() {
        return targetValue - achievementValue;
    }
}
