/*
 * Reads promotions, with their modifiers and slabs, from the content-provider tables reached
 * through DataContract's DMPromotion entries, and assembles them into PromotionList objects. The
 * constructor loads the full modifier and slab tables once and keeps them. Each promotion query
 * then gives every promotion the cached modifiers and slabs whose promo id matches.
 * promotionListBySiteDM also loads the site's promotion links for an order type and keeps only the
 * promotions listed there. Because the modifier and slab lists are cached, rows added to those
 * tables later are seen only by a newly built model.
 */
package com.norlavex.fms_uae_delivery.PromotionModel;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Promotion.Promotion;
import com.norlavex.fms_uae_delivery.Promotion.PromotionList;
import com.norlavex.fms_uae_delivery.Promotion.PromotionModifier;
import com.norlavex.fms_uae_delivery.Promotion.PromotionModifierList;
import com.norlavex.fms_uae_delivery.Promotion.PromotionSlab;
import com.norlavex.fms_uae_delivery.Promotion.PromotionSlabList;
import com.norlavex.fms_uae_delivery.Promotion.PromotionSpcs;
import com.norlavex.fms_uae_delivery.Promotion.PromotionSpcsList;

public class DMPromotionModel {
    ContentResolver contentResolver;
    /**
     * Holds the whole modifier table, loaded once in the constructor and filtered per promotion on
     * every call.
     */
    PromotionModifierList promotionModifierList;
    PromotionSlabList promotionSlabList;

    public DMPromotionModel(ContentResolver contentResolver) {
        // The resolver has to be stored before the two loads below, since both methods query
        // through this field.
        this.contentResolver = contentResolver;
        promotionModifierList = promotionModifierListDM();
        promotionSlabList = promotionSlabListDM();
    }

    public PromotionList promotionListDM() {
        PromotionList promotionList = new PromotionList();
        String promotionCol[] = {"promo_id", "promo_name", "qualifier_category", "discount_type", "category_group",
                "qualifier_on", "qualifier_line", "start_date", "end_date"};

        // Only promotions whose date range includes current_date are returned. BETWEEN includes
        // both ends, so a promotion is still listed on its end date.
        Cursor cursor = contentResolver.query(DataContract.DMPromotionEntry.CONTENT_URI, promotionCol,
                "current_date BETWEEN start_date and end_date", null, null);
        // An empty result makes moveToFirst false, so the method returns an empty PromotionList
        // without entering the loop.
        if (cursor.moveToFirst()) {
            do {
                Promotion promotion = new Promotion();
                // Cursor indexes follow the order of promotionCol, so index 0 is promo_id and
                // index 8 is end_date. Reordering the array means renumbering these reads.
                promotion.setPromoId(cursor.getString(0));
                promotion.setPromoName(cursor.getString(1));
                promotion.setQualifierCategory(cursor.getString(2));
                promotion.setDiscountType(cursor.getString(3));
                promotion.setCategoryGroup(cursor.getString(4));
                promotion.setQualifierOn(cursor.getString(5));
                promotion.setQualifierLine(cursor.getString(6));
                promotion.setStartDate(cursor.getString(7));
                promotion.setEndDate(cursor.getString(8));
                promotion.setPromotionModifierList(promotionModifierList.filterPromoById(cursor.getString(0)));
                // The slab list is filtered case-insensitively by promo id into a new list that
                // holds the cached slab objects themselves, not copies.
                promotion.setPromotionSlabList(promotionSlabList.filterPromoById(cursor.getString(0)));
                promotionList.add(promotion);
            } while (cursor.moveToNext());
        }
        return promotionList;
    }

    public PromotionList promotionListBySiteDM(int siteId,String orderType) {
        // The site links are loaded before the promotion query, so each promotion row can be
        // checked against them.
        PromotionSpcsList promotionSpcsList = promotionSpcsListDM(siteId,orderType);
        PromotionList promotionList = new PromotionList();
        String promotionCol[] = {"promo_id", "promo_name", "qualifier_category", "discount_type", "category_group",
                "qualifier_on", "qualifier_line", "start_date", "end_date"};

        Cursor cursor = contentResolver.query(DataContract.DMPromotionEntry.CONTENT_URI, promotionCol,
                "current_date BETWEEN start_date and end_date", null, null);
        if (cursor.moveToFirst()) {
            do {
                // A promotion row is kept only if its id appears, ignoring case, among the site's
                // links. A site with no links for this order type yields an empty list.
                if (promotionSpcsList.promotionExist(cursor.getString(0))) {
                    Promotion promotion = new Promotion();
                    promotion.setPromoId(cursor.getString(0));
                    promotion.setPromoName(cursor.getString(1));
                    promotion.setQualifierCategory(cursor.getString(2));
                    promotion.setDiscountType(cursor.getString(3));
                    promotion.setCategoryGroup(cursor.getString(4));
                    promotion.setQualifierOn(cursor.getString(5));
                    promotion.setQualifierLine(cursor.getString(6));
                    promotion.setStartDate(cursor.getString(7));
                    promotion.setEndDate(cursor.getString(8));
                    promotion.setPromotionModifierList(promotionModifierList.filterPromoById(cursor.getString(0)));
                    promotion.setPromotionSlabList(promotionSlabList.filterPromoById(cursor.getString(0)));
                    promotionList.add(promotion);
                }
            } while (cursor.moveToNext());
        }
        return promotionList;
    }

    public PromotionModifierList promotionModifierListDM() {
        PromotionModifierList promotionModifierList = new PromotionModifierList();
        String promotionModifierCol[] = {"promo_id", "sku_id", "pro_modifier_id", "pro_modifier_id_sl",
                "order_slab_status"};

        // No selection is given, so every modifier row in the table is loaded, for all promotions.
        Cursor cursor = contentResolver.query(DataContract.DMPromotionModifierEntry.CONTENT_URI, promotionModifierCol, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                PromotionModifier promotionModifier = new PromotionModifier();
                promotionModifier.setPromoId(cursor.getString(0));
                promotionModifier.setSkuId(cursor.getInt(1));
                promotionModifier.setProModifierId(cursor.getString(2));
                promotionModifier.setProModifierIdSl(cursor.getString(3));
                promotionModifier.setOrderSlabStatus(cursor.getString(4));
                promotionModifierList.add(promotionModifier);
            } while (cursor.moveToNext());

        }
        return promotionModifierList;
    }

    public PromotionSlabList promotionSlabListDM() {
        PromotionSlabList promotionSlabList = new PromotionSlabList();
        String promotionSlabCol[] = {"promo_id", "from_qty", "to_qty", "unit", "unit_factor", "from_amnt", "to_amnt",
                "qty", "given_unit", "given_unit_factor", "discount", "pro_modifier_id", "pro_modifier_id_sl",
                "promo_slab_text"};

        // Loads every slab row. Columns are read by position in promotionSlabCol, with quantities
        // and unit factors read as ints and amounts and discount read as doubles.
        Cursor cursor = contentResolver.query(DataContract.DMPromotionSlabEntry.CONTENT_URI, promotionSlabCol, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                PromotionSlab promotionSlab = new PromotionSlab();
                promotionSlab.setPromoId(cursor.getString(0));
                promotionSlab.setFromQty(cursor.getInt(1));
                promotionSlab.setToQty(cursor.getInt(2));
                promotionSlab.setUnit(cursor.getString(3));
                promotionSlab.setUnitFactor(cursor.getInt(4));
                promotionSlab.setFromAmnt(cursor.getDouble(5));
                promotionSlab.setToAmnt(cursor.getDouble(6));
                promotionSlab.setQty(cursor.getInt(7));
                promotionSlab.setGivenUnit(cursor.getString(8));
                promotionSlab.setGivenUnitFactor(cursor.getInt(9));
                promotionSlab.setDiscount(cursor.getDouble(10));
                promotionSlab.setProModifierId(cursor.getString(11));
                promotionSlab.setProModifierIdSl(cursor.getString(12));
                promotionSlab.setPromoSlabText(cursor.getString(13));

                promotionSlabList.add(promotionSlab);
            } while (cursor.moveToNext());

        }
        return promotionSlabList;
    }

    public PromotionSpcsList promotionSpcsListDM(int siteId,String orderType) {
        PromotionSpcsList promotionSpcsList = new PromotionSpcsList();
        // Here the promotion id comes from the promotion_id column, and promotionExist later
        // matches it against the promo_id values of promotions.
        String promotionSpcsCol[] = {"promotion_id", "site_id"};

        // siteId and orderType are bound as selection arguments in that order. For siteId 12 and
        // orderType "5" the arguments are {"12", "5"}, and a null orderType becomes the text
        // "null" through String.valueOf.
        Cursor cursor = contentResolver.query(DataContract.DMPromotionSpcsEntry.CONTENT_URI, promotionSpcsCol,
                "site_id=? and order_id=?", new String[]{String.valueOf(siteId), String.valueOf(orderType)}, null);
        if (cursor.moveToFirst()) {
            do {
                PromotionSpcs promotionSpcs = new PromotionSpcs();
                promotionSpcs.setPromoId(cursor.getString(0));
                promotionSpcs.setSiteId(cursor.getInt(1));
                promotionSpcsList.add(promotionSpcs);
            } while (cursor.moveToNext());

        }
        return promotionSpcsList;
    }
}
