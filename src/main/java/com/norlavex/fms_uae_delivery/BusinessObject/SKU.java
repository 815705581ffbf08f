/*
 * Models one stock item with carton size, quantities, tax rates, prices, discount and category
 * data. It is passed between Android components as a Parcel and copied with clone. getNetAmount
 * derives a taxed carton price, filterSKUNameLike supports text search, and equals compares only
 * skuId. The parcel constructor reads exactly the field order writeToParcel writes, ending with
 * the nested TargetValue.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class SKU implements Parcelable, Cloneable  {
    private int skuId,ctnSize, defaultQty, stockQty, MaxQty, minQty, matchPriority = 0,subCategoryId;
    /**
     * gst and vat are percentages such as 5 for five percent, as getNetAmount divides them by 100.
     */
    private double gst, vat, discountParentage;
    private double ctnPrice, grvPrice;
    private String skuName, searchText,subCategoryName,discountId;
    private TargetValue targetValue;
    private boolean orderAble;

    public SKU() {
    }

    /**
     * Sets only id, name and carton size; every other number stays zero, the other strings and
     * targetValue stay null, and orderAble stays false.
     */
    public SKU(int skuId,String skuName,int ctnSize) {
        this.skuId = skuId;
        this.skuName = skuName;
        this.ctnSize = ctnSize;
    }

    /**
     * Mirrors writeToParcel field for field; targetValue is read last with its own class loader,
     * so a null written there comes back as null.
     */
    protected SKU(Parcel in) {
        skuId = in.readInt();
        skuName = in.readString();
        ctnSize = in.readInt();
        gst = in.readDouble();
        vat = in.readDouble();
        ctnPrice = in.readDouble();
        grvPrice = in.readDouble();
        defaultQty = in.readInt();
        MaxQty = in.readInt();
        minQty = in.readInt();
        stockQty = in.readInt();
        searchText = in.readString();
        matchPriority = in.readInt();
        subCategoryId = in.readInt();
        subCategoryName = in.readString();
        discountParentage = in.readDouble();
        discountId = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        orderAble = in.readByte() != 0;
        targetValue = in.readParcelable(TargetValue.class.getClassLoader());
    }

    public static final Creator<SKU> CREATOR = new Creator<SKU>() {
        @Override
        public SKU createFromParcel(Parcel in) {
            return new SKU(in);
        }

        @Override
        public SKU[] newArray(int size) {
            return new SKU[size];
        }
    };

    /**
     * Adds GST on the carton price, then applies VAT to the price including GST. With ctnPrice
     * 100, gst 5 and vat 10, amount1 is 5, amount2 is 105 and amount3 is 10.5, so the result is
     * 115.5.
     */
    public double getNetAmount() {
        double price = ctnPrice;
        double amount1 = (price * gst)/100;
        double amount2 = (price + (price * gst)/100);
        double amount3 = ((amount2 * vat)/100);
        double amount = amount1 + price + amount3;
        return amount;
    }

    public boolean isOrderAble() {
        return orderAble;
    }

    public void setOrderAble(boolean orderAble) {
        this.orderAble = orderAble;
    }

    public String getDiscountId() {
        return discountId;
    }

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public double getDiscountParentage() {
        return discountParentage;
    }

    public void setDiscountParentage(double discountParentage) {
        this.discountParentage = discountParentage;
    }

    public int getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(int subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getMatchPriority() {
        return matchPriority;
    }

    public void setMatchPriority(int matchPriority) {
        this.matchPriority = matchPriority;
    }

    public int getStockQty() {
        return stockQty;
    }

    public void setStockQty(int stockQty) {
        this.stockQty = stockQty;
    }

    public int getDefaultQty() {
        return defaultQty;
    }

    public void setDefaultQty(int defaultQty) {
        this.defaultQty = defaultQty;
    }

    public int getMaxQty() {
        return MaxQty;
    }

    public void setMaxQty(int maxQty) {
        MaxQty = maxQty;
    }

    public int getMinQty() {
        return minQty;
    }

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public double getCtnPrice() {
        return ctnPrice;
    }

    public void setCtnPrice(double ctnPrice) {
        this.ctnPrice = ctnPrice;
    }

    public double getGrvPrice() {
        return grvPrice;
    }

    public void setGrvPrice(double grvPrice) {
        this.grvPrice = grvPrice;
    }

    public TargetValue getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(TargetValue targetValue) {
        this.targetValue = targetValue;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getCtnSize() {
        return ctnSize;
    }

    public void setCtnSize(int ctnSize) {
        this.ctnSize = ctnSize;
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

    /**
     * Shallow copy through Object.clone: numbers are copied and strings are shared, but
     * targetValue is the same object in both copies, so a change made through one shows in the
     * other.
     */
    @Override
    public SKU clone() {
        try {
            return ((SKU) super.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            throw new RuntimeException(); // we will never get to this anyway
        }
    }

    /**
     * Builds "skuId skuName/ctnSize" and tests case-insensitive containment, so a query can match
     * the id, the name or the carton size. For skuId 12, name Cola and ctnSize 24 the text is "12
     * cola/24", and "la/2" matches. A null argument throws NullPointerException, and a null name
     * shows as "null".
     */
    public boolean filterSKUNameLike(String skuName) {
        return (skuId + " " + this.skuName+"/"+ctnSize).toLowerCase().contains(skuName.toLowerCase());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(skuId);
        dest.writeString(skuName);
        dest.writeInt(ctnSize);
        dest.writeDouble(gst);
        dest.writeDouble(vat);
        dest.writeDouble(ctnPrice);
        dest.writeDouble(grvPrice);
        dest.writeInt(defaultQty);
        dest.writeInt(MaxQty);
        dest.writeInt(minQty);
        dest.writeInt(stockQty);
        dest.writeString(searchText);
        dest.writeInt(matchPriority);
        dest.writeInt(subCategoryId);
        dest.writeString(subCategoryName);
        dest.writeDouble(discountParentage);
        dest.writeString(discountId);
        dest.writeByte((byte) (orderAble ? 1 : 0));
        dest.writeParcelable(targetValue, flags);
    }

    /**
     * Two SKUs are equal when their skuId values match, regardless of name, price or quantities.
     * List lookups such as contains or indexOf therefore find a SKU by id alone.
     */
    @Override
    public boolean equals(Object object) {
        boolean isSame= false;
        if ((object instanceof SKU) && this.skuId == (((SKU) object).getSkuId())) {
            isSame =  true;
        }
        return isSame;
    }

    @Override
    public String toString() {
        // Produces the name, then the id, for example "Cola-12"; a null name appears as "null-12".
        return skuName+ "-" + skuId;
    }
}
