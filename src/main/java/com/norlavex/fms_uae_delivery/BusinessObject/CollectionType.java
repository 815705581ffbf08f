/*
 * Describes how a collection is paid. The id and name are fixed, while the cheque number, cheque
 * date and bank can be changed after construction. The object travels between Android components
 * as a Parcel, and the bank is nested inside it as its own parcelable, so Bank must stay
 * Parcelable for this class to be written.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Payment or collection type. The cheque fields and bank start empty (not null): a cash
 * collection is saved with them too.
 */
public class CollectionType implements Parcelable {
    private int id;
    private String name;
    private String chequeNo = "", chequeDate = "";
    /**
     * A bank with id 0 and an empty name stands for "no bank" until setBank is called.
     */
    private Bank bank = new Bank(0, "");

    public CollectionType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Read order must match writeToParcel.
     */
    protected CollectionType(Parcel in) {
        id = in.readInt();
        name = in.readString();
        chequeNo = in.readString();
        chequeDate = in.readString();
        // The Bank class loader is needed to rebuild the nested Bank. If writeToParcel wrote a
        // null bank, it is read back as null.
        bank = in.readParcelable(Bank.class.getClassLoader());
    }

    public static final Creator<CollectionType> CREATOR = new Creator<CollectionType>() {
        @Override
        public CollectionType createFromParcel(Parcel in) {
            return new CollectionType(in);
        }

        @Override
        public CollectionType[] newArray(int size) {
            return new CollectionType[size];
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
        dest.writeString(chequeNo);
        dest.writeString(chequeDate);
        // The same flags are passed on to the nested Bank.
        dest.writeParcelable(bank, flags);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        this.bank = bank;
    }
}
