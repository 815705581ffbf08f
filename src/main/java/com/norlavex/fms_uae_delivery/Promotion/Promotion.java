/*
 * Holds one promotion's header fields, its qualifying SKUs (modifiers) and its threshold slabs,
 * and applies the promotion to a sales order. isPromotionApplicable totals the order over the
 * promotion's SKUs, either in cartons or by amount, and checks that total against each slab's
 * fromQty. calculateDiscountPromotion then writes a discount onto every matching order line.
 * qualifierCategory ("Discount" or "Value", any case) chooses which measure is used, and
 * discountType ("amount" or "percent") chooses the formula. Both methods call sortByQty on the
 * held slab list before walking it, and the whole object, including both lists, can travel through
 * an Android Parcel.
 */
package com.norlavex.fms_uae_delivery.Promotion;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;

import java.util.Iterator;

public class Promotion implements Parcelable {

    private String promoId;
    private String promoName;
    private String qualifierCategory;
    private String discountType;
    private String categoryGroup;
    private String qualifierOn;
    private String qualifierLine;
    private String startDate;
    private String endDate;
    /**
     * Both lists are created eagerly so the setters below can clear and refill them. The Parcel
     * constructor replaces them with whatever was written.
     */
    private PromotionModifierList promotionModifierList = new PromotionModifierList();
    private PromotionSlabList promotionSlabList = new PromotionSlabList();

    public Promotion(){

    }
    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding or moving a field
     * needs the same change in both places, or every later value lands in the wrong field.
     */
    protected Promotion(Parcel in) {
        promoId = in.readString();
        promoName = in.readString();
        qualifierCategory = in.readString();
        discountType = in.readString();
        categoryGroup = in.readString();
        qualifierOn = in.readString();
        qualifierLine = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        promotionModifierList = in.readParcelable(PromotionModifierList.class.getClassLoader());
        promotionSlabList = in.readParcelable(PromotionSlabList.class.getClassLoader());
    }

    /**
     * Parcel uses this, and so does PromotionList's createTypedArrayList, to rebuild promotions.
     */
    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel in) {
            return new Promotion(in);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promoId);
        dest.writeString(promoName);
        dest.writeString(qualifierCategory);
        dest.writeString(discountType);
        dest.writeString(categoryGroup);
        dest.writeString(qualifierOn);
        dest.writeString(qualifierLine);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeParcelable(promotionModifierList, flags);
        dest.writeParcelable(promotionSlabList, flags);
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public PromotionModifierList getPromotionModifierList() {
        return promotionModifierList;
    }

    /**
     * Copies the given list's elements into the list this promotion already owns instead of
     * keeping the argument. Any reference taken earlier from getPromotionModifierList therefore
     * keeps seeing the current modifiers. The modifier objects themselves are shared, not copied.
     */
    public void setPromotionModifierList(PromotionModifierList promotionModifierList) {
        this.promotionModifierList.clear();
        for(PromotionModifier promotionModifier: promotionModifierList.getPromotionModifierArray()){
            this.promotionModifierList.add(promotionModifier);
        }
    }

    public PromotionSlabList getPromotionSlabList() {
        return promotionSlabList;
    }

    /**
     * Uses the same copy-into-the-owned-list approach as setPromotionModifierList, applied here to
     * the slabs.
     */
    public void setPromotionSlabList(PromotionSlabList promotionSlabList) {
        this.promotionSlabList.clear();
        for(PromotionSlab promotionSlab: promotionSlabList.getPromotionSlabArray()){
            this.promotionSlabList.add(promotionSlab);
        }
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public String getPromoName() {
        return promoName;
    }

    public void setPromoName(String promoName) {
        this.promoName = promoName;
    }

    public String getQualifierCategory() {
        return qualifierCategory;
    }

    public void setQualifierCategory(String qualifierCategory) {
        this.qualifierCategory = qualifierCategory;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getCategoryGroup() {
        return categoryGroup;
    }

    public void setCategoryGroup(String categoryGroup) {
        this.categoryGroup = categoryGroup;
    }

    public String getQualifierOn() {
        return qualifierOn;
    }

    public void setQualifierOn(String qualifierOn) {
        this.qualifierOn = qualifierOn;
    }

    public String getQualifierLine() {
        return qualifierLine;
    }

    public void setQualifierLine(String qualifierLine) {
        this.qualifierLine = qualifierLine;
    }

    /**
     * True when any modifier of this promotion names the SKU's id.
     */
    public boolean isPromoSKU(SKU sku){
        return promotionModifierList.isPromoSKU(sku);
    }

    /**
     * Returns true as soon as one slab's fromQty is reached; a category other than Discount or
     * Value, or an empty slab list, gives false. For Discount the measure is cartons: 30 pieces of
     * a 12-piece carton SKU give 2.5, which reaches a slab with fromQty 2. For Value the order
     * amount over the promotion's SKUs is compared with the same fromQty field, so 480.0 reaches
     * fromQty 400 but not 500.
     */
    public boolean isPromotionApplicable(SalesOrder so){
        if (qualifierCategory.equalsIgnoreCase("Discount")){
            promotionSlabList.sortByQty();
            for(PromotionSlab ps:promotionSlabList.getPromotionSlabArray()){
                Log.e("promotionSlab modifire",ps.getFromQty()+" /"+promotionModifierList.getOrderCTN(so.getSalesOrderLineList()));
                if(promotionModifierList.getOrderCTN(so.getSalesOrderLineList())>=ps.getFromQty()){
                    return true;
                }
            }
        }
        else if (qualifierCategory.equalsIgnoreCase("Value")){
            promotionSlabList.sortByQty();
            for(PromotionSlab ps:promotionSlabList.getPromotionSlabArray()){
                Log.e("promotionSlab modifire",ps.getFromQty()+" /"+promotionModifierList.getOrderAmount(so.getSalesOrderLineList()));
                if(promotionModifierList.getOrderAmount(so.getSalesOrderLineList())>=ps.getFromQty()){
                    return true;
                }
            }
        }
        return false;
    }
    // Slabs are sorted ascending and every reached slab is applied, so the highest reached slab wins.
    public void calculateDiscountPromotion(SalesOrder so){
        // Each modifier's SKU is looked up in the order, and SKUs absent from the order are
        // skipped. A line that is found gets promoRef set even when discountType matches neither
        // formula and no discount is written.
        for(PromotionModifier promotionModifier: promotionModifierList.getPromotionModifierArray()){
            SalesOrderLine sl = so.getSalesOrderLineList().getSalesOrderLine(promotionModifier.getSkuId());
            if(sl!=null){
                sl.setPromoRef(promoId);
                if (qualifierCategory.equalsIgnoreCase("Discount")){
                    promotionSlabList.sortByQty();
                    for(PromotionSlab ps:promotionSlabList.getPromotionSlabArray())
                    {
                        Log.e("promotionSlab modifire",ps.getFromQty()+" /"+promotionModifierList.getOrderCTN(so.getSalesOrderLineList()));
                        // The carton total across all the promotion's SKUs decides which slabs are
                        // reached, but the discount itself is sized on this line alone.
                        if(promotionModifierList.getOrderCTN(so.getSalesOrderLineList())>=ps.getFromQty()){

                            if(discountType.equalsIgnoreCase("amount")){
                                // Gives a fixed amount per carton of this line: 3 cartons at a
                                // slab discount of 1.5 give 4.5. The same value goes to the order,
                                // confirm and delivery discount fields.
                                double dis = sl.totalCtn() * ps.getDiscount();
                                sl.setFocOrderDiscount(dis);
                                sl.setFocConfirmDiscount(dis);
                                sl.setFocDeliveryDiscount(dis);
                            }
                            if(discountType.equalsIgnoreCase("percent")){
                                // Takes a percentage of the line's delivery amount: 250.0 at a
                                // discount of 10 gives 25.0.
                                double dis =(sl.getTotalDeliveryAmount() * ps.getDiscount())/100;
                                sl.setFocOrderDiscount(dis);
                                sl.setFocConfirmDiscount(dis);
                                sl.setFocDeliveryDiscount(dis);
                                Log.e("promotionSlab disamount",""+dis+sl.getTotalDeliveryAmount());
                            }
                        }
                    }
                }
                else if (qualifierCategory.equalsIgnoreCase("Value")){
                    promotionSlabList.sortByQty();
                    for(PromotionSlab ps:promotionSlabList.getPromotionSlabArray()){
                        Log.e("promotionSlab modifire",ps.getFromQty()+" /"+promotionModifierList.getOrderAmount(so.getSalesOrderLineList()));
                        if(promotionModifierList.getOrderAmount(so.getSalesOrderLineList())>=ps.getFromQty()){
                            if(discountType.equalsIgnoreCase("amount")){
                                // Discount is granted once per whole fromQty block of the amount
                                int val =(int)sl.getTotalDeliveryAmount();
                                // The amount is truncated to int, then integer-divided by fromQty.
                                // For example, 1250.75 becomes 1250, 1250/500 gives 2 blocks, and
                                // 2 times a discount of 30 gives 60.0.
                                sl.setFocOrderDiscount((val/ps.getFromQty())*ps.getDiscount());
                                sl.setFocConfirmDiscount((val/ps.getFromQty())*ps.getDiscount());
                                sl.setFocDeliveryDiscount((val/ps.getFromQty())*ps.getDiscount());
                            }
                            if(discountType.equalsIgnoreCase("percent")){
                                // Percent under Value uses the same formula as under Discount;
                                // only the measure that decides which slab is reached differs.
                                double dis =(sl.getTotalDeliveryAmount() * ps.getDiscount())/100;
                                sl.setFocOrderDiscount(dis);
                                sl.setFocConfirmDiscount(dis);
                                sl.setFocDeliveryDiscount(dis);
                                Log.e("promotionSlab disamount",""+dis+sl.getTotalDeliveryAmount());
                            }
                        }
                    }
                }

            }

        }
    }
}
