/*
 * Reads product and sub-category rows through the ContentResolver and turns each cursor row into
 * an SKU or SubCategory object gathered into an SKUList or SubCategoryList. Each method builds a
 * column projection, runs one query against a van product, GRV stock or van stock URI with an
 * optional filter and sort order, and walks the cursor from the first row to the last. It closes
 * the cursor before returning. The resolver passed to the constructor is the only shared state, so
 * the methods are independent and can be called in any order.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategory;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategoryList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;

public class SKUModel {

    /**
     * Supplied once by the constructor and used by every query below.
     */
    ContentResolver contentResolver;

    public SKUModel(ContentResolver contentResolver){
        this.contentResolver = contentResolver;
    }

    /**
     * Returns only the van products whose loadable column equals '1'. Apart from that filter, the
     * row-to-SKU mapping is the same as in getSkuList.
     */
    public SKUList getVanSkuList(){
        SKUList skuList = new SKUList();
        // The order of this projection fixes the cursor indexes 0 to 11 read below, so adding or
        // reordering a column needs the matching getInt/getString/getDouble index changed too.
        String [] skuColl = {
                "sku_id",
                "sku_name",
                "ctn_size",
                "ctn_price",
                "grv_price",
                "default_qty",
                "max_qty",
                "min_qty",
                "sub_category_id",
                "sub_category",
                "gst",
                "vat"
        };
        Cursor cSku = contentResolver.query(DataContract.VanProductDetailsEntry.CONTENT_URI,skuColl,"loadable='1'",null,null);
        // moveToFirst returns false when the query matched nothing, which leaves the list empty.
        // Otherwise the do-while reads the first row before advancing, so every row is visited
        // once.
        if(cSku.moveToFirst()){
            do{
                SKU sku = new SKU();
                // An int plus a String concatenates, so id 42 with name "Milk" gives the search
                // text "42Milk". Users can then match on either the id or the name.
                sku.setSearchText(cSku.getInt(0)+cSku.getString(1));
                sku.setSkuId(cSku.getInt(0));
                sku.setSkuName(cSku.getString(1));
                sku.setCtnSize(cSku.getInt(2));
                sku.setCtnPrice(cSku.getDouble(3));
                sku.setGrvPrice(cSku.getDouble(4));
                sku.setDefaultQty(cSku.getInt(5));
                sku.setMaxQty(cSku.getInt(6));
                sku.setMinQty(cSku.getInt(7));
                sku.setSubCategoryId(cSku.getInt(8));
                sku.setSubCategoryName(cSku.getString(9));
                sku.setGst(cSku.getDouble(10));
                sku.setVat(cSku.getDouble(11));
                skuList.add(sku);
            }while (cSku.moveToNext());
        }
        // The cursor is closed only after the loop has copied every value out, because nothing
        // read from it is used once the method returns.
        cSku.close();
        return skuList;
    }

    /**
     * Reads one row per sub-category from the grouped product URI, filtered on default_qty and
     * sorted by sub_category name ascending.
     */
    public SubCategoryList getVanSkuSubCategoryList() {
        SubCategoryList subCategories = new SubCategoryList();
        String [] subCategoryColl = {
                "sub_category_id",
                "sub_category"
        };
        Cursor cSubCategory = contentResolver.query(DataContract.VanProductDetailsEntry.CONTENT_URI_GROUP_BY_SUB_CATEGORY,subCategoryColl,"default_qty!='null'",null, "sub_category ASC");
        if(cSubCategory.moveToFirst()){
            do{
                SubCategory subCategory= new SubCategory();
                subCategory.setId(cSubCategory.getInt(0));
                subCategory.setName(cSubCategory.getString(1));
                subCategories.add(subCategory);
            }while (cSubCategory.moveToNext());
        }
        cSubCategory.close();
        return subCategories;
    }

    /**
     * Lists sub-categories from GRV stock that still have quantity left to hand over. A group with
     * confirm_qty 10 and delivered_qty 7 passes the filter (3 > 0), while 10 and 10 does not. This
     * table names its column sub_category_name, not sub_category.
     */
    public SubCategoryList getVanGrvSkuSubCategoryList() {
        SubCategoryList subCategories = new SubCategoryList();
        String [] subCategoryColl = {
                "sub_category_id",
                "sub_category_name"
        };
        Cursor cSubCategory = contentResolver.query(DataContract.VanGrvStockEntry.CONTENT_URI_GROUP_BY_SUB_CATEGORY,subCategoryColl,"confirm_qty-delivered_qty>0",null, "sub_category_name ASC");
        if(cSubCategory.moveToFirst()){
            do{
                SubCategory subCategory= new SubCategory();
                subCategory.setId(cSubCategory.getInt(0));
                subCategory.setName(cSubCategory.getString(1));
                subCategories.add(subCategory);
            }while (cSubCategory.moveToNext());
        }
        cSubCategory.close();
        return subCategories;
    }

    /**
     * Works like the GRV version but reads the van stock table, keeping only groups where
     * confirm_qty minus delivered_qty is above zero.
     */
    public SubCategoryList getVanStockSkuSubCategoryList() {
        SubCategoryList subCategories = new SubCategoryList();
        String [] subCategoryColl = {
                "sub_category_id",
                "sub_category_name"
        };
        Cursor cSubCategory = contentResolver.query(DataContract.VanStockEntry.CONTENT_URI_GROUP_BY_SUB_CATEGORY,subCategoryColl,"confirm_qty-delivered_qty>0",null, "sub_category_name ASC");
        if(cSubCategory.moveToFirst()){
            do{
                SubCategory subCategory= new SubCategory();
                subCategory.setId(cSubCategory.getInt(0));
                subCategory.setName(cSubCategory.getString(1));
                subCategories.add(subCategory);
            }while (cSubCategory.moveToNext());
        }
        cSubCategory.close();
        return subCategories;
    }

    /**
     * Returns every product row with no filter and no sort order, so the list follows whatever
     * order the provider returns.
     */
    public SKUList getSkuList() {
        SKUList skuList = new SKUList();
        String [] skuColl = {
                "sku_id",
                "sku_name",
                "ctn_size",
                "ctn_price",
                "grv_price",
                "default_qty",
                "max_qty",
                "min_qty",
                "sub_category_id",
                "sub_category",
                "gst",
                "vat"
        };
        Cursor cSku = contentResolver.query(DataContract.VanProductDetailsEntry.CONTENT_URI,skuColl,null,null,null);
        if(cSku.moveToFirst()){
            do{
                SKU sku = new SKU();
                sku.setSearchText(cSku.getInt(0)+cSku.getString(1));
                sku.setSkuId(cSku.getInt(0));
                sku.setSkuName(cSku.getString(1));
                sku.setCtnSize(cSku.getInt(2));
                sku.setCtnPrice(cSku.getDouble(3));
                sku.setGrvPrice(cSku.getDouble(4));
                sku.setDefaultQty(cSku.getInt(5));
                sku.setMaxQty(cSku.getInt(6));
                sku.setMinQty(cSku.getInt(7));
                sku.setSubCategoryId(cSku.getInt(8));
                sku.setSubCategoryName(cSku.getString(9));
                sku.setGst(cSku.getDouble(10));
                sku.setVat(cSku.getDouble(11));
                skuList.add(sku);
            }while (cSku.moveToNext());
        }
        cSku.close();
        return skuList;
    }

    /**
     * Returns all grouped sub-categories with no filter and no sort order, unlike the van variant,
     * which filters and sorts by name.
     */
    public SubCategoryList getSkuSubCategoryList() {
        SubCategoryList subCategories = new SubCategoryList();
        String [] subCategoryColl = {
                "sub_category_id",
                "sub_category"
        };
        Cursor cSubCategory = contentResolver.query(DataContract.VanProductDetailsEntry.CONTENT_URI_GROUP_BY_SUB_CATEGORY,subCategoryColl,null,null,null);
        if(cSubCategory.moveToFirst()){
            do{
                SubCategory subCategory= new SubCategory();
                subCategory.setId(cSubCategory.getInt(0));
                subCategory.setName(cSubCategory.getString(1));
                subCategories.add(subCategory);
            }while (cSubCategory.moveToNext());
        }
        cSubCategory.close();
        return subCategories;
    }
}
