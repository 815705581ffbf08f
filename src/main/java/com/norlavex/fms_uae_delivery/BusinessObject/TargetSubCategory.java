/*
 * Records a target amount and an achieved amount for one sub-category and parcels them for
 * Android. It reports how far achievement falls short of the target.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class TargetSubCategory implements Parcelable {

    private int subCategoryId;
    private String subCategoryName;
    private double targetValue;
    private double achievementValue;

    public TargetSubCategory() {
    }

    /**
     * The read order of int, string, double, double matches writeToParcel field for field.
     */
    protected TargetSubCategory(Parcel in) {
        subCategoryId = in.readInt();
        subCategoryName = in.readString();
        targetValue = in.readDouble();
        achievementValue = in.readDouble();
    }

    public static final Creator<TargetSubCategory> CREATOR = new Creator<TargetSubCategory>() {
        @Override
        public TargetSubCategory createFromParcel(Parcel in) {
            return new TargetSubCategory(in);
        }

        @Override
        public TargetSubCategory[] newArray(int size) {
            return new TargetSubCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subCategoryId);
        dest.writeString(subCategoryName);
        dest.writeDouble(targetValue);
        dest.writeDouble(achievementValue);
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public double getTargetValue() {
        return targetValue;
    }

    /**
     * Works out target minus achievement on each call rather than storing it. A target of 1000
     * with 750 achieved gives 250, and 1200 achieved gives -200, so a negative value means the
     * target was passed.
     */
    public double shortfall() {
        return targetValue - achievementValue;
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
}
