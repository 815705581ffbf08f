/*
 * Holds a company unit's id, name, VAT and excise numbers, mobile and email. The id and name are
 * fixed at construction, the other text fields are set afterwards, and the whole record
 * round-trips through an Android Parcel.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Company unit printed on receipts. Text fields start as "" because receipts test "".equals(...).
 */
public class OrganizationUnit implements Parcelable {
    private int id;
    /**
     * The two-argument constructor replaces name with whatever it is given, null included, and
     * leaves the other four fields as empty strings. A parcelled instance comes back with exactly
     * the values that were written.
     */
    private String name = "", vatNumber = "", exciseNumber = "", mobileNo = "", email = "";

    public OrganizationUnit() {
    }

    public OrganizationUnit(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected OrganizationUnit(Parcel in) {
        // The id comes first, then the five strings in field order; a mismatch with writeToParcel
        // shifts every later value.
        id = in.readInt();
        name = in.readString();
        vatNumber = in.readString();
        exciseNumber = in.readString();
        mobileNo = in.readString();
        email = in.readString();
    }

    public static final Creator<OrganizationUnit> CREATOR = new Creator<OrganizationUnit>() {
        @Override
        public OrganizationUnit createFromParcel(Parcel in) {
            return new OrganizationUnit(in);
        }

        @Override
        public OrganizationUnit[] newArray(int size) {
            return new OrganizationUnit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(vatNumber);
        dest.writeString(exciseNumber);
        dest.writeString(mobileNo);
        dest.writeString(email);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public String getExciseNumber() {
        return exciseNumber;
    }

    public void setExciseNumber(String exciseNumber) {
        this.exciseNumber = exciseNumber;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
