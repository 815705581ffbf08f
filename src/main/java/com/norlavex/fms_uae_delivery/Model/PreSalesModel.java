/*
 * Reads pre-sales reference data from the app's content provider and writes pre-sales orders and
 * market returns back through it. Each query method builds a projection, a selection and a sort
 * order, then walks the cursor row by row into business objects, reading columns by their position
 * in the projection. Several filters are tied to the device's current date or day name from
 * SSCalendar, so the results change from day to day. The two insert paths write one header row and
 * then one row per line, using the same order or return id so the rows can be joined. The
 * ContentResolver passed to the constructor is the only state the methods share.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.DayName;
import com.norlavex.fms_uae_delivery.BusinessObject.DayNameList;
import com.norlavex.fms_uae_delivery.BusinessObject.MainDepot;
import com.norlavex.fms_uae_delivery.BusinessObject.MainDepotList;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.Price;
import com.norlavex.fms_uae_delivery.BusinessObject.PriceList;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.RouteList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SSLocation;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategory;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategoryList;
import com.norlavex.fms_uae_delivery.BusinessObject.SubDepot;
import com.norlavex.fms_uae_delivery.BusinessObject.SubDepotList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

public class PreSalesModel {

    /**
     * Shared by every query and insert, so all reads and writes go through whichever provider
     * authorities DataContract's URIs point at.
     */
    ContentResolver contentResolver;

    /**
     * Does not query anything; no method caches results, so each call runs a fresh query against
     * the resolver.
     */
    public PreSalesModel(ContentResolver contentResolver){
        this.contentResolver= contentResolver;
    }

    /**
     * Builds today's pre-sales visit list: only rows whose date column equals
     * SSCalendar.getCurrentDate() as text are returned, ordered by site_id. If no row has today's
     * date, the list comes back empty rather than null.
     */
    public SiteList getPreSalesSiteList() {

        SiteList siteList = new SiteList();
        // The cursor is read by position, so the index used in each setter below is the entry's
        // place in this array (site_id is 0, order_amount is 21); inserting or reordering a column
        // shifts every index after it. When the provider joins the projection into one SELECT, the
        // DISTINCT prefix applies to the whole column list, not only to site_id.
        String[] projection = new String[]{
                "DISTINCT site_id",
                "outlet_id",
                "site_name",
                "owner_name",
                "owner_mobile",
                "address",
                "visited",
                "is_verified",
                "pay_mode",
                "house_no",
                "site_trn",
                "must_sell_id",
                "credit_limit",
                "due_amount",
                "pre_order_amount",
                "overdue",
                "date",
                "lat",
                "lon",
                "route_id",
                "price_list_id",
                "order_amount"
        };

        String condition = "date='"+ SSCalendar.getCurrentDate()+"'";
        String sortOder = "site_id ASC";

        Cursor cursor = contentResolver.query(DataContract.PreRouteSiteEntry.CONTENT_URI,projection,condition,null,sortOder);

        // moveToFirst returns false on an empty cursor, so the do-while body runs only when there
        // is at least one row; the same pattern is used in every query below.
        if (cursor.moveToFirst()) {
            do {
                Site site = new Site();
                site.setSiteId(cursor.getInt(0));
                site.setOutletId(cursor.getInt(1));
                site.setSiteName(cursor.getString(2));
                site.setOwnerName(cursor.getString(3));
                site.setOwnerMobile(cursor.getString(4));
                site.setAddress(cursor.getString(5));
                site.setVisited(cursor.getInt(6) == 1);
                site.setVerified(cursor.getInt(7) == 1);
                site.setCollectionType(cursor.getString(8));
                // Both setLastVisit and setTodayOrderAmount read column 21 (order_amount), as a
                // string and as a double; column 16 (date) is selected but not read.
                site.setLastVisit(cursor.getString(21));
                site.setTodayOrderAmount(cursor.getDouble(21));
                site.setHouseNo(cursor.getString(9));
                site.setVatTrnNumber(cursor.getString(10));
                site.setMustSellId(cursor.getInt(11));
                site.setCreditLimit(cursor.getDouble(12));
                site.setDueAmount(cursor.getDouble(13));
                site.setOrderAmount(cursor.getDouble(14));
                site.setOverDue(cursor.getDouble(15));
                // Stored coordinates come from lat (17) and lon (18). The current location starts
                // at 0.00,0.00, and insertPreSalesOrder copies lat, lon and distance from that
                // current location, so an order built from this site stores those values unless
                // the location is replaced first.
                site.setLocation(new SSLocation(cursor.getDouble(17),cursor.getDouble(18)));
                site.setPriceListId(cursor.getString(20));
                site.setCurrentLocation(new SSLocation(0.00,0.00));
                site.setRoute(cursor.getString(19));
                siteList.add(site);
            } while (cursor.moveToNext());
        }

        return siteList;

    }

    /**
     * Collects every distinct day name in the route-site table, unfiltered and unsorted, so the
     * order follows the provider's default. Each DayName is created with 0 as its first argument
     * and the day name text as its second.
     */
    public DayNameList dayNameList(){
        DayNameList dayNameList = new DayNameList();

        String[] projection = new String[]
                {"DISTINCT day_name"};

        Cursor cursor = contentResolver.query(
                DataContract.RouteSiteEntry.CONTENT_URI,
                projection, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                dayNameList.add(new DayName(0, cursor.getString(0)));
            } while (cursor.moveToNext());
        }

        return dayNameList;
    }

    /**
     * Lists the distinct routes of the route-site table for one day, matching day_name against
     * day.getCode(); a day whose code matches no row yields an empty list.
     */
    public RouteList getVanRoute(DayName day) {

        RouteList routes = new RouteList();
        String[] projection = new String[]
                {
                        "DISTINCT route_id",
                        "route_name",
                        "pin_no"
                };

        String condition="day_name='"+day.getCode()+"'";
        Cursor cursor = contentResolver.query(
                DataContract.RouteSiteEntry.CONTENT_URI,
                projection, condition, null, null);

        if (cursor.moveToFirst()) {
            do {
                Route route = new Route();
                route.setRouteCode(cursor.getString(0));
                route.setRouteName(cursor.getString(1));
                route.setPinNo(cursor.getInt(2));
                routes.add(route);
            } while (cursor.moveToNext());
        }
        return routes;
    }

    /**
     * Looks up the pre-sales route for today's SSCalendar.dayName(). The loop overwrites the same
     * Route on every row, so with several matches the last row wins. With no match, a new Route is
     * returned with none of its fields set by this method.
     */
    public Route getPreRoute(){
        Route route = new Route();
        String[] projection = new String[]{
                "DISTINCT route_code",
                "route_name"
        };

        String condition="day_name='"+ SSCalendar.dayName()+"'";

        Cursor cursor = contentResolver.query(DataContract.PreSalesRouteEntry.CONTENT_URI,projection,condition,null,null);
        if (cursor.moveToFirst()) {
            do {
                route.setRouteCode(cursor.getString(0));
                route.setRouteName(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        return route;
    }

    /**
     * Returns the sites of one route in visit order (seq_no ascending), matching route_id against
     * route.getRouteCode(). Unlike getPreSalesSiteList there is no date filter and no credit,
     * location or price-list columns.
     */
    public SiteList getSiteList(Route route) {

        SiteList sites = new SiteList();
        String[] projection = new String[]{
                "site_id",
                "outlet_id",
                "site_name",
                "owner_name",
                "owner_mobile",
                "address",
                "visited",
                "pay_mode",
                "order_amount",
                "house_no",
                "site_trn",
                "must_sell_id"
        };
        String condition = "route_id='"+route.getRouteCode()+"'";
        String sortOder = "seq_no ASC";

        Cursor cursor = contentResolver.query(DataContract.RouteSiteEntry.CONTENT_URI, projection, condition, null, sortOder);

        if (cursor.moveToFirst()) {
            do {
                Site site = new Site();
                site.setSiteId(cursor.getInt(0));
                site.setOutletId(cursor.getInt(1));
                site.setSiteName(cursor.getString(2));
                site.setOwnerName(cursor.getString(3));
                site.setOwnerMobile(cursor.getString(4));
                site.setAddress(cursor.getString(5));
                // Column 6 here is visited, and it is mapped to setVerified; column 8 is
                // order_amount and is mapped to setLastVisit as a string.
                site.setVerified(cursor.getInt(6) == 1);
                site.setCollectionType(cursor.getString(7));
                site.setLastVisit(cursor.getString(8));
                site.setHouseNo(cursor.getString(9));
                site.setVatTrnNumber(cursor.getString(10));
                site.setMustSellId(cursor.getInt(11));
                sites.add(site);

            } while (cursor.moveToNext());
        }
        return sites;
    }

    /**
     * Lists distinct depots from the depot/sub-depot table, ordered by visibility descending, so
     * depots whose rows have a higher visibility value are listed first.
     */
    public MainDepotList getMainDepotList() {
        MainDepotList list = new MainDepotList();
        String[] projection = new String[]{
                "DISTINCT depot_id",
                "depot_name"
        };

        Cursor cursor = contentResolver.query(DataContract.PreSalesDepotSubDepotEntry.CONTENT_URI, projection, null, null, "visibility DESC");

        if (cursor.moveToFirst()) {
            do {
                MainDepot depot = new MainDepot();
                depot.setDepotId(cursor.getInt(0));
                depot.setDepotName(cursor.getString(1));
                list.add(depot);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Returns the sub-depots belonging to one depot, matching depot_id against depot.getDepotId().
     * The ou_id read here is the value insertPreSalesOrder and insertPreReturnOrder later write as
     * the order's ou_id.
     */
    public SubDepotList getSubDepotList(MainDepot depot) {
        SubDepotList list = new SubDepotList();
        String[] projection = new String[]{
                "DISTINCT dsp_id",
                "dsp_name",
                "ou_id"
        };
        String condition = "depot_id='" + depot.getDepotId() + "'";
        Cursor cursor = contentResolver.query(DataContract.PreSalesDepotSubDepotEntry.CONTENT_URI, projection, condition, null, "visibility DESC");
        if (cursor.moveToFirst()) {
            do {
                SubDepot subDepot = new SubDepot();
                subDepot.setSubDepotId(cursor.getInt(0));
                subDepot.setSubDepotName(cursor.getString(1));
                subDepot.setOuId(cursor.getInt(2));
                list.add(subDepot);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Lists distinct price lists from the pre price-list table, with price_id sorted descending.
     * price_id is text, so a text column sorts character by character, for example "9" ahead of
     * "10".
     */
    public PriceList getPriceList(){
        PriceList list = new PriceList();
        String [] projection = new String[]{
                "DISTINCT price_id",
                "price_name"
        };
        Cursor cursor =  contentResolver.query(DataContract.PrePriceListEntry.CONTENT_URI,projection,null,null,
                "price_id DESC");
        if (cursor.moveToFirst()) {
            do {
                Price price = new Price();
                price.setPriceId(cursor.getString(0));
                price.setPriceName(cursor.getString(1));
                list.add(price);
            } while (cursor.moveToNext());
        }

        return list;
    }

    /**
     * Returns bare SKUs carrying only the item id for each item flagged out of stock at the given
     * depot; every other SKU field is left at its default.
     */
    public SKUList getOutOfStockSkuList(int depotId){
        SKUList list = new SKUList();
        String[] projection= new String[]{
                "item_id"
        };
        String condition="depot_id='"+depotId+"'";

        Cursor cursor = contentResolver.query(DataContract.OutOfStock.CONTENT_URI,projection,condition,null,null);
        if(cursor.moveToFirst()){
            do {
                SKU sku = new SKU();
                sku.setSkuId(cursor.getInt(0));
                list.add(sku);
            }while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Loads every SKU row of one price list, ordered by sku_id. Column 0 (price_id) is selected
     * but only used by the filter.
     */
    public SKUList getPriceDetailsList(Price price){

        SKUList skuList = new SKUList();

        String [] projection = new String[]{
                "price_id",
                "sku_id",
                "sku_name",
                "ctn_size",
                "ctn_price",
                "grv_ctn_price",
                "sub_category_id",
                "sub_category_name",
                "vat",
                "gst",
                "status_id",
                "out_of_stock"
        };

        String sortOder = "sku_id ASC";
        String condition = "price_id='"+price.getPriceId()+"'";

        Cursor cursor = contentResolver.query(DataContract.PrePriceListEntry.CONTENT_URI,projection,condition,null,sortOder);
        if (cursor.moveToFirst()) {
            do {
                SKU sku = new SKU();
                sku.setSkuId(cursor.getInt(1));
                sku.setSkuName(cursor.getString(2));
                sku.setCtnSize(cursor.getInt(3));
                sku.setCtnPrice(cursor.getDouble(4));
                sku.setGrvPrice(cursor.getDouble(5));
                // Joins the numeric id and the name with no separator, so sku_id 105 with name
                // Cola gives the text 105Cola.
                sku.setSearchText(cursor.getInt(1)+cursor.getString(2));
                sku.setSubCategoryId(cursor.getInt(6));
                sku.setSubCategoryName(cursor.getString(7));
                sku.setVat(cursor.getDouble(8));
                sku.setGst(cursor.getDouble(9));
                // A SKU starts orderable and is switched off by either check: status_id 0, or
                // out_of_stock 1. For example status 1 with out_of_stock 0 stays orderable, while
                // status 1 with out_of_stock 1 does not.
                sku.setOrderAble(true);
                if (cursor.getInt(10)==0){
                    sku.setOrderAble(false);
                }
                if (cursor.getInt(11)==1){
                    sku.setOrderAble(false);
                }
                skuList.add(sku);
            } while (cursor.moveToNext());
        }
        return skuList;
    }

    /**
     * Returns the sub-categories, sorted by name, that have active, in-stock items in the given
     * price list that are not out of stock at the given depot. It runs against the grouped
     * out-of-stock URI.
     */
    public SubCategoryList getPreSubCategoryPriceList(String priceId,int depotId) {
        SubCategoryList subCategoryList = new SubCategoryList();

        String[] projection = new String[]
                {
                        "sub_category_id",
                        "sub_category_name"
                };
        // The literals are spliced in as '1' and '0', matching the active and not-out-of-stock
        // values tested in getPreSalesSiteList's sibling method getPriceDetailsList. The depot id
        // is the only bound argument, filling the single ? in the sub-select.
        String condition = "status_id='"+ 1+"'"
                +" AND out_of_stock='"+ 0+"'"
                +" AND price_id='"+ priceId+"'"
                +" AND sku_id NOT IN (SELECT item_id FROM tbld_out_of_stock WHERE depot_id=?)";

        String sortOrder = "sub_category_name ASC";

        // The depot id is passed as text through the selection-argument array, for example 12
        // becomes "12". The grouping into one row per sub-category comes from the URI chosen here,
        // not from this selection.
        Cursor cursor = contentResolver.query(DataContract.PrePriceListEntry.CONTENT_URI_GROUP_BY_SUB_CATEGORY_OUT_OF_STOCK,projection,condition,new String[]{"" + depotId},sortOrder);
        if (cursor.moveToFirst()) {
            do {
                SubCategory subCategory = new SubCategory();
                subCategory.setId(cursor.getInt(0));
                subCategory.setName(cursor.getString(1));
                subCategoryList.add(subCategory);
            } while (cursor.moveToNext());
        }

        return subCategoryList;

    }

    /**
     * Uses the plain grouped URI with no selection, so no status, stock or price-list filter is
     * applied in this method. Only the name sort order is passed.
     */
    public SubCategoryList getPreSubCategoryPriceListOrderAble() {
        SubCategoryList subCategoryList = new SubCategoryList();

        String[] projection = new String[]
                {
                        "sub_category_id",
                        "sub_category_name"
                };

        String sortOrder = "sub_category_name ASC";

        Cursor cursor = contentResolver.query(DataContract.PrePriceListEntry.CONTENT_URI_GROUP_BY_SUB_CATEGORY,projection,null,null,sortOrder);
        if (cursor.moveToFirst()) {
            do {
                SubCategory subCategory = new SubCategory();
                subCategory.setId(cursor.getInt(0));
                subCategory.setName(cursor.getString(1));
                subCategoryList.add(subCategory);
            } while (cursor.moveToNext());
        }

        return subCategoryList;

    }

    /**
     * Writes an order header, then its lines; lines are inserted only after the header insert call
     * returns. Today's date, trip_id 0 and is_synced 0 are written for every order.
     */
    public void insertPreSalesOrder(SalesOrder salesOrder){

        ContentValues values = new ContentValues();

        // column_id and order_id both receive the sales order id, and insertPreSalesOrderLineList
        // writes the same id into each line's order_id.
        values.put("column_id",salesOrder.getSalesOrderID());
        values.put("order_id",salesOrder.getSalesOrderID());
        // depo_id takes the sub-depot id, not the main depot id, and ou_id takes the sub-depot's
        // ou_id.
        values.put("depo_id",salesOrder.getSubDepot().getSubDepotId());
        values.put("trip_id",0);
        values.put("order_date", SSCalendar.getCurrentDate());
        values.put("sr_id",salesOrder.getSalesRepresentative().getSrId());
        values.put("sr_name",salesOrder.getSalesRepresentative().getSrName());
        values.put("site_id",salesOrder.getSite().getSiteId());
        values.put("ou_id",salesOrder.getSubDepot().getOuId());
        values.put("collection_type",salesOrder.getSite().getCollectionType());
        values.put("lat",salesOrder.getSite().getCurrentLocation().getLatitude());
        values.put("lon",salesOrder.getSite().getCurrentLocation().getLongitude());
        values.put("distance",salesOrder.getSite().getCurrentLocation().getDistance());
        values.put("status_id",salesOrder.getStatusId());
        // When the site has no route object, the text "0" is written instead of a route code;
        // otherwise the route code is used.
        values.put("route_id",salesOrder.getSite().getSiteRoute()!=null?salesOrder.getSite().getSiteRoute().getRouteCode():"0");
        // block_status_id is given the same value as status_id.
        values.put("block_status_id",salesOrder.getStatusId());
        values.put("is_synced",0);


        contentResolver.insert(DataContract.PreSalesOrderEntry.CONTENT_URI,values);
        insertPreSalesOrderLineList(salesOrder);
    }

    /**
     * Inserts one provider row per order line, so an order with no lines writes none. Each insert
     * is a separate call; if one fails partway, rows already inserted are not undone here.
     */
    public void insertPreSalesOrderLineList(SalesOrder salesOrder){
        for (SalesOrderLine salesOrderLine : salesOrder.getSalesOrderLineList().getSalesOrderLineArray()) {
            ContentValues values = new ContentValues();
            values.put("order_id", salesOrder.getSalesOrderID());
            values.put("product_id", salesOrderLine.getSku().getSkuId());
            values.put("product_name", salesOrderLine.getSku().getSkuName());
            values.put("promo_ref", salesOrderLine.getPromoRef());
            values.put("is_order_line", salesOrderLine.isSalesOrderLine() ? 1 : 0);
            // unit_price and ctn_price both receive the carton price.
            values.put("ctn_size", salesOrderLine.getSku().getCtnSize());
            values.put("unit_price", salesOrderLine.getSku().getCtnPrice());
            values.put("ctn_price", salesOrderLine.getSku().getCtnPrice());
            // Confirmed and delivered quantities and amounts start equal to the ordered ones, so a
            // fresh line has identical order, confirm and delivery figures.
            values.put("order_qty", salesOrderLine.getOrderQty());
            values.put("confirm_qty", salesOrderLine.getOrderQty());
            values.put("delivary_qty", salesOrderLine.getOrderQty());
            values.put("total_order_amount", salesOrderLine.getTotalOrderAmount());
            values.put("total_confirmed_amount", salesOrderLine.getTotalOrderAmount());
            values.put("total_delivered_amount", salesOrderLine.getTotalOrderAmount());
            values.put("def_discount_order", salesOrderLine.getDefOrderDiscount());
            values.put("def_discount_confirm", salesOrderLine.getDefConfirmDiscount());
            values.put("def_discount_delivery", salesOrderLine.getDefDeliveryDiscount());
            values.put("promo_discount_order", salesOrderLine.getFocOrderDiscount());
            values.put("promo_discount_confirm", salesOrderLine.getFocConfirmDiscount());
            values.put("promo_discount_delivery", salesOrderLine.getFocDeliveryDiscount());
            // promo_ref is put a second time with the same getter; ContentValues keeps one value
            // per key, so the row holds a single promo_ref.
            values.put("promo_ref", salesOrderLine.getPromoRef());
            values.put("order_discount", salesOrderLine.getSpOrderDiscount());
            values.put("confirm_discount", salesOrderLine.getSpConfirmDiscount());
            values.put("delivery_discount", salesOrderLine.getSpDeliveryDiscount());
            values.put("gst", salesOrderLine.getSku().getGst());
            values.put("vat", salesOrderLine.getSku().getVat());
            values.put("total_discount", salesOrderLine.totalDiscount());
            values.put("total_gst", salesOrderLine.exciseDuty());
            values.put("total_vat", salesOrderLine.vatAmount());
            // round_amount is netAmount minus netFractionAmount, and net_amount stores
            // netFractionAmount. For example a net of 100.00 with a fraction amount of 99.75
            // stores 0.25 as round_amount and 99.75 as net_amount.
            values.put("round_amount", (salesOrderLine.netAmount() - salesOrderLine.netFractionAmount()));
            values.put("net_amount", salesOrderLine.netFractionAmount());
            // Derives the per-piece price by dividing the carton price by the carton size, for
            // example 48.00 for a carton of 24 gives 2.00.
            values.put("pcs_price", salesOrderLine.getSku().getCtnPrice() / salesOrderLine.getSku().getCtnSize());
            values.put("is_synced", 0);

            contentResolver.insert(DataContract.PreSalesOrderLineEntry.CONTENT_URI, values);
        }
    }


    /**
     * Writes a market-return header from the order's MarketReturn, then its lines, mirroring
     * insertPreSalesOrder. Site name and TRN are copied into the header, and the date is always
     * today's SSCalendar date.
     */
    public void insertPreReturnOrder(SalesOrder salesOrder) {

        ContentValues values = new ContentValues();

        // column_id and return_id both take the return id, and every line written by
        // insertPreReturnOrderLineList uses the same return_id.
        values.put("column_id", salesOrder.getMarketReturn().getReturnId());
        values.put("return_id", salesOrder.getMarketReturn().getReturnId());
        values.put("depo_id", salesOrder.getSubDepot().getSubDepotId());
        values.put("trip_id", 0);
        values.put("date", SSCalendar.getCurrentDate());
        values.put("sr_id", salesOrder.getSalesRepresentative().getSrId());
        values.put("sr_name", salesOrder.getSalesRepresentative().getSrName());
        values.put("site_id", salesOrder.getSite().getSiteId());
        values.put("site_name", salesOrder.getSite().getSiteName());
        values.put("vat_trn", salesOrder.getSite().getVatTrnNumber());
        values.put("ou_id", salesOrder.getSubDepot().getOuId());
        // Location and distance come from the site's current location, as in the sales order
        // header.
        values.put("lat", salesOrder.getSite().getCurrentLocation().getLatitude());
        values.put("lon", salesOrder.getSite().getCurrentLocation().getLongitude());
        values.put("distance", salesOrder.getSite().getCurrentLocation().getDistance());
        values.put("status_id", salesOrder.getStatusId());
        values.put("party_grv_number", salesOrder.getMarketReturn().getGrvNumber());
        values.put("party_grv_date", salesOrder.getMarketReturn().getGrvDate());
        values.put("is_synced", 0);

        contentResolver.insert(DataContract.PreReturnOrderEntry.CONTENT_URI, values);
        // Lines are written only after the header insert call has returned.
        insertPreReturnOrderLineList(salesOrder);
    }

    /**
     * One row per market-return line; an empty line list writes no rows.
     */
    public void insertPreReturnOrderLineList(SalesOrder salesOrder) {
        for (MarketReturnLine returnLine : salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray()) {
            ContentValues values = new ContentValues();
            values.put("return_id", salesOrder.getMarketReturn().getReturnId());
            values.put("product_id", returnLine.getProductId());
            values.put("product_name", returnLine.getProductName());
            values.put("ctn_size", returnLine.getCtnSize());
            values.put("unit_price", returnLine.getCtnPrice());
            values.put("ctn_price", returnLine.getCtnPrice());
            // The ordered quantity from the return line is stored as quantity_returned, alongside
            // the delivered quantity and both amounts.
            values.put("quantity_returned", returnLine.getQtyOrdered());
            values.put("quantity_delivered", returnLine.getQtyDelivered());
            values.put("total_amount", returnLine.getTotalAmount());
            values.put("total_amount_delivered", returnLine.getTotalAmountDelivered());
            // Calls getId on the line's return reason object to get the stored reason id.
            values.put("reason_id", returnLine.getReturnReason().getId());
            values.put("retrun_type", returnLine.getReturnType());
            values.put("discount_ratio", returnLine.getDiscountRatio());
            values.put("order_ref_no", returnLine.getVatRefNo());
            values.put("gst", returnLine.getGst());
            values.put("vat", returnLine.getVat());
            values.put("expiry_date", returnLine.getExpireDate());
            // total_discount takes the delivery discount amount, and total_gst and total_vat take
            // the line's excise duty and VAT amounts.
            values.put("total_discount", returnLine.deliveryDiscountAmount());
            values.put("total_gst", returnLine.exciseDuty());
            values.put("total_vat", returnLine.vatAmount());
            // round_amount stores the line's fraction, and net_amount stores the total with that
            // rounding fraction applied.
            values.put("round_amount", returnLine.fraction());
            values.put("net_amount", returnLine.totalAmountWithRoundFraction());
            // Per-piece price is the carton price divided by the carton size, the same derivation
            // used for order lines.
            values.put("pcs_price", returnLine.getCtnPrice() / returnLine.getCtnSize());
            values.put("is_synced", 0);

            contentResolver.insert(DataContract.PreReturnOrderLineEntry.CONTENT_URI, values);
        }
    }
}
