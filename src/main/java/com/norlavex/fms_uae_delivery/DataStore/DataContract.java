/*
 * Gathers the names used to reach the app's stored data through content URIs: one authority, a
 * base URI parsed from it, a path segment per table name or grouped view, and a nested class per
 * table holding its URI or URIs, its TABLE_NAME and its column strings. Callers hand a nested
 * class's CONTENT_URI, or a grouped variant, to a ContentResolver and use its column constants as
 * projection, selection and ContentValues keys. Every field is public static final, so nothing
 * changes after class initialization. Each TABLE_NAME repeats, as a separate literal, the PATH_
 * string its CONTENT_URI is built from, so a rename means editing both.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Has only static members and is used through its class name. Reading a nested CONTENT_URI
 * initializes that nested class, and its reference to BASE_CONTENT_URI initializes this outer
 * class first, so the base URI always exists before any nested URI is built from it.
 */
public class DataContract {

    //content INFO
    public static final String AUTHORITY = "com.norlavex.fms_uae_delivery.DataStore";
    /**
     * Parsed from the content scheme prefix joined to AUTHORITY, so it has no path; getURI and the
     * nested CONTENT_URI fields each add exactly one segment to it. A ContentResolver sends a URI
     * to the provider registered under its authority, so AUTHORITY has to match that registration
     * character for character. AUTHORITY is a compile-time constant string, which Java copies into
     * the classes that read it, so they must be recompiled after it changes; this Uri field, by
     * contrast, is read at run time.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Returns BASE_CONTENT_URI with path added as one encoded segment; Uri is immutable, so the
     * base is left as it was. For example getURI(PATH_BANK) yields the base followed by the
     * segment tbld_bank, which equals BankEntry.CONTENT_URI because Uri equality compares string
     * forms. A path containing a slash is encoded into that single segment rather than split into
     * two levels, so deeper paths need one appendPath call per segment.
     */
    public static Uri getURI(String path) {
        return BASE_CONTENT_URI.buildUpon().appendPath(path).build();
    }

    //Table name
    public static final String PATH_TRIP = "tblt_trip";
    /**
     * Each PATH_ value is the one segment appended to BASE_CONTENT_URI for a nested class's URI.
     * The values containing group_by or out_of_stock name grouped or filtered views: they back the
     * extra URIs on DriverSalesOrderEntry, InvoiceEntry, CollectionSiteSrEntry,
     * VanProductDetailsEntry, VanStockEntry, VanGrvStockEntry and PrePriceListEntry, and have no
     * TABLE_NAME of their own here.
     */
    public static final String PATH_PICKER_TRIP = "tblt_picker_trip";
    public static final String PATH_VAN_TRIP = "tblt_van_trip";
    public static final String PATH_PICKER_TRIP_DETAILS = "tblt_picker_trip_details";
    public static final String PATH_DRIVER_TRIP_DETAILS = "tblt_driver_trip_details";
    public static final String PATH_DRIVER_SALES_ORDER = "tblt_driver_sales_order";
    /**
     * These three grouped strings begin with the text of PATH_DRIVER_SALES_ORDER, so code that
     * recognizes paths has to compare whole segments rather than prefixes, or a grouped URI would
     * be taken for the plain table.
     */
    public static final String PATH_DRIVER_SALES_ORDER_GROUP_BY_SR = "tblt_driver_sales_order_group_by_sr";
    public static final String PATH_DRIVER_SALES_ORDER_GROUP_BY_SR_SITE = "tblt_driver_sales_order_group_by_sr_site";
    public static final String PATH_DRIVER_SALES_ORDER_GROUP_BY_SITE = "tblt_driver_sales_order_group_by_site";
    public static final String PATH_DRIVER_SALES_ORDER_LINE = "tblt_driver_sales_order_line";
    public static final String PATH_DRIVER_RETURN_ORDER = "tblt_driver_return_order";
    public static final String PATH_DRIVER_RETURN_ORDER_LINE = "tblt_driver_return_order_line";
    public static final String PATH_PRE_RETURN_ORDER = "tblt_pre_return_order";
    public static final String PATH_PRE_RETURN_ORDER_LINE = "tblt_pre_return_order_line";
    public static final String PATH_DRIVER_COLLECTION = "tblt_driver_collection";
    public static final String PATH_SITE_INVOICE = "tblt_site_invoice";
    /**
     * Backs InvoiceEntry.CONTENT_URI_BY_COLLECTION; it shares the tblt_site_invoice prefix with
     * PATH_SITE_INVOICE, so it too must be told apart by the whole segment.
     */
    public static final String PATH_SITE_INVOICE_BY_COLLECTION = "tblt_site_invoice_by_collection";
    public static final String PATH_DRIVER_COLLECTION_INVOICE_MAPPING = "tblt_driver_collection_invoice_mapping";
    public static final String PATH_SR_CREDIT_INVOICE_MAPPING = "tblt_sr_credit_invoice_mapping";
    public static final String PATH_DRIVER_TRIP_GRV_DETAILS = "tblt_driver_trip_grv_details";
    public static final String PATH_BLOCK_ORDER = "tblt_block_order";
    public static final String PATH_CREDIT_BLOCK_ORDER = "tblt_credit_block_order";
    public static final String PATH_OVER_DUE_BLOCK_ORDER = "tblt_over_due_block_order";
    public static final String PATH_BLOCK_ORDER_LINE = "tblt_block_order_line";
    public static final String PATH_CREDIT_BLOCK_ORDER_LINE = "tblt_credit_block_order_line";
    public static final String PATH_OVER_DUE_BLOCK_ORDER_LINE = "tblt_over_due_block_order_line";
    public static final String PATH_COLLECTION = "tblt_collection";
    public static final String PATH_COLLECTION_INVOICE_MAPPING = "tblt_collection_invoice_mapping";
    public static final String PATH_BANK = "tbld_bank";
    public static final String PATH_SR_SITE_COLLECTION = "tbld_sr_site_collection";
    /**
     * Backs CollectionSiteSrEntry.SR_CONTENT_URI, a second URI over the same column names as
     * PATH_SR_SITE_COLLECTION.
     */
    public static final String PATH_SR_SITE_COLLECTION_SR = "tbld_sr_site_collection_sr";
    public static final String PATH_VAN_LOAD_SALES_ORDER = "tblt_van_load_sales_order";
    public static final String PATH_VAN_LOAD_SALES_ORDER_LINE = "tblt_van_load_sales_order_line";
    public static final String PATH_ORDER_CANCEL_REASON = "tbld_order_cancel_reason";
    public static final String PATH_STATUS_CHANGE_REASON = "tbld_status_change_reason";
    public static final String PATH_SITE_VERIFY = "tbld_site_verify";
    public static final String PATH_VAN_SALES_ORDER = "tblt_van_sales_order";
    public static final String PATH_VAN_SALES_ORDER_LINE = "tblt_van_sales_order_line";
    public static final String PATH_VAN_PRODUCT_DETAILS = "tblt_van_product_details";
    public static final String PATH_VAN_PRODUCT_DETAILS_GROUP_SUB_CATEGORY = "tblt_van_product_details_group_by_sub_category";
    public static final String PATH_VAN_STOCK = "tblt_van_stock";
    public static final String PATH_VAN_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY = "tblt_van_stock_product_details_group_by_sub_category";
    /**
     * Its string reads tblt_van_grv_stock_group_by_sub_category, without the product_details part
     * the constant's name carries, so build URIs from the constant rather than from the name.
     */
    public static final String PATH_VAN_GRV_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY = "tblt_van_grv_stock_group_by_sub_category";
    public static final String PATH_VAN_ROUTE_SITE = "tblt_van_route_site";
    public static final String PATH_VAN_BLOCK_SALES_ORDER = "tblt_van_block_sales_order";
    public static final String PATH_VAN_BLOCK_SALES_ORDER_LINE = "tblt_van_block_sales_order_line";
    public static final String PATH_SITE_VISIT_HISTORY = "tblt_site_visit_history";
    public static final String PATH_LOCATION_HISTORY = "tblt_location_history";
    public static final String PATH_RETURN_REASON = "tblt_return_reason";
    public static final String PATH_VAN_CREDIT_LIMIT = "tbld_van_credit_limit";
    public static final String PATH_VAN_RETURN_ORDER = "tblt_van_return_order";
    public static final String PATH_VAN_RETURN_ORDER_LINE = "tblt_van_return_order_line";
    public static final String PATH_VAN_STOCK_MOVE = "tblt_van_stock_move";
    public static final String PATH_VAN_STOCK_MOVE_LINE = "tblt_van_stock_move_line";
    public static final String PATH_VAN_GRV_STOCK = "tblt_van_grv_stock";
    public static final String PATH_EMPLOYEE = "tbld_employee";
    public static final String PATH_MUST_SELL_PRODUCT = "tblt_must_sell_product";
    public static final String PATH_MUST_SELL_STOCK_LINE = "tblt_must_sell_stock_line";
    public static final String PATH_MUST_SELL_STOCK = "tblt_must_sell_stock";
    public static final String PATH_PROMOTION = "tblt_promotion";
    public static final String PATH_PROMOTION_MODIFIER = "tblt_promotion_modifier";
    public static final String PATH_PROMOTION_SLAB = "tblt_promotion_slab";
    public static final String PATH_PROMOTION_SPCS = "tblt_promotion_spcs";
    public static final String PATH_ROUTE_SITE = "tblt_route_site";
    public static final String PATH_SR_SITE_VISIT_PERMISSION = "tblt_sr_site_visit_permission";
    public static final String PATH_PRE_SLAES_ROUTE = "tblt_pre_sales_route";
    /**
     * PATH_PRE_SLAES_DEPOT_SUB_DEPOT holds tblt_depot_sub_depot, with no pre prefix in the string;
     * it backs PreSalesDepotSubDepotEntry.
     */
    public static final String PATH_PRE_SLAES_DEPOT_SUB_DEPOT = "tblt_depot_sub_depot";
    public static final String PATH_PRE_ROUTE_SITE = "tblt_pre_route_site";
    public static final String PATH_PRE_DISCOUNT_SITE = "tblt_pre_discount_site";
    public static final String PATH_PRE_DEFAULT_DISCOUNT = "tblt_pre_default_discount";
    public static final String PATH_PRE_SALES_ORDER = "tblt_pre_sales_order";
    public static final String PATH_PRE_SALES_ORDER_LINE = "tblt_pre_sales_order_line";
    public static final String PATH_ATTENDANCE_TYPE = "tbld_attendance_type";
    public static final String PATH_ATTENDANCE = "tblt_attendance";
    public static final String PATH_VAN_PRE_ORDER = "tblt_van_pre_order";
    public static final String PATH_VAN_PRE_ORDER_LINE = "tblt_van_pre_order_line";
    public static final String PATH_SITE_UNVERIFIED = "tblt_site_unverified";
    public static final String PATH_NEW_SITE = "tbld_new_site";
    public static final String PATH_SITE_VISIT_STATUS = "tbld_site_visit_status";
    public static final String PATH_IMAGE = "tbl_image";
    public static final String PATH_PRE_PRICE_LIST = "tblt_pre_price_list";
    public static final String PATH_PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY = "tblt_pre_product_details_group_by_sub_category";
    /**
     * These two strings carry no tblt_ prefix, unlike the other table paths; both back extra URIs
     * on PrePriceListEntry and have no table class of their own.
     */
    public static final String PATH_PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY_OUT_OF_STOCK = "pre_product_details_group_sub_category_out_of_stock";
    public static final String PATH_PRE_PRODUCT_DETAILS_OUT_OF_STOCK = "pre_product_details_out_of_stock";
    public static final String PATH_APK_CRASH_REASON = "tbld_apk_crash_reason";
    public static final String PATH_VAN_ROUTE = "tblt_van_route";
    public static final String PATH_VAN_ORDER = "tblt_van_order";
    public static final String PATH_VAN_ORDER_LINE = "tblt_van_order_line";
    public static final String PATH_ORGANIZATION_UNIT = "tbld_organization_unit";
    public static final String PATH_DM_PROMOTION_MODIFIER = "tblt_dm_promotion_modifier";
    public static final String PATH_DM_PROMOTION_SLAB = "tblt_dm_promotion_slab";
    public static final String PATH_DM_PROMOTION_SPCS = "tblt_dm_promotion_spcs";
    public static final String PATH_DM_PROMOTION = "tblt_dm_promotion";
    /**
     * Also has no tblt_ or tbld_ prefix, yet unlike the two strings above it is a real TABLE_NAME,
     * used by FMSSystemSetting.
     */
    public static final String PATH_FMS_SYSTEM_SETTING = "fms_system_setting";
    /**
     * A table path distinct from PATH_PRE_PRODUCT_DETAILS_OUT_OF_STOCK; the first addresses the
     * OutOfStock table, the second a view on the price list.
     */
    public static final String PATH_OUT_OF_STOCK = "tbld_out_of_stock";

    /**
     * Implementing BaseColumns adds no methods, only the inherited constants _ID and _COUNT. Those
     * are separate from the COLUMN_ID declared here, so a class can expose two id-like names.
     * PickerTripEntry repeats this class's column strings exactly.
     */
    public static class TripEntry implements BaseColumns {
        /**
         * Built once, when TripEntry is first initialized. Every nested class below repeats this
         * same builder chain with its own PATH_ constant, so each CONTENT_URI equals getURI of
         * that path.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TRIP).build();

        public static final String TABLE_NAME = "tblt_trip";
        /**
         * The string column_id is not the _id that BaseColumns._ID names; a projection listing _ID
         * and one listing COLUMN_ID request two different column strings, and code reading one
         * will not find the other.
         */
        public static final String COLUMN_ID = "column_id";
        public static final String TRIP_CODE = "trip_code";
        /**
         * trip_id is also the string used by the trip details, GRV details, order, stock and
         * collection classes below, so their rows can be matched to a trip through it; TRIP_CODE
         * is a separate column.
         */
        public static final String TRIP_ID = "trip_id";
        public static final String DATE = "date";
        public static final String DRIVER_NAME = "driver_name";
        public static final String VEHICLE_NAME = "vehicle_name";
        public static final String TOKEN = "token";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Declares exactly the same column strings as TripEntry, so a ContentValues filled with
     * TripEntry keys carries the keys this table names; only TABLE_NAME and CONTENT_URI differ.
     */
    public static class PickerTripEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PICKER_TRIP).build();

        public static final String TABLE_NAME = "tblt_picker_trip";
        public static final String COLUMN_ID = "column_id";
        public static final String TRIP_CODE = "trip_code";
        public static final String TRIP_ID = "trip_id";
        public static final String DATE = "date";
        public static final String DRIVER_NAME = "driver_name";
        public static final String VEHICLE_NAME = "vehicle_name";
        public static final String TOKEN = "token";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * TripEntry's column strings plus VEHICLE_ID and DEPOT_ID.
     */
    public static class VanTripEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_TRIP).build();

        public static final String TABLE_NAME = "tblt_van_trip";
        public static final String COLUMN_ID = "column_id";
        public static final String TRIP_CODE = "trip_code";
        public static final String TRIP_ID = "trip_id";
        public static final String DATE = "date";
        public static final String DRIVER_NAME = "driver_name";
        public static final String VEHICLE_NAME = "vehicle_name";
        public static final String VEHICLE_ID = "vehicle_id";
        /**
         * The string here is depot_id, while several order and return classes below store depo_id
         * under DEPO_ID; a value moved between those tables needs its key mapped, not reused.
         */
        public static final String DEPOT_ID = "depot_id";
        public static final String TOKEN = "token";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Per-product rows matched to a trip by trip_id. ISSUED_PCS, DELIVERED_QTY and CONFIRM_QTY are
     * three separate stored quantities, and STATUS text sits beside STATUS_ID; nothing here
     * derives one from another, so code that changes one must decide whether to update the rest.
     */
    public static class PickerTripDetailsEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PICKER_TRIP_DETAILS).build();

        public static final String TABLE_NAME = "tblt_picker_trip_details";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String TRIP_ID = "trip_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_CODE = "product_code";
        public static final String PACK_SIZE = "pack_size";
        public static final String ISSUED_PCS = "issued_pcs";
        public static final String DELIVERED_QTY = "delivered_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
        /**
         * depo_id is the one column this class adds over DriverTripDetailsEntry.
         */
        public static final String DEPO_ID = "depo_id";
    }


    /**
     * PickerTripDetailsEntry's column strings without depo_id, in its own table; values copied
     * from picker rows keep their keys except that depot value, which has nowhere to go here.
     */
    public static class DriverTripDetailsEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_TRIP_DETAILS).build();

        public static final String TABLE_NAME = "tblt_driver_trip_details";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String TRIP_ID = "trip_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_CODE = "product_code";
        public static final String PACK_SIZE = "pack_size";
        public static final String ISSUED_PCS = "issued_pcs";
        public static final String DELIVERED_QTY = "delivered_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * One column set serves four URIs: CONTENT_URI for the table and three grouped paths, by SR,
     * by SR and site, and by site. The grouped URIs reuse these column names but have no table
     * here; which columns and rows they return is decided where the path is resolved.
     * VanPreOrderEntry declares exactly these column strings.
     */
    public static class DriverSalesOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_SALES_ORDER).build();
        public static final Uri CONTENT_GROUP_BY_SR_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_SALES_ORDER_GROUP_BY_SR).build();

        public static final Uri CONTENT_GROUP_BY_SR_SITE_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_SALES_ORDER_GROUP_BY_SR_SITE).build();

        public static final Uri CONTENT_GROUP_BY_SITE_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_SALES_ORDER_GROUP_BY_SITE).build();

        public static final String TABLE_NAME = "tblt_driver_sales_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        /**
         * order_id is also declared by DriverSalesOrderLineEntry, so lines can be matched to this
         * header through that column.
         */
        public static final String ORDER_ID = "order_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String OUTLET_ID = "outlet_id";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String ORDER_DATE = "order_date";
        /**
         * Distance and the lat/lon pair are stored per order row as plain columns; this class
         * computes nothing from them.
         */
        public static final String DISTANCE = "distance";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String TRIP_ID = "trip_id";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        /**
         * site_trn is the VAT number string shared with the route-site classes; return classes use
         * vat_trn and SiteVerifyEntry uses site_vat_trn, so copying between those tables needs a
         * key change.
         */
        public static final String SITE_TRN = "site_trn";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String COLLECTION_TYPE = "collection_type";
        public static final String REASON_ID = "reason_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Per-product rows under a driver sales order, matched by order_id, with ORDER_LINE_ID for the
     * line itself. Amounts come in parallel delivery and confirm pairs for quantity, total,
     * discount, promotion discount and default discount, so updating one side leaves the other
     * unchanged; code that totals a line has to pick the side it means. VanPreOrderLineEntry
     * declares exactly these column strings.
     */
    public static class DriverSalesOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_SALES_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_driver_sales_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String ORDER_LINE_ID = "order_line_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String TRIP_ID = "trip_id";
        public static final String CTN_SIZE = "ctn_size";
        /**
         * delivary_qty is the same string used under DELIVARY_QTY by the other order-line classes,
         * so a quantity copied between those line tables keeps its key.
         */
        public static final String DELIVARY_QTY = "delivary_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String TOTAL_GST = "total_gst";
        public static final String TOTAL_VAT = "total_vat";
        public static final String NET_AMOUNT = "net_amount";
        public static final String PROMO_REF = "promo_ref";
        public static final String IS_SYNCED = "is_synced";
        public static final String TOTAL_DELIVERED_AMOUNT = "total_delivered_amount";
        public static final String TOTAL_CONFIRMED_AMOUNT = "total_confirmed_amount";
        /**
         * DELIVERY_DISCOUNT and CONFIRM_DISCOUNT are split below into promotion and default parts
         * for each side, while TOTAL_DISCOUNT, NET_AMOUNT and ROUND_AMOUNT hold one value per
         * line.
         */
        public static final String DELIVERY_DISCOUNT = "delivery_discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String TOTAL_DISCOUNT = "total_discount";
        public static final String PROMO_DISCOUNT_DELIVERY = "promo_discount_delivery";
        public static final String PROMO_DISCOUNT_CONFIRM = "promo_discount_confirm";
        public static final String DEF_DISCOUNT_DELIVERY = "def_discount_delivery";
        public static final String DEF_DISCOUNT_CONFIRM = "def_discount_confirm";
        public static final String ROUND_AMOUNT = "round_amount";

        /**
         * pcs_price is stored beside UNIT_PRICE and CTN_SIZE as its own value; nothing here
         * computes one from the others.
         */
        public static final String PCS_PRICE = "pcs_price";
    }


    /**
     * Invoice rows keyed by invoice_code, with gross, discount, VAT, excise, rounding, invoice and
     * collection amounts each stored separately; this class does not say how they relate.
     * CollectionInvoiceEntry, DriverCollectionInvoiceEntry and CashCustomerCreditEntry also
     * declare invoice_code.
     */
    public static class InvoiceEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SITE_INVOICE).build();
        /**
         * Second URI over the same column names, on a path with no table of its own here.
         */
        public static final Uri CONTENT_URI_BY_COLLECTION = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SITE_INVOICE_BY_COLLECTION).build();

        public static final String TABLE_NAME = "tblt_site_invoice";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String INVOICE_CODE = "invoice_code";
        public static final String INVOICE_TYPE = "invoice_type";
        public static final String TRANSACTION_TYPE = "transaction_type";
        public static final String SITE_ID = "site_id";
        /**
         * Stored as site_NAME, while the other classes use site_name; take the key for this table
         * from this constant rather than from another class's SITE_NAME.
         */
        public static final String SITE_NAME = "site_NAME";
        public static final String OUTLET_ID = "outlet_id";
        public static final String SR_ID = "sr_id";
        public static final String EMP_CODE = "emp_code";
        public static final String OU_ID = "ou_id";
        public static final String TRIP_ID = "trip_id";
        /**
         * A trip status kept apart from the invoice's own STATUS_ID, so the two can hold different
         * values on one row.
         */
        public static final String TRIP_STATUS_ID = "trip_status_id";
        public static final String DATE = "date";
        public static final String PAY_MODE = "pay_mode";
        public static final String GROSS_AMOUNT = "gross_amount";
        public static final String TOTAL_DISCOUNT = "total_discount";
        public static final String VAT_AMOUNT = "vat_amount";
        public static final String EXCISE_AMOUNT = "excise_amount";
        public static final String ROUND_AMOUNT = "round_amount";
        public static final String INVOICE_AMOUNT = "invoice_amount";
        public static final String COLLECTION_AMOUNT = "collection_amount";
        public static final String NOTE = "note";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Carries two id columns, RETURN_ORDER_ID and RETURN_ID; DriverReturnOrderLineEntry declares
     * return_id but not return_order_id, so return_id is the string the two share.
     */
    public static class DriverReturnOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_RETURN_ORDER).build();

        public static final String TABLE_NAME = "tblt_driver_return_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String RETURN_ORDER_ID = "return_order_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String DATE = "date";
        public static final String TRIP_ID = "trip_id";
        public static final String RETURN_ID = "return_id";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        public static final String VAT_TRN = "vat_trn";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String REASON_ID = "reason_id";
        /**
         * grv_number belongs to this table; PreReturnOrderEntry uses a different string,
         * party_grv_number, with a party_grv_date beside it.
         */
        public static final String GRV_NUMBER = "grv_number";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Per-product return lines matched by return_id. Each keeps both a returned and a delivered
     * quantity with separate totals, plus ORDER_LINE_ID and ORDER_REF_NO columns; DISCOUNT_RATIO,
     * TOTAL_DISCOUNT and NET_AMOUNT are stored values, not computed here.
     */
    public static class DriverReturnOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_RETURN_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_driver_return_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_LINE_ID = "order_line_id";
        public static final String RETURN_ID = "return_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String CTN_SIZE = "ctn_size";
        public static final String QUANTITY_RETURNED = "quantity_returned";
        /**
         * Stored as retrun_type, the same string the van, pre and stock-move line classes use,
         * while DriverTripGrvDetailsEntry and VanStockMoveEntry store return_type; a value moved
         * between those groups needs its key changed.
         */
        public static final String RETURN_TYPE = "retrun_type";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String TOTAL_GST = "total_gst";
        public static final String TOTAL_VAT = "total_vat";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String TOTAL_DISCOUNT = "total_discount";
        public static final String QUANTITY_DELIVERED = "quantity_delivered";
        public static final String TOTAL_AMOUNT_DELIVERED = "total_amount_delivered";
        public static final String PCS_PRICE = "pcs_price";
        public static final String ORDER_REF_NO = "order_ref_no";
        public static final String NET_AMOUNT = "net_amount";
        public static final String IS_SYNCED = "is_synced";
        public static final String DISCOUNT_RATIO = "discount_ratio";
        public static final String ROUND_AMOUNT = "round_amount";
        public static final String TRIP_ID = "trip_id";
    }


    /**
     * Has no COLUMN_ID or TOKEN; its own id column is the string id, which is neither
     * BaseColumns._ID nor column_id. Rows hold sr_id, apk_type, the error text, a timestamp and a
     * sync column.
     */
    public static class ErrorLoggerEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_APK_CRASH_REASON).build();

        public static final String TABLE_NAME = "tbld_apk_crash_reason";
        /**
         * Queries keyed on this class's id must use this constant; using COLUMN_ID or _ID here
         * names columns this class does not declare.
         */
        public static final String ID = "id";
        public static final String SR_ID = "sr_id";
        public static final String APK_TYPE = "apk_type";
        public static final String ERROR = "error";
        public static final String IS_SYNCED = "is_synced";
        public static final String TIMESTAMP = "timestamp";
    }


    /**
     * Collection rows by site, employee, SR, OU, trip and outlet with one amount and a payment
     * type; DriverCollectionInvoiceEntry shares site_id, and the invoice amounts paid from a
     * collection are recorded there.
     */
    public static class DriverCollectionEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_COLLECTION).build();

        public static final String TABLE_NAME = "tblt_driver_collection";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String SITE_ID = "site_id";
        public static final String EMP_ID = "emp_id";

        public static final String AMOUNT = "amount";
        public static final String SR_ID = "sr_id";
        public static final String DATE = "date";
        public static final String OU_ID = "ou_id";
        public static final String TRIP_ID = "trip_id";
        public static final String PAYMENT_TYPE = "payment_type";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
        public static final String OUTLET_ID = "outlet_id";
    }


    /**
     * Its table is tblt_sr_credit_invoice_mapping and its URI uses PATH_SR_CREDIT_INVOICE_MAPPING,
     * though the class name says otherwise. Each row pairs an invoice_code with REQUEST_AMOUNT,
     * INVOICE_AMOUNT and COLLECTION_AMOUNT, stored separately.
     */
    public static class CashCustomerCreditEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SR_CREDIT_INVOICE_MAPPING).build();

        public static final String TABLE_NAME = "tblt_sr_credit_invoice_mapping";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String TRIP_ID = "trip_id";
        public static final String SITE_ID = "site_id";
        public static final String INVOICE_CODE = "invoice_code";
        public static final String SR_ID = "sr_id";
        /**
         * trn_type here; InvoiceEntry and CollectionInvoiceEntry store a transaction_type column
         * instead, so the keys differ between these tables.
         */
        public static final String TRN_TYPE = "trn_type";
        public static final String REQUEST_AMOUNT = "request_amount";
        public static final String INVOICE_AMOUNT = "invoice_amount";
        public static final String COLLECTION_AMOUNT = "collection_amount";
        public static final String DATE = "date";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Maps a site and an invoice_code to a payment_amount, with status and sync columns;
     * invoice_code is the same string InvoiceEntry uses, so a mapping row can be matched to an
     * invoice through it.
     */
    public static class DriverCollectionInvoiceEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_COLLECTION_INVOICE_MAPPING).build();

        public static final String TABLE_NAME = "tblt_driver_collection_invoice_mapping";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String SITE_ID = "site_id";
        public static final String INVOICE_CODE = "invoice_code";
        public static final String PAYMENT_AMOUNT = "payment_amount";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Same shape as the trip details classes, but with COLLECTED_QTY instead of the delivered and
     * confirm quantities, and with RETURN_TYPE plus its display name RETURN_TYPE_NAME.
     */
    public static class DriverTripGrvDetailsEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DRIVER_TRIP_GRV_DETAILS).build();

        public static final String TABLE_NAME = "tblt_driver_trip_grv_details";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String TRIP_ID = "trip_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String PRODUCT_CODE = "product_code";
        public static final String PACK_SIZE = "pack_size";
        public static final String ISSUED_PCS = "issued_pcs";
        public static final String COLLECTED_QTY = "collected_qty";
        /**
         * return_type, not the retrun_type of the return-line classes.
         */
        public static final String RETURN_TYPE = "return_type";
        public static final String RETURN_TYPE_NAME = "return_type_name";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Order header with three stored amounts, order, net and special, plus SV_ID and a
     * CANCEL_REASON text column. CreditBlockOrderEntry and OverDueBlockOrderEntry declare these
     * same strings plus due_amount, each in its own table; VanBlockSalesOrderEntry adds trip_id,
     * discrepancy_amount and approve_status instead.
     */
    public static class BlockOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BLOCK_ORDER).build();

        public static final String TABLE_NAME = "tblt_block_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String SV_ID = "sv_id";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String NET_AMOUNT = "net_amount";
        public static final String SPECIAL_AMOUNT = "special_amount";
        public static final String DATE = "date";
        public static final String IS_SYNCED = "is_synced";
        public static final String OU_ID = "ou_id";
        /**
         * A text column holding the reason itself, unlike the reason_id columns on the sales order
         * classes, which store an id.
         */
        public static final String CANCEL_REASON = "cancel_reason";
    }


    /**
     * BlockOrderEntry's column strings plus due_amount, in a separate table with its own URI.
     */
    public static class CreditBlockOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CREDIT_BLOCK_ORDER).build();

        public static final String TABLE_NAME = "tblt_credit_block_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String OU_ID = "ou_id";
        public static final String SV_ID = "sv_id";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String NET_AMOUNT = "net_amount";
        public static final String SPECIAL_AMOUNT = "special_amount";
        public static final String DATE = "date";
        public static final String IS_SYNCED = "is_synced";
        public static final String CANCEL_REASON = "cancel_reason";
        public static final String DUE_AMOUNT = "due_amount";
    }


    /**
     * Column for column the same strings as CreditBlockOrderEntry; only TABLE_NAME and CONTENT_URI
     * differ, so code handling both can share its keys and pick the table by URI.
     */
    public static class OverDueBlockOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_OVER_DUE_BLOCK_ORDER).build();

        public static final String TABLE_NAME = "tblt_over_due_block_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String OU_ID = "ou_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String SV_ID = "sv_id";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String NET_AMOUNT = "net_amount";
        public static final String SPECIAL_AMOUNT = "special_amount";
        public static final String DATE = "date";
        public static final String IS_SYNCED = "is_synced";
        public static final String CANCEL_REASON = "cancel_reason";
        public static final String DUE_AMOUNT = "due_amount";
    }


    /**
     * Lines matched to BlockOrderEntry by order_id, with order and confirm quantities and their
     * discounts stored separately.
     */
    public static class BlockOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BLOCK_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_block_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String UNIT_PRICE = "unit_price";
        public static final String CTN_PRICE = "ctn_price";
        public static final String CTN_SIZE = "ctn_size";
        public static final String ORDER_QTY = "order_qty";
        public static final String DISCOUNT = "discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String TOTAL_AMOUNT = "total_amount";
        /**
         * Stored as Confirm_qty with a capital C, as in VanBlockSalesOrderLineEntry, while the
         * credit and overdue line classes store confirm_qty; take the key from the class that
         * matches the table.
         */
        public static final String CONFIRM_QTY = "Confirm_qty";
        public static final String IS_SYNCED = "is_synced";
        public static final String PROMO_DISCOUNT = "promo_discount";
        public static final String DEFAULT_DISCOUNT = "default_discount";
        public static final String PROMO_REF = "promo_ref";
    }


    /**
     * BlockOrderLineEntry's columns, with confirm_qty in lower case, plus stored totals for VAT,
     * GST, rounding, net, total discount and confirmed amount, and the confirm-side promotion and
     * default discounts.
     */
    public static class CreditBlockOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CREDIT_BLOCK_ORDER_LINE).build();


        public static final String TABLE_NAME = "tblt_credit_block_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String UNIT_PRICE = "unit_price";
        public static final String CTN_PRICE = "ctn_price";
        public static final String CTN_SIZE = "ctn_size";
        public static final String ORDER_QTY = "order_qty";
        public static final String DISCOUNT = "discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String IS_SYNCED = "is_synced";
        public static final String PROMO_DISCOUNT = "promo_discount";
        public static final String DEFAULT_DISCOUNT = "default_discount";
        public static final String PROMO_REF = "promo_ref";
        /**
         * The totals from here down are stored per line; this contract computes none of them from
         * the quantities and prices above.
         */
        public static final String TOTAL_VAT = "total_vat";
        public static final String TOTAL_GST = "total_gst";
        public static final String ROUND_AMOUNT = "round_amount";
        public static final String NET_AMOUNT = "net_amount";
        public static final String TOTAL_DISCOUNT = "total_discount";
        public static final String TOTAL_CONFIRM_AMOUNT = "total_confirm_amount";
        public static final String CONFIRM_PROMO_DISCOUNT = "confirm_promo_discount";
        public static final String CONFIRM_DEFAULT_DISCOUNT = "confirm_default_discount";
    }


    /**
     * BlockOrderLineEntry's columns with confirm_qty in lower case, plus TOTAL_CONFIRM_AMOUNT and
     * the two confirm-side discounts, but not the VAT, GST, rounding, net and total-discount
     * columns that CreditBlockOrderLineEntry adds.
     */
    public static class OverDueBlockOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_OVER_DUE_BLOCK_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_over_due_block_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String UNIT_PRICE = "unit_price";
        public static final String CTN_PRICE = "ctn_price";
        public static final String CTN_SIZE = "ctn_size";
        public static final String ORDER_QTY = "order_qty";
        public static final String DISCOUNT = "discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String IS_SYNCED = "is_synced";
        public static final String PROMO_DISCOUNT = "promo_discount";
        public static final String DEFAULT_DISCOUNT = "default_discount";
        public static final String PROMO_REF = "promo_ref";


        public static final String TOTAL_CONFIRM_AMOUNT = "total_confirm_amount";
        public static final String CONFIRM_DEFAULT_DISCOUNT = "confirm_default_discount";
        public static final String CONFIRM_PROMO_DISCOUNT = "confirm_promo_discount";
    }


    //SR can make collection
    public static class CollectionEntry implements BaseColumns {
        /**
         * Collection rows with amount, payment type, bank id and name, cheque date and number, an
         * image, a note and ALLOCATION_AMOUNT. The outlet and SR columns tie a row to who
         * collected and where; CollectionInvoiceEntry records per-invoice amounts separately.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_COLLECTION).build();

        public static final String TABLE_NAME = "tblt_collection";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String OUTLET_ID = "outlet_id";
        /**
         * Stored as outlet_NAME with upper-case letters; use this constant for this column.
         */
        public static final String OUTLET_NAME = "outlet_NAME";
        public static final String OU_ID = "ou_id";
        public static final String EMP_ID = "emp_id";
        public static final String AMOUNT = "amount";
        public static final String SR_ID = "sr_id";
        public static final String DATE = "date";
        public static final String TRIP_ID = "trip_id";
        public static final String PAYMENT_TYPE = "payment_type";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
        public static final String COLLECTION_TYPE = "collection_type";
        public static final String COLLECTION_IMAGE = "collection_image";
        public static final String COLLECTION_NOTE = "collection_note";
        /**
         * Kept beside AMOUNT as a separate value; nothing here keeps the two in step.
         */
        public static final String ALLOCATION_AMOUNT = "allocation_amount";
        public static final String BANK_NAME = "bank_name";
        /**
         * bank_id and bank_name are the strings BankEntry uses, so a bank chosen from that table
         * can be copied into a row here key for key.
         */
        public static final String BANK_ID = "bank_id";
        public static final String CHEQUE_DATE = "cheque_date";
        public static final String CHEQUE_NO = "cheque_no";
    }


    /**
     * Per-invoice rows by invoice_code and site_id with invoice, collection and payment amounts;
     * unlike most classes here it declares no TOKEN column.
     */
    public static class CollectionInvoiceEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_COLLECTION_INVOICE_MAPPING).build();

        public static final String TABLE_NAME = "tblt_collection_invoice_mapping";
        public static final String COLUMN_ID = "column_id";
        public static final String INVOICE_CODE = "invoice_code";
        public static final String TRANSACTION_TYPE = "transaction_type";
        public static final String SITE_ID = "site_id";
        public static final String DATE = "date";
        public static final String INVOICE_AMOUNT = "invoice_amount";
        public static final String COLLECTION_AMOUNT = "collection_amount";
        public static final String STATUS_ID = "status_id";
        public static final String IS_SYNCED = "is_synced";
        public static final String PAYMENT_AMOUNT = "payment_amount";
        public static final String INVOICE_TYPE = "invoice_type";
    }


    /**
     * Lookup of bank_id to bank_name with the usual column_id and token.
     */
    public static class BankEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BANK).build();

        public static final String TABLE_NAME = "tbld_bank";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String BANK_ID = "bank_id";
        public static final String BANK_NAME = "bank_name";
    }


    /**
     * One column set, two URIs: CONTENT_URI on tbld_sr_site_collection and SR_CONTENT_URI on a
     * path with no table here. Rows pair SR, site and route with a cash_type.
     */
    public static class CollectionSiteSrEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SR_SITE_COLLECTION).build();
        public static final Uri SR_CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SR_SITE_COLLECTION_SR).build();

        public static final String TABLE_NAME = "tbld_sr_site_collection";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String ROUTE_ID = "route_id";
        public static final String CASH_TYPE = "cash_type";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * DriverSalesOrderEntry's header column strings except site_trn, with a single URI.
     */
    public static class VanLoadSalesOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_LOAD_SALES_ORDER).build();

        public static final String TABLE_NAME = "tblt_van_load_sales_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String OUTLET_ID = "outlet_id";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String ORDER_DATE = "order_date";
        public static final String DISTANCE = "distance";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String TRIP_ID = "trip_id";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String COLLECTION_TYPE = "collection_type";
        public static final String REASON_ID = "reason_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * A narrower line than DriverSalesOrderLineEntry: no ORDER_LINE_ID, no stored GST, VAT,
     * discount, net or rounding totals and no PCS_PRICE, but the same delivery and confirm pairs
     * for quantity, amount and discounts.
     */
    public static class VanLoadSalesOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_LOAD_SALES_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_van_load_sales_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String TRIP_ID = "trip_id";
        public static final String CTN_SIZE = "ctn_size";
        public static final String DELIVARY_QTY = "delivary_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String PROMO_REF = "promo_ref";
        public static final String IS_SYNCED = "is_synced";
        public static final String TOTAL_DELIVERED_AMOUNT = "total_delivered_amount";
        public static final String TOTAL_CONFIRMED_AMOUNT = "total_confirmed_amount";
        public static final String DELIVERY_DISCOUNT = "delivery_discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String PROMO_DISCOUNT_DELIVERY = "promo_discount_delivery";
        public static final String PROMO_DISCOUNT_CONFIRM = "promo_discount_confirm";
        public static final String DEF_DISCOUNT_DELIVERY = "def_discount_delivery";
        public static final String DEF_DISCOUNT_CONFIRM = "def_discount_confirm";
    }


    //Order From cancel reason master
    public static class OrderCancelReasonEntry implements BaseColumns {
        /**
         * Lookup of reason_id to reason_name; StatusChangeReasonEntry and ReturnReasonEntry
         * declare the same four column strings in their own tables.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ORDER_CANCEL_REASON).build();

        public static final String TABLE_NAME = "tbld_order_cancel_reason";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String REASON_ID = "reason_id";
        public static final String REASON_NAME = "reason_name";
    }


    //Status change reason master
    public static class StatusChangeReasonEntry implements BaseColumns {
        /**
         * Same shape as OrderCancelReasonEntry. The order classes store a bare reason_id under
         * REASON_ID, and nothing in that column name says which reason table it refers to, so the
         * reader must know the table from context.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_STATUS_CHANGE_REASON).build();

        public static final String TABLE_NAME = "tbld_status_change_reason";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String REASON_ID = "reason_id";
        public static final String REASON_NAME = "reason_name";
    }


    //Site Verify
    public static class SiteVerifyEntry implements BaseColumns {
        /**
         * Has no COLUMN_ID or TOKEN; site_id is the one id column it declares, so rows for a site
         * are selected by it. Stores owner and address text, two image columns, a position and a
         * verification type.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SITE_VERIFY).build();

        public static final String TABLE_NAME = "tbld_site_verify";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String OWNER_NAME = "owner_name";
        public static final String OWNER_MOBILE = "owner_mobile";
        /**
         * site_vat_trn, a string of its own, unlike the site_trn of the route-site and order
         * classes.
         */
        public static final String SITE_VAT_TRN = "site_vat_trn";
        public static final String ADDRESS = "address";
        public static final String SITE_IMAGE = "site_image";
        public static final String OWNER_IMAGE = "owner_image";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String IS_SYNCED = "is_synced";
        public static final String VERIFY_TYPE_ID = "verify_type_id";
        public static final String HOUSE_NO = "house_no";
    }


    /**
     * VanLoadSalesOrderEntry's header strings plus block_status_id and route_id.
     * PreSalesOrderEntry declares exactly these column strings, and VanOrderEntry the same minus
     * route_id.
     */
    public static class VanSalesOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_SALES_ORDER).build();

        public static final String TABLE_NAME = "tblt_van_sales_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String OUTLET_ID = "outlet_id";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String ORDER_DATE = "order_date";
        public static final String DISTANCE = "distance";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String TRIP_ID = "trip_id";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String COLLECTION_TYPE = "collection_type";
        public static final String REASON_ID = "reason_id";
        public static final String BLOCK_STATUS_ID = "block_status_id";
        public static final String ROUTE_ID = "route_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * DriverSalesOrderLineEntry's columns minus ORDER_LINE_ID, then an order side: quantity,
     * carton price, default and promotion discounts, order discount and total order amount. A line
     * thus carries order, delivery and confirm figures at once. PreSalesOrderLineEntry declares
     * exactly these column strings.
     */
    public static class VanSalesOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_SALES_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_van_sales_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String TRIP_ID = "trip_id";
        public static final String CTN_SIZE = "ctn_size";
        public static final String DELIVARY_QTY = "delivary_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String TOTAL_GST = "total_gst";
        public static final String TOTAL_VAT = "total_vat";
        public static final String NET_AMOUNT = "net_amount";
        public static final String PROMO_REF = "promo_ref";
        public static final String IS_SYNCED = "is_synced";
        public static final String TOTAL_DELIVERED_AMOUNT = "total_delivered_amount";
        public static final String TOTAL_CONFIRMED_AMOUNT = "total_confirmed_amount";
        public static final String DELIVERY_DISCOUNT = "delivery_discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String TOTAL_DISCOUNT = "total_discount";
        public static final String PROMO_DISCOUNT_DELIVERY = "promo_discount_delivery";
        public static final String PROMO_DISCOUNT_CONFIRM = "promo_discount_confirm";
        public static final String DEF_DISCOUNT_DELIVERY = "def_discount_delivery";
        public static final String DEF_DISCOUNT_CONFIRM = "def_discount_confirm";
        public static final String ROUND_AMOUNT = "round_amount";
        public static final String PCS_PRICE = "pcs_price";


        /**
         * The order-side columns from here on are separate stored values from the delivery and
         * confirm columns above; changing one side does not move the others.
         */
        public static final String ORDER_QTY = "order_qty";
        public static final String CTN_PRICE = "ctn_price";
        public static final String DEF_DISCOUNT_ORDER = "def_discount_order";
        public static final String PROMO_DISCOUNT_ORDER = "promo_discount_order";
        public static final String ORDER_DISCOUNT = "order_discount";
        /**
         * A per-row column; its values are not defined in this contract.
         */
        public static final String IS_ORDER_LINE = "is_order_line";
        public static final String TOTAL_ORDER_AMOUNT = "total_order_amount";
    }


    /**
     * Product rows keyed by sku_id with carton price and size, minimum, maximum and default
     * quantities, GST, VAT, unit and GRV prices, price id, OU, depot, LOADABLE and a sub-category.
     * CONTENT_URI_GROUP_BY_SUB_CATEGORY reuses these names over a grouped path with no table here.
     */
    public static class VanProductDetailsEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_PRODUCT_DETAILS).build();
        public static final Uri CONTENT_URI_GROUP_BY_SUB_CATEGORY = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_PRODUCT_DETAILS_GROUP_SUB_CATEGORY).build();

        public static final String TABLE_NAME = "tblt_van_product_details";
        public static final String COLUMN_ID = "column_id";
        public static final String SKU_ID = "sku_id";
        public static final String SKU_NAME = "sku_name";
        public static final String CTN_PRICE = "ctn_price";
        public static final String CTN_SIZE = "ctn_size";
        public static final String MIN_QTY = "min_qty";
        public static final String MAX_QTY = "max_qty";
        public static final String DEFAULT_QTY = "default_qty";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String UNIT_PRICE = "unit_price";
        /**
         * UNIT_GRV_PRICE and GRV_PRICE are stored apart from UNIT_PRICE and CTN_PRICE;
         * PrePriceListEntry stores a grv_ctn_price column instead, so the keys differ between the
         * two tables.
         */
        public static final String UNIT_GRV_PRICE = "unit_grv_price";
        public static final String GRV_PRICE = "grv_price";
        public static final String PRICE_ID = "price_id";
        public static final String OU_ID = "ou_id";
        public static final String DEPOT_ID = "depot_id";
        public static final String LOADABLE = "loadable";
        /**
         * Stored as sub_category, whereas VanStockEntry, VanGrvStockEntry and PrePriceListEntry
         * use sub_category_name for their sub-category name column; the id string sub_category_id
         * is shared by all four classes.
         */
        public static final String SUB_CATEGORY = "sub_category";
        public static final String SUB_CATEGORY_ID = "sub_category_id";
        public static final String TOKEN = "token";
    }


    /**
     * Stock per sku and trip with delivered and confirm quantities, carton price and size, and
     * sub-category name and id; the grouped URI reuses these names. VanGrvStockEntry declares
     * exactly the same column strings.
     */
    public static class VanStockEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_STOCK).build();
        public static final Uri CONTENT_URI_GROUP_BY_SUB_CATEGORY = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY).build();

        public static final String TABLE_NAME = "tblt_van_stock";
        public static final String COLUMN_ID = "column_id";
        public static final String SKU_ID = "sku_id";
        public static final String SKU_NAME = "sku_name";
        /**
         * delivered_qty, not the delivary_qty of the order-line classes; copying between them
         * needs the key changed.
         */
        public static final String DELIVERED_QTY = "delivered_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String CTN_PRICE = "ctn_price";
        public static final String CTN_SIZE = "ctn_size";
        public static final String TOKEN = "token";
        public static final String TRIP_ID = "trip_id";
        public static final String IS_SYNCED = "is_synced";
        public static final String SUB_CATEGORY_NAME = "sub_category_name";
        public static final String SUB_CATEGORY_ID = "sub_category_id";
    }

    /**
     * Same column strings as VanStockEntry in a separate table, with its own grouped path.
     */
    public static class VanGrvStockEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_GRV_STOCK).build();
        public static final Uri CONTENT_URI_GROUP_BY_SUB_CATEGORY = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_GRV_STOCK_PRODUCT_DETAILS_GROUP_SUB_CATEGORY).build();

        public static final String TABLE_NAME = "tblt_van_grv_stock";
        public static final String COLUMN_ID = "column_id";
        public static final String SKU_ID = "sku_id";
        public static final String SKU_NAME = "sku_name";
        public static final String DELIVERED_QTY = "delivered_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String CTN_PRICE = "ctn_price";
        public static final String CTN_SIZE = "ctn_size";
        public static final String TOKEN = "token";
        public static final String TRIP_ID = "trip_id";
        public static final String IS_SYNCED = "is_synced";
        public static final String SUB_CATEGORY_NAME = "sub_category_name";
        public static final String SUB_CATEGORY_ID = "sub_category_id";
    }


    /**
     * Site rows per route with stored order, pre-order, due, credit-limit and overdue amounts, pay
     * mode, visit flag, must-sell id, TRN, verification, position and contact fields.
     * PreRouteSiteEntry declares these same strings plus price_list_id.
     */
    public static class VanRouteSiteEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_ROUTE_SITE).build();


        public static final String TABLE_NAME = "tblt_van_route_site";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ROUTE_ID = "route_id";
        public static final String OUTLET_ID = "outlet_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String DUE_AMOUNT = "due_amount";
        public static final String CREDIT_LIMIT = "credit_limit";
        public static final String OVERDUE = "overdue";
        public static final String PAY_MODE = "pay_mode";
        public static final String VISITED = "visited";
        /**
         * must_sell_id, a different string from the msp_id that MustSellEntry and
         * MustSellStockEntry use; matching route sites to must-sell rows means pairing these two
         * keys explicitly.
         */
        public static final String MUST_SELL_ID = "must_sell_id";
        public static final String SITE_TRN = "site_trn";
        public static final String DATE = "date";
        public static final String IS_VERIFIED = "is_verified";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String OWNER_NAME = "owner_name";
        public static final String OWNER_MOBILE = "owner_mobile";
        public static final String ADDRESS = "address";
        public static final String HOUSE_NO = "house_no";

        /**
         * Stored apart from ORDER_AMOUNT, so the two amounts can differ on one row.
         */
        public static final String PRE_ORDER_AMOUNT = "pre_order_amount";
    }


    /**
     * VanReturnOrderEntry's column strings plus STOCK_TYPE and RETURN_TYPE; lines in
     * VanStockMoveLineEntry are matched by return_id.
     */
    public static class  VanStockMoveEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_STOCK_MOVE).build();

        public static final String TABLE_NAME = "tblt_van_stock_move";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String RETURN_ID = "return_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String DATE = "date";
        public static final String TRIP_ID = "trip_id";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        public static final String VAT_TRN = "vat_trn";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String DISTANCE = "distance";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String IS_SYNCED = "is_synced";
        /**
         * Stored as return_type here while VanStockMoveLineEntry stores retrun_type, so copying
         * this value from a header to its lines needs the key changed.
         */
        public static final String STOCK_TYPE = "stock_type";
        public static final String RETURN_TYPE = "return_type";
    }


    /**
     * Per-product lines by return_id with returned and delivered quantities and totals, a reason
     * id, expiry date, discount ratio and carton price.
     */
    public static class  VanStockMoveLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_STOCK_MOVE_LINE).build();

        public static final String TABLE_NAME = "tblt_van_stock_move_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String RETURN_ID = "return_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String CTN_SIZE = "ctn_size";
        public static final String QUANTITY_RETURNED = "quantity_returned";
        public static final String RETURN_TYPE = "retrun_type";
        public static final String VAT = "vat";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String QUANTITY_DELIVERED = "quantity_delivered";
        public static final String TOTAL_AMOUNT_DELIVERED = "total_amount_delivered";
        public static final String ORDER_REF_NO = "order_ref_no";

        /**
         * reason_id here sits on the line, while the van and pre return headers declare no reason
         * column.
         */
        public static final String REASON_ID = "reason_id";
        public static final String EXPIRY_DATE = "expiry_date";
        public static final String DISCOUNT_RATIO = "discount_ratio";
        public static final String CTN_PRICE = "ctn_price";

        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Return header by return_id with site, SR, trip, depot, OU, VAT number, status and position.
     * PreReturnOrderEntry declares these strings plus party_grv_number and party_grv_date.
     */
    public static class VanReturnOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_RETURN_ORDER).build();

        public static final String TABLE_NAME = "tblt_van_return_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String RETURN_ID = "return_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String DATE = "date";
        public static final String TRIP_ID = "trip_id";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        public static final String VAT_TRN = "vat_trn";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String DISTANCE = "distance";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Declares neither COLUMN_ID nor TOKEN; return_id and product_id are its id columns.
     * PreReturnOrderLineEntry declares exactly the same column strings.
     */
    public static class VanReturnOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_RETURN_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_van_return_order_line";
        public static final String RETURN_ID = "return_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String CTN_SIZE = "ctn_size";
        public static final String CTN_PRICE = "ctn_price";
        public static final String QUANTITY_RETURNED = "quantity_returned";
        public static final String RETURN_TYPE = "retrun_type";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String TOTAL_GST = "total_gst";
        public static final String TOTAL_VAT = "total_vat";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String TOTAL_DISCOUNT = "total_discount";
        public static final String QUANTITY_DELIVERED = "quantity_delivered";
        public static final String TOTAL_AMOUNT_DELIVERED = "total_amount_delivered";
        public static final String PCS_PRICE = "pcs_price";
        public static final String ORDER_REF_NO = "order_ref_no";
        public static final String NET_AMOUNT = "net_amount";
        public static final String IS_SYNCED = "is_synced";
        public static final String DISCOUNT_RATIO = "discount_ratio";
        public static final String ROUND_AMOUNT = "round_amount";
        public static final String REASON_ID = "reason_id";
        public static final String EXPIRY_DATE = "expiry_date";
    }

    /**
     * Per emp_id and site_id, two limit columns, credit_limit and van_credit_limit, are stored
     * side by side with order and due amounts.
     */
    public static class VanCreditLimitEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_CREDIT_LIMIT).build();

        public static final String TABLE_NAME = "tbld_van_credit_limit";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String EMP_ID = "emp_id";
        public static final String SITE_ID = "site_id";
        public static final String CREDIT_LIMIT = "credit_limit";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String DUE_AMOUNT = "due_amount";
        public static final String VAN_CREDIT_LIMIT = "van_credit_limit";
    }


    /**
     * Same four column strings as OrderCancelReasonEntry, under a tblt_ prefix where the other two
     * reason tables use tbld_.
     */
    public static class ReturnReasonEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_RETURN_REASON).build();

        public static final String TABLE_NAME = "tblt_return_reason";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String REASON_ID = "reason_id";
        public static final String REASON_NAME = "reason_name";
    }


    /**
     * Visit rows with start and end times, a stored SPEND_TIME, a status id, position, distance
     * and a sync column.
     */
    public static class SiteVisitHistoryEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SITE_VISIT_HISTORY).build();

        public static final String TABLE_NAME = "tblt_site_visit_history";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String SITE_ID = "site_id";
        public static final String EMP_ID = "emp_id";
        public static final String USER_NAME = "user_name";
        public static final String DATE = "date";
        public static final String START_TIME = "start_time";
        public static final String END_TIME = "end_time";
        public static final String IS_SYNCED = "is_synced";
        public static final String SPEND_TIME = "spend_time";
        /**
         * visit_status_id here, while SiteVisitStatusEntry names its id status_id, so joining the
         * two pairs those two strings.
         */
        public static final String VISIT_STATUS_ID = "visit_status_id";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String DISTANCE = "distance";
    }


    /**
     * Position samples by emp_id with date, times_stamp and coordinates, and no COLUMN_ID or
     * TOKEN.
     */
    public static class LocationHistoryEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_LOCATION_HISTORY).build();

        public static final String TABLE_NAME = "tblt_location_history";
        public static final String EMP_ID = "emp_id";
        public static final String DATE = "date";
        /**
         * times_stamp, the same string FMSSystemSetting uses for its TIMES_STAMP.
         */
        public static final String TIMES_STAMP = "times_stamp";
        public static final String IS_SYNCED = "is_synced";
        public static final String LAT = "lat";
        public static final String LON = "lon";
    }


    /**
     * BlockOrderEntry's column strings plus trip_id, discrepancy_amount and approve_status.
     */
    public static class VanBlockSalesOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_BLOCK_SALES_ORDER).build();

        public static final String TABLE_NAME = "tblt_van_block_sales_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String OU_ID = "ou_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String SV_ID = "sv_id";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String NET_AMOUNT = "net_amount";
        public static final String SPECIAL_AMOUNT = "special_amount";
        public static final String DATE = "date";
        public static final String IS_SYNCED = "is_synced";
        public static final String CANCEL_REASON = "cancel_reason";
        public static final String TRIP_ID = "trip_id";
        public static final String DISCREPANCY_AMOUNT = "discrepancy_amount";
        public static final String APPROVE_STATUS = "approve_status";
    }


    /**
     * Same column strings as BlockOrderLineEntry, including Confirm_qty with a capital C.
     */
    public static class VanBlockSalesOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_BLOCK_SALES_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_van_block_sales_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String UNIT_PRICE = "unit_price";
        public static final String CTN_PRICE = "ctn_price";
        public static final String CTN_SIZE = "ctn_size";
        public static final String ORDER_QTY = "order_qty";
        public static final String DISCOUNT = "discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String CONFIRM_QTY = "Confirm_qty";
        public static final String IS_SYNCED = "is_synced";
        public static final String PROMO_DISCOUNT = "promo_discount";
        public static final String DEFAULT_DISCOUNT = "default_discount";
        public static final String PROMO_REF = "promo_ref";
    }


    /**
     * Employee rows with the manager's id, name, user name and code stored on the same row, so a
     * manager change has to be written into each report's row.
     */
    public static class EmployeeEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_EMPLOYEE).build();

        public static final String TABLE_NAME = "tbld_employee";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String EMP_ID = "emp_id";
        public static final String MANAGER_EMP_ID = "manager_emp_id";
        public static final String EMP_NAME = "emp_name";
        public static final String MANAGER_NAME = "manager_name";
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String MANAGER_USER_NAME = "manager_user_name";
        public static final String MANAGER_CODE = "manager_code";
        public static final String EMP_CODE = "emp_code";
        public static final String USER_NAME = "user_name";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Ties an msp_id and msp_name to sku rows with a qty each; MustSellStockEntry refers to the
     * same msp_id string.
     */
    public static class MustSellEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_MUST_SELL_PRODUCT).build();

        public static final String TABLE_NAME = "tblt_must_sell_product";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String MSP_ID = "msp_id";
        public static final String MSP_NAME = "msp_name";
        public static final String SKU_ID = "sku_id";
        public static final String SKU_NAME = "sku_name";
        public static final String QTY = "qty";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Apart from column_id, token and is_synced, local_msps_id is the one column string this class
     * shares with MustSellStockLineEntry, so lines are matched to a header by it. LOCAL_ORDER_ID
     * is kept alongside.
     */
    public static class MustSellStockEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_MUST_SELL_STOCK).build();

        public static final String TABLE_NAME = "tblt_must_sell_stock";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String STATUS_ID = "status_id";
        public static final String MSP_ID = "msp_id";
        public static final String SR_ID = "sr_id";
        public static final String DATE = "date";
        public static final String LOCAL_MSPS_ID = "local_msps_id";
        public static final String LOCAL_ORDER_ID = "local_order_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Lines declare stock_status_id, a different string from the header's status_id, so a status
     * written to one is not seen under the other's key.
     */
    public static class MustSellStockLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_MUST_SELL_STOCK_LINE).build();

        public static final String TABLE_NAME = "tblt_must_sell_stock_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String SKU_ID = "sku_id";
        public static final String SKU_NAME = "sku_name";
        public static final String QTY = "qty";
        public static final String LOCAL_MSPS_ID = "local_msps_id";
        public static final String STOCK_STATUS_ID = "stock_status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Promotion header by promo_id with a date range, category group, qualifier settings and
     * discount type. PromotionModifierEntry and PromotionSlabEntry carry promo_id too, while
     * PromotionSpcsEntry names its column promotion_id, a different string.
     */
    public static class PromotionEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PROMOTION).build();

        public static final String TABLE_NAME = "tblt_promotion";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String PROMO_ID = "promo_id";
        public static final String PROMO_NAME = "promo_name";
        public static final String START_DATE = "start_date";
        public static final String END_DATE = "end_date";
        public static final String IS_SYNCED = "is_synced";
        public static final String CATEGORY_GROUP = "category_group";
        public static final String QUALIFIER_ON = "qualifier_on";
        public static final String QUALIFIER_CATEGORY = "qualifier_category";
        public static final String DISCOUNT_TYPE = "discount_type";
        public static final String QUALIFIER_LINE = "qualifier_line";
    }


    /**
     * Each row holds both PRO_MODIFIER_ID and PRO_MODIFIER_ID_SL with promo_id and sku_id;
     * PromotionSlabEntry declares both of those as well, so slabs can be matched on either.
     */
    public static class PromotionModifierEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PROMOTION_MODIFIER).build();

        public static final String TABLE_NAME = "tblt_promotion_modifier";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String PROMO_ID = "promo_id";
        public static final String PRO_MODIFIER_ID_SL = "pro_modifier_id_sl";
        public static final String SKU_ID = "sku_id";
        public static final String ORDER_SLAB_STATUS = "order_slab_status";
        public static final String IS_SYNCED = "is_synced";
        public static final String PRO_MODIFIER_ID = "pro_modifier_id";

    }


    /**
     * Bands with quantity bounds, amount bounds, a qty, a discount, unit and unit_factor, their
     * given_ counterparts and display text.
     */
    public static class PromotionSlabEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PROMOTION_SLAB).build();

        public static final String TABLE_NAME = "tblt_promotion_slab";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String PROMO_ID = "promo_id";
        public static final String PRO_MODIFIER_ID = "pro_modifier_id";
        public static final String PRO_MODIFIER_ID_SL = "pro_modifier_id_sl";
        public static final String QTY = "qty";
        /**
         * from_qty and to_qty are stored separately from from_amnt and to_amnt; this class does
         * not record which pair a given band uses.
         */
        public static final String FROM_QTY = "from_qty";
        public static final String TO_QTY = "to_qty";
        public static final String FROM_AMNT = "from_amnt";
        public static final String TO_AMNT = "to_amnt";
        public static final String DISCOUNT = "discount";
        public static final String UNIT = "unit";
        public static final String UNIT_FACTOR = "unit_factor";
        public static final String PROMO_SLAB_TEXT = "promo_slab_text";
        public static final String GIVEN_UNIT = "given_unit";
        public static final String GIVEN_UNIT_FACTOR = "given_unit_factor";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Pairs promotion_id with site_id; the key string differs from the promo_id of the other
     * promotion classes.
     */
    public static class PromotionSpcsEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PROMOTION_SPCS).build();

        public static final String TABLE_NAME = "tblt_promotion_spcs";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String PROMOTION_ID = "promotion_id";
        public static final String SITE_ID = "site_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Route-site rows with route name, day name, seq_no and pin_no; shares many strings with
     * VanRouteSiteEntry but declares no due, credit-limit, overdue, pre-order, position, date or
     * verification columns, and adds is_synced, which VanRouteSiteEntry lacks.
     */
    public static class RouteSiteEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ROUTE_SITE).build();

        public static final String TABLE_NAME = "tblt_route_site";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ROUTE_ID = "route_id";
        public static final String ROUTE_NAME = "route_name";
        public static final String DAY_NAME = "day_name";
        public static final String SITE_ID = "site_id";
        public static final String OUTLET_ID = "outlet_id";
        public static final String MUST_SELL_ID = "must_sell_id";
        public static final String SITE_NAME = "site_name";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String PAY_MODE = "pay_mode";
        public static final String VISITED = "visited";
        public static final String SEQ_NO = "seq_no";
        public static final String SITE_TRN = "site_trn";
        public static final String IS_SYNCED = "is_synced";
        public static final String OWNER_NAME = "owner_name";
        public static final String OWNER_MOBILE = "owner_mobile";
        public static final String ADDRESS = "address";
        public static final String HOUSE_NO = "house_no";
        public static final String PIN_NO = "pin_no";
    }


    /**
     * The table is tblt_sr_site_visit_permission although the class name differs; rows pair route,
     * site and SR with a date.
     */
    public static class SrRouteSiteVisitEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SR_SITE_VISIT_PERMISSION).build();

        public static final String TABLE_NAME = "tblt_sr_site_visit_permission";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ROUTE_ID = "route_id";
        public static final String SITE_ID = "site_id";
        public static final String SR_ID = "sr_id";
        public static final String IS_SYNCED = "is_synced";
        public static final String DATE = "date";
    }



    /**
     * Same column strings as VanRouteEntry: route_id, route_code, route_name and day_name, in its
     * own table.
     */
    public static class PreSalesRouteEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_SLAES_ROUTE).build();

        public static final String TABLE_NAME = "tblt_pre_sales_route";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ROUTE_ID = "route_id";
        public static final String ROUTE_CODE = "route_code";
        public static final String ROUTE_NAME = "route_name";
        public static final String DAY_NAME = "day_name";
    }


    /**
     * Depot and sub-depot pairs with OU and a visibility column; the depot key string is depot_id,
     * not depo_id.
     */
    public static class PreSalesDepotSubDepotEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_SLAES_DEPOT_SUB_DEPOT).build();

        public static final String TABLE_NAME = "tblt_depot_sub_depot";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String DSP_ID = "dsp_id";
        public static final String DSP_NAME = "dsp_name";
        public static final String DEPOT_ID = "depot_id";
        public static final String DEPOT_NAME = "depot_name";
        public static final String OU_ID = "ou_id";
        public static final String VISIBILITY = "visibility";
    }


    /**
     * VanRouteSiteEntry's column strings plus price_list_id.
     */
    public static class PreRouteSiteEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_ROUTE_SITE).build();

        public static final String TABLE_NAME = "tblt_pre_route_site";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ROUTE_ID = "route_id";
        public static final String OUTLET_ID = "outlet_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String PRE_ORDER_AMOUNT = "pre_order_amount";
        public static final String DUE_AMOUNT = "due_amount";
        public static final String CREDIT_LIMIT = "credit_limit";
        public static final String OVERDUE = "overdue";
        public static final String PAY_MODE = "pay_mode";
        public static final String VISITED = "visited";
        public static final String MUST_SELL_ID = "must_sell_id";
        public static final String SITE_TRN = "site_trn";
        public static final String DATE = "date";
        public static final String IS_VERIFIED = "is_verified";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String OWNER_NAME = "owner_name";
        public static final String OWNER_MOBILE = "owner_mobile";
        public static final String ADDRESS = "address";
        public static final String HOUSE_NO = "house_no";
        /**
         * price_list_id; PrePriceListEntry names its list id price_id, so the two strings differ.
         */
        public static final String PRICE_LIST_ID = "price_list_id";
    }


    /**
     * Maps discount_id to site_id; PreDefaultDiscountEntry keys percentages by the same
     * discount_id string and a sku_id, so a site's percentage for a sku can be reached through
     * discount_id.
     */
    public static class PreDiscountSiteEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_DISCOUNT_SITE).build();
        public static final String TABLE_NAME = "tblt_pre_discount_site";
        public static final String COLUMN_ID = "column_id";
        public static final String DISCOUNT_ID = "discount_id";
        public static final String SITE_ID = "site_id";
        public static final String TOKEN = "token";
    }


    /**
     * One percentage per discount_id and sku_id pair.
     */
    public static class PreDefaultDiscountEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_DEFAULT_DISCOUNT).build();

        public static final String TABLE_NAME = "tblt_pre_default_discount";
        public static final String COLUMN_ID = "column_id";
        public static final String DISCOUNT_ID = "discount_id";
        public static final String SKU_ID = "sku_id";
        public static final String PERCENTAGE = "percentage";
        public static final String TOKEN = "token";
    }


    /**
     * Exactly the column strings of VanSalesOrderEntry, in its own table.
     */
    public static class PreSalesOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_SALES_ORDER).build();

        public static final String TABLE_NAME = "tblt_pre_sales_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String OUTLET_ID = "outlet_id";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String ORDER_DATE = "order_date";
        public static final String DISTANCE = "distance";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String TRIP_ID = "trip_id";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String COLLECTION_TYPE = "collection_type";
        public static final String REASON_ID = "reason_id";
        public static final String BLOCK_STATUS_ID = "block_status_id";
        public static final String ROUTE_ID = "route_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Exactly the column strings of VanSalesOrderLineEntry, in its own table.
     */
    public static class PreSalesOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_SALES_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_pre_sales_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String TRIP_ID = "trip_id";
        public static final String CTN_SIZE = "ctn_size";
        public static final String DELIVARY_QTY = "delivary_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String TOTAL_GST = "total_gst";
        public static final String TOTAL_VAT = "total_vat";
        public static final String NET_AMOUNT = "net_amount";
        public static final String PROMO_REF = "promo_ref";
        public static final String IS_SYNCED = "is_synced";
        public static final String TOTAL_DELIVERED_AMOUNT = "total_delivered_amount";
        public static final String TOTAL_CONFIRMED_AMOUNT = "total_confirmed_amount";
        public static final String DELIVERY_DISCOUNT = "delivery_discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String TOTAL_DISCOUNT = "total_discount";
        public static final String PROMO_DISCOUNT_DELIVERY = "promo_discount_delivery";
        public static final String PROMO_DISCOUNT_CONFIRM = "promo_discount_confirm";
        public static final String DEF_DISCOUNT_DELIVERY = "def_discount_delivery";
        public static final String DEF_DISCOUNT_CONFIRM = "def_discount_confirm";
        public static final String ROUND_AMOUNT = "round_amount";
        public static final String PCS_PRICE = "pcs_price";
        public static final String ORDER_QTY = "order_qty";
        public static final String CTN_PRICE = "ctn_price";
        public static final String DEF_DISCOUNT_ORDER = "def_discount_order";
        public static final String PROMO_DISCOUNT_ORDER = "promo_discount_order";
        public static final String ORDER_DISCOUNT = "order_discount";
        public static final String IS_ORDER_LINE = "is_order_line";
        public static final String TOTAL_ORDER_AMOUNT = "total_order_amount";
    }


    /**
     * Attendance types by type_id with name and code.
     */
    public static class AttendanceTypeEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ATTENDANCE_TYPE).build();

        public static final String TABLE_NAME = "tbld_attendance_type";
        public static final String COLUMN_ID = "column_id";
        public static final String TYPE_ID = "type_id";
        public static final String NAME = "name";
        public static final String CODE = "code";
        public static final String IS_SYNCED = "is_synced";
        public static final String TOKEN = "token";
    }


    /**
     * Stores both TYPE_ID and an ATTENDANCE_TYPE column, so a row can keep the type id and a
     * second type value side by side, plus time, position, site, image and distance.
     */
    public static class AttendanceEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ATTENDANCE).build();

        public static final String TABLE_NAME = "tblt_attendance";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String EMP_ID = "emp_id";
        public static final String TYPE_ID = "type_id";
        public static final String ATTENDANCE_TYPE = "attendance_type";
        public static final String DATE_TIME = "date_time";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String SITE_ID = "site_id";
        public static final String IMAGE = "image";
        public static final String IS_SYNCED = "is_synced";
        public static final String DISTANCE = "distance";
    }


    /**
     * Exactly the column strings of DriverSalesOrderEntry, so a row built for one carries the keys
     * the other names.
     */
    public static class VanPreOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_PRE_ORDER).build();

        public static final String TABLE_NAME = "tblt_van_pre_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String OUTLET_ID = "outlet_id";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String ORDER_DATE = "order_date";
        public static final String DISTANCE = "distance";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String TRIP_ID = "trip_id";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String COLLECTION_TYPE = "collection_type";
        public static final String REASON_ID = "reason_id";
        public static final String IS_SYNCED = "is_synced";
        public static final String SITE_TRN = "site_trn";
    }


    /**
     * Exactly the column strings of DriverSalesOrderLineEntry, including order_line_id.
     */
    public static class VanPreOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_PRE_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_van_pre_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String ORDER_LINE_ID = "order_line_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String CTN_SIZE = "ctn_size";
        public static final String DELIVARY_QTY = "delivary_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String TOTAL_GST = "total_gst";
        public static final String TOTAL_VAT = "total_vat";
        public static final String NET_AMOUNT = "net_amount";
        public static final String PROMO_REF = "promo_ref";
        public static final String IS_SYNCED = "is_synced";
        public static final String TOTAL_DELIVERED_AMOUNT = "total_delivered_amount";
        public static final String TOTAL_CONFIRMED_AMOUNT = "total_confirmed_amount";
        public static final String DELIVERY_DISCOUNT = "delivery_discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String TOTAL_DISCOUNT = "total_discount";
        public static final String PROMO_DISCOUNT_DELIVERY = "promo_discount_delivery";
        public static final String PROMO_DISCOUNT_CONFIRM = "promo_discount_confirm";
        public static final String DEF_DISCOUNT_DELIVERY = "def_discount_delivery";
        public static final String DEF_DISCOUNT_CONFIRM = "def_discount_confirm";
        public static final String ROUND_AMOUNT = "round_amount";
        public static final String PCS_PRICE = "pcs_price";
        public static final String TRIP_ID = "trip_id";
    }


    /**
     * Site, date and employee per row with the usual column_id, token and sync columns.
     */
    public static class SiteUnverifiedEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SITE_UNVERIFIED).build();

        public static final String TABLE_NAME = "tblt_site_unverified";
        public static final String SITE_ID = "site_id";
        public static final String DATE = "date";
        public static final String EMP_ID = "emp_id";
        public static final String IS_SYNCED = "is_synced";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
    }


    /**
     * New-site rows with base, region, zone and route ids, owner, mobile, payment type, VAT
     * number, SR, house number and position.
     */
    public static class NewSiteEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_NEW_SITE).build();

        public static final String TABLE_NAME = "tbld_new_site";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String BASE_ID = "base_id";
        public static final String SITE_NAME = "site_name";
        public static final String SITE_IMAGE = "site_image";
        public static final String ADDRESS = "address";
        public static final String REGION_ID = "region_id";
        public static final String ZONE_ID = "zone_id";
        public static final String ROUTE_ID = "route_id";
        public static final String OWNER_NAME = "owner_name";
        /**
         * mobile_1 here, whereas the route-site classes store owner_mobile, so keys must be mapped
         * when data moves between them.
         */
        public static final String MOBILE_1 = "mobile_1";
        public static final String PAYMENT_TYPE_ID = "payment_type_id";
        /**
         * vat_trn, the string the return-order classes use, unlike site_trn in the route-site
         * classes.
         */
        public static final String VAT_TRN = "vat_trn";
        public static final String SR_ID = "sr_id";
        public static final String IS_SYNCED = "is_synced";
        public static final String HOUSE_NO = "house_no";
        public static final String LAT = "lat";
        public static final String LON = "lon";
    }


    /**
     * Visit status lookup by status_id and status_name.
     */
    public static class SiteVisitStatusEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SITE_VISIT_STATUS).build();

        public static final String TABLE_NAME = "tbld_site_visit_status";
        public static final String COLUMN_ID = "column_id";
        public static final String STATUS_ID = "status_id";
        public static final String STATUS_NAME = "status_name";
        public static final String IS_SYNCED = "is_synced";
        public static final String TOKEN = "token";
    }


    /**
     * Tracks files by image_name, image_path and folder_name with a sync column; no COLUMN_ID or
     * TOKEN, and its table name tbl_image uses neither tblt_ nor tbld_.
     */
    public static class ImageEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_IMAGE).build();

        public static final String TABLE_NAME = "tbl_image";
        public static final String IMAGE_NAME = "image_name";
        public static final String IMAGE_PATH = "image_path";
        public static final String FOLDER_NAME = "folder_name";
        public static final String IS_SYNCED = "is_synced";
    }



    /**
     * Price-list rows by price_id and sku_id with carton price and size, GST, VAT, GRV carton
     * price, sub-category and OUT_OF_STOCK. Beyond CONTENT_URI it exposes three URIs on paths with
     * no table here, grouping by sub-category with and without out-of-stock, and listing
     * out-of-stock rows.
     */
    public static class PrePriceListEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_PRICE_LIST).build();
        public static final Uri CONTENT_URI_GROUP_BY_SUB_CATEGORY = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY).build();
        public static final Uri CONTENT_URI_GROUP_BY_SUB_CATEGORY_OUT_OF_STOCK = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_PRODUCT_DETAILS_GROUP_SUB_CATEGORY_OUT_OF_STOCK).build();
        public static final Uri CONTENT_URI_GROUP_BY_OUT_OF_STOCK = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_PRODUCT_DETAILS_OUT_OF_STOCK).build();

        public static final String TABLE_NAME = "tblt_pre_price_list";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String PRICE_ID = "price_id";
        public static final String PRICE_NAME = "price_name";
        public static final String SKU_ID = "sku_id";
        public static final String SKU_NAME = "sku_name";
        public static final String CTN_PRICE = "ctn_price";
        public static final String CTN_SIZE = "ctn_size";
        public static final String STATUS_ID = "status_id";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String GRV_CTN_PRICE = "grv_ctn_price";
        public static final String SUB_CATEGORY_ID = "sub_category_id";
        public static final String SUB_CATEGORY_NAME = "sub_category_name";
        /**
         * A column in this table, separate from the OutOfStock table, which holds item_id and
         * depot_id pairs.
         */
        public static final String OUT_OF_STOCK = "out_of_stock";
    }


    /**
     * Same column strings as PreSalesRouteEntry.
     */
    public static class VanRouteEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_ROUTE).build();

        public static final String TABLE_NAME = "tblt_van_route";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ROUTE_ID = "route_id";
        public static final String ROUTE_CODE = "route_code";
        public static final String ROUTE_NAME = "route_name";
        public static final String DAY_NAME = "day_name";
    }


    /**
     * VanSalesOrderEntry's header strings minus route_id.
     */
    public static class VanOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_ORDER).build();

        public static final String TABLE_NAME = "tblt_van_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String OUTLET_ID = "outlet_id";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String ORDER_DATE = "order_date";
        public static final String DISTANCE = "distance";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String TRIP_ID = "trip_id";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String COLLECTION_TYPE = "collection_type";
        public static final String REASON_ID = "reason_id";
        public static final String BLOCK_STATUS_ID = "block_status_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * VanSalesOrderLineEntry's columns without VAT, the GST and VAT totals, net, total discount,
     * rounding and pcs price.
     */
    public static class VanOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_VAN_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_van_order_line";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String ORDER_ID = "order_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String TRIP_ID = "trip_id";
        public static final String CTN_SIZE = "ctn_size";
        public static final String DELIVARY_QTY = "delivary_qty";
        public static final String CONFIRM_QTY = "confirm_qty";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String PROMO_REF = "promo_ref";
        public static final String IS_SYNCED = "is_synced";
        public static final String TOTAL_DELIVERED_AMOUNT = "total_delivered_amount";
        public static final String TOTAL_CONFIRMED_AMOUNT = "total_confirmed_amount";
        public static final String DELIVERY_DISCOUNT = "delivery_discount";
        public static final String CONFIRM_DISCOUNT = "confirm_discount";
        public static final String PROMO_DISCOUNT_DELIVERY = "promo_discount_delivery";
        public static final String PROMO_DISCOUNT_CONFIRM = "promo_discount_confirm";
        public static final String DEF_DISCOUNT_DELIVERY = "def_discount_delivery";
        public static final String DEF_DISCOUNT_CONFIRM = "def_discount_confirm";
        public static final String ORDER_QTY = "order_qty";
        public static final String CTN_PRICE = "ctn_price";
        public static final String DEF_DISCOUNT_ORDER = "def_discount_order";
        public static final String PROMO_DISCOUNT_ORDER = "promo_discount_order";
        public static final String ORDER_DISCOUNT = "order_discount";
        public static final String IS_ORDER_LINE = "is_order_line";
        public static final String TOTAL_ORDER_AMOUNT = "total_order_amount";
    }



    /**
     * VanReturnOrderEntry's column strings plus party_grv_number and party_grv_date.
     */
    public static class PreReturnOrderEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_RETURN_ORDER).build();

        public static final String TABLE_NAME = "tblt_pre_return_order";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String RETURN_ID = "return_id";
        public static final String SITE_ID = "site_id";
        public static final String SITE_NAME = "site_name";
        public static final String SR_ID = "sr_id";
        public static final String SR_NAME = "sr_name";
        public static final String DATE = "date";
        public static final String DEPO_ID = "depo_id";
        public static final String OU_ID = "ou_id";
        public static final String VAT_TRN = "vat_trn";
        public static final String STATUS = "status";
        public static final String STATUS_ID = "status_id";
        public static final String DISTANCE = "distance";
        public static final String LAT = "lat";
        public static final String LON = "lon";
        public static final String IS_SYNCED = "is_synced";

        /**
         * party_grv_number, a different string from the grv_number of DriverReturnOrderEntry.
         */
        public static final String PARTY_GRV_NUMBER = "party_grv_number";
        public static final String PARTY_GRV_DATE = "party_grv_date";
        public static final String TRIP_ID = "trip_id";
    }


    /**
     * Exactly the column strings of VanReturnOrderLineEntry, again with no COLUMN_ID or TOKEN.
     */
    public static class PreReturnOrderLineEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRE_RETURN_ORDER_LINE).build();

        public static final String TABLE_NAME = "tblt_pre_return_order_line";
        public static final String RETURN_ID = "return_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String CTN_SIZE = "ctn_size";
        public static final String QUANTITY_RETURNED = "quantity_returned";
        public static final String RETURN_TYPE = "retrun_type";
        public static final String UNIT_PRICE = "unit_price";
        public static final String GST = "gst";
        public static final String VAT = "vat";
        public static final String TOTAL_GST = "total_gst";
        public static final String TOTAL_VAT = "total_vat";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String TOTAL_DISCOUNT = "total_discount";
        public static final String QUANTITY_DELIVERED = "quantity_delivered";
        public static final String TOTAL_AMOUNT_DELIVERED = "total_amount_delivered";
        public static final String PCS_PRICE = "pcs_price";
        public static final String ORDER_REF_NO = "order_ref_no";
        public static final String NET_AMOUNT = "net_amount";
        public static final String IS_SYNCED = "is_synced";
        public static final String DISCOUNT_RATIO = "discount_ratio";
        public static final String ROUND_AMOUNT = "round_amount";


        public static final String REASON_ID = "reason_id";
        public static final String EXPIRY_DATE = "expiry_date";
        public static final String CTN_PRICE = "ctn_price";
    }


    //dm_pro_module
    public static class DMPromotionEntry implements BaseColumns {
        /**
         * Same column strings as PromotionEntry in tblt_dm_promotion; the two promotion sets live
         * in separate tables, so code picks a set by URI.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DM_PROMOTION).build();

        public static final String TABLE_NAME = "tblt_dm_promotion";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String PROMO_ID = "promo_id";
        public static final String PROMO_NAME = "promo_name";
        public static final String START_DATE = "start_date";
        public static final String END_DATE = "end_date";
        public static final String IS_SYNCED = "is_synced";
        public static final String CATEGORY_GROUP = "category_group";
        public static final String QUALIFIER_ON = "qualifier_on";
        public static final String QUALIFIER_CATEGORY = "qualifier_category";
        public static final String DISCOUNT_TYPE = "discount_type";
        public static final String QUALIFIER_LINE = "qualifier_line";
    }


    public static class DMPromotionModifierEntry implements BaseColumns {
        /**
         * Same column strings as PromotionModifierEntry, in its own table.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DM_PROMOTION_MODIFIER).build();

        public static final String TABLE_NAME = "tblt_dm_promotion_modifier";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String PROMO_ID = "promo_id";
        public static final String PRO_MODIFIER_ID_SL = "pro_modifier_id_sl";
        public static final String SKU_ID = "sku_id";
        public static final String ORDER_SLAB_STATUS = "order_slab_status";
        public static final String IS_SYNCED = "is_synced";
        public static final String PRO_MODIFIER_ID = "pro_modifier_id";

    }


    public static class DMPromotionSlabEntry implements BaseColumns {
        /**
         * Same column strings as PromotionSlabEntry, in its own table.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DM_PROMOTION_SLAB).build();

        public static final String TABLE_NAME = "tblt_dm_promotion_slab";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String PROMO_ID = "promo_id";
        public static final String PRO_MODIFIER_ID = "pro_modifier_id";
        public static final String PRO_MODIFIER_ID_SL = "pro_modifier_id_sl";
        public static final String QTY = "qty";
        public static final String FROM_QTY = "from_qty";
        public static final String TO_QTY = "to_qty";
        public static final String FROM_AMNT = "from_amnt";
        public static final String TO_AMNT = "to_amnt";
        public static final String DISCOUNT = "discount";
        public static final String UNIT = "unit";
        public static final String UNIT_FACTOR = "unit_factor";
        public static final String PROMO_SLAB_TEXT = "promo_slab_text";
        public static final String GIVEN_UNIT = "given_unit";
        public static final String GIVEN_UNIT_FACTOR = "given_unit_factor";
        public static final String IS_SYNCED = "is_synced";
    }


    public static class DMPromotionSpcsEntry implements BaseColumns {
        /**
         * PromotionSpcsEntry's strings plus order_id.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_DM_PROMOTION_SPCS).build();

        public static final String TABLE_NAME = "tblt_dm_promotion_spcs";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String PROMOTION_ID = "promotion_id";
        public static final String SITE_ID = "site_id";
        public static final String ORDER_ID = "order_id";
        public static final String IS_SYNCED = "is_synced";
    }


    /**
     * Organization unit by ou_id with name, VAT and excise numbers, email and mobile.
     */
    public static class OrganizationUnitEntry implements BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_ORGANIZATION_UNIT).build();

        public static final String TABLE_NAME = "tbld_organization_unit";
        public static final String COLUMN_ID = "column_id";
        public static final String TOKEN = "token";
        public static final String OU_ID = "ou_id";
        public static final String OU_NAME = "ou_name";
        public static final String VAT_NUMBER = "vat_number";
        /**
         * Stored as exice_number; take the key from this constant.
         */
        public static final String EXCISE_NUMBER = "exice_number";
        public static final String EMAIL = "email";
        public static final String MOBILE_NO = "mobile_no";
    }


    //dm_pro_module
    public static class OutOfStock implements BaseColumns {
        /**
         * Pairs item_id with depot_id and declares no TOKEN.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_OUT_OF_STOCK).build();

        public static final String TABLE_NAME = "tbld_out_of_stock";
        public static final String COLUMN_ID = "column_id";
        /**
         * item_id, where the product classes use sku_id or product_id, so matching needs the keys
         * paired explicitly.
         */
        public static final String ITEM_ID ="item_id";
        public static final String DEPOT_ID ="depot_id";
    }

    //dm_pro_module
    public static class FMSSystemSetting implements BaseColumns {
        /**
         * Declares only times_stamp and code beyond the inherited BaseColumns names, with no
         * column_id or token.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_FMS_SYSTEM_SETTING).build();

        public static final String TABLE_NAME = "fms_system_setting";
        public static final String TIMES_STAMP = "times_stamp";
        public static final String CODE ="code";
    }

}
