/*
 * Holds one employee-and-site credit record and lets Android pass it between components as a
 * Parcel. The Parcel constructor reads the six fields in exactly the order writeToParcel writes
 * them. availableAmount works out spare credit from two of the stored amounts.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class SiteCreditLimit implements Parcelable {
    private int empId;
    private int siteId;
    private double creditLimit;
    private double dueAmount;
    private double orderAmount;
    private double vanCreditLimit;

    public SiteCreditLimit() {
    }

    /**
     * Reads the two ints and then the four doubles in the same sequence writeToParcel uses.
     * Reordering either side without the other shifts every later value into the wrong field.
     */
    protected SiteCreditLimit(Parcel in) {
        empId = in.readInt();
        siteId = in.readInt();
        creditLimit = in.readDouble();
        dueAmount = in.readDouble();
        orderAmount = in.readDouble();
        vanCreditLimit = in.readDouble();
    }

    /**
     * Android uses this creator to rebuild single instances and arrays of them when unparcelling.
     */
    public static final Creator<SiteCreditLimit> CREATOR = new Creator<SiteCreditLimit>() {
        @Override
        public SiteCreditLimit createFromParcel(Parcel in) {
            return new SiteCreditLimit(in);
        }

        @Override
        public SiteCreditLimit[] newArray(int size) {
            return new SiteCreditLimit[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(empId);
        dest.writeInt(siteId);
        dest.writeDouble(creditLimit);
        dest.writeDouble(dueAmount);
        dest.writeDouble(orderAmount);
        dest.writeDouble(vanCreditLimit);
    }

    public double getVanCreditLimit() {
        return vanCreditLimit;
    }

    public void setVanCreditLimit(double vanCreditLimit) {
        this.vanCreditLimit = vanCreditLimit;
    }

    public int describeContents() {
        return 0;
    }

    public int getEmpId() {
        return empId;
    }

    /**
     * Subtracts only the order amount from the limit, so dueAmount and vanCreditLimit play no
     * part. A limit of 5000 with orders of 1200 gives 3800. Orders above the limit give a negative
     * result.
     */
    public double availableAmount() {
        return creditLimit - orderAmount;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(double creditLimit) {
        this.creditLimit = creditLimit;
    }

    public double getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(double dueAmount) {
        this.dueAmount = dueAmount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }


}
