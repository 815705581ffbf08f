/*
 * Holds one SKU's line on a sales order as an Android Parcelable, with quantities and discounts
 * kept separately for the order, confirm and delivery stages. The money figures derive only from
 * the delivery stage: netTotalAmount subtracts the three delivery discounts from
 * totalDeliveryAmount, exciseDuty takes the SKU's GST percent of the gross delivery amount, and
 * vatAmount applies the SKU's VAT percent to net plus excise. netAmount adds those three. The
 * carton and piece helpers divide quantities by the SKU's carton size, so an SKU with a non-zero
 * carton size must be set first.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlavex.fms_uae_delivery.Utility.Maths;

public class SalesOrderLine implements Parcelable {

    private int id;
    private SKU sku;
    private double rate;
    private double ctnPrice;
    private int orderQty;
    private int confirmQty;
    private int deliveryQty;
    private double defOrderDiscount;
    private double defConfirmDiscount;
    private double defDeliveryDiscount;
    private double spOrderDiscount;
    private double spConfirmDiscount;
    private double spDeliveryDiscount;
    private double focOrderDiscount;
    private double focConfirmDiscount;
    private double focDeliveryDiscount;
    private double totalOrderAmount;
    private double totalDeliveryAmount;
    /**
     * Starts false, so a line counts as out of stock until setStockAvailable(true) is called.
     */
    private boolean stockAvailable = false;
    private String promoRef;
    private boolean isSalesOrderLine;
    private boolean isSelected;
    private String orderId;
    private double netAmount;
    private int orderTypeId;
    private double discountRatio;
    private double  defaultDiscountPercentage;

    public SalesOrderLine() {
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them (discountRatio right after
     * deliveryQty, focConfirm before focOrder), so any change must be mirrored in both methods or
     * later values shift into the wrong fields.
     */
    protected SalesOrderLine(Parcel in) {
        id = in.readInt();
        sku = in.readParcelable(SKU.class.getClassLoader());
        rate=in.readDouble();
        ctnPrice=in.readDouble();
        orderQty=in.readInt();
        confirmQty=in.readInt();
        deliveryQty=in.readInt();
        discountRatio = in.readDouble();
        defOrderDiscount=in.readDouble();
        defConfirmDiscount=in.readDouble();
        defDeliveryDiscount=in.readDouble();
        spOrderDiscount=in.readDouble();
        spConfirmDiscount=in.readDouble();
        spDeliveryDiscount=in.readDouble();
        focConfirmDiscount=in.readDouble();
        focOrderDiscount=in.readDouble();
        focDeliveryDiscount=in.readDouble();
        totalDeliveryAmount=in.readDouble();
        totalOrderAmount=in.readDouble();
        // Booleans travel as one byte each, and any non-zero byte reads as true.
        stockAvailable = in.readByte() != 0;
        promoRef=in.readString();
        isSalesOrderLine = in.readByte() != 0;
        isSelected = in.readByte() != 0;
        orderId=in.readString();
        netAmount=in.readDouble();
        orderTypeId=in.readInt();
    }

    /**
     * Android uses this factory to rebuild lines, and arrays of lines, from a parcel.
     */
    public static final Creator<SalesOrderLine> CREATOR = new Creator<SalesOrderLine>() {
        @Override
        public SalesOrderLine createFromParcel(Parcel in) {
            return new SalesOrderLine(in);
        }

        @Override
        public SalesOrderLine[] newArray(int size) {
            return new SalesOrderLine[size];
        }
    };

    public double getDefaultDiscountPercentage() {
        return defaultDiscountPercentage;
    }

    public void setDefaultDiscountPercentage(double discountPercentage)
    {
        defaultDiscountPercentage = discountPercentage;
    }

    public int getOrderTypeId() {
        return orderTypeId;
    }

    public void setOrderTypeId(int orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {
        this.netAmount = netAmount;
    }

    public double getDiscountRatio() {
        return discountRatio;
    }

    public void setDiscountRatio(double discountRatio) {
        this.discountRatio = discountRatio;
    }

    /**
     * Taxes the discounted amount plus excise. For example, delivery 100 with discounts 10, GST 5
     * and VAT 5 gives net 90 and excise 5, so VAT is (95 * 5) / 100 = 4.75.
     */
    public double vatAmount() {
        return ((netTotalAmount()+ exciseDuty())*sku.getVat()) / 100;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSalesOrderLine() {
        return isSalesOrderLine;
    }

    public void setSalesOrderLine(boolean salesOrderLine) {
        isSalesOrderLine = salesOrderLine;
    }

    public double getCtnPrice() {
        return ctnPrice;
    }

    public void setCtnPrice(double ctnPrice) {
        this.ctnPrice = ctnPrice;
    }

    public int getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(int orderQty) {
        this.orderQty = orderQty;
    }

    public double getDefOrderDiscount() {
        return defOrderDiscount;
    }

    public void setDefOrderDiscount(double defOrderDiscount) {
        this.defOrderDiscount = defOrderDiscount;
    }

    public double getSpOrderDiscount() {
        return spOrderDiscount;
    }

    public void setSpOrderDiscount(double spOrderDiscount) {
        this.spOrderDiscount = spOrderDiscount;
    }

    public double getFocOrderDiscount() {
        return focOrderDiscount;
    }

    public void setFocOrderDiscount(double focOrderDiscount) {
        this.focOrderDiscount = focOrderDiscount;
    }

    public double getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(double totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public String getPromoRef() {
        return promoRef;
    }

    public void setPromoRef(String promoRef) {
        this.promoRef = promoRef;
    }

    public boolean isStockAvailable() {
        return stockAvailable;
    }

    public void setStockAvailable(boolean stockAvailable) {
        this.stockAvailable = stockAvailable;
    }

    public SKU getSku() {
        return sku;
    }

    public void setSku(SKU sku) {
        this.sku = sku;
    }

    public double getRate() {
        return rate;
    }

    public double getGSTRate() {
        double gstRate = 0.0;
        // Adding totalDisocunt back to netTotalAmount restores totalDeliveryAmount, so the amount
        // is the gross delivery amount plus excise. rate only guards the branch and never enters
        // the result.
        if(rate!=0 && deliveryQty!=0) {
            double amount = netTotalAmount() + exciseDuty() + totalDisocunt();
            // Divides the delivered amount before discount by deliveryQty and scales it up to one
            // carton, e.g. amount 120 for 24 pieces with a carton size of 12 gives 60. A zero
            // deliveryQty leaves the rate at 0.
            gstRate = (amount/deliveryQty) * sku.getCtnSize();
        }
        return  gstRate;
    }
    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * Integer division gives whole cartons: 30 pieces with a carton size of 12 give 2, and pcs
     * gives the remaining 6. A carton size of 0 throws ArithmeticException.
     */
    public int ctn() {
        return deliveryQty / sku.getCtnSize();
    }

    /**
     * Fractional cartons, so 30 pieces of 12 give 2.5. Because this is double division, a carton
     * size of 0 yields Infinity or NaN instead of throwing.
     */
    public double totalCtn() {
        return (double) deliveryQty / (double) sku.getCtnSize();
    }


    public int pcs() {
        return deliveryQty % sku.getCtnSize();
    }

    /**
     * The same carton and piece split as ctn and pcs, applied to the ordered rather than delivered
     * quantity.
     */
    public int orderCtn() {
        return orderQty / sku.getCtnSize();
    }

    public int orderPcs() {
        return orderQty % sku.getCtnSize();
    }


    /**
     * Splits the SKU's target quantity into cartons, and targetPcs gives the remainder. The SKU's
     * target value must be non-null.
     */
    public int targetCtn() {
        return sku.getTargetValue().getTargetQty() / sku.getCtnSize();
    }

    public int targetPcs() {
        return sku.getTargetValue().getTargetQty() % sku.getCtnSize();
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getDefConfirmDiscount() {
        return defConfirmDiscount;
    }

    public void setDefConfirmDiscount(double defConfirmDiscount) {
        this.defConfirmDiscount = defConfirmDiscount;
    }

    public double getSpConfirmDiscount() {
        return spConfirmDiscount;
    }

    public void setSpConfirmDiscount(double spConfirmDiscount) {
        this.spConfirmDiscount = spConfirmDiscount;
    }

    public double getFocConfirmDiscount() {
        return focConfirmDiscount;
    }

    public void setFocConfirmDiscount(double focConfirmDiscount) {
        this.focConfirmDiscount = focConfirmDiscount;
    }

    public int getConfirmQty() {
        return confirmQty;
    }

    public void setConfirmQty(int confirmQty) {
        this.confirmQty = confirmQty;
    }

    public int getDeliveryQty() {
        return deliveryQty;
    }

    public void setDeliveryQty(int deliveryQty) {
        this.deliveryQty = deliveryQty;
    }

    public double getDefDeliveryDiscount() {
        return defDeliveryDiscount;
    }

    public void setDefDeliveryDiscount(double defDeliveryDiscount) {
        this.defDeliveryDiscount = defDeliveryDiscount;
    }

    public double getSpDeliveryDiscount() {
        return spDeliveryDiscount;
    }

    public void setSpDeliveryDiscount(double spDeliveryDiscount) {
        this.spDeliveryDiscount = spDeliveryDiscount;
    }

    public double getFocDeliveryDiscount() {
        return focDeliveryDiscount;
    }

    /**
     * Returns the same sum as totalDisocunt but reads through the getters. Both count only
     * delivery-stage discounts.
     */
    public  double totalDiscount()
    {
        return (getFocDeliveryDiscount() + getDefDeliveryDiscount() + getSpDeliveryDiscount());
    }

    public void setFocDeliveryDiscount(double focDeliveryDiscount) {
        this.focDeliveryDiscount = focDeliveryDiscount;
    }
    /**
     * An int argument selects this overload and is widened to double, so it stores the same value
     * as the double setter.
     */
    public void setFocDeliveryDiscount(int focDeliveryDiscount) {
        this.focDeliveryDiscount = focDeliveryDiscount;
    }

    public double getTotalDeliveryAmount() {
        return totalDeliveryAmount;
    }

    public void setTotalDeliveryAmount(double totalDeliveryAmount) {
        this.totalDeliveryAmount = totalDeliveryAmount;
    }

    public double totalDisocunt() {
        return defDeliveryDiscount + focDeliveryDiscount + spDeliveryDiscount;
    }

    /**
     * Gross delivery amount minus the delivery discounts, e.g. 100 - 10 = 90. Excise and VAT are
     * added later in netAmount.
     */
    public double netTotalAmount() {
        return getTotalDeliveryAmount() - totalDisocunt();
    }

    /**
     * Computed fresh on each call, independent of the stored netAmount field that setNetAmount and
     * the parcel carry.
     */
    public double netAmount() {
        return netTotalAmount() + exciseDuty() + vatAmount();
    }

    /**
     * Returns exactly netAmount().
     */
    public double netFractionAmount() {
        return netAmount();
    }

    /**
     * Calls netAmount twice and returns the part that Maths.roundFraction removes from it.
     */
    public double fraction() {
        return netAmount() - Maths.roundFraction(netAmount());
    }

    /**
     * Based on the gross delivery amount before discounts, so discounts do not reduce excise: 100
     * at GST 5 gives 5.
     */
    public double exciseDuty(){
        return (getTotalDeliveryAmount() *sku.getGst())/100;
    }

    /**
     * Matches by SKU id only, and needs the SKU to be set.
     */
    public boolean skuExist(int skuId) {
        return skuId == getSku().getSkuId();
    }

    /**
     * Two lines are equal when their SKU ids match, whatever their quantities or discounts. Both
     * lines need an SKU.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SalesOrderLine)) {
            return false;
        }
        SalesOrderLine salesOrderLine = (SalesOrderLine) obj;
        return this.getSku().getSkuId() == (salesOrderLine.getSku().getSkuId());
    }

    public boolean filterLike(String searchText)
    {
        // Concatenates the subcategory name, SKU id, SKU name and orderTypeId with no separator,
        // so a search can match text that spans two parts. Both sides are lower-cased for a
        // case-insensitive match.
        String s1 = sku.getSubCategoryName() + "" +sku.getSkuId() + "" + sku.getSkuName()+""+orderTypeId;
        return s1.toLowerCase().contains(searchText.toLowerCase());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // The SKU is nested through its own Parcelable implementation with the same flags, and the
        // constructor reads it back with SKU's class loader.
        dest.writeParcelable(sku, flags);
        dest.writeDouble(rate);
        dest.writeDouble(ctnPrice);
        dest.writeInt(orderQty);
        dest.writeInt(confirmQty);
        dest.writeInt(deliveryQty);
        dest.writeDouble(discountRatio);
        dest.writeDouble(defOrderDiscount);
        dest.writeDouble(defConfirmDiscount);
        dest.writeDouble(defDeliveryDiscount);
        dest.writeDouble(spOrderDiscount);
        dest.writeDouble(spConfirmDiscount);
        dest.writeDouble(spDeliveryDiscount);
        dest.writeDouble(focConfirmDiscount);
        dest.writeDouble(focOrderDiscount);
        dest.writeDouble(focDeliveryDiscount);
        dest.writeDouble(totalDeliveryAmount);
        dest.writeDouble(totalOrderAmount);
        dest.writeByte((byte) (stockAvailable ? 1 : 0));
        dest.writeString(promoRef);
        dest.writeByte((byte) (isSalesOrderLine ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(orderId);
        dest.writeDouble(netAmount);
        dest.writeInt(orderTypeId);
    }


}
