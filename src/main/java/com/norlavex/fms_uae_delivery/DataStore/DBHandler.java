/*
 * Manages the app's local SQLite store in two separate ways that share one file name. As a
 * SQLiteOpenHelper it builds a fixed schema of order, return, route, trip, promotion, collection
 * and reference tables in onCreate. On any version increase, onUpgrade drops those tables and
 * rebuilds them empty. Separately, openPreparedDatabase opens a database file under DB_BASE_PATH,
 * first copying a bundled asset of the same name there when no file exists, and caches that handle
 * for later calls. DB_BASE_PATH is static and assigned outside this class, so it has to be set
 * before openPreparedDatabase runs.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHandler extends SQLiteOpenHelper {

    /**
     * Directory prefix that is joined directly to DATABASE_NAME with no separator added in
     * between, so it has to end in a path separator. While it is still null, Java string
     * concatenation produces a path that begins with the text null.
     */
    public static String DB_BASE_PATH;
    /**
     * Handle opened by openPreparedDatabase and returned again on later calls. It stays null until
     * the first open succeeds, and nothing in this class closes or clears it.
     */
    private SQLiteDatabase database;
    /**
     * Kept so copyPreparedDatabase can read the bundled asset through the context's AssetManager.
     */
    Context context;
    /**
     * Built from the context in the constructor so onCreate can record the last clear time.
     */
    User user;

    /**
     * One name serves three purposes: the helper's own database file, the asset read by
     * copyPreparedDatabase, and the file written under DB_BASE_PATH. Renaming it changes all three
     * together.
     */
    private static final String DATABASE_NAME = "fms_uae_delivery.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade when it opens an existing file with
     * a lower stored version, which here wipes and rebuilds nearly every table. A brand new file
     * goes straight to onCreate. Lowering the value below a stored version makes the helper call
     * onDowngrade, which this class does not override.
     */
    private static final int DATABASE_VERSION = 94;


    /**
     * Only records settings. SQLiteOpenHelper opens or creates nothing until getReadableDatabase
     * or getWritableDatabase is called. The User is built here so that onCreate can use it later.
     */
    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        this.user = new User(context);
    }

    /**
     * Runs only from openPreparedDatabase, and only while the cached handle is null. When no file
     * exists at the prepared path, the helper's database is opened first and the bundled asset is
     * then written to DB_BASE_PATH plus the name. When a file is already there, nothing is copied,
     * so an existing file is never refreshed from the asset.
     */
    private void setupPreparedDatabase() {
        boolean isDatabseExists = isDatabaseAlreadyExists();
        if (!isDatabseExists) {
            // Called only for its side effect; the returned handle is discarded. It makes the
            // helper open or create its own database file, and runs onCreate if that file is new.
            // Whether that is the same file the copy then overwrites depends on DB_BASE_PATH
            // matching the helper's database directory.
            this.getReadableDatabase();
            copyPreparedDatabase();
        }
    }

    /**
     * A plain existence test on the joined path. Any file found there returns true, whatever its
     * size or content.
     */
    private boolean isDatabaseAlreadyExists() {
        String query = DB_BASE_PATH + DATABASE_NAME;
        File databaseFile = new File(query);
        if (databaseFile.exists())
            return true;
        return false;

    }

    /**
     * Opens the prepared database lazily and caches it, so setup and copying happen only on calls
     * made while the handle is still null. For example, the first call on a new install finds no
     * file, copies the asset, opens the copy and stores the handle. Every later call returns that
     * same handle without touching the file system. If the open throws, the field stays null and
     * the next call repeats the whole sequence.
     */
    public SQLiteDatabase openPreparedDatabase() {
        String query = DB_BASE_PATH + DATABASE_NAME;
        if (database == null) {
            setupPreparedDatabase();
            // OPEN_READWRITE without CREATE_IF_NECESSARY opens only a file that already exists.
            // This line therefore relies on the copy above, or an earlier file, being present at
            // the path.
            database = SQLiteDatabase.openDatabase(query, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /**
     * Streams the bundled asset named DATABASE_NAME into DB_BASE_PATH plus DATABASE_NAME,
     * replacing any file already there.
     */
    private void copyPreparedDatabase() {
        try {

            // A missing asset makes open throw an IOException before any output file is created.
            // The catch block then attempts to delete a file that does not exist.
            InputStream inputStream = context.getAssets().open(DATABASE_NAME);
            String query = DB_BASE_PATH + DATABASE_NAME;
            // FileOutputStream creates the file or truncates an existing one. From this point, any
            // failure leaves a partial file until the catch block removes it.
            OutputStream outputStream = new FileOutputStream(query);
            // Copies in 4096-byte chunks. For example, a 10000-byte asset is written as 4096, 4096
            // and then 1808 bytes.
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. The > 0 test would
            // also stop on a 0 return, which InputStream gives only for a zero-length buffer, and
            // this buffer never has zero length.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            // The failure is only printed; the caller is not told, and openPreparedDatabase
            // carries on to the open.
            e.printStackTrace();
            // Removes a partly written copy so isDatabaseAlreadyExists reports false, and a later
            // setup tries the copy again instead of keeping a truncated file.
            new File(DB_BASE_PATH + DATABASE_NAME).delete();
        }

    }


    /**
     * Uses IF NOT EXISTS, unlike every other CREATE statement in onCreate. onUpgrade does not drop
     * portparam, so this clause is what stops the rebuild from throwing when the table and its
     * rows survive an upgrade.
     */
    private static final String TABLE_PORT_PARAM = "CREATE TABLE IF NOT EXISTS portparam(id INTEGER,open INTEGER,porttype INTEGER, btaddr VARCHAR, usbname VARCHAR, ip VARCHAR, port INTEGER)";
    /**
     * Runs when the helper's database file is new, and again from onUpgrade after the drops. Every
     * statement except portparam is a plain CREATE TABLE, which throws if the table already
     * exists, so each of those tables must be absent on entry. No statement declares a foreign
     * key, so the creation order carries no dependency between tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = null;
        // Runs before the first CREATE and does not use db, so it happens on every onCreate,
        // including each one triggered from onUpgrade.
        user.setLastClearTime(SSCalendar.getCurrentTimeStamp());
        // Most tables share one pattern: an AUTOINCREMENT id, whose values SQLite does not reuse
        // after deletes, plus mostly TEXT columns. Quantities and amounts therefore come back as
        // strings, and ordering them in SQL is textual unless cast. For example, '10' sorts before
        // '9'.
        query = "CREATE TABLE tbld_out_of_stock(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,depot_id TEXT,item_id INTEGER )";
        db.execSQL(query);
        // Apart from id, every column here is TEXT except is_synced, which is INTEGER, as it is in
        // most of the transactional tables below.
        query = "CREATE TABLE tblt_sr_credit_invoice_mapping(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,date TEXT,invoice_amount TEXT,collection_amount TEXT,sr_id TEXT,trip_id TEXT,site_id TEXT,invoice_code TEXT,request_amount TEXT,trn_type TEXT,status_id TEXT,is_synced INTEGER )";
        db.execSQL(query);

        // code is NOT NULL and UNIQUE, so inserting a second row with an existing code fails
        // unless the insert carries a conflict clause. The created_time row written at the end of
        // onCreate is the first row in a freshly created table, so it cannot collide.
        query = "CREATE TABLE fms_system_setting(id INTEGER PRIMARY KEY AUTOINCREMENT,code TEXT NOT NULL UNIQUE,times_stamp TEXT )";
        db.execSQL(query);
        // The four dm promotion tables match tblt_promotion_spcs, _slab, _modifier and
        // tblt_promotion column for column, except that this table adds order_id.
        query = "CREATE TABLE tblt_dm_promotion_spcs(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,promotion_id TEXT,site_id TEXT,order_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The slab bounds from_qty, to_qty, from_amnt and to_amnt are TEXT. Any range check done
        // in SQL compares strings unless the values are cast.
        query = "CREATE TABLE tblt_dm_promotion_slab(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,promo_id TEXT,promo_slab_text TEXT,from_qty TEXT,to_qty TEXT,unit TEXT,unit_factor TEXT,from_amnt TEXT,to_amnt TEXT,qty TEXT,given_unit TEXT,given_unit_factor TEXT,discount TEXT,pro_modifier_id TEXT,pro_modifier_id_sl TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_dm_promotion_modifier(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,promo_id TEXT,sku_id TEXT,pro_modifier_id TEXT,pro_modifier_id_sl TEXT,order_slab_status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_dm_promotion(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,promo_id TEXT,promo_name TEXT,start_date TEXT,end_date TEXT,qualifier_category TEXT,discount_type TEXT,category_group TEXT,qualifier_on TEXT,qualifier_line TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Location points carry neither column_id nor token, unlike most tables here. The table
        // has its own times_stamp column beside date.
        query = "CREATE TABLE tblt_location_history(id INTEGER PRIMARY KEY AUTOINCREMENT,emp_id TEXT,date TEXT,lat TEXT,lon TEXT,times_stamp TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_site_visit_history(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,emp_id TEXT,user_name TEXT,site_id TEXT,visit_status_id TEXT,date TEXT,lat TEXT,lon TEXT,distance TEXT,start_time TEXT,end_time TEXT,spend_time TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tbld_site_visit_status(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,status_id TEXT,status_name TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Holds site details, including lat, lon and site_image, all as TEXT, with is_synced as
        // the only integer column.
        query = "CREATE TABLE tbld_new_site(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,sr_id TEXT,route_id TEXT,region_id TEXT,zone_id TEXT,base_id TEXT,site_name TEXT,house_no TEXT,address TEXT,owner_name TEXT,mobile_1 TEXT,vat_trn TEXT,payment_type_id TEXT,site_image TEXT,lat TEXT,lon TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_site_unverified(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,emp_id TEXT,site_id TEXT,date TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The van pre-order header and its line table both carry order_id and trip_id. Matching
        // lines to a header relies on those values alone, because no constraint links the tables.
        query = "CREATE TABLE tblt_van_pre_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,order_date TEXT,sr_id TEXT,sr_name TEXT,outlet_id TEXT,site_id TEXT,collection_type TEXT,site_name TEXT,lat TEXT,lon TEXT,distance TEXT,order_id TEXT,site_trn TEXT,reason_id TEXT,status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Keeps confirm and delivery quantities, discounts and totals side by side, plus
        // net_amount, round_amount and the total tax columns, all as TEXT.
        query = "CREATE TABLE tblt_van_pre_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_line_id TEXT,trip_id TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,unit_price TEXT,confirm_qty TEXT,delivary_qty TEXT,def_discount_confirm TEXT,def_discount_delivery TEXT,confirm_discount TEXT,delivery_discount TEXT,promo_discount_confirm TEXT,promo_discount_delivery TEXT,total_confirmed_amount TEXT,total_delivered_amount TEXT,promo_ref TEXT,gst TEXT,vat TEXT,pcs_price TEXT,total_discount TEXT,total_gst TEXT,total_vat TEXT,round_amount TEXT,net_amount TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The attendance record stores its image, position and distance as TEXT. type_id lines up
        // with the type_id column of tbld_attendance_type created next.
        query = "CREATE TABLE tblt_attendance(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,emp_id TEXT,site_id TEXT,type_id TEXT,attendance_type TEXT,date_time TEXT,lat TEXT,lon TEXT,distance TEXT,image TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tbld_attendance_type(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,type_id TEXT,name TEXT,code TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // This line table has neither column_id nor token. Its return type column is named
        // retrun_type, exactly as written, and queries have to use that name.
        query = "CREATE TABLE tblt_pre_return_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,return_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,pcs_price TEXT,unit_price TEXT,ctn_price TEXT,retrun_type TEXT,reason_id TEXT,quantity_returned TEXT,quantity_delivered TEXT,total_amount TEXT,total_amount_delivered TEXT,gst TEXT,vat TEXT,discount_ratio TEXT,order_ref_no TEXT,expiry_date TEXT,total_discount TEXT,total_gst TEXT,total_vat TEXT,round_amount TEXT,net_amount TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Header for the return lines above; both tables carry return_id, which is the only shared
        // key between them.
        query = "CREATE TABLE tblt_pre_return_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,sr_id TEXT,date TEXT,sr_name TEXT,site_id TEXT,site_name TEXT,return_id TEXT,lat TEXT,lon TEXT,distance TEXT,vat_trn TEXT,party_grv_number TEXT,party_grv_date TEXT,status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The pre-sales line table tracks order, confirm and delivery stages separately for
        // quantity, default discount, discount, promo discount and total amount. It also has
        // is_order_line and the net and tax totals.
        query = "CREATE TABLE tblt_pre_sales_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,pcs_price TEXT,unit_price TEXT,ctn_price TEXT,order_qty TEXT,confirm_qty TEXT,delivary_qty TEXT,def_discount_order TEXT,def_discount_confirm TEXT,def_discount_delivery TEXT,order_discount TEXT,confirm_discount TEXT,delivery_discount TEXT,promo_discount_order TEXT,promo_discount_confirm TEXT,promo_discount_delivery TEXT,total_order_amount TEXT,total_confirmed_amount TEXT,total_delivered_amount TEXT,promo_ref TEXT,gst TEXT,vat TEXT,is_order_line TEXT,total_discount TEXT,total_gst TEXT,total_vat TEXT,round_amount TEXT,net_amount TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The header has block_status_id alongside status_id and status, and it links to its lines
        // through order_id and trip_id by value only.
        query = "CREATE TABLE tblt_pre_sales_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,order_date TEXT,sr_id TEXT,sr_name TEXT,outlet_id TEXT,site_id TEXT,collection_type TEXT,site_name TEXT,lat TEXT,lon TEXT,distance TEXT,route_id TEXT,order_id TEXT,reason_id TEXT,status_id TEXT,block_status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // This table and the three that follow have no is_synced column, unlike the transactional
        // tables.
        query = "CREATE TABLE tblt_pre_default_discount(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,sku_id TEXT,percentage TEXT,discount_id TEXT )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_pre_discount_site(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,site_id TEXT,discount_id TEXT )";
        db.execSQL(query);
        // Price list rows keep per-SKU carton price, grv_ctn_price, ctn_size, vat, gst and an
        // out_of_stock flag, all as TEXT.
        query = "CREATE TABLE tblt_pre_price_list(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,price_id TEXT,price_name TEXT,sku_id TEXT,sku_name TEXT,sub_category_id TEXT,sub_category_name TEXT,ctn_price TEXT,grv_ctn_price TEXT,ctn_size TEXT,status_id TEXT,vat TEXT,gst TEXT,out_of_stock TEXT )";
        db.execSQL(query);
        // Route site rows carry credit_limit, due_amount, overdue, price_list_id and is_verified
        // as TEXT, with no is_synced column.
        query = "CREATE TABLE tblt_pre_route_site(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,site_id TEXT,route_id TEXT,outlet_id TEXT,site_name TEXT,owner_name TEXT,owner_mobile TEXT,address TEXT,visited TEXT,pay_mode TEXT,order_amount TEXT,house_no TEXT,site_trn TEXT,credit_limit TEXT,due_amount TEXT,pre_order_amount TEXT,overdue TEXT,must_sell_id TEXT,date TEXT,lat TEXT,lon TEXT,price_list_id TEXT,is_verified TEXT )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_depot_sub_depot(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,depot_id TEXT,depot_name TEXT,dsp_id TEXT,dsp_name TEXT,ou_id TEXT,visibility TEXT )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_pre_sales_route(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,route_id TEXT,route_code TEXT,route_name TEXT,day_name TEXT )";
        db.execSQL(query);
        // Holds a per-site visit permission keyed by sr_id, route_id, site_id and date, with an
        // is_synced flag.
        query = "CREATE TABLE tblt_sr_site_visit_permission(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,sr_id TEXT,route_id TEXT,site_id TEXT,date TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Unlike the pre and van route site tables, this one keeps route_name, day_name, pin_no
        // and seq_no, and has an is_synced column.
        query = "CREATE TABLE tblt_route_site(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,site_id TEXT,route_id TEXT,route_name TEXT,day_name TEXT,pin_no TEXT,outlet_id TEXT,site_name TEXT,owner_name TEXT,owner_mobile TEXT,address TEXT,visited TEXT,pay_mode TEXT,order_amount TEXT,house_no TEXT,site_trn TEXT,must_sell_id TEXT,seq_no TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_promotion_spcs(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,promotion_id TEXT,site_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_promotion_slab(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,promo_id TEXT,promo_slab_text TEXT,from_qty TEXT,to_qty TEXT,unit TEXT,unit_factor TEXT,from_amnt TEXT,to_amnt TEXT,qty TEXT,given_unit TEXT,given_unit_factor TEXT,discount TEXT,pro_modifier_id TEXT,pro_modifier_id_sl TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_promotion_modifier(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,promo_id TEXT,sku_id TEXT,pro_modifier_id TEXT,pro_modifier_id_sl TEXT,order_slab_status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_promotion(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,promo_id TEXT,promo_name TEXT,start_date TEXT,end_date TEXT,qualifier_category TEXT,discount_type TEXT,category_group TEXT,qualifier_on TEXT,qualifier_line TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Line rows refer to their must-sell stock header through local_msps_id, a column that
        // both tables carry.
        query = "CREATE TABLE tblt_must_sell_stock_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,local_msps_id TEXT,sku_id TEXT,sku_name TEXT,qty TEXT,stock_status_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_must_sell_stock(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,msp_id TEXT,local_msps_id TEXT,date TEXT,site_id TEXT,site_name TEXT,sr_id TEXT,local_order_id TEXT,status_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Must-sell product rows group SKUs under msp_id, which tblt_must_sell_stock also stores.
        query = "CREATE TABLE tblt_must_sell_product(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,msp_id TEXT,msp_name TEXT,sku_id TEXT,sku_name TEXT,qty TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Employee rows also hold the manager's code, name, emp_id and user_name in the same row.
        query = "CREATE TABLE tbld_employee(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,emp_id TEXT,emp_name TEXT,user_name TEXT,role_id TEXT,role_name TEXT,manager_code TEXT,emp_code TEXT,manager_name TEXT,manager_emp_id TEXT,manager_user_name TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The stock move line table and its header below both have return_id, which is the only
        // column joining them.
        query = "CREATE TABLE tblt_van_stock_move_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,return_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,unit_price TEXT,ctn_price TEXT,retrun_type TEXT,reason_id TEXT,quantity_returned TEXT,quantity_delivered TEXT,total_amount TEXT,total_amount_delivered TEXT,gst TEXT,vat TEXT,discount_ratio TEXT,order_ref_no TEXT,expiry_date TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The header adds return_type and stock_type to the otherwise return-order-like set of
        // columns.
        query = "CREATE TABLE tblt_van_stock_move(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,sr_id TEXT,date TEXT,sr_name TEXT,site_id TEXT,site_name TEXT,return_id TEXT,lat TEXT,lon TEXT,distance TEXT,vat_trn TEXT,status_id TEXT,return_type TEXT,stock_type TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Has exactly the same columns as tblt_van_stock below, so the same row-mapping code can
        // serve both tables.
        query = "CREATE TABLE tblt_van_grv_stock(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,sku_id TEXT,sku_name TEXT,sub_category_id TEXT,sub_category_name TEXT,ctn_size TEXT,confirm_qty TEXT,delivered_qty TEXT,ctn_price TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_return_reason(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,reason_id TEXT,reason_name TEXT )";
        db.execSQL(query);
        // Same columns as tblt_pre_return_order_line, including the retrun_type spelling and the
        // absence of column_id and token.
        query = "CREATE TABLE tblt_van_return_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,return_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,pcs_price TEXT,unit_price TEXT,ctn_price TEXT,retrun_type TEXT,reason_id TEXT,quantity_returned TEXT,quantity_delivered TEXT,total_amount TEXT,total_amount_delivered TEXT,gst TEXT,vat TEXT,discount_ratio TEXT,order_ref_no TEXT,expiry_date TEXT,total_discount TEXT,total_gst TEXT,total_vat TEXT,round_amount TEXT,net_amount TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_van_return_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,sr_id TEXT,date TEXT,sr_name TEXT,site_id TEXT,site_name TEXT,return_id TEXT,lat TEXT,lon TEXT,distance TEXT,vat_trn TEXT,status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // order_amount is INTEGER here, while credit_limit, due_amount and van_credit_limit are
        // TEXT, so mixing them in arithmetic relies on SQLite's type conversion.
        query = "CREATE TABLE tbld_van_credit_limit(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,emp_id TEXT,site_id TEXT,credit_limit TEXT,due_amount TEXT,van_credit_limit TEXT,order_amount INTEGER )";
        db.execSQL(query);
        // exice_number is the only INTEGER column apart from id. The VAT number, mobile number and
        // email are TEXT.
        query = "CREATE TABLE tbld_organization_unit(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,ou_name TEXT,vat_number TEXT,mobile_no TEXT,email TEXT,exice_number INTEGER )";
        db.execSQL(query);
        // The column Confirm_qty is capitalised, but SQLite column names are case-insensitive, so
        // confirm_qty refers to the same column.
        query = "CREATE TABLE tblt_van_block_sales_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,ctn_price TEXT,unit_price TEXT,order_qty TEXT,Confirm_qty TEXT,default_discount TEXT,discount TEXT,confirm_discount TEXT,promo_discount TEXT,total_amount TEXT,promo_ref TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Block sales order header; it adds trip_id, discrepancy_amount and approve_status to the
        // fields used by the other block order headers.
        query = "CREATE TABLE tblt_van_block_sales_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,sr_id TEXT,sr_name TEXT,sv_id TEXT,trip_id TEXT,date TEXT,site_id TEXT,site_name TEXT,order_id TEXT,status_id TEXT,status TEXT,special_amount TEXT,net_amount TEXT,order_amount TEXT,cancel_reason TEXT,discrepancy_amount TEXT,approve_status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Same columns as tblt_pre_route_site except that it has no price_list_id column and
        // orders is_verified and must_sell_id differently.
        query = "CREATE TABLE tblt_van_route_site(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,site_id TEXT,route_id TEXT,outlet_id TEXT,site_name TEXT,owner_name TEXT,owner_mobile TEXT,address TEXT,visited TEXT,pay_mode TEXT,order_amount TEXT,house_no TEXT,site_trn TEXT,credit_limit TEXT,due_amount TEXT,pre_order_amount TEXT,overdue TEXT,date TEXT,lat TEXT,lon TEXT,is_verified TEXT,must_sell_id TEXT )";
        db.execSQL(query);
        // The van order line has gst but no vat column, unlike the pre-sales and van sales line
        // tables.
        query = "CREATE TABLE tblt_van_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,unit_price TEXT,ctn_price TEXT,order_qty TEXT,confirm_qty TEXT,delivary_qty TEXT,def_discount_order TEXT,def_discount_confirm TEXT,def_discount_delivery TEXT,order_discount TEXT,confirm_discount TEXT,delivery_discount TEXT,promo_discount_order TEXT,promo_discount_confirm TEXT,promo_discount_delivery TEXT,total_order_amount TEXT,total_confirmed_amount TEXT,total_delivered_amount TEXT,promo_ref TEXT,gst TEXT,is_order_line TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_van_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,order_date TEXT,sr_id TEXT,sr_name TEXT,outlet_id TEXT,site_id TEXT,collection_type TEXT,site_name TEXT,lat TEXT,lon TEXT,distance TEXT,order_id TEXT,reason_id TEXT,status_id TEXT,block_status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_van_route(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,route_id TEXT,route_code TEXT,route_name TEXT,day_name TEXT )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_van_stock(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,sku_id TEXT,sku_name TEXT,sub_category_id TEXT,sub_category_name TEXT,ctn_size TEXT,confirm_qty TEXT,delivered_qty TEXT,ctn_price TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Load order lines track only confirm and delivery stages, not order-stage quantities or
        // discounts.
        query = "CREATE TABLE tblt_van_load_sales_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,unit_price TEXT,confirm_qty TEXT,delivary_qty TEXT,def_discount_confirm TEXT,def_discount_delivery TEXT,confirm_discount TEXT,delivery_discount TEXT,promo_discount_confirm TEXT,promo_discount_delivery TEXT,total_confirmed_amount TEXT,total_delivered_amount TEXT,promo_ref TEXT,gst TEXT,vat TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_van_load_sales_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,order_date TEXT,sr_id TEXT,sr_name TEXT,outlet_id TEXT,site_id TEXT,collection_type TEXT,site_name TEXT,lat TEXT,lon TEXT,distance TEXT,order_id TEXT,reason_id TEXT,status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Has the same columns, in the same order, as tblt_pre_sales_order_line.
        query = "CREATE TABLE tblt_van_sales_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,pcs_price TEXT,unit_price TEXT,ctn_price TEXT,order_qty TEXT,confirm_qty TEXT,delivary_qty TEXT,def_discount_order TEXT,def_discount_confirm TEXT,def_discount_delivery TEXT,order_discount TEXT,confirm_discount TEXT,delivery_discount TEXT,promo_discount_order TEXT,promo_discount_confirm TEXT,promo_discount_delivery TEXT,total_order_amount TEXT,total_confirmed_amount TEXT,total_delivered_amount TEXT,promo_ref TEXT,gst TEXT,vat TEXT,is_order_line TEXT,total_discount TEXT,total_gst TEXT,total_vat TEXT,round_amount TEXT,net_amount TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_van_sales_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,order_date TEXT,sr_id TEXT,sr_name TEXT,outlet_id TEXT,site_id TEXT,collection_type TEXT,site_name TEXT,lat TEXT,lon TEXT,distance TEXT,route_id TEXT,order_id TEXT,reason_id TEXT,status_id TEXT,block_status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // sub_category_id is INTEGER, while all the price, quantity and limit columns are TEXT.
        query = "CREATE TABLE tblt_van_product_details(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,depot_id TEXT,gst TEXT,vat TEXT,sku_id TEXT,sku_name TEXT,ctn_size TEXT,unit_price TEXT,ctn_price TEXT,grv_price TEXT,unit_grv_price TEXT,price_id TEXT,sub_category TEXT,default_qty TEXT,max_qty TEXT,min_qty TEXT,loadable TEXT,sub_category_id INTEGER )";
        db.execSQL(query);
        // Van trips carry vehicle_id and depot_id, which tblt_trip and tblt_picker_trip do not.
        query = "CREATE TABLE tblt_van_trip(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,trip_code TEXT,date TEXT,driver_name TEXT,vehicle_id TEXT,vehicle_name TEXT,depot_id TEXT,status_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // is_synced is TEXT here rather than INTEGER, so integer values written to it are stored
        // as text. The table also has no column_id or token.
        query = "CREATE TABLE tbld_site_verify(id INTEGER PRIMARY KEY AUTOINCREMENT,site_id TEXT,site_name TEXT,owner_name TEXT,owner_mobile TEXT,address TEXT,site_image TEXT,owner_image TEXT,lat TEXT,lon TEXT,house_no TEXT,site_vat_trn TEXT,verify_type_id TEXT,is_synced TEXT )";
        db.execSQL(query);
        query = "CREATE TABLE tbld_status_change_reason(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,reason_id TEXT,reason_name TEXT )";
        db.execSQL(query);
        // Has the same shape as tbld_status_change_reason: a reason_id and reason_name pair plus
        // column_id and token.
        query = "CREATE TABLE tbld_order_cancel_reason(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,reason_id TEXT,reason_name TEXT )";
        db.execSQL(query);
        // Over-due block lines keep both order-stage and confirm-stage discounts and totals.
        query = "CREATE TABLE tblt_over_due_block_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,unit_price TEXT,ctn_price TEXT,order_qty TEXT,confirm_qty TEXT,default_discount TEXT,discount TEXT,confirm_discount TEXT,promo_discount TEXT,confirm_default_discount TEXT,confirm_promo_discount TEXT,total_amount TEXT,total_confirm_amount TEXT,promo_ref TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_over_due_block_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_id TEXT,ou_id TEXT,sr_id TEXT,sr_name TEXT,sv_id TEXT,date TEXT,order_amount TEXT,site_id TEXT,site_name TEXT,status_id TEXT,status TEXT,special_amount TEXT,net_amount TEXT,due_amount TEXT,cancel_reason TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Compared with tblt_over_due_block_order_line, this table adds total_discount, total_gst,
        // total_vat, round_amount and net_amount.
        query = "CREATE TABLE tblt_credit_block_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,unit_price TEXT,ctn_price TEXT,order_qty TEXT,confirm_qty TEXT,default_discount TEXT,discount TEXT,confirm_discount TEXT,promo_discount TEXT,confirm_default_discount TEXT,confirm_promo_discount TEXT,total_amount TEXT,total_confirm_amount TEXT,promo_ref TEXT,total_discount TEXT,total_gst TEXT,total_vat TEXT,round_amount TEXT,net_amount TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Has the same columns as tblt_over_due_block_order.
        query = "CREATE TABLE tblt_credit_block_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_id TEXT,ou_id TEXT,sr_id TEXT,sr_name TEXT,sv_id TEXT,date TEXT,order_amount TEXT,site_id TEXT,site_name TEXT,status_id TEXT,status TEXT,special_amount TEXT,net_amount TEXT,due_amount TEXT,cancel_reason TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tbld_sr_site_collection(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,site_name TEXT,site_id TEXT,cash_type TEXT,sr_id TEXT,sr_name TEXT,route_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // bank_id is INTEGER, while bank_name is TEXT.
        query = "CREATE TABLE tbld_bank(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,bank_name TEXT,bank_id INTEGER )";
        db.execSQL(query);
        // The mapping has no token column. It links to invoices through invoice_code and site_id
        // values.
        query = "CREATE TABLE tblt_collection_invoice_mapping(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,site_id TEXT,invoice_code TEXT,payment_amount TEXT,date TEXT,invoice_amount TEXT,collection_amount TEXT,invoice_type TEXT,transaction_type TEXT,status_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The column is named outlet_NAME; SQLite column names are case-insensitive, so
        // outlet_name also matches it.
        query = "CREATE TABLE tblt_collection(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,emp_id TEXT,sr_id TEXT,trip_id TEXT,date TEXT,outlet_id TEXT,outlet_NAME TEXT,amount TEXT,allocation_amount TEXT,payment_type TEXT,collection_type TEXT,cheque_no TEXT,cheque_date TEXT,bank_id TEXT,bank_name TEXT,status_id TEXT,collection_note TEXT,collection_image TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Has the same columns as tblt_van_block_sales_order_line, but with unit_price and
        // ctn_price swapped in position. The swap matters only to inserts without column names or
        // to reading SELECT * results by index.
        query = "CREATE TABLE tblt_block_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,unit_price TEXT,ctn_price TEXT,order_qty TEXT,Confirm_qty TEXT,default_discount TEXT,discount TEXT,confirm_discount TEXT,promo_discount TEXT,total_amount TEXT,promo_ref TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_block_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_id TEXT,ou_id TEXT,sr_id TEXT,sr_name TEXT,sv_id TEXT,date TEXT,order_amount TEXT,site_id TEXT,site_name TEXT,status_id TEXT,status TEXT,special_amount TEXT,net_amount TEXT,cancel_reason TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_driver_trip_grv_details(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,return_type TEXT,return_type_name TEXT,product_code TEXT,product_name TEXT,pack_size TEXT,issued_pcs TEXT,collected_qty TEXT,status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The driver invoice mapping has no token, date or invoice amount columns, only
        // payment_amount against invoice_code.
        query = "CREATE TABLE tblt_driver_collection_invoice_mapping(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,site_id TEXT,invoice_code TEXT,payment_amount TEXT,status_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_driver_collection(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,emp_id TEXT,sr_id TEXT,trip_id TEXT,date TEXT,outlet_id TEXT,site_id TEXT,amount TEXT,payment_type TEXT,status_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Crash rows have neither column_id nor token; each one is keyed by sr_id and timestamp.
        query = "CREATE TABLE tbld_apk_crash_reason(id INTEGER PRIMARY KEY AUTOINCREMENT,sr_id TEXT,timestamp TEXT,error TEXT,apk_type TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_driver_return_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_line_id TEXT,trip_id TEXT,return_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,unit_price TEXT,retrun_type TEXT,quantity_returned TEXT,quantity_delivered TEXT,total_amount TEXT,total_amount_delivered TEXT,gst TEXT,vat TEXT,discount_ratio TEXT,order_ref_no TEXT,pcs_price TEXT,total_discount TEXT,total_gst TEXT,total_vat TEXT,round_amount TEXT,net_amount TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Return header linked to its lines by return_id; return_order_id and grv_number appear
        // only in this header.
        query = "CREATE TABLE tblt_driver_return_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,sr_id TEXT,date TEXT,sr_name TEXT,site_id TEXT,site_name TEXT,return_id TEXT,return_order_id TEXT,reason_id TEXT,vat_trn TEXT,grv_number TEXT,status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // The column is named site_NAME and matches site_name under SQLite's case-insensitive
        // naming. ou_id comes before column_id here, which matters only to positional access.
        query = "CREATE TABLE tblt_site_invoice(id INTEGER PRIMARY KEY AUTOINCREMENT,ou_id TEXT,column_id TEXT,token TEXT,sr_id TEXT,emp_code TEXT,date TEXT,note TEXT,site_id TEXT,site_NAME TEXT,outlet_id TEXT,trip_id TEXT,invoice_code TEXT,invoice_amount TEXT,collection_amount TEXT,gross_amount TEXT,total_discount TEXT,round_amount TEXT,excise_amount TEXT,vat_amount TEXT,invoice_type TEXT,transaction_type TEXT,status_id TEXT,trip_status_id TEXT,pay_mode TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_driver_sales_order_line(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,order_line_id TEXT,trip_id TEXT,order_id TEXT,product_id TEXT,product_name TEXT,ctn_size TEXT,unit_price TEXT,confirm_qty TEXT,delivary_qty TEXT,def_discount_confirm TEXT,def_discount_delivery TEXT,confirm_discount TEXT,delivery_discount TEXT,promo_discount_confirm TEXT,promo_discount_delivery TEXT,total_confirmed_amount TEXT,total_delivered_amount TEXT,promo_ref TEXT,gst TEXT,vat TEXT,pcs_price TEXT,total_discount TEXT,total_gst TEXT,total_vat TEXT,round_amount TEXT,net_amount TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Same columns as tblt_van_pre_order, in the same order.
        query = "CREATE TABLE tblt_driver_sales_order(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,ou_id TEXT,trip_id TEXT,depo_id TEXT,order_date TEXT,sr_id TEXT,sr_name TEXT,outlet_id TEXT,site_id TEXT,collection_type TEXT,site_name TEXT,lat TEXT,lon TEXT,distance TEXT,order_id TEXT,site_trn TEXT,reason_id TEXT,status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_driver_trip_details(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,product_code TEXT,product_name TEXT,pack_size TEXT,issued_pcs TEXT,confirm_qty TEXT,delivered_qty TEXT,status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Same columns as tblt_driver_trip_details plus depo_id.
        query = "CREATE TABLE tblt_picker_trip_details(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,depo_id TEXT,product_code TEXT,product_name TEXT,pack_size TEXT,issued_pcs TEXT,confirm_qty TEXT,delivered_qty TEXT,status_id TEXT,status TEXT,is_synced INTEGER )";
        db.execSQL(query);
        query = "CREATE TABLE tblt_picker_trip(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,trip_code TEXT,date TEXT,driver_name TEXT,vehicle_name TEXT,status_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Same columns as tblt_picker_trip.
        query = "CREATE TABLE tblt_trip(id INTEGER PRIMARY KEY AUTOINCREMENT,column_id TEXT,token TEXT,trip_id TEXT,trip_code TEXT,date TEXT,driver_name TEXT,vehicle_name TEXT,status_id TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Image rows store name, path and folder as TEXT with a sync flag.
        query = "CREATE TABLE tbl_image(id INTEGER PRIMARY KEY AUTOINCREMENT,image_name TEXT,image_path TEXT,folder_name TEXT,is_synced INTEGER )";
        db.execSQL(query);
        // Runs the portparam statement defined above, which is the only one that tolerates an
        // already existing table.
        db.execSQL(TABLE_PORT_PARAM);
        // Runs last so that fms_system_setting already exists. The timestamp is spliced between
        // single quotes, so the statement parses only while that value contains no quote
        // character.
        query = "INSERT INTO fms_system_setting (code, times_stamp) VALUES ('created_time','"+ SSCalendar.getCurrentTimeStamp() +"');";
        db.execSQL(query);
    }

    /**
     * Ignores both version numbers: any rise drops every table onCreate makes except portparam,
     * along with all their rows, and rebuilds them empty. SQLiteOpenHelper runs this inside a
     * transaction and stores the new version only when it returns normally. An exception therefore
     * rolls the drops back, and the upgrade is attempted again on the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets each drop succeed even when a table is missing from the older schema.
        db.execSQL("DROP TABLE IF EXISTS tbld_out_of_stock");
        db.execSQL("DROP TABLE IF EXISTS tblt_sr_credit_invoice_mapping");
        // Dropping fms_system_setting also removes its created_time row. onCreate then writes a
        // new one stamped with the time of the upgrade.
        db.execSQL("DROP TABLE IF EXISTS fms_system_setting");
        db.execSQL("DROP TABLE IF EXISTS tblt_dm_promotion_spcs");
        db.execSQL("DROP TABLE IF EXISTS tblt_dm_promotion_slab");
        db.execSQL("DROP TABLE IF EXISTS tblt_dm_promotion_modifier");
        db.execSQL("DROP TABLE IF EXISTS tblt_dm_promotion");
        db.execSQL("DROP TABLE IF EXISTS tblt_location_history");
        db.execSQL("DROP TABLE IF EXISTS tblt_site_visit_history");
        db.execSQL("DROP TABLE IF EXISTS tbld_site_visit_status");
        db.execSQL("DROP TABLE IF EXISTS tbld_new_site");
        db.execSQL("DROP TABLE IF EXISTS tblt_site_unverified");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_pre_order");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_pre_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_attendance");
        db.execSQL("DROP TABLE IF EXISTS tbld_attendance_type");

        // Every table created in onCreate needs a matching drop in this method. Its plain CREATE
        // TABLE would otherwise throw on the table left in place and roll back the whole upgrade.
        db.execSQL("DROP TABLE IF EXISTS tblt_pre_return_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_pre_return_order");
        db.execSQL("DROP TABLE IF EXISTS tblt_pre_sales_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_pre_sales_order");
        db.execSQL("DROP TABLE IF EXISTS tblt_pre_default_discount");
        db.execSQL("DROP TABLE IF EXISTS tblt_pre_discount_site");
        db.execSQL("DROP TABLE IF EXISTS tblt_pre_price_list");
        db.execSQL("DROP TABLE IF EXISTS tblt_pre_route_site");
        db.execSQL("DROP TABLE IF EXISTS tblt_depot_sub_depot");
        db.execSQL("DROP TABLE IF EXISTS tblt_pre_sales_route");
        db.execSQL("DROP TABLE IF EXISTS tblt_sr_site_visit_permission");
        db.execSQL("DROP TABLE IF EXISTS tblt_route_site");

        // The order of the drops does not matter, because no table declares a foreign key.
        db.execSQL("DROP TABLE IF EXISTS tblt_promotion_spcs");
        db.execSQL("DROP TABLE IF EXISTS tblt_promotion_slab");
        db.execSQL("DROP TABLE IF EXISTS tblt_promotion_modifier");
        db.execSQL("DROP TABLE IF EXISTS tblt_promotion");
        db.execSQL("DROP TABLE IF EXISTS tblt_must_sell_stock_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_must_sell_stock");
        db.execSQL("DROP TABLE IF EXISTS tblt_must_sell_product");
        db.execSQL("DROP TABLE IF EXISTS tbld_employee");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_stock_move_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_stock_move");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_grv_stock");
        db.execSQL("DROP TABLE IF EXISTS tblt_return_reason");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_return_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_return_order");
        db.execSQL("DROP TABLE IF EXISTS tbld_van_credit_limit");
        db.execSQL("DROP TABLE IF EXISTS tbld_organization_unit");

        // Van tables are dropped here as a group, in an order unrelated to their creation order in
        // onCreate.
        db.execSQL("DROP TABLE IF EXISTS tblt_van_block_sales_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_block_sales_order");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_route_site");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_order");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_route");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_stock");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_load_sales_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_load_sales_order");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_sales_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_sales_order");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_trip");
        db.execSQL("DROP TABLE IF EXISTS tblt_van_product_details");

        // Dropping tbld_site_verify loses any rows still marked unsynced in it, just as every
        // other drop does.
        db.execSQL("DROP TABLE IF EXISTS tbld_site_verify");
        db.execSQL("DROP TABLE IF EXISTS tbld_status_change_reason");
        db.execSQL("DROP TABLE IF EXISTS tbld_order_cancel_reason");

        // Each line table and its header are dropped together, so none survives with headers or
        // lines missing.
        db.execSQL("DROP TABLE IF EXISTS tblt_over_due_block_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_over_due_block_order");

        db.execSQL("DROP TABLE IF EXISTS tblt_credit_block_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_credit_block_order");

        // The collection and block order tables are dropped here.
        db.execSQL("DROP TABLE IF EXISTS tbld_sr_site_collection");
        db.execSQL("DROP TABLE IF EXISTS tbld_bank");
        db.execSQL("DROP TABLE IF EXISTS tblt_collection_invoice_mapping");
        db.execSQL("DROP TABLE IF EXISTS tblt_collection");
        db.execSQL("DROP TABLE IF EXISTS tblt_block_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_block_order");

        // The driver tables are dropped here, including tbld_apk_crash_reason and
        // tblt_site_invoice.
        db.execSQL("DROP TABLE IF EXISTS tblt_driver_trip_grv_details");
        db.execSQL("DROP TABLE IF EXISTS tblt_driver_collection_invoice_mapping");
        db.execSQL("DROP TABLE IF EXISTS tblt_driver_collection");
        db.execSQL("DROP TABLE IF EXISTS tbld_apk_crash_reason");
        db.execSQL("DROP TABLE IF EXISTS tblt_driver_return_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_driver_return_order");
        db.execSQL("DROP TABLE IF EXISTS tblt_site_invoice");
        db.execSQL("DROP TABLE IF EXISTS tblt_driver_sales_order_line");
        db.execSQL("DROP TABLE IF EXISTS tblt_driver_sales_order");
        db.execSQL("DROP TABLE IF EXISTS tblt_driver_trip_details");
        db.execSQL("DROP TABLE IF EXISTS tblt_picker_trip_details");
        db.execSQL("DROP TABLE IF EXISTS tblt_picker_trip");

        // These are the last two drops; portparam is deliberately absent from this list.
        db.execSQL("DROP TABLE IF EXISTS tblt_trip");
        db.execSQL("DROP TABLE IF EXISTS tbl_image");
        // Rebuilds every dropped table, stamps the User's last clear time again and inserts a new
        // created_time row. portparam is kept as it is through the IF NOT EXISTS clause in its
        // statement.
        onCreate(db);
    }

}
