/*
 * Builds PromotionList objects from the promotion, modifier, slab and site-link tables reached
 * through DataContract's Promotion entries, following the same steps as the DM model but over
 * different tables. The constructor caches the full modifier and slab tables, and each promotion
 * query gives every promotion the cached entries that carry its promo id. promotionListBySite
 * first loads the links for one site and keeps only the promotions found there. Unlike the DM
 * version, it filters links by site alone, with no order type. The cached lists do not pick up
 * later table changes.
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

public class PromotionModel {
    ContentResolver contentResolver;
    PromotionModifierList promotionModifierList;
    PromotionSlabList promotionSlabList;

    public PromotionModel(ContentResolver contentResolver) {
        // The resolver must be set first, because both loading methods called below query through
        // this field.
        this.contentResolver = contentResolver;
        // These calls go to the methods of the same names, not to the fields, and their results
        // then fill the fields.
        promotionModifierList = promotionModifierList();
        promotionSlabList = promotionSlabList();
    }

    public PromotionList promotionList() {
        PromotionList promotionList = new PromotionList();
        String promotionCol[] = {"promo_id", "promo_name", "qualifier_category", "discount_type", "category_group",
                "qualifier_on", "qualifier_line", "start_date", "end_date"};

        // Only promotions whose start_date to end_date range includes current_date are returned.
        // BETWEEN includes both ends, so a promotion still appears on its end date.
        Cursor cursor = contentResolver.query(DataContract.PromotionEntry.CONTENT_URI, promotionCol,
                "current_date BETWEEN start_date and end_date", null, null);
        // With no rows, moveToFirst returns false and an empty PromotionList is returned.
        if (cursor.moveToFirst()) {
            do {
                Promotion promotion = new Promotion();
                // Reads go by position in promotionCol: index 0 is promo_id and index 8 is
                // end_date.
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
                // Each promotion gets a new slab list, filtered ignoring case by its id, that
                // holds the cached slab objects rather than copies.
                promotion.setPromotionSlabList(promotionSlabList.filterPromoById(cursor.getString(0)));
                promotionList.add(promotion);
            } while (cursor.moveToNext());
        }
        return promotionList;
    }

    public PromotionList promotionListBySite(int siteId) {
        // The links for the site are loaded up front so that each promotion row below can be
        // tested against them.
        PromotionSpcsList promotionSpcsList = promotionSpcsList(siteId);
        PromotionList promotionList = new PromotionList();
        String promotionCol[] = {"promo_id", "promo_name", "qualifier_category", "discount_type", "category_group",
                "qualifier_on", "qualifier_line", "start_date", "end_date"};

        Cursor cursor = contentResolver.query(DataContract.PromotionEntry.CONTENT_URI, promotionCol,
                "current_date BETWEEN start_date and end_date", null, null);
        if (cursor.moveToFirst()) {
            do {
                // A promotion row is skipped unless its id appears, ignoring case, in the site's
                // links. A site with no links produces an empty PromotionList.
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

    public PromotionModifierList promotionModifierList() {
        PromotionModifierList promotionModifierList = new PromotionModifierList();
        String promotionModifierCol[] = {"promo_id", "sku_id", "pro_modifier_id", "pro_modifier_id_sl",
                "order_slab_status"};

        // With no selection, every modifier row for every promotion is loaded.
        Cursor cursor = contentResolver.query(DataContract.PromotionModifierEntry.CONTENT_URI, promotionModifierCol, null, null, null);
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

    public PromotionSlabList promotionSlabList() {
        PromotionSlabList promotionSlabList = new PromotionSlabList();
        String promotionSlabCol[] = {"promo_id", "from_qty", "to_qty", "unit", "unit_factor", "from_amnt", "to_amnt",
                "qty", "given_unit", "given_unit_factor", "discount", "pro_modifier_id", "pro_modifier_id_sl",
                "promo_slab_text"};

        // Every slab row is loaded. Columns are read by their position in promotionSlabCol, with
        // quantities and unit factors read as ints and amounts and discount read as doubles.
        Cursor cursor = contentResolver.query(DataContract.PromotionSlabEntry.CONTENT_URI, promotionSlabCol, null, null, null);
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

    public PromotionSpcsList promotionSpcsList(int siteId) {
        PromotionSpcsList promotionSpcsList = new PromotionSpcsList();
        // The promotion id is read from the promotion_id column, which promotionExist compares
        // with promo_id values from the promotion table.
        String promotionSpcsCol[] = {"promotion_id", "site_id"};

        // The site id is written into the selection text inside quotes, so siteId 12 gives
        // site_id='12'; no selection arguments are passed.
        Cursor cursor = contentResolver.query(DataContract.PromotionSpcsEntry.CONTENT_URI, promotionSpcsCol, "site_id='" + siteId + "'", null, null);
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
