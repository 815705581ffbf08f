/*
 * Exposes the app's local SQLite tables through a ContentProvider, so other components read and
 * write rows by content URI instead of reaching the database directly. A static UriMatcher turns
 * each single-segment path under one authority into an int code. query, insert, delete and update
 * each switch on that code to pick a table name, then pass the caller's projection, selection,
 * arguments and values straight to SQLite. Some codes are served only by query: they read a table
 * grouped by a column, or a join of two tables, and the three write methods reject them as unknown
 * URIs. The DBHandler created in onCreate is the one link to the database, and each write that
 * gets past its switch notifies observers of the URI used.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * A URI is handled only if its authority equals the string in buildUriMatcher and its path is
 * exactly one of the registered segments. Anything else reaches a default branch that throws
 * IllegalArgumentException, so callers get an exception rather than an empty cursor or a zero
 * count.
 */
public class DataProvider extends ContentProvider {

    /**
     * Match codes returned by sURIMatcher and switched on by all four data methods. Values run
     * from 101 to 195 and mean nothing beyond identity. Each must still differ from every other,
     * because two equal constants would become duplicate case labels and the switches would not
     * compile.
     */
    static final int IMAGE = 101;
    static final int PICKER_TRIP = 103;
    static final int PICKER_TRIP_DETAILS = 104;
    /**
     * Valued 102 though declared after 103 and 104; declaration order never matters here, because
     * matching and switching use only the value.
     */
    static final int TRIP = 102;
    static final int DRIVER_TRIP_DETAILS = 105;
    static final int DRIVER_SALES_ORDER = 106;
    /**
     * Query-only code: it reads tblt_driver_sales_order grouped by sr_id. insert, delete and
     * update have no case for it, so writes through its path throw.
     */
    static final int DRIVER_SALES_ORDER_GROUP_BY_SR = 107;
    /**
     * Name kept with its PATH_ prefix. It groups the same table by both sr_id and site_id and,
     * like the other grouped codes, is accepted only by query.
     */
    static final int PATH_DRIVER_SALES_ORDER_GROUP_BY_SR_SITE = 108;
    static final int DRIVER_SALES_ORDER_LINE = 109;
    static final int SITE_INVOICE = 110;
    static final int DRIVER_RETURN_ORDER = 111;
    static final int DRIVER_RETURN_ORDER_LINE = 112;
    static final int APK_CRASH_REASON = 113;
    static final int DRIVER_COLLECTION = 114;
    static final int DRIVER_COLLECTION_INVOICE_MAPPING = 115;
    static final int DRIVER_TRIP_GRV_DETAILS = 116;
    /**
     * Third grouping of tblt_driver_sales_order, by site_id alone; query-only.
     */
    static final int PATH_DRIVER_SALES_ORDER_GROUP_BY_SITE = 117;
    static final int BLOCK_ORDER = 118;
    static final int BLOCK_ORDER_LINE = 119;
    static final int COLLECTION_INVOICE_MAPPING = 120;
    static final int COLLECTION = 121;
    static final int BANK = 122;
    static final int SR_SITE_COLLECTION = 123;
    /**
     * Query-only code reading tbld_sr_site_collection grouped by sr_id. The ungrouped
     * SR_SITE_COLLECTION above is the code the write methods accept for that table.
     */
    static final int SR_SITE_COLLECTION_SR = 124;
    static final int CREDIT_BLOCK_ORDER = 125;
    static final int CREDIT_BLOCK_ORDER_LINE = 126;
    static final int OVER_DUE_BLOCK_ORDER = 127;
    static final int OVER_DUE_BLOCK_ORDER_LINE = 128;
    static final int ORDER_CANCEL_REASON = 129;
    static final int STATUS_CHANGE_REASON = 130;
    static final int SITE_VERIFY = 131;
    static final int VAN_TRIP = 132;
    static final int VAN_PRODUCT_DETAILS = 133;
    static final int VAN_SALES_ORDER = 134;
    static final int VAN_SALES_ORDER_LINE = 135;
    static final int VAN_LOAD_SALES_ORDER = 136;
    static final int VAN_LOAD_SALES_ORDER_LINE = 137;
    static final int VAN_STOCK = 138;
    static final int VAN_ROUTE = 139;
    static final int VAN_ORDER = 140;
    static final int VAN_ORDER_LINE = 141;
    static final int VAN_BLOCK_SALES_ORDER = 142;
    static final int VAN_BLOCK_SALES_ORDER_LINE = 143;
    static final int VAN_ROUTE_SITE = 144;
    static final int ORGANIZATION_UNIT = 145;
    /**
     * Query-only: groups tblt_van_product_details by sub_category_id. Writes to that table go
     * through VAN_PRODUCT_DETAILS.
     */
    static final int VAN_PRODUCT_DETAILS_GROUP_SUB_CATEGORY = 146;
    static final int VAN_CREDIT_LIMIT = 147;
    /**
     * Query-only: groups tblt_van_stock by sub_category_id. Its path is the long
     * tblt_van_stock_product_details_group_by_sub_category string, yet the query reads only
     * tblt_van_stock.
     */
    static final int VAN_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY = 148;
    static final int VAN_RETURN_ORDER = 149;
    static final int VAN_RETURN_ORDER_LINE = 150;
    static final int RETURN_REASON = 151;
    static final int VAN_GRV_STOCK = 152;
    /**
     * Query-only: groups tblt_van_grv_stock by sub_category_id. Its path is
     * tblt_van_grv_stock_group_by_sub_category, which is shorter than the constant's name, so URIs
     * must be built from the path string.
     */
    static final int VAN_GRV_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY = 153;
    static final int VAN_STOCK_MOVE = 154;
    static final int VAN_STOCK_MOVE_LINE = 155;
    /**
     * Query-only code for an inner join of tblt_site_invoice with
     * tblt_driver_collection_invoice_mapping on invoice_code; none of the write methods list it.
     */
    static final int SITE_INVOICE_BY_COLLECTION = 156;
    static final int EMPLOYEE = 157;
    static final int MUST_SELL_PRODUCT = 158;
    static final int MUST_SELL_STOCK = 159;
    static final int MUST_SELL_STOCK_LINE = 160;
    static final int PROMOTION = 161;
    static final int PROMOTION_MODIFIER = 162;
    static final int PROMOTION_SLAB = 163;
    static final int PROMOTION_SPCS = 164;
    static final int ROUTE_SITE = 165;
    static final int SR_SITE_VISIT_PERMISSION = 166;
    /**
     * PRE_SLAES_ROUTE and the next constant keep this spelling throughout the switches. Their URI
     * paths are tblt_pre_sales_route and tblt_depot_sub_depot, so a caller builds URIs from those
     * strings, not from the constant names.
     */
    static final int PRE_SLAES_ROUTE = 167;
    static final int PRE_SLAES_DEPOT_SUB_DEPOT = 168;
    static final int PRE_ROUTE_SITE = 169;
    static final int PRE_PRICE_LIST = 170;
    /**
     * Query-only: groups tblt_pre_price_list by sub_category_id. PRE_PRICE_LIST is the code that
     * accepts writes to that table.
     */
    static final int PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY = 171;
    static final int PRE_DISCOUNT_SITE = 172;
    static final int PRE_DEFAULT_DISCOUNT = 173;
    static final int PRE_SALES_ORDER_LINE = 174;
    static final int PRE_SALES_ORDER = 175;
    static final int PRE_RETURN_ORDER = 176;
    static final int PRE_RETURN_ORDER_LINE = 177;
    static final int ATTENDANCE_TYPE = 178;
    static final int ATTENDANCE = 179;
    static final int VAN_PRE_ORDER = 180;
    static final int VAN_PRE_ORDER_LINE = 181;
    static final int SITE_UNVERIFIED = 182;
    static final int NEW_SITE = 183;
    static final int SITE_VISIT_STATUS = 184;
    static final int SITE_VISIT_HISTORY = 185;
    static final int LOCATION_HISTORY = 186;
    static final int DM_PROMOTION = 187;
    static final int DM_PROMOTION_MODIFIER = 188;
    static final int DM_PROMOTION_SLAB = 189;
    static final int DM_PROMOTION_SPCS = 190;
    /**
     * Its path and table are both fms_system_setting, without the prefix the other entries carry,
     * so a URI built with a tbl prefix would not match.
     */
    static final int FMS_SYSTEM_SETTING = 191;
    static final int SR_CREDIT_INVOICE_MAPPING = 192;
    static final int OUT_OF_STOCK = 193;
    /**
     * Query-only code for tblt_pre_price_list left-joined with tbld_out_of_stock and grouped by
     * sub_category_id. Its path, like the next one, has no tbl prefix.
     */
    static final int PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY_OUT_OF_STOCK = 194;
    /**
     * Ungrouped form of the same join, returning one row per price-list row and matching
     * out-of-stock row rather than one per sub-category.
     */
    static final int PRE_PRODUCT_DETAILS_OUT_OF_STOCK = 195;
    /**
     * Built once when the class is initialised, then only read by match in each data method.
     * Registering a new path means adding an addURI call in buildUriMatcher and a case in every
     * method that should accept the new code.
     */
    private static final UriMatcher sURIMatcher = buildUriMatcher();
    /**
     * Holds the DBHandler created in onCreate. It stays null until then, and query, insert, delete
     * and update all dereference it, so calling any of them before onCreate would throw
     * NullPointerException.
     */
    DBHandler db;

    /**
     * Maps each path segment under the provider's authority to a match code. Paths are matched
     * whole, segment by segment, with no wildcard entries. A URI with path /tblt_trip yields TRIP
     * (102), while /tblt_trip/7 has an extra segment, yields NO_MATCH and makes every data method
     * throw.
     */
    static UriMatcher buildUriMatcher() {

        // NO_MATCH is the code for the root and for any path never added. Its value, -1, is not a
        // case label in any switch, so such URIs always reach default.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every path below is registered under this single authority; a URI with any other
        // authority never matches, whatever its path.
        final String authority = "com.norlavex.fms_uae_delivery.DataStore";
        // Only this path uses the tbl_ prefix; the rest use tblt_, tbld_ or none. Each string must
        // be given exactly as registered, because matching compares the segment text, not the
        // constant names.
        matcher.addURI(authority, "tbl_image", IMAGE);
        // trip data
        matcher.addURI(authority, "tblt_trip", TRIP);
        // picker trip data
        matcher.addURI(authority, "tblt_picker_trip", PICKER_TRIP);
        // picker trip details data
        matcher.addURI(authority, "tblt_picker_trip_details", PICKER_TRIP_DETAILS);
        // driver trip details data
        matcher.addURI(authority, "tblt_driver_trip_details", DRIVER_TRIP_DETAILS);
        // driver sales order data
        matcher.addURI(authority, "tblt_driver_sales_order", DRIVER_SALES_ORDER);
        // driver sales order group by sr data
        matcher.addURI(authority, "tblt_driver_sales_order_group_by_sr", DRIVER_SALES_ORDER_GROUP_BY_SR);
        // driver sales order group by sr and site data
        matcher.addURI(authority, "tblt_driver_sales_order_group_by_sr_site", PATH_DRIVER_SALES_ORDER_GROUP_BY_SR_SITE);
        // driver sales order line data
        matcher.addURI(authority, "tblt_driver_sales_order_line", DRIVER_SALES_ORDER_LINE);
        // site invoice data
        matcher.addURI(authority, "tblt_site_invoice", SITE_INVOICE);
        // driver sales return order data
        matcher.addURI(authority, "tblt_driver_return_order", DRIVER_RETURN_ORDER);
        // driver sales return order line data
        matcher.addURI(authority, "tblt_driver_return_order_line", DRIVER_RETURN_ORDER_LINE);
        //apk crash data
        matcher.addURI(authority, "tbld_apk_crash_reason", APK_CRASH_REASON);
        // driver collection data
        matcher.addURI(authority, "tblt_driver_collection", DRIVER_COLLECTION);
        // driver collection_invoice  data
        matcher.addURI(authority, "tblt_driver_collection_invoice_mapping", DRIVER_COLLECTION_INVOICE_MAPPING);
        // driver trip grv data
        matcher.addURI(authority, "tblt_driver_trip_grv_details", DRIVER_TRIP_GRV_DETAILS);
        // driver sales order group by site data
        matcher.addURI(authority, "tblt_driver_sales_order_group_by_site", PATH_DRIVER_SALES_ORDER_GROUP_BY_SITE);
        // block order
        matcher.addURI(authority, "tblt_block_order", BLOCK_ORDER);
        // block order line
        matcher.addURI(authority, "tblt_block_order_line", BLOCK_ORDER_LINE);
        // collection invoice mapping
        matcher.addURI(authority, "tblt_collection_invoice_mapping", COLLECTION_INVOICE_MAPPING);
        // collection
        matcher.addURI(authority, "tblt_collection", COLLECTION);
        // bank
        matcher.addURI(authority, "tbld_bank", BANK);
        // sr site collection
        matcher.addURI(authority, "tbld_sr_site_collection", SR_SITE_COLLECTION);
        // sr site collection grouped by sr
        matcher.addURI(authority, "tbld_sr_site_collection_sr", SR_SITE_COLLECTION_SR);
        // credit block order
        matcher.addURI(authority, "tblt_credit_block_order", CREDIT_BLOCK_ORDER);
        // credit block order line
        matcher.addURI(authority, "tblt_credit_block_order_line", CREDIT_BLOCK_ORDER_LINE);
        // over due block order
        matcher.addURI(authority, "tblt_over_due_block_order", OVER_DUE_BLOCK_ORDER);
        // over due block order line
        matcher.addURI(authority, "tblt_over_due_block_order_line", OVER_DUE_BLOCK_ORDER_LINE);
        // order Cancel Reason
        matcher.addURI(authority, "tbld_order_cancel_reason", ORDER_CANCEL_REASON);
        // order Status Change Reason
        matcher.addURI(authority, "tbld_status_change_reason", STATUS_CHANGE_REASON);
        // site verify
        matcher.addURI(authority, "tbld_site_verify", SITE_VERIFY);
        // van trip data
        matcher.addURI(authority, "tblt_van_trip", VAN_TRIP);
        // van product details data
        matcher.addURI(authority, "tblt_van_product_details", VAN_PRODUCT_DETAILS);
        // van sales order data
        matcher.addURI(authority, "tblt_van_sales_order", VAN_SALES_ORDER);
        // van sales order line data
        matcher.addURI(authority, "tblt_van_sales_order_line", VAN_SALES_ORDER_LINE);
        // van load sales order data
        matcher.addURI(authority, "tblt_van_load_sales_order", VAN_LOAD_SALES_ORDER);
        // van load sales order line data
        matcher.addURI(authority, "tblt_van_load_sales_order_line", VAN_LOAD_SALES_ORDER_LINE);
        // van stock data
        matcher.addURI(authority, "tblt_van_stock", VAN_STOCK);
        // van route data
        matcher.addURI(authority, "tblt_van_route", VAN_ROUTE);
        // van order data
        matcher.addURI(authority, "tblt_van_order", VAN_ORDER);
        // van order line data
        matcher.addURI(authority, "tblt_van_order_line", VAN_ORDER_LINE);
        // van block order data
        matcher.addURI(authority, "tblt_van_block_sales_order", VAN_BLOCK_SALES_ORDER);
        // van block order line data
        matcher.addURI(authority, "tblt_van_block_sales_order_line", VAN_BLOCK_SALES_ORDER_LINE);
        // van route site
        matcher.addURI(authority, "tblt_van_route_site", VAN_ROUTE_SITE);
        // organization unit
        matcher.addURI(authority, "tbld_organization_unit", ORGANIZATION_UNIT);
        // van grouped product details data
        matcher.addURI(authority, "tblt_van_product_details_group_by_sub_category", VAN_PRODUCT_DETAILS_GROUP_SUB_CATEGORY);
        // van site credit limit
        matcher.addURI(authority, "tbld_van_credit_limit", VAN_CREDIT_LIMIT);
        // van stock grouped by sub category
        matcher.addURI(authority, "tblt_van_stock_product_details_group_by_sub_category", VAN_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY);
        // van sales return order data
        matcher.addURI(authority, "tblt_van_return_order", VAN_RETURN_ORDER);
        // van sales return order line data
        matcher.addURI(authority, "tblt_van_return_order_line", VAN_RETURN_ORDER_LINE);
        // return reason data
        matcher.addURI(authority, "tblt_return_reason", RETURN_REASON);
        // van grv stock data
        matcher.addURI(authority, "tblt_van_grv_stock", VAN_GRV_STOCK);
        // van grv stock grouped by sub category
        matcher.addURI(authority, "tblt_van_grv_stock_group_by_sub_category", VAN_GRV_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY);
        // van stock move data
        matcher.addURI(authority, "tblt_van_stock_move", VAN_STOCK_MOVE);
        // van stock move line data
        matcher.addURI(authority, "tblt_van_stock_move_line", VAN_STOCK_MOVE_LINE);
        // site invoice by collection
        matcher.addURI(authority, "tblt_site_invoice_by_collection", SITE_INVOICE_BY_COLLECTION);
        // employee data
        matcher.addURI(authority, "tbld_employee", EMPLOYEE);
        // must sell product
        matcher.addURI(authority, "tblt_must_sell_product", MUST_SELL_PRODUCT);
        // must sell stock
        matcher.addURI(authority, "tblt_must_sell_stock", MUST_SELL_STOCK);
        // must sell stock line
        matcher.addURI(authority, "tblt_must_sell_stock_line", MUST_SELL_STOCK_LINE);
        // promotion
        matcher.addURI(authority, "tblt_promotion", PROMOTION);
        // promotion modifier
        matcher.addURI(authority, "tblt_promotion_modifier", PROMOTION_MODIFIER);
        // promotion slab
        matcher.addURI(authority, "tblt_promotion_slab", PROMOTION_SLAB);
        // promotion spcs
        matcher.addURI(authority, "tblt_promotion_spcs", PROMOTION_SPCS);
        // route site
        matcher.addURI(authority, "tblt_route_site", ROUTE_SITE);
        // sr site visit permission
        matcher.addURI(authority, "tblt_sr_site_visit_permission", SR_SITE_VISIT_PERMISSION);
        // pre sales route
        matcher.addURI(authority, "tblt_pre_sales_route", PRE_SLAES_ROUTE);
        // pre sales depot sub depot
        matcher.addURI(authority, "tblt_depot_sub_depot", PRE_SLAES_DEPOT_SUB_DEPOT);
        // pre route site
        matcher.addURI(authority, "tblt_pre_route_site", PRE_ROUTE_SITE);
        // pre price list
        matcher.addURI(authority, "tblt_pre_price_list", PRE_PRICE_LIST);
        // pre product details group by sub category
        matcher.addURI(authority, "tblt_pre_product_details_group_by_sub_category", PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY);
        // pre discount site
        matcher.addURI(authority, "tblt_pre_discount_site", PRE_DISCOUNT_SITE);
        // pre default discount
        matcher.addURI(authority, "tblt_pre_default_discount", PRE_DEFAULT_DISCOUNT);
        // pre sales order line
        matcher.addURI(authority, "tblt_pre_sales_order_line", PRE_SALES_ORDER_LINE);
        // pre sales order
        matcher.addURI(authority, "tblt_pre_sales_order", PRE_SALES_ORDER);
        // pre sales returm order
        matcher.addURI(authority, "tblt_pre_return_order", PRE_RETURN_ORDER);
        // pre sales returm order line
        matcher.addURI(authority, "tblt_pre_return_order_line", PRE_RETURN_ORDER_LINE);
        // attendance type
        matcher.addURI(authority, "tbld_attendance_type", ATTENDANCE_TYPE);
        // attendance
        matcher.addURI(authority, "tblt_attendance", ATTENDANCE);
        // van pre order
        matcher.addURI(authority, "tblt_van_pre_order", VAN_PRE_ORDER);
        // van pre order line
        matcher.addURI(authority, "tblt_van_pre_order_line", VAN_PRE_ORDER_LINE);
        //site unverification
        matcher.addURI(authority, "tblt_site_unverified", SITE_UNVERIFIED);
        //new site
        matcher.addURI(authority, "tbld_new_site", NEW_SITE);
        //site visit status
        matcher.addURI(authority, "tbld_site_visit_status", SITE_VISIT_STATUS);
        //site visit history
        matcher.addURI(authority, "tblt_site_visit_history", SITE_VISIT_HISTORY);
        //location history
        matcher.addURI(authority, "tblt_location_history", LOCATION_HISTORY);
        //dm promotion
        matcher.addURI(authority, "tblt_dm_promotion", DM_PROMOTION);
        //dm promotion modifier
        matcher.addURI(authority, "tblt_dm_promotion_modifier", DM_PROMOTION_MODIFIER);
        //dm promotion slab
        matcher.addURI(authority, "tblt_dm_promotion_slab", DM_PROMOTION_SLAB);
        //dm promotion spcs
        matcher.addURI(authority, "tblt_dm_promotion_spcs", DM_PROMOTION_SPCS);
        //fms_system_setting
        matcher.addURI(authority, "fms_system_setting", FMS_SYSTEM_SETTING);
        //sr credit invoice mapping
        matcher.addURI(authority, "tblt_sr_credit_invoice_mapping", SR_CREDIT_INVOICE_MAPPING);
        //out of stock
        matcher.addURI(authority, "tbld_out_of_stock", OUT_OF_STOCK);
        //pre price list joined with out of stock, grouped by sub category
        matcher.addURI(authority, "pre_product_details_group_sub_category_out_of_stock", PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY_OUT_OF_STOCK);
        // Same join as the previous path but without grouping. Like every path added here, it
        // reaches a case only in the methods whose switch lists its code, which here is query
        // alone.
        matcher.addURI(authority, "pre_product_details_out_of_stock", PRE_PRODUCT_DETAILS_OUT_OF_STOCK);

        // The finished matcher is stored in sURIMatcher and no path is added later, so these
        // registrations are the full set of URIs the provider recognises.
        return matcher;
    }

    /**
     * Called by the system on the main thread when the provider starts; returning true reports
     * that it loaded.
     */
    @Override
    public boolean onCreate() {
        // Creates the DBHandler that all later reads and writes go through, passing the provider's
        // context.
        db = new DBHandler(getContext());
        return true;
    }

    /**
     * Resolves the URI to one table, a grouping of a table, or a join, then runs a SELECT through
     * SQLiteQueryBuilder with the caller's projection, selection, arguments and sort order. Only
     * the table expression and GROUP BY come from this provider; HAVING and LIMIT are always null.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A fresh builder for each call, so the table set by one request never carries over to the
        // next.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Stays null for plain tables and the ungrouped join, which return one row per stored row;
        // only the grouped cases assign it.
        String groupBy = null;
        // An unmatched URI yields -1 and falls to default, which throws before any database is
        // opened.
        switch (sURIMatcher.match(uri)) {
            // Plain cases like this one only name the table. Every filter comes from the caller's
            // selection, and a null selection returns all rows.
            case IMAGE: {
                queryBuilder.setTables("tbl_image");
                break;
            }
            // Picker trips and their details are separate tables with separate codes; reading a
            // trip together with its details takes two queries.
            case PICKER_TRIP: {
                queryBuilder.setTables("tblt_picker_trip");
                break;
            }
            case PICKER_TRIP_DETAILS: {
                queryBuilder.setTables("tblt_picker_trip_details");
                break;
            }
            case TRIP: {
                queryBuilder.setTables("tblt_trip");
                break;
            }
            case DRIVER_TRIP_DETAILS: {
                queryBuilder.setTables("tblt_driver_trip_details");
                break;
            }
            // Plain read of tblt_driver_sales_order; the three grouping cases that follow read the
            // same table.
            case DRIVER_SALES_ORDER: {
                queryBuilder.setTables("tblt_driver_sales_order");
                break;
            }
            // Grouping by sr_id returns one row per distinct sr_id: orders with sr_id 5, 5 and 7
            // give two rows. Aggregates in the projection such as count(*) are computed per group
            // (2 and 1 here), while plain columns take their value from one row of the group that
            // SQLite picks.
            case DRIVER_SALES_ORDER_GROUP_BY_SR: {
                queryBuilder.setTables("tblt_driver_sales_order");
                groupBy = "sr_id";
                break;
            }
            // Groups on the pair. Rows with (sr 5, site 1), (5, 1) and (5, 2) give two groups, so
            // one query lists each sr's distinct sites.
            case PATH_DRIVER_SALES_ORDER_GROUP_BY_SR_SITE: {
                queryBuilder.setTables("tblt_driver_sales_order");
                groupBy = "sr_id,site_id";
                break;
            }
            case DRIVER_SALES_ORDER_LINE: {
                queryBuilder.setTables("tblt_driver_sales_order_line");
                break;
            }
            // Plain read of tblt_site_invoice. SITE_INVOICE_BY_COLLECTION reads the same table but
            // keeps only invoices that have a row in tblt_driver_collection_invoice_mapping.
            case SITE_INVOICE: {
                queryBuilder.setTables("tblt_site_invoice");
                break;
            }
            case DRIVER_RETURN_ORDER: {
                queryBuilder.setTables("tblt_driver_return_order");
                break;
            }
            case DRIVER_RETURN_ORDER_LINE: {
                queryBuilder.setTables("tblt_driver_return_order_line");
                break;
            }
            case APK_CRASH_REASON: {
                queryBuilder.setTables("tbld_apk_crash_reason");
                break;
            }
            case DRIVER_COLLECTION: {
                queryBuilder.setTables("tblt_driver_collection");
                break;
            }
            // Plain read of the mapping table; its invoice_code is the column the site-invoice
            // join matches on.
            case DRIVER_COLLECTION_INVOICE_MAPPING: {
                queryBuilder.setTables("tblt_driver_collection_invoice_mapping");
                break;
            }
            case DRIVER_TRIP_GRV_DETAILS: {
                queryBuilder.setTables("tblt_driver_trip_grv_details");
                break;
            }
            // Groups by site_id alone. The same rows as in the sr-and-site example, sites 1, 1 and
            // 2, give two rows whatever their sr_id.
            case PATH_DRIVER_SALES_ORDER_GROUP_BY_SITE: {
                queryBuilder.setTables("tblt_driver_sales_order");
                groupBy = "site_id";
                break;
            }
            case BLOCK_ORDER: {
                queryBuilder.setTables("tblt_block_order");
                break;
            }
            case BLOCK_ORDER_LINE: {
                queryBuilder.setTables("tblt_block_order_line");
                break;
            }
            case COLLECTION_INVOICE_MAPPING: {
                queryBuilder.setTables("tblt_collection_invoice_mapping");
                break;
            }
            case COLLECTION: {
                queryBuilder.setTables("tblt_collection");
                break;
            }
            case BANK: {
                queryBuilder.setTables("tbld_bank");
                break;
            }
            // Ungrouped read of tbld_sr_site_collection; the next case reads the same rows
            // grouped.
            case SR_SITE_COLLECTION: {
                queryBuilder.setTables("tbld_sr_site_collection");
                break;
            }
            // One row per sr_id. A caller's selection filters rows before grouping, so a WHERE on
            // site_id narrows which rows each sr group is built from.
            case SR_SITE_COLLECTION_SR: {
                queryBuilder.setTables("tbld_sr_site_collection");
                groupBy = "sr_id";
                break;
            }
            case CREDIT_BLOCK_ORDER: {
                queryBuilder.setTables("tblt_credit_block_order");
                break;
            }
            case CREDIT_BLOCK_ORDER_LINE: {
                queryBuilder.setTables("tblt_credit_block_order_line");
                break;
            }
            case OVER_DUE_BLOCK_ORDER: {
                queryBuilder.setTables("tblt_over_due_block_order");
                break;
            }
            case OVER_DUE_BLOCK_ORDER_LINE: {
                queryBuilder.setTables("tblt_over_due_block_order_line");
                break;
            }
            case ORDER_CANCEL_REASON: {
                queryBuilder.setTables("tbld_order_cancel_reason");
                break;
            }
            case STATUS_CHANGE_REASON: {
                queryBuilder.setTables("tbld_status_change_reason");
                break;
            }
            case SITE_VERIFY: {
                queryBuilder.setTables("tbld_site_verify");
                break;
            }
            case VAN_TRIP: {
                queryBuilder.setTables("tblt_van_trip");
                break;
            }
            // Ungrouped van product details; VAN_PRODUCT_DETAILS_GROUP_SUB_CATEGORY reads the same
            // table per sub-category.
            case VAN_PRODUCT_DETAILS: {
                queryBuilder.setTables("tblt_van_product_details");
                break;
            }
            case VAN_SALES_ORDER: {
                queryBuilder.setTables("tblt_van_sales_order");
                break;
            }
            case VAN_SALES_ORDER_LINE: {
                queryBuilder.setTables("tblt_van_sales_order_line");
                break;
            }
            case VAN_LOAD_SALES_ORDER: {
                queryBuilder.setTables("tblt_van_load_sales_order");
                break;
            }
            case VAN_LOAD_SALES_ORDER_LINE: {
                queryBuilder.setTables("tblt_van_load_sales_order_line");
                break;
            }
            // Plain read of van stock; the sub-category grouping of this table has its own code.
            case VAN_STOCK: {
                queryBuilder.setTables("tblt_van_stock");
                break;
            }
            case VAN_ROUTE: {
                queryBuilder.setTables("tblt_van_route");
                break;
            }
            case VAN_ORDER: {
                queryBuilder.setTables("tblt_van_order");
                break;
            }
            case VAN_ORDER_LINE: {
                queryBuilder.setTables("tblt_van_order_line");
                break;
            }
            case VAN_BLOCK_SALES_ORDER: {
                queryBuilder.setTables("tblt_van_block_sales_order");
                break;
            }
            case VAN_BLOCK_SALES_ORDER_LINE: {
                queryBuilder.setTables("tblt_van_block_sales_order_line");
                break;
            }
            case VAN_ROUTE_SITE: {
                queryBuilder.setTables("tblt_van_route_site");
                break;
            }
            case ORGANIZATION_UNIT: {
                queryBuilder.setTables("tbld_organization_unit");
                break;
            }
            // One row per sub_category_id: ten product rows spread over three sub-categories
            // return three rows. A caller can pair this with a VAN_PRODUCT_DETAILS query filtered
            // on sub_category_id to get the items of one group.
            case VAN_PRODUCT_DETAILS_GROUP_SUB_CATEGORY: {
                queryBuilder.setTables("tblt_van_product_details");
                groupBy = "sub_category_id";
                break;
            }
            case VAN_CREDIT_LIMIT: {
                queryBuilder.setTables("tbld_van_credit_limit");
                break;
            }
            // Same grouping applied to tblt_van_stock, so that table must have a sub_category_id
            // column, or SQLite rejects the statement with no such column.
            case VAN_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY: {
                queryBuilder.setTables("tblt_van_stock");
                groupBy = "sub_category_id";
                break;
            }
            case VAN_RETURN_ORDER: {
                queryBuilder.setTables("tblt_van_return_order");
                break;
            }
            case VAN_RETURN_ORDER_LINE: {
                queryBuilder.setTables("tblt_van_return_order_line");
                break;
            }
            case RETURN_REASON: {
                queryBuilder.setTables("tblt_return_reason");
                break;
            }
            case VAN_GRV_STOCK: {
                queryBuilder.setTables("tblt_van_grv_stock");
                break;
            }
            // Groups tblt_van_grv_stock by sub_category_id. A sortOrder here orders the grouped
            // rows, not the rows inside each group.
            case VAN_GRV_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY: {
                queryBuilder.setTables("tblt_van_grv_stock");
                groupBy = "sub_category_id";
                break;
            }
            case VAN_STOCK_MOVE: {
                queryBuilder.setTables("tblt_van_stock_move");
                break;
            }
            case VAN_STOCK_MOVE_LINE: {
                queryBuilder.setTables("tblt_van_stock_move_line");
                break;
            }
            // Inner join: an invoice with no mapping row is left out, and an invoice mapped twice
            // appears twice. A count of rows over this URI therefore counts mappings, not distinct
            // invoices.
            case SITE_INVOICE_BY_COLLECTION: {
                // Both tables carry invoice_code. Any projection, selection or sortOrder that
                // names it must qualify it, for example as tblt_site_invoice.invoice_code, or
                // SQLite reports an ambiguous column name.
                queryBuilder.setTables("tblt_site_invoice INNER JOIN tblt_driver_collection_invoice_mapping ON tblt_site_invoice.invoice_code = tblt_driver_collection_invoice_mapping.invoice_code");
                break;
            }
            case EMPLOYEE: {
                queryBuilder.setTables("tbld_employee");
                break;
            }
            case MUST_SELL_PRODUCT: {
                queryBuilder.setTables("tblt_must_sell_product");
                break;
            }
            case MUST_SELL_STOCK: {
                queryBuilder.setTables("tblt_must_sell_stock");
                break;
            }
            case MUST_SELL_STOCK_LINE: {
                queryBuilder.setTables("tblt_must_sell_stock_line");
                break;
            }
            // The four promotion tables, and the four dm_promotion tables further down, are read
            // independently. No case joins a promotion with its modifier, slab or spcs rows, so a
            // caller combines them through separate queries.
            case PROMOTION: {
                queryBuilder.setTables("tblt_promotion");
                break;
            }
            case PROMOTION_MODIFIER: {
                queryBuilder.setTables("tblt_promotion_modifier");
                break;
            }
            case PROMOTION_SLAB: {
                queryBuilder.setTables("tblt_promotion_slab");
                break;
            }
            case PROMOTION_SPCS: {
                queryBuilder.setTables("tblt_promotion_spcs");
                break;
            }
            case ROUTE_SITE: {
                queryBuilder.setTables("tblt_route_site");
                break;
            }
            case SR_SITE_VISIT_PERMISSION: {
                queryBuilder.setTables("tblt_sr_site_visit_permission");
                break;
            }
            // The constant's spelling and the table name differ; SQLite sees only the table
            // string, tblt_pre_sales_route.
            case PRE_SLAES_ROUTE: {
                queryBuilder.setTables("tblt_pre_sales_route");
                break;
            }
            // The table has no pre prefix although the code name does; both the path and the table
            // are tblt_depot_sub_depot.
            case PRE_SLAES_DEPOT_SUB_DEPOT: {
                queryBuilder.setTables("tblt_depot_sub_depot");
                break;
            }
            case PRE_ROUTE_SITE: {
                queryBuilder.setTables("tblt_pre_route_site");
                break;
            }
            // Ungrouped price list. The next case and both out-of-stock joins read this same
            // table.
            case PRE_PRICE_LIST: {
                queryBuilder.setTables("tblt_pre_price_list");
                break;
            }
            // Groups the price list by sub_category_id, one row per sub-category, without looking
            // at tbld_out_of_stock; the grouping that takes out-of-stock rows into account is the
            // joined case further down.
            case PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY: {
                queryBuilder.setTables("tblt_pre_price_list");
                groupBy = "sub_category_id";
                break;
            }
            case PRE_DISCOUNT_SITE: {
                queryBuilder.setTables("tblt_pre_discount_site");
                break;
            }
            case PRE_DEFAULT_DISCOUNT: {
                queryBuilder.setTables("tblt_pre_default_discount");
                break;
            }
            case PRE_SALES_ORDER_LINE: {
                queryBuilder.setTables("tblt_pre_sales_order_line");
                break;
            }
            case PRE_SALES_ORDER: {
                queryBuilder.setTables("tblt_pre_sales_order");
                break;
            }
            case PRE_RETURN_ORDER: {
                queryBuilder.setTables("tblt_pre_return_order");
                break;
            }
            case PRE_RETURN_ORDER_LINE: {
                queryBuilder.setTables("tblt_pre_return_order_line");
                break;
            }
            case ATTENDANCE_TYPE: {
                queryBuilder.setTables("tbld_attendance_type");
                break;
            }
            // Attendance rows and their types are separate codes; a type looked up for an
            // attendance row needs its own ATTENDANCE_TYPE query.
            case ATTENDANCE: {
                queryBuilder.setTables("tblt_attendance");
                break;
            }
            case VAN_PRE_ORDER: {
                queryBuilder.setTables("tblt_van_pre_order");
                break;
            }
            case VAN_PRE_ORDER_LINE: {
                queryBuilder.setTables("tblt_van_pre_order_line");
                break;
            }
            case SITE_UNVERIFIED: {
                queryBuilder.setTables("tblt_site_unverified");
                break;
            }
            case NEW_SITE: {
                queryBuilder.setTables("tbld_new_site");
                break;
            }
            case SITE_VISIT_STATUS: {
                queryBuilder.setTables("tbld_site_visit_status");
                break;
            }
            case SITE_VISIT_HISTORY: {
                queryBuilder.setTables("tblt_site_visit_history");
                break;
            }
            case LOCATION_HISTORY: {
                queryBuilder.setTables("tblt_location_history");
                break;
            }
            // Read separately from the tblt_promotion tables above; each of these codes maps to
            // exactly one table.
            case DM_PROMOTION: {
                queryBuilder.setTables("tblt_dm_promotion");
                break;
            }
            case DM_PROMOTION_MODIFIER: {
                queryBuilder.setTables("tblt_dm_promotion_modifier");
                break;
            }
            case DM_PROMOTION_SLAB: {
                queryBuilder.setTables("tblt_dm_promotion_slab");
                break;
            }
            case DM_PROMOTION_SPCS: {
                queryBuilder.setTables("tblt_dm_promotion_spcs");
                break;
            }
            // Table without a tbl prefix, the same string as its path.
            case FMS_SYSTEM_SETTING: {
                queryBuilder.setTables("fms_system_setting");
                break;
            }
            case SR_CREDIT_INVOICE_MAPPING: {
                queryBuilder.setTables("tblt_sr_credit_invoice_mapping");
                break;
            }
            // Plain read of tbld_out_of_stock. Its item_id column is what the joins below compare
            // with tblt_pre_price_list.sku_id.
            case OUT_OF_STOCK: {
                queryBuilder.setTables("tbld_out_of_stock");
                break;
            }
            // The left join keeps every price-list row. For a sub-category with four SKUs, one of
            // which has an out-of-stock row, the grouped result is one row, and
            // count(tbld_out_of_stock.item_id) in the projection would give 1, because count of a
            // column skips the nulls the join fills in for the other three.
            case PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY_OUT_OF_STOCK: {
                queryBuilder.setTables("tblt_pre_price_list left JOIN tbld_out_of_stock ON tblt_pre_price_list.sku_id = tbld_out_of_stock.item_id");
                queryBuilder.setTables("tblt_pre_price_list left JOIN tbld_out_of_stock ON tblt_pre_price_list.sku_id = tbld_out_of_stock.item_id");
                // Grouping happens after the join and after the caller's selection, so a WHERE
                // such as tbld_out_of_stock.item_id IS NULL keeps only unmatched price-list rows
                // before they are grouped.
                groupBy = "sub_category_id";
                break;
            }
            // Same left join without grouping. A price-list row with no out-of-stock match comes
            // back once, with the tbld_out_of_stock columns null. One matched by two out-of-stock
            // rows with the same item_id comes back twice.
            case PRE_PRODUCT_DETAILS_OUT_OF_STOCK: {
                // Assigned here even though groupBy starts as null, so this case never groups.
                groupBy = null;
                queryBuilder.setTables("tblt_pre_price_list left JOIN tbld_out_of_stock ON tblt_pre_price_list.sku_id = tbld_out_of_stock.item_id");
                break;
            }
            // Reached for URIs the matcher does not know; the exception goes back to the caller
            // and no cursor is returned.
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
        // A readable handle is fetched from the DBHandler on each call; how it is opened or kept
        // is up to that class.
        SQLiteDatabase database = db.getReadableDatabase();
        // Arguments are in the order projection, selection, selectionArgs, groupBy, having,
        // sortOrder, limit. A null projection selects every column of the table expression, which
        // for the joins means the columns of both tables. selectionArgs fill the ? marks in
        // selection in order.
        Cursor cursor = queryBuilder.query(database, projection, selection, selectionArgs, groupBy, null, sortOrder, null);
        // The cursor is handed to the caller, which then owns it and must close it; the provider
        // keeps no reference.
        return cursor;
    }

    /**
     * Returns null for every URI, so callers get no MIME type from this provider.
     */
    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Adds one row to the table the URI names and returns a path built from the URI's path and the
     * new row id. Only plain-table codes are accepted; the grouped and joined query codes fall to
     * default and throw.
     */
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The local db shadows the field of the same name, which is why the field is reached as
        // this.db.
        SQLiteDatabase db = this.db.getWritableDatabase();

        // Row id from SQLiteDatabase.insert: the rowid of the new row, or -1 when the insert
        // fails, for example on a constraint violation.
        long id;
        switch (sURIMatcher.match(uri)) {
            case IMAGE:
                // Every case passes null as nullColumnHack and hands values over as given. Columns
                // missing from values take their table defaults.
                id = db.insert("tbl_image", null, values);
                break;
            case PICKER_TRIP:
                id = db.insert("tblt_picker_trip", null, values);
                break;
            case PICKER_TRIP_DETAILS:
                id = db.insert("tblt_picker_trip_details", null, values);
                break;
            case TRIP:
                // Each case differs only in the table string, which matches the one query uses for
                // the same code. A new writable table needs that string in all three write
                // switches.
                id = db.insert("tblt_trip", null, values);
                break;
            case DRIVER_TRIP_DETAILS:
                id = db.insert("tblt_driver_trip_details", null, values);
                break;
            // Plain code for tblt_driver_sales_order. The three grouped readings of this table
            // cannot be written, so inserts into driver sales orders always come through this
            // case.
            case DRIVER_SALES_ORDER:
                id = db.insert("tblt_driver_sales_order", null, values);
                break;
            case DRIVER_SALES_ORDER_LINE:
                id = db.insert("tblt_driver_sales_order_line", null, values);
                break;
            case SITE_INVOICE:
                id = db.insert("tblt_site_invoice", null, values);
                break;
            case DRIVER_RETURN_ORDER:
                id = db.insert("tblt_driver_return_order", null, values);
                break;
            case DRIVER_RETURN_ORDER_LINE:
                id = db.insert("tblt_driver_return_order_line", null, values);
                break;
            case APK_CRASH_REASON:
                id = db.insert("tbld_apk_crash_reason", null, values);
                break;
            case DRIVER_COLLECTION:
                id = db.insert("tblt_driver_collection", null, values);
                break;
            case DRIVER_COLLECTION_INVOICE_MAPPING:
                id = db.insert("tblt_driver_collection_invoice_mapping", null, values);
                break;
            case DRIVER_TRIP_GRV_DETAILS:
                id = db.insert("tblt_driver_trip_grv_details", null, values);
                break;
            // Order headers and their _line tables have separate codes, so a header and its lines
            // take one insert call each. This method wraps no transaction around such calls.
            case BLOCK_ORDER:
                id = db.insert("tblt_block_order", null, values);
                break;
            case BLOCK_ORDER_LINE:
                id = db.insert("tblt_block_order_line", null, values);
                break;
            case COLLECTION_INVOICE_MAPPING:
                id = db.insert("tblt_collection_invoice_mapping", null, values);
                break;
            case COLLECTION:
                id = db.insert("tblt_collection", null, values);
                break;
            case BANK:
                id = db.insert("tbld_bank", null, values);
                break;
            // Writes tbld_sr_site_collection, the table SR_SITE_COLLECTION_SR reads grouped by
            // sr_id; writes must use this plain code.
            case SR_SITE_COLLECTION:
                id = db.insert("tbld_sr_site_collection", null, values);
                break;
            case CREDIT_BLOCK_ORDER:
                id = db.insert("tblt_credit_block_order", null, values);
                break;
            case CREDIT_BLOCK_ORDER_LINE:
                id = db.insert("tblt_credit_block_order_line", null, values);
                break;
            case OVER_DUE_BLOCK_ORDER:
                id = db.insert("tblt_over_due_block_order", null, values);
                break;
            case OVER_DUE_BLOCK_ORDER_LINE:
                id = db.insert("tblt_over_due_block_order_line", null, values);
                break;
            case ORDER_CANCEL_REASON:
                id = db.insert("tbld_order_cancel_reason", null, values);
                break;
            case STATUS_CHANGE_REASON:
                id = db.insert("tbld_status_change_reason", null, values);
                break;
            case SITE_VERIFY:
                id = db.insert("tbld_site_verify", null, values);
                break;
            // Van tables start here and follow the same pattern of one call, one row. The grouped
            // van codes are absent, so those paths cannot be written.
            case VAN_TRIP:
                id = db.insert("tblt_van_trip", null, values);
                break;
            case VAN_PRODUCT_DETAILS:
                id = db.insert("tblt_van_product_details", null, values);
                break;
            case VAN_SALES_ORDER:
                id = db.insert("tblt_van_sales_order", null, values);
                break;
            case VAN_SALES_ORDER_LINE:
                id = db.insert("tblt_van_sales_order_line", null, values);
                break;
            case VAN_LOAD_SALES_ORDER:
                id = db.insert("tblt_van_load_sales_order", null, values);
                break;
            case VAN_LOAD_SALES_ORDER_LINE:
                id = db.insert("tblt_van_load_sales_order_line", null, values);
                break;
            case VAN_STOCK:
                id = db.insert("tblt_van_stock", null, values);
                break;
            case VAN_ROUTE:
                id = db.insert("tblt_van_route", null, values);
                break;
            case VAN_ORDER:
                id = db.insert("tblt_van_order", null, values);
                break;
            case VAN_ORDER_LINE:
                id = db.insert("tblt_van_order_line", null, values);
                break;
            case VAN_BLOCK_SALES_ORDER:
                id = db.insert("tblt_van_block_sales_order", null, values);
                break;
            case VAN_BLOCK_SALES_ORDER_LINE:
                id = db.insert("tblt_van_block_sales_order_line", null, values);
                break;
            case VAN_ROUTE_SITE:
                id = db.insert("tblt_van_route_site", null, values);
                break;
            case ORGANIZATION_UNIT:
                id = db.insert("tbld_organization_unit", null, values);
                break;
            case VAN_CREDIT_LIMIT:
                id = db.insert("tbld_van_credit_limit", null, values);
                break;
            case VAN_RETURN_ORDER:
                id = db.insert("tblt_van_return_order", null, values);
                break;
            case VAN_RETURN_ORDER_LINE:
                id = db.insert("tblt_van_return_order_line", null, values);
                break;
            case RETURN_REASON:
                id = db.insert("tblt_return_reason", null, values);
                break;
            case VAN_GRV_STOCK:
                id = db.insert("tblt_van_grv_stock", null, values);
                break;
            case VAN_STOCK_MOVE:
                id = db.insert("tblt_van_stock_move", null, values);
                break;
            case VAN_STOCK_MOVE_LINE:
                id = db.insert("tblt_van_stock_move_line", null, values);
                break;
            case EMPLOYEE:
                id = db.insert("tbld_employee", null, values);
                break;
            case MUST_SELL_PRODUCT:
                id = db.insert("tblt_must_sell_product", null, values);
                break;
            case MUST_SELL_STOCK:
                id = db.insert("tblt_must_sell_stock", null, values);
                break;
            case MUST_SELL_STOCK_LINE:
                id = db.insert("tblt_must_sell_stock_line", null, values);
                break;
            case PROMOTION:
                id = db.insert("tblt_promotion", null, values);
                break;
            case PROMOTION_MODIFIER:
                id = db.insert("tblt_promotion_modifier", null, values);
                break;
            case PROMOTION_SLAB:
                id = db.insert("tblt_promotion_slab", null, values);
                break;
            case PROMOTION_SPCS:
                id = db.insert("tblt_promotion_spcs", null, values);
                break;
            case ROUTE_SITE:
                id = db.insert("tblt_route_site", null, values);
                break;
            case SR_SITE_VISIT_PERMISSION:
                id = db.insert("tblt_sr_site_visit_permission", null, values);
                break;
            // PRE_SLAES_ROUTE and PRE_SLAES_DEPOT_SUB_DEPOT write tblt_pre_sales_route and
            // tblt_depot_sub_depot, the same tables their query cases read.
            case PRE_SLAES_ROUTE:
                id = db.insert("tblt_pre_sales_route", null, values);
                break;
            case PRE_SLAES_DEPOT_SUB_DEPOT:
                id = db.insert("tblt_depot_sub_depot", null, values);
                break;
            case PRE_ROUTE_SITE:
                id = db.insert("tblt_pre_route_site", null, values);
                break;
            // Writes the price list behind the grouped and joined pre-product codes. After such an
            // insert, observers of this URI are notified, but observers registered only on the
            // grouped or joined URIs are not, since notifyChange receives only the URI passed in.
            case PRE_PRICE_LIST:
                id = db.insert("tblt_pre_price_list", null, values);
                break;
            case PRE_DISCOUNT_SITE:
                id = db.insert("tblt_pre_discount_site", null, values);
                break;
            case PRE_DEFAULT_DISCOUNT:
                id = db.insert("tblt_pre_default_discount", null, values);
                break;
            case PRE_SALES_ORDER_LINE:
                id = db.insert("tblt_pre_sales_order_line", null, values);
                break;
            case PRE_SALES_ORDER:
                id = db.insert("tblt_pre_sales_order", null, values);
                break;
            case PRE_RETURN_ORDER:
                id = db.insert("tblt_pre_return_order", null, values);
                break;
            case PRE_RETURN_ORDER_LINE:
                id = db.insert("tblt_pre_return_order_line", null, values);
                break;
            case ATTENDANCE_TYPE:
                id = db.insert("tbld_attendance_type", null, values);
                break;
            case ATTENDANCE:
                id = db.insert("tblt_attendance", null, values);
                break;
            case VAN_PRE_ORDER:
                id = db.insert("tblt_van_pre_order", null, values);
                break;
            case VAN_PRE_ORDER_LINE:
                id = db.insert("tblt_van_pre_order_line", null, values);
                break;
            case SITE_UNVERIFIED:
                id = db.insert("tblt_site_unverified", null, values);
                break;
            case NEW_SITE:
                id = db.insert("tbld_new_site", null, values);
                break;
            case SITE_VISIT_STATUS:
                id = db.insert("tbld_site_visit_status", null, values);
                break;
            case SITE_VISIT_HISTORY:
                id = db.insert("tblt_site_visit_history", null, values);
                break;
            case LOCATION_HISTORY:
                id = db.insert("tblt_location_history", null, values);
                break;
            case DM_PROMOTION:
                id = db.insert("tblt_dm_promotion", null, values);
                break;
            case DM_PROMOTION_MODIFIER:
                id = db.insert("tblt_dm_promotion_modifier", null, values);
                break;
            case DM_PROMOTION_SLAB:
                id = db.insert("tblt_dm_promotion_slab", null, values);
                break;
            case DM_PROMOTION_SPCS:
                id = db.insert("tblt_dm_promotion_spcs", null, values);
                break;
            case FMS_SYSTEM_SETTING:
                id = db.insert("fms_system_setting", null, values);
                break;
            case SR_CREDIT_INVOICE_MAPPING:
                id = db.insert("tblt_sr_credit_invoice_mapping", null, values);
                break;
            // Writes tbld_out_of_stock, the right side of both price-list joins; a new item_id
            // here changes what those joins return for the matching sku_id.
            case OUT_OF_STOCK:
                id = db.insert("tbld_out_of_stock", null, values);
                break;

            // Reached by unknown URIs and by the query-only codes, for example an insert on the
            // tblt_driver_sales_order_group_by_sr path. Nothing has been written when this throws.
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        // Tells observers of this exact URI, and of ancestor URIs registered for descendants,
        // about the change. The null argument excludes no observer, and the call runs even when
        // insert returned -1.
        getContext().getContentResolver().notifyChange(uri, null);
        // Builds a relative URI from the path and the id, with no scheme or authority. Inserting
        // row 42 through the tblt_trip URI returns /tblt_trip/42, and a failed insert returns
        // /tblt_trip/-1.
        return Uri.parse(uri.getPath() + "/" + id);
    }

    /**
     * Deletes rows matching the caller's selection from the URI's table and returns how many were
     * removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        // id holds the number of rows removed, as returned by SQLiteDatabase.delete; it is the
        // value the method returns.
        int id;
        switch (sURIMatcher.match(uri)) {
            case IMAGE:
                // A null selection deletes every row of the table. For example, on
                // tblt_driver_sales_order with selection site_id=? and args {"12"}, only rows
                // whose site_id is 12 are removed, and the count returned is their number, say 3.
                id = db.delete("tbl_image", selection, selectionArgs);
                break;
            case PICKER_TRIP:
                id = db.delete("tblt_picker_trip", selection, selectionArgs);
                break;
            case PICKER_TRIP_DETAILS:
                id = db.delete("tblt_picker_trip_details", selection, selectionArgs);
                break;
            case TRIP:
                id = db.delete("tblt_trip", selection, selectionArgs);
                break;
            case DRIVER_TRIP_DETAILS:
                id = db.delete("tblt_driver_trip_details", selection, selectionArgs);
                break;
            // Deleting here also changes the sr_id and site_id groupings of this table. Their URIs
            // are separate, so notifyChange on this URI does not reach observers registered only
            // on them.
            case DRIVER_SALES_ORDER:
                id = db.delete("tblt_driver_sales_order", selection, selectionArgs);
                break;
            case DRIVER_SALES_ORDER_LINE:
                id = db.delete("tblt_driver_sales_order_line", selection, selectionArgs);
                break;
            case SITE_INVOICE:
                id = db.delete("tblt_site_invoice", selection, selectionArgs);
                break;
            case DRIVER_RETURN_ORDER:
                id = db.delete("tblt_driver_return_order", selection, selectionArgs);
                break;
            case DRIVER_RETURN_ORDER_LINE:
                id = db.delete("tblt_driver_return_order_line", selection, selectionArgs);
                break;
            case APK_CRASH_REASON:
                id = db.delete("tbld_apk_crash_reason", selection, selectionArgs);
                break;
            case DRIVER_COLLECTION:
                id = db.delete("tblt_driver_collection", selection, selectionArgs);
                break;
            case DRIVER_COLLECTION_INVOICE_MAPPING:
                id = db.delete("tblt_driver_collection_invoice_mapping", selection, selectionArgs);
                break;
            case DRIVER_TRIP_GRV_DETAILS:
                id = db.delete("tblt_driver_trip_grv_details", selection, selectionArgs);
                break;
            // Headers and lines have separate codes, so clearing an order and its lines takes one
            // delete call on each URI.
            case BLOCK_ORDER:
                id = db.delete("tblt_block_order", selection, selectionArgs);
                break;
            case BLOCK_ORDER_LINE:
                id = db.delete("tblt_block_order_line", selection, selectionArgs);
                break;
            case COLLECTION_INVOICE_MAPPING:
                id = db.delete("tblt_collection_invoice_mapping", selection, selectionArgs);
                break;
            case COLLECTION:
                id = db.delete("tblt_collection", selection, selectionArgs);
                break;
            case BANK:
                id = db.delete("tbld_bank", selection, selectionArgs);
                break;
            case SR_SITE_COLLECTION:
                id = db.delete("tbld_sr_site_collection", selection, selectionArgs);
                break;
            case CREDIT_BLOCK_ORDER:
                id = db.delete("tblt_credit_block_order", selection, selectionArgs);
                break;
            case CREDIT_BLOCK_ORDER_LINE:
                id = db.delete("tblt_credit_block_order_line", selection, selectionArgs);
                break;
            case OVER_DUE_BLOCK_ORDER:
                id = db.delete("tblt_over_due_block_order", selection, selectionArgs);
                break;
            case OVER_DUE_BLOCK_ORDER_LINE:
                id = db.delete("tblt_over_due_block_order_line", selection, selectionArgs);
                break;
            case ORDER_CANCEL_REASON:
                id = db.delete("tbld_order_cancel_reason", selection, selectionArgs);
                break;
            case STATUS_CHANGE_REASON:
                id = db.delete("tbld_status_change_reason", selection, selectionArgs);
                break;
            case SITE_VERIFY:
                id = db.delete("tbld_site_verify", selection, selectionArgs);
                break;

            // Van tables follow. Deleting through a grouped van path, such as the sub-category
            // ones, is not possible, because those codes have no case here.
            case VAN_TRIP:
                id = db.delete("tblt_van_trip", selection, selectionArgs);
                break;
            case VAN_PRODUCT_DETAILS:
                id = db.delete("tblt_van_product_details", selection, selectionArgs);
                break;
            case VAN_SALES_ORDER:
                id = db.delete("tblt_van_sales_order", selection, selectionArgs);
                break;
            case VAN_SALES_ORDER_LINE:
                id = db.delete("tblt_van_sales_order_line", selection, selectionArgs);
                break;
            case VAN_LOAD_SALES_ORDER:
                id = db.delete("tblt_van_load_sales_order", selection, selectionArgs);
                break;
            case VAN_LOAD_SALES_ORDER_LINE:
                id = db.delete("tblt_van_load_sales_order_line", selection, selectionArgs);
                break;
            // Removing rows from tblt_van_stock also changes what
            // VAN_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY returns, since that query groups this
            // table, yet only observers of the tblt_van_stock URI get the notification.
            case VAN_STOCK:
                id = db.delete("tblt_van_stock", selection, selectionArgs);
                break;
            case VAN_ROUTE:
                id = db.delete("tblt_van_route", selection, selectionArgs);
                break;
            case VAN_ORDER:
                id = db.delete("tblt_van_order", selection, selectionArgs);
                break;
            case VAN_ORDER_LINE:
                id = db.delete("tblt_van_order_line", selection, selectionArgs);
                break;
            case VAN_BLOCK_SALES_ORDER:
                id = db.delete("tblt_van_block_sales_order", selection, selectionArgs);
                break;
            case VAN_BLOCK_SALES_ORDER_LINE:
                id = db.delete("tblt_van_block_sales_order_line", selection, selectionArgs);
                break;
            case VAN_ROUTE_SITE:
                id = db.delete("tblt_van_route_site", selection, selectionArgs);
                break;
            case ORGANIZATION_UNIT:
                id = db.delete("tbld_organization_unit", selection, selectionArgs);
                break;
            case VAN_CREDIT_LIMIT:
                id = db.delete("tbld_van_credit_limit", selection, selectionArgs);
                break;
            case VAN_RETURN_ORDER:
                id = db.delete("tblt_van_return_order", selection, selectionArgs);
                break;
            case VAN_RETURN_ORDER_LINE:
                id = db.delete("tblt_van_return_order_line", selection, selectionArgs);
                break;
            case RETURN_REASON:
                id = db.delete("tblt_return_reason", selection, selectionArgs);
                break;
            case VAN_GRV_STOCK:
                id = db.delete("tblt_van_grv_stock", selection, selectionArgs);
                break;
            case VAN_STOCK_MOVE:
                id = db.delete("tblt_van_stock_move", selection, selectionArgs);
                break;
            case VAN_STOCK_MOVE_LINE:
                id = db.delete("tblt_van_stock_move_line", selection, selectionArgs);
                break;
            case EMPLOYEE:
                id = db.delete("tbld_employee", selection, selectionArgs);
                break;
            case MUST_SELL_PRODUCT:
                id = db.delete("tblt_must_sell_product", selection, selectionArgs);
                break;
            case MUST_SELL_STOCK:
                id = db.delete("tblt_must_sell_stock", selection, selectionArgs);
                break;
            case MUST_SELL_STOCK_LINE:
                id = db.delete("tblt_must_sell_stock_line", selection, selectionArgs);
                break;
            case PROMOTION:
                id = db.delete("tblt_promotion", selection, selectionArgs);
                break;
            case PROMOTION_MODIFIER:
                id = db.delete("tblt_promotion_modifier", selection, selectionArgs);
                break;
            case PROMOTION_SLAB:
                id = db.delete("tblt_promotion_slab", selection, selectionArgs);
                break;
            case PROMOTION_SPCS:
                id = db.delete("tblt_promotion_spcs", selection, selectionArgs);
                break;
            case ROUTE_SITE:
                id = db.delete("tblt_route_site", selection, selectionArgs);
                break;
            case SR_SITE_VISIT_PERMISSION:
                id = db.delete("tblt_sr_site_visit_permission", selection, selectionArgs);
                break;
            case PRE_SLAES_ROUTE:
                id = db.delete("tblt_pre_sales_route", selection, selectionArgs);
                break;
            case PRE_SLAES_DEPOT_SUB_DEPOT:
                id = db.delete("tblt_depot_sub_depot", selection, selectionArgs);
                break;
            case PRE_ROUTE_SITE:
                id = db.delete("tblt_pre_route_site", selection, selectionArgs);
                break;
            // Deleting price-list rows shrinks every pre-product grouping and both out-of-stock
            // joins, because all of them read tblt_pre_price_list.
            case PRE_PRICE_LIST:
                id = db.delete("tblt_pre_price_list", selection, selectionArgs);
                break;
            case PRE_DISCOUNT_SITE:
                id = db.delete("tblt_pre_discount_site", selection, selectionArgs);
                break;
            case PRE_DEFAULT_DISCOUNT:
                id = db.delete("tblt_pre_default_discount", selection, selectionArgs);
                break;
            case PRE_SALES_ORDER_LINE:
                id = db.delete("tblt_pre_sales_order_line", selection, selectionArgs);
                break;
            case PRE_SALES_ORDER:
                id = db.delete("tblt_pre_sales_order", selection, selectionArgs);
                break;
            case PRE_RETURN_ORDER:
                id = db.delete("tblt_pre_return_order", selection, selectionArgs);
                break;
            case PRE_RETURN_ORDER_LINE:
                id = db.delete("tblt_pre_return_order_line", selection, selectionArgs);
                break;
            case ATTENDANCE_TYPE:
                id = db.delete("tbld_attendance_type", selection, selectionArgs);
                break;
            case ATTENDANCE:
                id = db.delete("tblt_attendance", selection, selectionArgs);
                break;
            case VAN_PRE_ORDER:
                id = db.delete("tblt_van_pre_order", selection, selectionArgs);
                break;
            case VAN_PRE_ORDER_LINE:
                id = db.delete("tblt_van_pre_order_line", selection, selectionArgs);
                break;

            // Each case runs exactly one DELETE against one table, with the selection and
            // arguments applied as passed in.
            case SITE_UNVERIFIED:
                id = db.delete("tblt_site_unverified", selection, selectionArgs);
                break;
            case NEW_SITE:
                id = db.delete("tbld_new_site", selection, selectionArgs);
                break;
            case SITE_VISIT_STATUS:
                id = db.delete("tbld_site_visit_status", selection, selectionArgs);
                break;
            case SITE_VISIT_HISTORY:
                id = db.delete("tblt_site_visit_history", selection, selectionArgs);
                break;
            case LOCATION_HISTORY:
                id = db.delete("tblt_location_history", selection, selectionArgs);
                break;
            case DM_PROMOTION:
                id = db.delete("tblt_dm_promotion", selection, selectionArgs);
                break;
            case DM_PROMOTION_MODIFIER:
                id = db.delete("tblt_dm_promotion_modifier", selection, selectionArgs);
                break;
            case DM_PROMOTION_SLAB:
                id = db.delete("tblt_dm_promotion_slab", selection, selectionArgs);
                break;
            case DM_PROMOTION_SPCS:
                id = db.delete("tblt_dm_promotion_spcs", selection, selectionArgs);
                break;
            case FMS_SYSTEM_SETTING:
                id = db.delete("fms_system_setting", selection, selectionArgs);
                break;
            case SR_CREDIT_INVOICE_MAPPING:
                id = db.delete("tblt_sr_credit_invoice_mapping", selection, selectionArgs);
                break;
            // Deleting a tbld_out_of_stock row turns the matching price-list rows in the two joins
            // back into rows with null out-of-stock columns, unless another out-of-stock row still
            // matches their sku_id.
            case OUT_OF_STOCK:
                id = db.delete("tbld_out_of_stock", selection, selectionArgs);
                break;

            // The grouped and joined codes land here too, so a delete through the
            // tblt_site_invoice_by_collection path throws instead of removing rows.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies even when the count is 0, so observers may be told of a change that removed
        // nothing.
        getContext().getContentResolver().notifyChange(uri, null);
        // Returns the deleted-row count, 0 when the selection matched no row.
        return id;
    }

    /**
     * Sets the columns in values on every row matching the selection in the URI's table, and
     * returns the number of rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        // id holds the affected-row count from SQLiteDatabase.update.
        int id;
        switch (sURIMatcher.match(uri)) {
            case IMAGE:
                // Null or empty values make SQLiteDatabase.update throw IllegalArgumentException.
                // A null selection updates every row, while selection sr_id=? with args {"5"}
                // changes only the rows whose sr_id is 5.
                id = db.update("tbl_image", values, selection, selectionArgs);
                break;
            case PICKER_TRIP:
                id = db.update("tblt_picker_trip", values, selection, selectionArgs);
                break;
            case PICKER_TRIP_DETAILS:
                id = db.update("tblt_picker_trip_details", values, selection, selectionArgs);
                break;
            case TRIP:
                id = db.update("tblt_trip", values, selection, selectionArgs);
                break;
            case DRIVER_TRIP_DETAILS:
                id = db.update("tblt_driver_trip_details", values, selection, selectionArgs);
                break;
            // Changing site_id or sr_id on a driver sales order moves it between the groups
            // returned by the three grouped codes.
            case DRIVER_SALES_ORDER:
                id = db.update("tblt_driver_sales_order", values, selection, selectionArgs);
                break;
            case DRIVER_SALES_ORDER_LINE:
                id = db.update("tblt_driver_sales_order_line", values, selection, selectionArgs);
                break;
            // Updating invoice_code here changes which mapping rows the site-invoice join pairs
            // with the invoice.
            case SITE_INVOICE:
                id = db.update("tblt_site_invoice", values, selection, selectionArgs);
                break;
            case DRIVER_RETURN_ORDER:
                id = db.update("tblt_driver_return_order", values, selection, selectionArgs);
                break;
            case DRIVER_RETURN_ORDER_LINE:
                id = db.update("tblt_driver_return_order_line", values, selection, selectionArgs);
                break;
            case APK_CRASH_REASON:
                id = db.update("tbld_apk_crash_reason", values, selection, selectionArgs);
                break;
            case DRIVER_COLLECTION:
                id = db.update("tblt_driver_collection", values, selection, selectionArgs);
                break;
            case DRIVER_COLLECTION_INVOICE_MAPPING:
                id = db.update("tblt_driver_collection_invoice_mapping", values, selection, selectionArgs);
                break;
            case DRIVER_TRIP_GRV_DETAILS:
                id = db.update("tblt_driver_trip_grv_details", values, selection, selectionArgs);
                break;
            case BLOCK_ORDER:
                id = db.update("tblt_block_order", values, selection, selectionArgs);
                break;
            case BLOCK_ORDER_LINE:
                id = db.update("tblt_block_order_line", values, selection, selectionArgs);
                break;
            case COLLECTION_INVOICE_MAPPING:
                id = db.update("tblt_collection_invoice_mapping", values, selection, selectionArgs);
                break;
            case COLLECTION:
                id = db.update("tblt_collection", values, selection, selectionArgs);
                break;
            case BANK:
                id = db.update("tbld_bank", values, selection, selectionArgs);
                break;
            // Updating sr_id here can move a row into another group of the SR_SITE_COLLECTION_SR
            // read.
            case SR_SITE_COLLECTION:
                id = db.update("tbld_sr_site_collection", values, selection, selectionArgs);
                break;
            case CREDIT_BLOCK_ORDER:
                id = db.update("tblt_credit_block_order", values, selection, selectionArgs);
                break;
            case CREDIT_BLOCK_ORDER_LINE:
                id = db.update("tblt_credit_block_order_line", values, selection, selectionArgs);
                break;
            case OVER_DUE_BLOCK_ORDER:
                id = db.update("tblt_over_due_block_order", values, selection, selectionArgs);
                break;
            case OVER_DUE_BLOCK_ORDER_LINE:
                id = db.update("tblt_over_due_block_order_line", values, selection, selectionArgs);
                break;
            case ORDER_CANCEL_REASON:
                id = db.update("tbld_order_cancel_reason", values, selection, selectionArgs);
                break;
            case STATUS_CHANGE_REASON:
                id = db.update("tbld_status_change_reason", values, selection, selectionArgs);
                break;
            case SITE_VERIFY:
                id = db.update("tbld_site_verify", values, selection, selectionArgs);
                break;
            // Van tables start here. Rows changed through these cases show up in the grouped van
            // reads on their next query.
            case VAN_TRIP:
                id = db.update("tblt_van_trip", values, selection, selectionArgs);
                break;
            case VAN_PRODUCT_DETAILS:
                id = db.update("tblt_van_product_details", values, selection, selectionArgs);
                break;
            case VAN_SALES_ORDER:
                id = db.update("tblt_van_sales_order", values, selection, selectionArgs);
                break;
            case VAN_SALES_ORDER_LINE:
                id = db.update("tblt_van_sales_order_line", values, selection, selectionArgs);
                break;
            case VAN_LOAD_SALES_ORDER:
                id = db.update("tblt_van_load_sales_order", values, selection, selectionArgs);
                break;
            case VAN_LOAD_SALES_ORDER_LINE:
                id = db.update("tblt_van_load_sales_order_line", values, selection, selectionArgs);
                break;
            case VAN_STOCK:
                id = db.update("tblt_van_stock", values, selection, selectionArgs);
                break;
            case VAN_ROUTE:
                id = db.update("tblt_van_route", values, selection, selectionArgs);
                break;
            case VAN_ORDER:
                id = db.update("tblt_van_order", values, selection, selectionArgs);
                break;
            case VAN_ORDER_LINE:
                id = db.update("tblt_van_order_line", values, selection, selectionArgs);
                break;
            case VAN_BLOCK_SALES_ORDER:
                id = db.update("tblt_van_block_sales_order", values, selection, selectionArgs);
                break;
            case VAN_BLOCK_SALES_ORDER_LINE:
                id = db.update("tblt_van_block_sales_order_line", values, selection, selectionArgs);
                break;
            case VAN_ROUTE_SITE:
                id = db.update("tblt_van_route_site", values, selection, selectionArgs);
                break;
            case ORGANIZATION_UNIT:
                id = db.update("tbld_organization_unit", values, selection, selectionArgs);
                break;
            case VAN_CREDIT_LIMIT:
                id = db.update("tbld_van_credit_limit", values, selection, selectionArgs);
                break;
            case VAN_RETURN_ORDER:
                id = db.update("tblt_van_return_order", values, selection, selectionArgs);
                break;
            case VAN_RETURN_ORDER_LINE:
                id = db.update("tblt_van_return_order_line", values, selection, selectionArgs);
                break;
            case RETURN_REASON:
                id = db.update("tblt_return_reason", values, selection, selectionArgs);
                break;
            case VAN_GRV_STOCK:
                id = db.update("tblt_van_grv_stock", values, selection, selectionArgs);
                break;
            case VAN_STOCK_MOVE:
                id = db.update("tblt_van_stock_move", values, selection, selectionArgs);
                break;
            case VAN_STOCK_MOVE_LINE:
                id = db.update("tblt_van_stock_move_line", values, selection, selectionArgs);
                break;
            case EMPLOYEE:
                id = db.update("tbld_employee", values, selection, selectionArgs);
                break;
            case MUST_SELL_PRODUCT:
                id = db.update("tblt_must_sell_product", values, selection, selectionArgs);
                break;
            case MUST_SELL_STOCK:
                id = db.update("tblt_must_sell_stock", values, selection, selectionArgs);
                break;
            case MUST_SELL_STOCK_LINE:
                id = db.update("tblt_must_sell_stock_line", values, selection, selectionArgs);
                break;
            case PROMOTION:
                id = db.update("tblt_promotion", values, selection, selectionArgs);
                break;
            case PROMOTION_MODIFIER:
                id = db.update("tblt_promotion_modifier", values, selection, selectionArgs);
                break;
            case PROMOTION_SLAB:
                id = db.update("tblt_promotion_slab", values, selection, selectionArgs);
                break;
            case PROMOTION_SPCS:
                id = db.update("tblt_promotion_spcs", values, selection, selectionArgs);
                break;
            case ROUTE_SITE:
                id = db.update("tblt_route_site", values, selection, selectionArgs);
                break;
            case SR_SITE_VISIT_PERMISSION:
                id = db.update("tblt_sr_site_visit_permission", values, selection, selectionArgs);
                break;
            case PRE_SLAES_ROUTE:
                id = db.update("tblt_pre_sales_route", values, selection, selectionArgs);
                break;
            case PRE_SLAES_DEPOT_SUB_DEPOT:
                id = db.update("tblt_depot_sub_depot", values, selection, selectionArgs);
                break;
            case PRE_ROUTE_SITE:
                id = db.update("tblt_pre_route_site", values, selection, selectionArgs);
                break;
            // Updating a price-list row's sub_category_id moves it between groups in the grouped
            // and joined pre-product reads.
            case PRE_PRICE_LIST:
                id = db.update("tblt_pre_price_list", values, selection, selectionArgs);
                break;
            case PRE_DISCOUNT_SITE:
                id = db.update("tblt_pre_discount_site", values, selection, selectionArgs);
                break;
            case PRE_DEFAULT_DISCOUNT:
                id = db.update("tblt_pre_default_discount", values, selection, selectionArgs);
                break;
            case PRE_SALES_ORDER_LINE:
                id = db.update("tblt_pre_sales_order_line", values, selection, selectionArgs);
                break;
            case PRE_SALES_ORDER:
                id = db.update("tblt_pre_sales_order", values, selection, selectionArgs);
                break;
            case PRE_RETURN_ORDER:
                id = db.update("tblt_pre_return_order", values, selection, selectionArgs);
                break;
            case PRE_RETURN_ORDER_LINE:
                id = db.update("tblt_pre_return_order_line", values, selection, selectionArgs);
                break;
            case ATTENDANCE_TYPE:
                id = db.update("tbld_attendance_type", values, selection, selectionArgs);
                break;
            case ATTENDANCE:
                id = db.update("tblt_attendance", values, selection, selectionArgs);
                break;
            case VAN_PRE_ORDER:
                id = db.update("tblt_van_pre_order", values, selection, selectionArgs);
                break;
            case VAN_PRE_ORDER_LINE:
                id = db.update("tblt_van_pre_order_line", values, selection, selectionArgs);
                break;

            case SITE_UNVERIFIED:
                id = db.update("tblt_site_unverified", values, selection, selectionArgs);
                break;
            case NEW_SITE:
                id = db.update("tbld_new_site", values, selection, selectionArgs);
                break;
            case SITE_VISIT_STATUS:
                id = db.update("tbld_site_visit_status", values, selection, selectionArgs);
                break;
            case SITE_VISIT_HISTORY:
                id = db.update("tblt_site_visit_history", values, selection, selectionArgs);
                break;
            case LOCATION_HISTORY:
                id = db.update("tblt_location_history", values, selection, selectionArgs);
                break;
            case DM_PROMOTION:
                id = db.update("tblt_dm_promotion", values, selection, selectionArgs);
                break;
            case DM_PROMOTION_MODIFIER:
                id = db.update("tblt_dm_promotion_modifier", values, selection, selectionArgs);
                break;
            case DM_PROMOTION_SLAB:
                id = db.update("tblt_dm_promotion_slab", values, selection, selectionArgs);
                break;
            case DM_PROMOTION_SPCS:
                id = db.update("tblt_dm_promotion_spcs", values, selection, selectionArgs);
                break;
            case FMS_SYSTEM_SETTING:
                id = db.update("fms_system_setting", values, selection, selectionArgs);
                break;
            case SR_CREDIT_INVOICE_MAPPING:
                id = db.update("tblt_sr_credit_invoice_mapping", values, selection, selectionArgs);
                break;
            // Last writable table; changing item_id here changes which price-list rows the left
            // joins pair with it.
            case OUT_OF_STOCK:
                id = db.update("tbld_out_of_stock", values, selection, selectionArgs);
                break;
            // Query-only and unknown URIs throw here before notifyChange, so observers hear
            // nothing about calls that failed to match.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies observers of the URI passed in whatever the count, including 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return id;
    }
}
