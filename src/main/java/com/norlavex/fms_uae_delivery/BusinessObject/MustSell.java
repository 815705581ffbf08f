/*
 * Holds one must-sell definition (id, local id, name, date range, a saved flag and its
 * MustSellProductList) and carries it through a Parcel. The saved flag is a nullable Boolean
 * encoded as one byte. The read side decodes that byte at the same position in the field order.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class MustSell implements Parcelable {
    private int mustSellId;
    private String localMSPSId;
    private String mustSellName;
    private String startDate;
    private String endDate;
    /**
     * A boxed Boolean, so null can be stored as a third state; it starts as false, not null.
     */
    private Boolean saved = false;
    /**
     * Has no access modifier, so classes in this package can reach it directly as well as through
     * the accessors.
     */
    MustSellProductList mustSellProductList = new MustSellProductList();

    public MustSell() {

    }

    protected MustSell(Parcel in) {
        mustSellId = in.readInt();
        localMSPSId = in.readString();
        mustSellName = in.readString();
        // Byte 0 decodes to null, 1 to true, and any other value to false, matching the 0/1/2
        // encoding in writeToParcel.
        byte tmpSaved = in.readByte();
        saved = tmpSaved == 0 ? null : tmpSaved == 1;
        startDate = in.readString();
        endDate = in.readString();
        // The product list is rebuilt through its own Parcelable code; a null written is read back
        // as null, replacing the default empty list.
        mustSellProductList = in.readParcelable(MustSellProductList.class.getClassLoader());
    }

    public static final Creator<MustSell> CREATOR = new Creator<MustSell>() {
        @Override
        public MustSell createFromParcel(Parcel in) {
            return new MustSell(in);
        }

        @Override
        public MustSell[] newArray(int size) {
            return new MustSell[size];
        }
    };

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Boolean getSaved() {
        return saved;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

    public String getLocalMSPSId() {
        return localMSPSId;
    }

    public void setLocalMSPSId(String localMSPSId) {
        this.localMSPSId = localMSPSId;
    }

    public MustSellProductList getMustSellProductList() {
        return mustSellProductList;
    }

    public void setMustSellProductList(MustSellProductList mustSellProductList) {
        this.mustSellProductList = mustSellProductList;
    }

    public int getMustSellId() {
        return mustSellId;
    }

    public void setMustSellId(int mustSellId) {
        this.mustSellId = mustSellId;
    }

    public String getMustSellName() {
        return mustSellName;
    }

    public void setMustSellName(String mustSellName) {
        this.mustSellName = mustSellName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // saved is written between the name and the dates, and the constructor must read it at
        // that same point.
        dest.writeInt(mustSellId);
        dest.writeString(localMSPSId);
        dest.writeString(mustSellName);
        // Encodes the three states of saved: null as 0, true as 1 and false as 2.
        dest.writeByte((byte) (saved == null ? 0 : saved ? 1 : 2));
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeParcelable(mustSellProductList, flags);
    }
}
