/*
 * Keeps the loaded promotions, answers lookups by SKU and by id, and drives discount calculation
 * for a whole sales order. calculateDiscountPromotion first clears existing promotion discounts on
 * the order's lines. It then asks each promotion, in list order, whether it applies and, if so,
 * lets it write its discounts. promotionSynced checks that every promotion reference stored on the
 * order lines still names a promotion held here.
 */
package com.norlavex.fms_uae_delivery.Promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;

import java.util.ArrayList;

public class PromotionList implements Parcelable {

    ArrayList<Promotion> promotionArray = new ArrayList<>();

    public PromotionList(){

    }
    protected PromotionList(Parcel in) {
        promotionArray = in.createTypedArrayList(Promotion.CREATOR);
    }

    public static final Creator<PromotionList> CREATOR = new Creator<PromotionList>() {
        @Override
        public PromotionList createFromParcel(Parcel in) {
            return new PromotionList(in);
        }

        @Override
        public PromotionList[] newArray(int size) {
            return new PromotionList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(promotionArray);
    }

    public ArrayList<Promotion> getPromotionArray() {
        return promotionArray;
    }

    /**
     * Keeps the caller's list object itself, so later changes made by either side are shared.
     */
    public void setPromotionArray(ArrayList<Promotion> promotionArray) {
        this.promotionArray = promotionArray;
    }
    public void add(Promotion Promotion){
        promotionArray.add(Promotion);
    }

    public boolean isPromotionSku(SKU sku){
        for(Promotion promotion: promotionArray){
            if(promotion.isPromoSKU(sku)){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list holding the same Promotion objects, one for every promotion that lists the
     * SKU.
     */
    public PromotionList promotionBySku(SKU sku) {
        PromotionList promotionList = new PromotionList();
        for(Promotion p: promotionArray){
            if(p.isPromoSKU(sku)){
                promotionList.add(p);
            }
        }
        return promotionList;
    }
    /**
     * The first match by id, ignoring case, wins; null is returned when none matches.
     */
    public Promotion promotionById(String promoId) {

        for(Promotion p: promotionArray){
            if(p.getPromoId().equalsIgnoreCase(promoId)){
                return p;
            }
        }
        return null;
    }

    /**
     * Lines with an empty promoRef carry no promotion and are skipped. The loop keeps going after
     * a miss, but once a miss is found the result stays false.
     */
    public boolean promotionSynced(SalesOrderLineList salesOrderLineList){
        Boolean synced = true;
        for(SalesOrderLine sl:salesOrderLineList.getSalesOrderLineArray()){
            if(sl.getPromoRef().equalsIgnoreCase("")){
                continue;
            }
            Promotion p = promotionById(sl.getPromoRef());
            if(p==null){
                synced = false;
            }

        }
        return synced;
    }

    public PromotionSlabList promotionSlabBySku() {
        PromotionSlabList promotionSlabList = new PromotionSlabList();
        for(Promotion p: promotionArray){
            promotionSlabList.setPromotionSlabList(p.getPromotionSlabList().getPromotionSlabArray());
        }
        return promotionSlabList;
    }

    /**
     * Clearing first keeps discounts from an earlier run from staying on lines that no longer
     * qualify. Promotions that share a SKU write to the same line in list order, so the later one
     * runs last.
     */
    public void calculateDiscountPromotion(SalesOrder so){
        so.getSalesOrderLineList().removePromoDiscount();
        for(Promotion promotion:promotionArray){
            if(promotion.isPromotionApplicable(so)){
                promotion.calculateDiscountPromotion(so);
            }

        }
    }


}
