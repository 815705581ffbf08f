/*
 * Looks up the default discount assigned to a site and lists the per-SKU percentages of that
 * discount. getDefaultDiscount reads discount_id from the site mapping table. Its result is the
 * input for getDefaultDiscountSkuList, which reads the SKU rows carrying that discount_id.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.DefaultDiscount;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class DefaultDiscountModel
{
    ContentResolver mContentResolver;
    public DefaultDiscountModel(ContentResolver contentResolver)
    {
        mContentResolver=contentResolver;
    }

    public DefaultDiscount getDefaultDiscount(Site site)
    {
        DefaultDiscount defaultDiscount=new DefaultDiscount();
        String project[]={"discount_id"};
        Cursor cursorDefDiscount=mContentResolver.query(DataContract.PreDiscountSiteEntry.CONTENT_URI,project,
                "site_id='"+site.getSiteId()+"'",null,null);
        // When several rows match the site, each overwrites the id, so the last one read wins.
        // With no match, the DefaultDiscount keeps whatever its constructor set.
        if(cursorDefDiscount.moveToFirst())
        {
            do
            {
                defaultDiscount.setDiscountId(cursorDefDiscount.getString(0));
            }while (cursorDefDiscount.moveToNext());
        }

        return defaultDiscount;
    }

    /**
     * Returns one SKU per row of the given discount, sorted by sku_id. Each SKU holds the discount
     * id, SKU id and percentage, and the list is empty when no row matches.
     */
    public SKUList getDefaultDiscountSkuList(DefaultDiscount defaultDiscount)
    {
        SKUList skuList=new SKUList();
        String project[]={"discount_id",
                "sku_id",
                "percentage"};

        Cursor cursorSkuDetails= mContentResolver.query(DataContract.PreDefaultDiscountEntry.CONTENT_URI,project,
                "discount_id=?",
                new String[]{defaultDiscount.getDiscountId()},"sku_id ASC");
        if(cursorSkuDetails.moveToFirst())
        {
            do
            {
                SKU sku=new SKU();
                sku.setDiscountId(cursorSkuDetails.getString(0));
                sku.setSkuId(cursorSkuDetails.getInt(1));
                // percentage is read as a double, so fractional values such as 2.5 are kept.
                sku.setDiscountParentage(cursorSkuDetails.getDouble(2));
                skuList.add(sku);
            }while (cursorSkuDetails.moveToNext());
        }

        return skuList;
    }
}
