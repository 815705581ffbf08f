/*
 * Holds one sales representative's identity, role, site and unit ids, mobile number, attendance
 * time, region, order and delivery counts, and several money figures (order amount, month-to-date
 * order and delivery, last-month and last-year figures, target), so it can be passed between
 * Android components as a Parcelable. Values enter through the constructors or the setters, which
 * add no checks or conversions. The Parcel constructor and writeToParcel carry all twenty-one
 * fields in one fixed order, so the two must always be changed together.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesRepresentative implements Parcelable {

    /**
     * Strings stay null until a setter runs, and the Parcel constructor restores whatever was
     * written, including null.
     */
    private String srId, srName, mobileNo, attendanceTime, region, roleName;
    /**
     * Unset numbers stay 0, so a zero count or id cannot be told apart from a real zero.
     */
    private int orderCount, deliveredCount, grvOrderCount, grvDeliveredCount, empId, empCode, roleId, siteId, ouId;
    private double orderAmount, mtdOrder, mtdDelivery, lastMonthMTDDelivery, lastYearMTDDelivery, totalTarget;

    /**
     * Sets only the id, the name and the two counts; every other field keeps its default of null
     * or 0 until a setter runs.
     */
    public SalesRepresentative(String srId, String srName, int orderCount, int deliveredCount) {
        this.srId = srId;
        this.srName = srName;
        this.orderCount = orderCount;
        this.deliveredCount = deliveredCount;
    }

    public SalesRepresentative() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with empId and ending
     * with roleName. Reading one field out of place shifts every later value, so a swapped int and
     * double, for example, would make every following field wrong.
     */
    protected SalesRepresentative(Parcel in) {
        empId = in.readInt();
        srId = in.readString();
        srName = in.readString();
        orderCount = in.readInt();
        deliveredCount = in.readInt();
        grvOrderCount = in.readInt();
        grvDeliveredCount = in.readInt();
        mobileNo = in.readString();
        orderAmount = in.readDouble();
        mtdOrder = in.readDouble();
        mtdDelivery = in.readDouble();
        lastMonthMTDDelivery = in.readDouble();
        lastYearMTDDelivery = in.readDouble();
        totalTarget = in.readDouble();
        attendanceTime = in.readString();
        region = in.readString();
        empCode = in.readInt();
        siteId = in.readInt();
        ouId = in.readInt();
        roleId = in.readInt();
        roleName = in.readString();
    }

    /**
     * Android calls this static field to rebuild objects from a Parcel. createFromParcel hands the
     * Parcel to the protected constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Creator<SalesRepresentative> CREATOR = new Creator<SalesRepresentative>() {
        @Override
        public SalesRepresentative createFromParcel(Parcel in) {
            return new SalesRepresentative(in);
        }

        @Override
        public SalesRepresentative[] newArray(int size) {
            return new SalesRepresentative[size];
        }
    };

    public double getLastMonthMTDDelivery() {
        return lastMonthMTDDelivery;
    }

    public void setLastMonthMTDDelivery(double lastMonthMTDDelivery) {
        this.lastMonthMTDDelivery = lastMonthMTDDelivery;
    }

    public double getLastYearMTDDelivery() {
        return lastYearMTDDelivery;
    }

    public void setLastYearMTDDelivery(double lastYearMTDDelivery) {
        this.lastYearMTDDelivery = lastYearMTDDelivery;
    }

    public double getTotalTarget() {
        return totalTarget;
    }

    public void setTotalTarget(double totalTarget) {
        this.totalTarget = totalTarget;
    }

    public double getMtdOrder() {
        return mtdOrder;
    }

    public void setMtdOrder(double mtdOrder) {
        this.mtdOrder = mtdOrder;
    }

    public double getMtdDelivery() {
        return mtdDelivery;
    }

    public void setMtdDelivery(double mtdDelivery) {
        this.mtdDelivery = mtdDelivery;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getOuId() {
        return ouId;
    }

    public void setOuId(int ouId) {
        this.ouId = ouId;
    }

    public int getEmpCode() {
        return empCode;
    }

    public void setEmpCode(int empCode) {
        this.empCode = empCode;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getAttendanceTime() {
        return attendanceTime;
    }

    public void setAttendanceTime(String attendanceTime) {
        this.attendanceTime = attendanceTime;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public int getGrvOrderCount() {
        return grvOrderCount;
    }

    public void setGrvOrderCount(int grvOrderCount) {
        this.grvOrderCount = grvOrderCount;
    }

    public int getGrvDeliveredCount() {
        return grvDeliveredCount;
    }

    public void setGrvDeliveredCount(int grvDeliveredCount) {
        this.grvDeliveredCount = grvDeliveredCount;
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

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads, so any field added here needs a
     * matching read at the same position there. The flags argument is not used because every field
     * is a primitive or a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(empId);
        dest.writeString(srId);
        dest.writeString(srName);
        dest.writeInt(orderCount);
        dest.writeInt(deliveredCount);
        dest.writeInt(grvOrderCount);
        dest.writeInt(grvDeliveredCount);
        dest.writeString(mobileNo);
        dest.writeDouble(orderAmount);
        dest.writeDouble(mtdOrder);
        dest.writeDouble(mtdDelivery);
        dest.writeDouble(lastMonthMTDDelivery);
        dest.writeDouble(lastYearMTDDelivery);
        dest.writeDouble(totalTarget);
        dest.writeString(attendanceTime);
        dest.writeString(region);
        dest.writeInt(empCode);
        dest.writeInt(siteId);
        dest.writeInt(ouId);
        dest.writeInt(roleId);
        dest.writeString(roleName);
    }
}
