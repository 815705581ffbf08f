/*
 * Describes one threshold tier of a promotion, carrying quantity and amount ranges, unit details
 * and a discount. Promotion's logic reads only two of these fields: fromQty as the threshold, and
 * discount as the value used by the amount and percent formulas. The other fields are stored,
 * exposed and carried through a Parcel. compareTo orders slabs by fromQty, so tiers can be sorted
 * from the lowest threshold to the highest.
 */
package com.norlavex.fms_uae_delivery.Promotion;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class PromotionSlab implements Parcelable,Comparable<PromotionSlab>{

    private String promoId;
    private String promoSlabText;
    /**
     * Promotion compares this threshold with either the carton total or the order amount,
     * depending on its qualifierCategory. Under the Value amount formula it is also the divisor
     * that counts blocks, so 1250 over 500 gives 2.
     */
    private int fromQty;
    private int toQty;
    private String unit;
    private int unitFactor;
    private double fromAmnt;
    private double toAmnt;
    private int qty;
    private String givenUnit;
    private int givenUnitFactor;
    /**
     * When discountType is amount, this is read as an amount per carton or per block. When
     * discountType is percent, it is read as a percentage, so 10 means 10 percent.
     */
    private double discount;
    private String proModifierId;
    private String proModifierIdSl;

    /**
     * Fourteen fields are read in the order writeToParcel writes them, mixing strings, ints and
     * doubles. A mismatch in type or order shifts every field after it.
     */
    protected PromotionSlab(Parcel in) {
        promoId = in.readString();
        promoSlabText = in.readString();
        fromQty = in.readInt();
        toQty = in.readInt();
        unit = in.readString();
        unitFactor = in.readInt();
        fromAmnt = in.readDouble();
        toAmnt = in.readDouble();
        qty = in.readInt();
        givenUnit = in.readString();
        givenUnitFactor = in.readInt();
        discount = in.readDouble();
        proModifierId = in.readString();
        proModifierIdSl = in.readString();
    }

    public static final Creator<PromotionSlab> CREATOR = new Creator<PromotionSlab>() {
        @Override
        public PromotionSlab createFromParcel(Parcel in) {
            return new PromotionSlab(in);
        }

        @Override
        public PromotionSlab[] newArray(int size) {
            return new PromotionSlab[size];
        }
    };

    public PromotionSlab(){
        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promoId);
        dest.writeString(promoSlabText);
        dest.writeInt(fromQty);
        dest.writeInt(toQty);
        dest.writeString(unit);
        dest.writeInt(unitFactor);
        dest.writeDouble(fromAmnt);
        dest.writeDouble(toAmnt);
        dest.writeInt(qty);
        dest.writeString(givenUnit);
        dest.writeInt(givenUnitFactor);
        dest.writeDouble(discount);
        dest.writeString(proModifierId);
        dest.writeString(proModifierIdSl);
    }

    public String getPromoSlabText() {
        return promoSlabText;
    }

    public void setPromoSlabText(String promoSlabText) {
        this.promoSlabText = promoSlabText;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public int getFromQty() {
        return fromQty;
    }

    public void setFromQty(int fromQty) {
        this.fromQty = fromQty;
    }

    public int getToQty() {
        return toQty;
    }

    public void setToQty(int toQty) {
        this.toQty = toQty;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getUnitFactor() {
        return unitFactor;
    }

    public void setUnitFactor(int unitFactor) {
        this.unitFactor = unitFactor;
    }

    public double getFromAmnt() {
        return fromAmnt;
    }

    public void setFromAmnt(double fromAmnt) {
        this.fromAmnt = fromAmnt;
    }

    public double getToAmnt() {
        return toAmnt;
    }

    public void setToAmnt(double toAmnt) {
        this.toAmnt = toAmnt;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public String getGivenUnit() {
        return givenUnit;
    }

    public void setGivenUnit(String givenUnit) {
        this.givenUnit = givenUnit;
    }

    public int getGivenUnitFactor() {
        return givenUnitFactor;
    }

    public void setGivenUnitFactor(int givenUnitFactor) {
        this.givenUnitFactor = givenUnitFactor;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getProModifierId() {
        return proModifierId;
    }

    public void setProModifierId(String proModifierId) {
        this.proModifierId = proModifierId;
    }

    public String getProModifierIdSl() {
        return proModifierIdSl;
    }

    public void setProModifierIdSl(String proModifierIdSl) {
        this.proModifierIdSl = proModifierIdSl;
    }

    /**
     * The result is negative when this slab starts lower: fromQty 5 against 10 gives -5. An
     * ascending sort therefore puts the smallest threshold first.
     */
    @Override
    public int compareTo(@NonNull PromotionSlab o) {
        return this.fromQty - o.getFromQty();
    }
}
