/*
 * Represents one sales order for a site: its header ids and amounts, its order lines, an attached
 * market return, promotions, must-sell data and a SKU list. The whole object moves between Android
 * components as a Parcelable, field by field in a fixed order. From its lines it builds invoice
 * records: either a single invoice that adds excise and VAT to the net, or a list that holds one
 * sales invoice and one return invoice when each has lines. It also creates order and return ids
 * from the sales representative's id and the current time. Site and sales representative must be
 * set before invoices or ids are built.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlavex.fms_uae_delivery.Promotion.PromotionList;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SalesOrder implements Parcelable {

    /**
     * The initial values of this field and of marketReturn, mustSell and promotionList mean a
     * default-built order has empty children. The parcel constructor overwrites them with whatever
     * was written, including null.
     */
    private SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
    private int ouId;
    private String date;
    private String deliveryDate;
    private String srId;
    private String srName;
    private String orderId;
    private String localOrderId;
    private Site site;
    private SalesRepresentative salesRepresentative;
    private int tripId;
    private int SiteId;
    private String SiteName;
    private int statusId;
    private int blockStatusId;
    private String status;
    private double totalAmount;
    private double orderAmount;
    private double invoiceAmount;
    private double dueAmount;
    private Trip trip;
    private OrganizationUnit organizationUnit;
    MarketReturn marketReturn = new MarketReturn();
    private String vatNumber;
    private MustSell mustSell = new MustSell();
    private PromotionList promotionList = new PromotionList();
    private SubDepot subDepot;
    /**
     * Unlike the other child objects, this starts as null until it is set or read from a parcel.
     */
    private SKUList skuList;
    private int typeId;


    /**
     * The reads must follow writeToParcel in exactly the same order and with the same types.
     * Adding a field means inserting it at the same position on both sides, or every later value
     * is read from the wrong place.
     */
    protected SalesOrder(Parcel in) {
        ouId = in.readInt();
        date = in.readString();
        deliveryDate = in.readString();
        srId = in.readString();
        srName = in.readString();
        orderId = in.readString();
        localOrderId = in.readString();
        site = in.readParcelable(Site.class.getClassLoader());
        salesRepresentative = in.readParcelable(SalesRepresentative.class.getClassLoader());
        tripId = in.readInt();
        SiteId = in.readInt();
        SiteName = in.readString();
        statusId = in.readInt();
        blockStatusId = in.readInt();
        status = in.readString();
        totalAmount = in.readDouble();
        orderAmount = in.readDouble();
        invoiceAmount = in.readDouble();
        dueAmount = in.readDouble();
        trip = in.readParcelable(Trip.class.getClassLoader());
        organizationUnit = in.readParcelable(OrganizationUnit.class.getClassLoader());
        salesOrderLineList = in.readParcelable(SalesOrderLineList.class.getClassLoader());
        marketReturn = in.readParcelable(MarketReturn.class.getClassLoader());
        vatNumber = in.readString();
        mustSell = in.readParcelable(MustSell.class.getClassLoader());
        promotionList = in.readParcelable(PromotionList.class.getClassLoader());
        subDepot = in.readParcelable(SubDepot.class.getClassLoader());
        skuList = in.readParcelable(SKUList.class.getClassLoader());
        typeId = in.readInt();
    }

    public static final Creator<SalesOrder> CREATOR = new Creator<SalesOrder>() {
        @Override
        public SalesOrder createFromParcel(Parcel in) {
            return new SalesOrder(in);
        }

        @Override
        public SalesOrder[] newArray(int size) {
            return new SalesOrder[size];
        }
    };

    /**
     * Sets only identifiers and status. Site, sales representative and skuList stay null, so
     * getInvoice, getInvoiceList and the id generators fail with a NullPointerException until
     * those are set.
     */
    public SalesOrder(String srId, String orderId, int siteId, String siteName, int statusId, String status, int tripId, int ouId) {
        this.srId = srId;
        this.orderId = orderId;
        SiteId = siteId;
        SiteName = siteName;
        this.statusId = statusId;
        this.status = status;
        this.tripId = tripId;
        this.ouId = ouId;
    }

    public SalesOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order defines the parcel layout that the Parcel constructor reads back.
        // Parcelable children are written with the same flags that were passed in.
        parcel.writeInt(ouId);
        parcel.writeString(date);
        parcel.writeString(deliveryDate);
        parcel.writeString(srId);
        parcel.writeString(srName);
        parcel.writeString(orderId);
        parcel.writeString(localOrderId);
        parcel.writeParcelable(site, i);
        parcel.writeParcelable(salesRepresentative, i);
        parcel.writeInt(tripId);
        parcel.writeInt(SiteId);
        parcel.writeString(SiteName);
        parcel.writeInt(statusId);
        parcel.writeInt(blockStatusId);
        parcel.writeString(status);
        parcel.writeDouble(totalAmount);
        parcel.writeDouble(orderAmount);
        parcel.writeDouble(invoiceAmount);
        parcel.writeDouble(dueAmount);
        parcel.writeParcelable(trip, i);
        parcel.writeParcelable(organizationUnit, i);
        parcel.writeParcelable(salesOrderLineList, i);
        parcel.writeParcelable(marketReturn, i);
        parcel.writeString(vatNumber);
        parcel.writeParcelable(mustSell, i);
        parcel.writeParcelable(promotionList, i);
        parcel.writeParcelable(subDepot, i);
        parcel.writeParcelable(skuList, i);
        parcel.writeInt(typeId);
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public double getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(double invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public PromotionList getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(PromotionList promotionList) {
        this.promotionList = promotionList;
    }

    public MustSell getMustSell() {
        return mustSell;
    }

    public void setMustSell(MustSell mustSell) {
        this.mustSell = mustSell;
    }

    public String getLocalOrderId() {
        return localOrderId;
    }

    public void setLocalOrderId(String localOrderId) {
        this.localOrderId = localOrderId;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public MarketReturn getMarketReturn() {
        return marketReturn;
    }

    public void setMarketReturn(MarketReturn marketReturn) {
        this.marketReturn = marketReturn;
    }

    /**
     * Builds one invoice dated today with the order id as its code and transaction type 1. It
     * reads site and sales representative, so both must be non-null.
     */
    public Invoice getInvoice() {

        Invoice invoice = new Invoice();
        invoice.setDate(SSCalendar.getCurrentDate());
        invoice.setInvoiceCode(orderId);
        // The invoice amount is net plus excise duty plus VAT. For example, a net of 100, excise
        // of 5 and VAT of 5.25 gives 110.25. The collected amount is set to the same value, so the
        // invoice is recorded as fully collected.
        invoice.setInvoiceAmount((salesOrderLineList.netAmount() + getSalesOrderLineList().totalExciseDuty()+getSalesOrderLineList().totalVatAmount()));
        invoice.setCollectedAmount((salesOrderLineList.netAmount() + getSalesOrderLineList().totalExciseDuty()+getSalesOrderLineList().totalVatAmount()));
        invoice.setTransactionType(1);
        invoice.setSiteId(site.getSiteId());
        invoice.setSrId(salesRepresentative.getSrId());
        return invoice;
    }

    /**
     * Returns zero, one or two invoices. The list is empty when the order has no lines and the
     * return has no lines.
     */
    public InvoiceList getInvoiceList(User user) {
        InvoiceList invoiceList = new InvoiceList();

        // The sales invoice uses the order id as its code and transaction type 1. Its amount comes
        // from netAmountFraction with the country's rounding digit, not from the excise and VAT
        // sum that getInvoice uses.
        if(salesOrderLineList.getSalesOrderLineArray().size()>0){
            Invoice invoice = new Invoice();
            invoice.setDate(SSCalendar.getCurrentDate());
            invoice.setInvoiceCode(orderId);
            invoice.setInvoiceAmount(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit()));
            invoice.setCollectedAmount(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit()));
            invoice.setTransactionType(1);
            invoice.setSiteId(site.getSiteId());
            invoice.setSrId(salesRepresentative.getSrId());
            invoice.setStatusId(26);
            invoiceList.add(invoice);
        }

        // The return invoice is keyed by the market return's id, so generateReturnOrderID must
        // have run first, or the code is whatever id the return already holds.
        if(marketReturn.getMarketReturnLineList().getMarketReturnLineArray().size()>0){
            Invoice invoice = new Invoice();
            invoice.setDate(SSCalendar.getCurrentDate());
            invoice.setInvoiceCode(getMarketReturn().getReturnId());
            invoice.setInvoiceAmount(getMarketReturn().getMarketReturnLineList().netAmountFraction(user.appCountry.getRoundDigit()));
            invoice.setCollectedAmount(getMarketReturn().getMarketReturnLineList().netAmountFraction(user.appCountry.getRoundDigit()));
            // Transaction type 2 tells this invoice apart from the sales invoice above, which uses
            // type 1. Both carry the same status id and the same site and sales representative.
            invoice.setTransactionType(2);
            invoice.setSiteId(site.getSiteId());
            invoice.setSrId(salesRepresentative.getSrId());
            invoice.setStatusId(26);
            invoiceList.add(invoice);
        }

        return invoiceList;
    }

    public OrganizationUnit getOrganizationUnit() {
        return organizationUnit;
    }

    public void setOrganizationUnit(OrganizationUnit organizationUnit) {
        this.organizationUnit = organizationUnit;
    }

    public Trip getTrip() {
        return trip;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    /**
     * Builds the id from the sales representative's id, the letter O, the year from SSCalendar,
     * then ten digits in month-day-hour-minute-second order. Two ids made for the same
     * representative within one second are therefore equal.
     */
    public void generateSalesOrderID() {
        String timeString = new SimpleDateFormat("MMddHHmmss").format(new Date());
        orderId = salesRepresentative.getSrId() + "O" + SSCalendar.year() + timeString;
    }

    /**
     * Uses the same layout as the order id but with the letter R, and stores the result on the
     * market return, not on this order.
     */
    public void generateReturnOrderID() {
        String timeString = new SimpleDateFormat("MMddHHmmss").format(new Date());
        getMarketReturn().setReturnId(salesRepresentative.getSrId() + "R" + SSCalendar.year() + timeString);
    }

    /**
     * Returns the same field as getOrderId.
     */
    public String getSalesOrderID() {
        return orderId;
    }

    public SalesOrderLineList getSalesOrderLineList() {
        return salesOrderLineList;
    }

    public void setSalesOrderLineList(SalesOrderLineList salesOrderLineList) {
        this.salesOrderLineList = salesOrderLineList;
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        this.site = site;
    }

    public SalesRepresentative getSalesRepresentative() {
        return salesRepresentative;
    }

    public void setSalesRepresentative(SalesRepresentative salesRepresentative) {
        this.salesRepresentative = salesRepresentative;
    }

    public String getSrName() {
        return srName;
    }

    public void setSrName(String srName) {
        this.srName = srName;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getSrId() {
        return srId;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getSiteId() {
        return SiteId;
    }

    public void setSiteId(int siteId) {
        SiteId = siteId;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getDueAmount() {
        return dueAmount;
    }

    public void setDueAmount(double dueAmount) {
        this.dueAmount = dueAmount;
    }

    /**
     * Matches case-insensitively against status, site name, date and order id joined with no
     * separator. A term can therefore match across a field boundary, such as "ngal" in status
     * "Pending" followed by site "Alpha". A null field joins in as the text "null".
     */
    public boolean filterOrderIdLike(String s) {
        return (status + SiteName + date + orderId).toLowerCase().contains(s.toLowerCase());
    }

    public int getBlockStatusId() {
        return blockStatusId;
    }

    public void setBlockStatusId(int blockStatusId) {
        this.blockStatusId = blockStatusId;
    }

    public SubDepot getSubDepot() {
        return subDepot;
    }

    public void setSubDepot(SubDepot subDepot) {
        this.subDepot = subDepot;
    }

    /**
     * May return null; see the field's starting value.
     */
    public SKUList getSkuList() {
        return skuList;
    }

    public void setSkuList(SKUList skuList) {
        this.skuList = skuList;
    }
}
