/*
 * Models one payment collection taken at a site, with its amounts, payment method and cheque
 * details, linked invoices and images, status, and who carries it. The class is Parcelable, so the
 * Parcel constructor and writeToParcel must read and write the same fields in the same order for
 * instances to pass between Android components. A text search over several fields lets lists
 * filter collections, and two helpers turn the attached images into lists of names.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Collection implements Parcelable {
    private String collectionId;
    private String collectionCode;
    private int ouId;
    private int empId;
    private int tripId;
    private String srId;
    private String date;
    private int outletId;
    private String outletName;
    private Site site;
    private OrganizationUnit organizationUnit;
    /**
     * Kept apart from site; CollectionList matches collections to a site through this id, not
     * through the stored Site object.
     */
    private int siteId;
    /**
     * Stored apart from allocationAmount; CollectionList.netTotalAmount sums only this field.
     */
    private double amount;
    private double allocationAmount;
    /**
     * The numeric payment type and paymentTypeObj are set and parcelled independently, and nothing
     * in this class keeps them in step.
     */
    private int paymentType;
    private String chequeNo;
    private String chequeDate;
    private int bankId;
    private String bankName;
    private String onAccountNote;
    private CollectionType collectionType;
    private InvoiceList invoiceList;
    /**
     * Package-private and starts as an empty list, so addImage works on a new instance without
     * calling setImages first.
     */
    ArrayList<Image> images = new ArrayList<>();
    private int statusId;
    private String statusName;
    private PaymentType paymentTypeObj;
    private String carryingDateTime;
    private String carryingEmpName;

    /**
     * Leaves every field at its default (null, 0 or 0.0) except images, which starts as an empty
     * list.
     */
    public Collection() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later read onto the wrong value.
     */
    protected Collection(Parcel in) {
        collectionId = in.readString();
        collectionCode = in.readString();
        ouId = in.readInt();
        empId = in.readInt();
        tripId = in.readInt();
        srId = in.readString();
        date = in.readString();
        outletId = in.readInt();
        outletName = in.readString();
        // Nested objects are read with their own class's loader so their CREATOR can be found; a
        // field written as null is read back as null.
        site = in.readParcelable(Site.class.getClassLoader());
        organizationUnit = in.readParcelable(OrganizationUnit.class.getClassLoader());
        siteId = in.readInt();
        amount = in.readDouble();
        allocationAmount = in.readDouble();
        paymentType = in.readInt();
        chequeNo = in.readString();
        chequeDate = in.readString();
        bankId = in.readInt();
        bankName = in.readString();
        onAccountNote = in.readString();
        collectionType = in.readParcelable(CollectionType.class.getClassLoader());
        invoiceList = in.readParcelable(InvoiceList.class.getClassLoader());
        statusId = in.readInt();
        statusName = in.readString();
        paymentTypeObj = in.readParcelable(PaymentType.class.getClassLoader());
        carryingDateTime = in.readString();
        carryingEmpName = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild a Collection from a Parcel and to make typed arrays of
     * it.
     */
    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(collectionId);
        dest.writeString(collectionCode);
        dest.writeInt(ouId);
        dest.writeInt(empId);
        dest.writeInt(tripId);
        dest.writeString(srId);
        dest.writeString(date);
        dest.writeInt(outletId);
        dest.writeString(outletName);
        dest.writeParcelable(site, flags);
        dest.writeParcelable(organizationUnit, flags);
        dest.writeInt(siteId);
        dest.writeDouble(amount);
        dest.writeDouble(allocationAmount);
        dest.writeInt(paymentType);
        dest.writeString(chequeNo);
        dest.writeString(chequeDate);
        dest.writeInt(bankId);
        dest.writeString(bankName);
        dest.writeString(onAccountNote);
        dest.writeParcelable(collectionType, flags);
        dest.writeParcelable(invoiceList, flags);
        dest.writeInt(statusId);
        dest.writeString(statusName);
        dest.writeParcelable(paymentTypeObj, flags);
        dest.writeString(carryingDateTime);
        dest.writeString(carryingEmpName);
    }

    public String getCarryingDateTime() {
        return carryingDateTime;
    }

    public void setCarryingDateTime(String carryingDateTime) {
        this.carryingDateTime = carryingDateTime;
    }

    public String getCarryingEmpName() {
        return carryingEmpName;
    }

    public void setCarryingEmpName(String carryingEmpName) {
        this.carryingEmpName = carryingEmpName;
    }

    public String getCollectionCode() {
        return collectionCode;
    }

    public void setCollectionCode(String collectionCode) {
        this.collectionCode = collectionCode;
    }

    /**
     * Joins the id, date, site id, on-account note, sr id, cheque number and date, bank name, code
     * and carrying employee name into one string with separators, then checks, ignoring case,
     * whether it contains searchText. For example, a chequeNo of AB123 matches a search of "ab1".
     * An empty searchText matches every collection.
     */
    public boolean filterCollectionLike(String searchText) {
        String field = collectionId+" "+date+"/"+siteId+
                "/"+onAccountNote+"/"+srId+"/"+chequeNo+"/"+chequeDate+"/"+bankName+"/"+collectionCode+"/"+carryingEmpName;
        return field.toLowerCase().contains(searchText.toLowerCase());
    }


    public OrganizationUnit getOrganizationUnit() {
        return organizationUnit;
    }

    public void setOrganizationUnit(OrganizationUnit organizationUnit) {
        this.organizationUnit = organizationUnit;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    /**
     * Wraps each image name in double quote characters, so a name img1.jpg becomes "img1.jpg" with
     * the quotes included; the order follows the images list.
     */
    public ArrayList<String> getImageString() {
        ArrayList<String> str = new ArrayList<>();
        for (Image image: images) {
            str.add("\""+image.getName()+"\"");
        }
        return str;
    }
    /**
     * Same order as getImageString, but the names are returned without added quotes.
     */
    public ArrayList<String> getViewImageString() {
        ArrayList<String> str = new ArrayList<>();
        for (Image image: images) {
            str.add(image.getName());
        }
        return str;
    }

    /**
     * Keeps the caller's list itself instead of copying it, so later changes to that list show up
     * here.
     */
    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    /**
     * Appends to whichever list is current, including one supplied through setImages.
     */
    public void addImage(Image image) {
        images.add(image);
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public PaymentType getPaymentTypeObj() {
        return paymentTypeObj;
    }

    public void setPaymentTypeObj(PaymentType paymentTypeObj) {
        this.paymentTypeObj = paymentTypeObj;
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

    public double getAllocationAmount() {
        return allocationAmount;
    }

    public void setAllocationAmount(double allocationAmount) {
        this.allocationAmount = allocationAmount;
    }

    public String getOnAccountNote() {
        return onAccountNote;
    }

    public void setOnAccountNote(String onAccountNote) {
        this.onAccountNote = onAccountNote;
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

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public String getSrId() {
        return srId;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public InvoiceList getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(InvoiceList invoiceList) {
        this.invoiceList = invoiceList;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public int getOuId() {
        return ouId;
    }

    public void setOuId(int ouId) {
        this.ouId = ouId;
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public CollectionType getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(CollectionType collectionType) {
        this.collectionType = collectionType;
    }

}
