/*
 * Holds one invoice's identifiers, amounts, status and collection state, and moves it between
 * Android components as a Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so the two must change together. Equality and hashing use only
 * invoiceCode, so lists and hash sets treat two objects with the same code as one invoice whatever
 * their amounts or status. filterInvoiceLike gives a case-insensitive text match across several
 * fields, and notPaidAmount derives the outstanding balance from the invoice and collection
 * amounts.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlavex.fms_uae_delivery.Utility.Maths;

import java.util.Objects;

public class Invoice implements Parcelable {

    private int ouId;
    private String srId;
    private int empCode;
    private String date;
    private String note;
    private int siteId;
    private int outletId;
    private String siteName;
    private int tripId;
    private String invoiceCode;
    private String vatInvoiceNumber;
    private double invoiceAmount;
    /**
     * notPaidAmount subtracts this value, not collectedAmount, from invoiceAmount.
     */
    private double collectionAmount;
    private double collectedAmount;
    private String invoiceType;
    private int transactionType;
    private int statusId;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean isChecked;
    private int limitType;
    private int limitDay;
    /**
     * Nested Parcelable written last, so it must stay last in both the Parcel constructor and
     * writeToParcel.
     */
    private Site site;

    public Invoice(){

    }
    /**
     * Leaves every other field at its Java default: 0 for numbers, null for strings and site,
     * false for isChecked.
     */
    public Invoice(String date, String invoiceCode, double invoiceAmount){
        this.date = date;
        this.invoiceCode = invoiceCode;
        this.invoiceAmount = invoiceAmount;
    }
    /**
     * Joins code, date, site id, note, VAT number, type, SR id and site name into one string,
     * lowercases both sides and does a substring test. For example, the filter "inv-12" matches
     * the code "INV-1203". An empty filter matches every invoice, because every string contains
     * "". A null filter throws NullPointerException at toLowerCase.
     */
    public boolean filterInvoiceLike(String filterString){

        String str = this.getInvoiceCode() + " "+ this.getDate() + "/"+ this.getSiteId() + "/"+ this.getNote() +
        "/"+ this.getVatInvoiceNumber() +
        "/"+ this.getInvoiceType() + "/"+this.getSrId() + "/"+ this.getSiteName();

        String lower = filterString.toLowerCase();

        str =  str.toLowerCase();
        if(str.contains(lower)){
            return true;
        }else{
            return false;
        }
    }
    public String getVatInvoiceNumber() {
        return vatInvoiceNumber;
    }

    public void setVatInvoiceNumber(String vatInvoiceNumber) {
        this.vatInvoiceNumber = vatInvoiceNumber;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public int getLimitDay() {
        return limitDay;
    }

    public void setLimitDay(int limitDay) {
        this.limitDay = limitDay;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    /**
     * Must read in the same order and with the same types that writeToParcel writes; a mismatch
     * shifts every later field.
     */
    protected Invoice(Parcel in) {
        ouId = in.readInt();
        srId = in.readString();
        empCode = in.readInt();
        date = in.readString();
        note = in.readString();
        siteId = in.readInt();
        outletId = in.readInt();
        siteName = in.readString();
        tripId = in.readInt();
        invoiceCode = in.readString();
        vatInvoiceNumber = in.readString();
        invoiceAmount = in.readDouble();
        collectionAmount = in.readDouble();
        collectedAmount = in.readDouble();
        invoiceType = in.readString();
        transactionType = in.readInt();
        statusId = in.readInt();
        // Any non-zero byte reads back as true, mirroring the 1/0 written in writeToParcel.
        isChecked = in.readByte() != 0;
        limitType =  in.readInt();
        limitDay = in.readInt();
        // Site's class loader is passed so the nested Site can be rebuilt through its own CREATOR.
        site = in.readParcelable(Site.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild Invoice objects and typed arrays from
     * a Parcel.
     */
    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    public double getCollectedAmount() {
        return collectedAmount;
    }

    public void setCollectedAmount(double collectedAmount) {
        this.collectedAmount = collectedAmount;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getOuId() {
        return ouId;
    }

    public void setOuId(int ouId) {
        this.ouId = ouId;
    }

    public String getSrId() {
        return srId;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public int getEmpCode() {
        return empCode;
    }

    public void setEmpCode(int empCode) {
        this.empCode = empCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }


    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public void setInvoiceCode(String invoiceCode) {
        this.invoiceCode = invoiceCode;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public double getCollectionAmount() {
        return collectionAmount;
    }

    public void setCollectionAmount(double collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here defines the Parcel layout read back by the Parcel constructor.
        dest.writeInt(ouId);
        dest.writeString(srId);
        dest.writeInt(empCode);
        dest.writeString(date);
        dest.writeString(note);
        dest.writeInt(siteId);
        dest.writeInt(outletId);
        dest.writeString(siteName);
        dest.writeInt(tripId);
        dest.writeString(invoiceCode);
        dest.writeString(vatInvoiceNumber);
        dest.writeDouble(invoiceAmount);
        dest.writeDouble(collectionAmount);
        dest.writeDouble(collectedAmount);
        dest.writeString(invoiceType);
        dest.writeInt(transactionType);
        dest.writeInt(statusId);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(limitType);
        dest.writeInt(limitDay);
        dest.writeParcelable(site, flags);
    }

    /**
     * Outstanding balance rounded through Maths.round to 2 places. For example, 100.00 invoiced
     * with 40.50 collected gives 59.50.
     */
    public double notPaidAmount(){
        return Maths.round((this.invoiceAmount - this.collectionAmount),2);
    }

    /**
     * Only the invoice code is compared, and two null codes count as equal through Objects.equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Invoice
                && Objects.equals(this.invoiceCode, ((Invoice) obj).getInvoiceCode());
    }

    /**
     * Hashes the same single field equals compares, so equal invoices always share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(invoiceCode);
    }
}
