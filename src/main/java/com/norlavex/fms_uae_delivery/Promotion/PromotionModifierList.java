/*
 * Holds the modifiers of one promotion, that is, the SKUs it covers, and measures a sales order
 * against them. getOrderCTN and getOrderAmount look up one order line per modifier SKU and sum
 * either cartons or delivery amount; Promotion compares those totals with its slab thresholds.
 * SKUs the order lacks add nothing, so an order with none of the SKUs gives 0.
 */
package com.norlavex.fms_uae_delivery.Promotion;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;

import java.util.ArrayList;

public class PromotionModifierList implements Parcelable {

    ArrayList<PromotionModifier> promotionModifierArray = new ArrayList<>();

    public PromotionModifierList(){

    }
    protected PromotionModifierList(Parcel in) {
        promotionModifierArray = in.createTypedArrayList(PromotionModifier.CREATOR);
    }

    public static final Creator<PromotionModifierList> CREATOR = new Creator<PromotionModifierList>() {
        @Override
        public PromotionModifierList createFromParcel(Parcel in) {
            return new PromotionModifierList(in);
        }

        @Override
        public PromotionModifierList[] newArray(int size) {
            return new PromotionModifierList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(promotionModifierArray);
    }

    public ArrayList<PromotionModifier> getPromotionModifierArray() {
        return promotionModifierArray;
    }

    public void setPromotionModifierArray(ArrayList<PromotionModifier> promotionModifierArray) {
        this.promotionModifierArray = promotionModifierArray;
    }
    public void add(PromotionModifier promotionModifier){
        promotionModifierArray.add(promotionModifier);
    }

    /**
     * Returns a new list of the modifiers whose promoId equals the argument, ignoring case. The
     * modifier objects themselves are shared.
     */
    public PromotionModifierList filterPromoById(String PromoId){
        PromotionModifierList pml = new PromotionModifierList();
        for(PromotionModifier  promotionModifier:promotionModifierArray){
            if (promotionModifier.getPromoId().equalsIgnoreCase(PromoId)){
                pml.add(promotionModifier);
            }
        }
        return pml;
    }

    /**
     * Scans every modifier without stopping early and returns true when any skuId matches.
     */
    public boolean isPromoSKU(SKU sku){
        Boolean found = false;
        for(PromotionModifier promotionModifier:promotionModifierArray){
            if(promotionModifier.getSkuId() == sku.getSkuId()){
                found = true;
            }
        }
        return found;
    }

    /**
     * Cartons are deliveryQty divided by the SKU's carton size in floating point, so 30 pieces
     * with a carton of 12 add 2.5. Each modifier does its own lookup, so a SKU listed by two
     * modifiers is added twice.
     */
    public double getOrderCTN(SalesOrderLineList soll){
        double ctn = 0;
        for (PromotionModifier promotionModifier: promotionModifierArray){
            SalesOrderLine sl =soll.getSalesOrderLine(promotionModifier.getSkuId());
            if(sl!=null){
                ctn = ctn +((double) sl.getDeliveryQty() / sl.getSku().getCtnSize());
                Log.e("promotionSlab modifire",(double) (sl.getDeliveryQty() / sl.getSku().getCtnSize())+" /");
            }
        }
        return ctn;
    }

    /**
     * Sums getTotalDeliveryAmount over the matched lines; for example, lines of 120.0 and 80.5
     * give 200.5.
     */
    public double getOrderAmount(SalesOrderLineList soll){
        double am = 0;
        for(PromotionModifier promotionModifier: promotionModifierArray){
            SalesOrderLine sl = soll.getSalesOrderLine(promotionModifier.getSkuId());
            if(sl!=null){
                am = am + sl.getTotalDeliveryAmount();
            }
        }
        return am;
    }

    public void clear(){
        promotionModifierArray.clear();
    }

}
