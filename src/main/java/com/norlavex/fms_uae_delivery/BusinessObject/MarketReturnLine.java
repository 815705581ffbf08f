/*
 * Represents one product line of a market return and derives its money and carton figures on
 * demand from stored fields instead of caching them. The pricing chain starts at
 * totalAmountDelivered and subtracts a per-unit discount times qtyDelivered. It then adds excise
 * at gst percent of the undiscounted amount, and VAT at vat percent of that subtotal.
 * totalAmountWithVat and the totals in MarketReturnLineList build on these methods. The object is
 * Parcelable and writes and reads its fields in one matching order.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class MarketReturnLine implements Parcelable {

    // Market return
    private int id;
    private int tripId;
    private SKU sku;
    private String returnId;
    private String expireDate;
    private int returnType;
    private int productId;
    private String productName;
    private int ctnSize;
    /**
     * Stored and parceled, but no method here reads it; getGSTRate works out its own per-carton
     * figure from the delivered amount.
     */
    private double ctnPrice;
    private int qtyOrdered;
    private int qtyDelivered;
    private double totalAmount;
    private double totalAmountDelivered;
    private double gst;
    private double vat;
    private String vatRefNo;
    private double discountRatio;
    private ReturnReason returnReason;

    public MarketReturnLine() {

    }

    /**
     * Mirrors writeToParcel field for field; any change to one order must be repeated in the
     * other.
     */
    protected MarketReturnLine(Parcel in) {
        id = in.readInt();
        tripId = in.readInt();
        sku = in.readParcelable(SKU.class.getClassLoader());
        returnId = in.readString();
        expireDate = in.readString();
        returnType = in.readInt();
        productId = in.readInt();
        productName = in.readString();
        ctnSize = in.readInt();
        ctnPrice = in.readDouble();
        qtyOrdered = in.readInt();
        qtyDelivered = in.readInt();
        totalAmount = in.readDouble();
        totalAmountDelivered = in.readDouble();
        gst = in.readDouble();
        vat = in.readDouble();
        vatRefNo = in.readString();
        discountRatio = in.readDouble();
        returnReason = in.readParcelable(ReturnReason.class.getClassLoader());
    }

    public static final Creator<MarketReturnLine> CREATOR = new Creator<MarketReturnLine>() {
        @Override
        public MarketReturnLine createFromParcel(Parcel in) {
            return new MarketReturnLine(in);
        }

        @Override
        public MarketReturnLine[] newArray(int size) {
            return new MarketReturnLine[size];
        }
    };

    public SKU getSku() {
        return sku;
    }

    public void setSku(SKU sku) {
        this.sku = sku;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public ReturnReason getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(ReturnReason returnReason) {
        this.returnReason = returnReason;
    }

    public double getDiscountRatio() {
        return discountRatio;
    }

    public void setDiscountRatio(double discountRatio) {
        this.discountRatio = discountRatio;
    }

    /**
     * discountRatio is applied per delivered unit, not as a percentage: a ratio of 0.5 with
     * qtyDelivered 10 gives 5.0. qtyOrdered plays no part.
     */
    public double deliveryDiscountAmount() {
        return discountRatio * qtyDelivered;
    }

    public double getGst() {
        return gst;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public String getVatRefNo() {
        return vatRefNo;
    }

    public void setVatRefNo(String vatRefNo) {
        this.vatRefNo = vatRefNo;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Whole cartons in qtyDelivered, by integer division: 27 units with ctnSize 12 gives 2.
     * ctnSize must be non-zero, or an ArithmeticException is thrown.
     */
    public int ctn() {
        return (int) (qtyDelivered / ctnSize);
    }

    /**
     * Loose units left over after the whole cartons: 27 units with ctnSize 12 gives 3. The same
     * non-zero ctnSize rule as ctn() applies.
     */
    public int pcs() {
        return (int) (qtyDelivered % ctnSize);
    }

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public String getReturnId() {
        return returnId;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getCtnSize() {
        return ctnSize;
    }

    public void setCtnSize(int ctnSize) {
        this.ctnSize = ctnSize;
    }

    public double getCtnPrice() {
        return ctnPrice;
    }

    /**
     * Per-carton value including excise, but before discount and VAT: (totalAmountDelivered +
     * exciseDuty) / qtyDelivered * ctnSize. With 200 delivered, gst 50, qtyDelivered 10 and
     * ctnSize 12, this is (200 + 100) / 10 * 12 = 360.
     */
    public double getGSTRate() {
        double rate = 0;
        // Guards the division, so a line with nothing delivered reports 0 instead of an infinite
        // or NaN value.
        if (qtyDelivered != 0)
            rate = (((totalAmountDelivered + exciseDuty()) / qtyDelivered) * ctnSize);
        return rate;
    }

    public void setCtnPrice(double ctnPrice) {
        this.ctnPrice = ctnPrice;
    }

    public int getQtyOrdered() {
        return qtyOrdered;
    }

    public void setQtyOrdered(int qtyOrdered) {
        this.qtyOrdered = qtyOrdered;
    }

    public int getQtyDelivered() {
        return qtyDelivered;
    }

    public void setQtyDelivered(int qtyDelivered) {
        this.qtyDelivered = qtyDelivered;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalAmountDelivered() {
        return totalAmountDelivered;
    }

    public void setTotalAmountDelivered(double totalAmountDelivered) {
        this.totalAmountDelivered = totalAmountDelivered;
    }

    /**
     * gst is a percentage of totalAmountDelivered taken before any discount: 200 at gst 50 gives
     * 100.
     */
    public double exciseDuty() {
        return totalAmountDelivered * gst / 100;
    }

    /**
     * Discounted amount plus excise, without VAT. In the running example this is 200 - 5 + 100 =
     * 295.
     */
    public double totalAmountWithExcise() {
        return totalAmountDelivered - deliveryDiscountAmount() + exciseDuty();
    }

    /**
     * VAT is charged on the discounted amount plus excise. With 200 delivered, a discount of 5,
     * excise of 100 and vat 5, the base is 295 and the VAT is 14.75.
     */
    public double vatAmount() {
        return (totalAmountDelivered - deliveryDiscountAmount() + exciseDuty()) * vat / 100;
    }

    /**
     * Continuing the same example: 200 - 5 + 100 + 14.75 = 309.75.
     */
    public double totalAmountWithVat() {
        return totalAmountDelivered - deliveryDiscountAmount() + exciseDuty() + vatAmount();
    }

    public double totalAmountWithRoundFraction() {
        return (totalAmountWithVat());
    }

    public double fraction() {
        return (totalAmountWithVat() - totalAmountWithRoundFraction());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(tripId);
        dest.writeParcelable(sku, flags);
        dest.writeString(returnId);
        dest.writeString(expireDate);
        dest.writeInt(returnType);
        dest.writeInt(productId);
        dest.writeString(productName);
        dest.writeInt(ctnSize);
        dest.writeDouble(ctnPrice);
        dest.writeInt(qtyOrdered);
        dest.writeInt(qtyDelivered);
        dest.writeDouble(totalAmount);
        dest.writeDouble(totalAmountDelivered);
        dest.writeDouble(gst);
        dest.writeDouble(vat);
        dest.writeString(vatRefNo);
        dest.writeDouble(discountRatio);
        dest.writeParcelable(returnReason, flags);
    }
}
