/*
 * Ties a SKU to a promotion. skuId is what PromotionModifierList matches against SKUs and order
 * lines, and promoId lets modifiers be filtered per promotion. The remaining string fields are
 * only stored, exposed through accessors and carried through a Parcel.
 */
package com.norlavex.fms_uae_delivery.Promotion;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionModifier implements Parcelable {

    private String promoId;
    /**
     * This value is compared with == against SKU ids and passed to
     * SalesOrderLineList.getSalesOrderLine, so it must use the same numbering as the SKU records.
     */
    private int skuId;
    private String proModifierId;
    private String proModifierIdSl;
    private String orderSlabStatus;

    /**
     * The read order must mirror writeToParcel, including the int for skuId that sits between the
     * strings. A mismatch shifts every later field.
     */
    protected PromotionModifier(Parcel in) {
        promoId = in.readString();
        skuId = in.readInt();
        proModifierId = in.readString();
        proModifierIdSl = in.readString();
        orderSlabStatus = in.readString();
    }

    public static final Creator<PromotionModifier> CREATOR = new Creator<PromotionModifier>() {
        @Override
        public PromotionModifier createFromParcel(Parcel in) {
            return new PromotionModifier(in);
        }

        @Override
        public PromotionModifier[] newArray(int size) {
            return new PromotionModifier[size];
        }
    };

    public PromotionModifier(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promoId);
        dest.writeInt(skuId);
        dest.writeString(proModifierId);
        dest.writeString(proModifierIdSl);
        dest.writeString(orderSlabStatus);
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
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

    public String getOrderSlabStatus() {
        return orderSlabStatus;
    }

    public void setOrderSlabStatus(String orderSlabStatus) {
        this.orderSlabStatus = orderSlabStatus;
    }
}
