/*
 * Runs a two-way data exchange between the device's content-provider tables and a remote web API.
 * It pushes unsynced local rows up and pulls server rows down. The constructor builds one shared
 * list of credential and version parameters from the stored user, and sync reuses that list for
 * the version, time, token and download requests. sync walks a fixed sequence: version and time
 * checks, per-model uploads that mark rows synced when the server echoes a column id,
 * XML-configured uploads, error, GPS and image uploads, then three XML-configured download passes
 * that reconcile local tables by column_id. syncDataStore applies the same reconciliation to a
 * response the caller supplies, and the three reader methods turn asset XML files into DataSync
 * descriptors.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.norlavex.fms_uae_delivery.BusinessObject.ImageSync;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Model.GPSTrackerModel;
import com.norlavex.fms_uae_delivery.Model.ImageModel;
import com.norlavex.fms_uae_delivery.Model.MarketReturnModel;
import com.norlavex.fms_uae_delivery.Model.MustSellModel;
import com.norlavex.fms_uae_delivery.Model.SalesOrderModel;
import com.norlavex.fms_uae_delivery.Model.VanReturnOrderModel;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the context, resolver and user needed by every step, so one instance can run sync or
 * syncDataStore repeatedly with the same credentials.
 */
public class DataSyncSystem {
    Context context;
    ContentResolver mContentResolver;
    User user;
    /**
     * Credential and version parameters built once in the constructor and sent unchanged with the
     * version, time, token and download requests; because the timestamp is captured at
     * construction, every request from one instance carries the same value.
     */
    List<NameValuePair> params1;
    /**
     * Stays null and currentVersion stays empty when the package lookup throws
     * NameNotFoundException, since the catch only prints the trace.
     */
    PackageInfo pInfo = null;
    String currentVersion = "";

    @SuppressWarnings("TryWithIdenticalCatches")
    public DataSyncSystem(Context context) {
        params1 = new ArrayList<>();
        this.context = context;
        mContentResolver = context.getContentResolver();
        user = new User(context);
        try {
            // Flags of 0 ask for the basic package record, which is enough to read versionName for
            // the installed build.
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Prefixing with "" turns a null getter result into the text "null" instead of a null
        // value, so the server always receives every key.
        params1.add(new BasicNameValuePair("user_name", "" + user.getUserName()));
        params1.add(new BasicNameValuePair("password", "" + user.getUserPassword()));
        params1.add(new BasicNameValuePair("emp_id", "" + user.getEmpId()));
        params1.add(new BasicNameValuePair("emp_code", "" + user.getEmpCode()));
        params1.add(new BasicNameValuePair("role_id", "" + user.getRoleId()));
        // Spells out "null" explicitly so a missing versionName is sent in the same form that the
        // "" + null concatenations above produce.
        params1.add(new BasicNameValuePair("current_apk_version", "" + (pInfo.versionName != null ? pInfo.versionName:"null")));
        params1.add(new BasicNameValuePair("timestamp", SSCalendar.getCurrentTimeStamp()));
        params1.add(new BasicNameValuePair("user_token", user.getUserToken()));
        // password and token are kept out of the log
        StringBuilder logData = new StringBuilder();
        // Builds a single space-separated line of the non-secret pairs, such as "user_name=x
        // emp_id=5 ...", so the constructor writes one log entry.
        for (NameValuePair pair : params1) {
            if (!pair.getName().equals("password") && !pair.getName().equals("user_token")) {
                logData.append(pair.toString()).append(' ');
            }
        }
        Log.e("User_Post_Data", "" + logData.toString());
    }

    /**
     * syncType "up", "down", "all" or "login" selects which XML-configured passes run; the
     * version, time, token checks and the model, error, GPS and image uploads have no such gate
     * and run for any value. "up" also runs the all-time download pass, while "down" runs the
     * other two download passes.
     */
    public void sync(String syncType) {
        // Shared by the XML-driven upload, error and download passes to read unsynced rows, mark
        // them synced and snapshot local column ids.
        DataSyncModel dataSync = new DataSyncModel(context.getContentResolver());
        String url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/Update/update";
        Log.e("User_Post_url", "" + url);
        String response_data = new NetworkStream().getStream(url, 2, params1);
        // The parser results are compared to the text "null" below, which is how this method
        // treats a response with no file name or time.
        String current_file_version = JsonParser.ifValidJSONGetfileName(response_data);
        String current_version_code = JsonParser.ifValidJSONGetVersion(response_data);
        user.setVersionCode(current_version_code);

        Log.e("fileName", current_file_version);
        // When the server names a file, the stored version becomes that name; otherwise it becomes
        // the installed versionName. The current version code is the installed one in both
        // branches.
        if (!current_file_version.equalsIgnoreCase("null")) {
            user.setVersion(current_file_version);
            user.setCurrentVersionCode(currentVersion);
            Log.e("apkversion", "not equal");
        } else {
            user.setVersion(currentVersion);
            user.setCurrentVersionCode(currentVersion);
            Log.e("apkversion", "equal " + currentVersion);
        }

        // Fetches the server's time status with the shared parameters and stores it only when the
        // parser returns something other than "null".
        url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/Time/time";
        response_data = new NetworkStream().getStream(url, 2, params1);
        String current_time = JsonParser.ifValidJSONGetStatus(response_data);
        Log.e("Request Url", url);
        Log.e("Request Data", current_time);

        if (!current_time.equalsIgnoreCase("null"))
            user.setKeyTimeStatus(current_time);

        // Each model upload block follows one pattern: the model returns one parameter list per
        // unsynced record, emp_id_by is appended, the list is POSTed with method 2, and the record
        // is marked synced only when the response yields a column id. A failed or unreadable
        // response leaves the record unsynced, so it is sent again on the next sync.
        url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/MarketReturn/driverReturnOrderUpdate";
        Log.e("Up Url", url);
        MarketReturnModel marketReturnModel = new MarketReturnModel(context.getContentResolver());
        ArrayList<ArrayList<NameValuePair>> marketReturnUpdate = marketReturnModel.returnOrderUpload();
        for (ArrayList<NameValuePair> marketReturnorder : marketReturnUpdate) {
            marketReturnorder.add(new BasicNameValuePair("emp_id_by", "" + user.getEmpId()));
            Log.e("data_put", marketReturnorder.toString());
            String responseData = new NetworkStream().getStream(url, 2, marketReturnorder);
            Log.e("data_res", responseData);

            // A null column id means the server did not confirm the record, so updateSynced is
            // skipped for it.
            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);
            if (column_id != null) {
                marketReturnModel.updateSynced(column_id);
            }
        }

        // This one model instance serves two endpoints: stock moves are confirmed through
        // updateStocmMoveSynced and return orders through updateSynced, so each confirmation goes
        // to the matching marker.
        VanReturnOrderModel VanStockReturnModel = new VanReturnOrderModel(context.getContentResolver());
        url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/VanSales/stockMoveOrder";
        Log.e("Up Url", url);
        ArrayList<ArrayList<NameValuePair>> vanStockMovetUpdate = VanStockReturnModel.getVanStockMoveOrder();
        for (ArrayList<NameValuePair> vanStockMoveorder : vanStockMovetUpdate) {
            vanStockMoveorder.add(new BasicNameValuePair("emp_id_by", "" + user.getEmpId()));
            Log.e("data_put", vanStockMoveorder.toString());
            String responseData = new NetworkStream().getStream(url, 2, vanStockMoveorder);
            Log.e("data_res", responseData);

            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);
            if (column_id != null) {
                VanStockReturnModel.updateStocmMoveSynced(column_id);
            }
        }

        // Return orders go to a different endpoint from the stock moves above, but they reuse the
        // same model instance.
        url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/VanSales/returnOrderNew";
        Log.e("Up Url", url);
        ArrayList<ArrayList<NameValuePair>> vanReturnUpdate = VanStockReturnModel.getVanReturnOrder();
        for (ArrayList<NameValuePair> vanReturnOrder : vanReturnUpdate) {
            vanReturnOrder.add(new BasicNameValuePair("emp_id_by", "" + user.getEmpId()));
            Log.e("data_put", vanReturnOrder.toString());
            String responseData = new NetworkStream().getStream(url, 2, vanReturnOrder);
            Log.e("data_res", responseData);

            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);
            if (column_id != null) {
                VanStockReturnModel.updateSynced(column_id);
            }
        }

        // Delivered driver sales orders are uploaded and then confirmed through the sales order
        // model's own synced flag.
        SalesOrderModel salesOrderModel = new SalesOrderModel(context.getContentResolver());
        url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/SalesOrder/driverSalesOrderDelivered";
        Log.e("Order up Url", url);
        ArrayList<ArrayList<NameValuePair>> orderUpdate = salesOrderModel.getDmSalesOrder();
        for (ArrayList<NameValuePair> salesOrder : orderUpdate) {
            salesOrder.add(new BasicNameValuePair("emp_id_by", "" + user.getEmpId()));
            Log.e("data_put", salesOrder.toString());
            String responseData = new NetworkStream().getStream(url, 2, salesOrder);
            Log.e("data_res", responseData);

            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);
            if (column_id != null) {
                salesOrderModel.updateSynced(column_id);
            }
        }

        // Van sales orders follow the same upload-and-confirm pattern against the VanSales
        // salesOrder endpoint.
        VanSalesOrderModel vanSalesOrderModel = new VanSalesOrderModel(context.getContentResolver());
        url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/VanSales/salesOrder";
        Log.e("Order up Url", url);
        ArrayList<ArrayList<NameValuePair>> vanSalesOrderUpdate = vanSalesOrderModel.getSalesOrder();
        for (ArrayList<NameValuePair> vanSalesOrder : vanSalesOrderUpdate) {
            vanSalesOrder.add(new BasicNameValuePair("emp_id_by", "" + user.getEmpId()));
            Log.e("data_put", vanSalesOrder.toString());
            String responseData = new NetworkStream().getStream(url, 2, vanSalesOrder);
            Log.e("data_res", responseData);

            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);
            if (column_id != null) {
                vanSalesOrderModel.updateSynced(column_id);
            }
        }

        // Must-sell stock entries are uploaded the same way and marked synced by the column id
        // that the server returns.
        MustSellModel mustSellModel = new MustSellModel(context.getContentResolver());
        url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/MustSell/muslSellEntry";
        Log.e("Order up Url", url);
        ArrayList<ArrayList<NameValuePair>> mustSellUpdate = mustSellModel.getMustSellStock();
        for (ArrayList<NameValuePair> mustSellStock : mustSellUpdate) {
            mustSellStock.add(new BasicNameValuePair("emp_id_by", "" + user.getEmpId()));
            Log.e("data_put", mustSellStock.toString());
            String responseData = new NetworkStream().getStream(url, 2, mustSellStock);
            Log.e("data_res", responseData);

            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);
            if (column_id != null) {
                mustSellModel.updateSynced(column_id);
            }
        }

        // Each services entry in data_up.xml names a table, its unsynced-flag column, a URL, an
        // HTTP method and optional header/line table settings.
        ArrayList<DataSync> syncUpServices = dataUpServices("data_up.xml");
        for (DataSync sync : syncUpServices) {
            if (syncType.equalsIgnoreCase("up") || syncType.equalsIgnoreCase("all") || syncType.equalsIgnoreCase("login")) {
                // Entries whose role does not match the user's role id are skipped entirely.
                if (sync.isSyncable(user.getRoleId())) {

                    // DOM getAttribute returns "" for an absent attribute, so an entry without
                    // table_line falls to the single-table branch below.
                    if (!sync.getDataLine().equalsIgnoreCase("")) {
                        Uri tableUri = DataContract.getURI(sync.getTableName());
                        Uri tableLine = DataContract.getURI(sync.getDataLine());
                        Log.e("RequestURI", tableUri.toString());
                        url = user.appCountry.getAppUrl() + sync.getServiceUrl();
                        Log.e("RequestURL", url);

                        // The selection is built from the configured flag column; for example,
                        // update_column "is_synced" gives "is_synced='0'". The line table and line
                        // column let the model attach detail rows to each header row.
                        ArrayList<ArrayList<NameValuePair>> upData = dataSync.getUpDataMulti(tableUri, tableLine, sync.getUpdateColumn() + "='0'", sync.lineColumn);
                        for (ArrayList<NameValuePair> data : upData) {
                            // This branch appends emp_id, while the single-table branch appends
                            // emp_id_by, so the two kinds of service receive different parameter
                            // names.
                            data.add(new BasicNameValuePair("emp_id", "" + user.getEmpId()));
                            // Integer.parseInt throws for a non-numeric http_method attribute;
                            // nothing here catches it, so such an entry ends the whole sync call.
                            int http_method = Integer.parseInt(sync.getHttpMethod());
                            Log.e("RequestData1", data.toString());
                            String responseData = new NetworkStream().getStream(url, http_method, data);
                            Log.e("ResponseData", responseData);

                            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);
                            Log.e("RequestResult", responseData.toString());
                            if (column_id != null) {
                                // The DataSync is passed along so the model can find which table
                                // columns hold the unique id and the synced flag.
                                dataSync.updateSynced(tableUri, column_id, sync);
                            }
                        }
                    } else {
                        Uri tableUri = DataContract.getURI(sync.getTableName());

                        Log.e("RequestURI", tableUri.toString());
                        url = user.appCountry.getAppUrl() + sync.getServiceUrl();
                        Log.e("RequestURL", url);

                        // Only header rows from the single table are read, using the same
                        // flag-column selection as the multi-table branch.
                        ArrayList<ArrayList<NameValuePair>> upData = dataSync.getUpData(tableUri, sync.getUpdateColumn() + "='0'");
                        for (ArrayList<NameValuePair> data : upData) {
                            int http_method = Integer.parseInt(sync.getHttpMethod());
                            data.add(new BasicNameValuePair("emp_id_by", "" + user.getEmpId()));
                            Log.e("RequestData2", data.toString());
                            String responseData = new NetworkStream().getStream(url, 2, data);
                            Log.e("ResponseData", responseData);

                            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);
                            Log.e("RequestResult", responseData.toString());
                            if (column_id != null) {
                                dataSync.updateSynced(tableUri, column_id, sync);
                            }
                        }
                    }
                }
            }
        }

        CollectionModel collectionModel = new CollectionModel(context.getContentResolver());

        // Asks the server whether the stored user token is still accepted; a false flag logs the
        // user out, but the remaining steps of this sync still run.
        url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/login/userToken";
        response_data = new NetworkStream().getStream(url, 2, params1);
        boolean source = JsonParser.ifValidJSONGetFlag(response_data);

        Log.e("Request Url", url);
        Log.e("Request Data", "" + source);

        if (!source) {
            user.userLogout();
        }

        // The crash-reason upload is described in code rather than XML: rows of
        // tbld_apk_crash_reason with is_synced='0' are posted to the error tracker and are keyed
        // by id.
        DataSync syncError = new DataSync();
        syncError.setServiceUrl("mobile_api/index.php/api/Error_Tracker/trackDmError");
        syncError.setHttpMethod("2");
        syncError.setTableName("tbld_apk_crash_reason");
        syncError.setUniqueColumn("id");
        syncError.setUpdateColumn("is_synced");

        Uri errorTableUri = DataContract.getURI(syncError.getTableName());
        Log.e("RequestURI", errorTableUri.toString());
        url = user.appCountry.getAppUrl() + syncError.getServiceUrl();
        Log.e("RequestURL", url);

        // Uses the same read, upload and mark-synced cycle as the XML single-table services, with
        // no role check.
        ArrayList<ArrayList<NameValuePair>> upData = dataSync.getUpData(errorTableUri, syncError.getUpdateColumn() + "='0'");
        for (ArrayList<NameValuePair> data : upData) {
            int http_method = Integer.parseInt(syncError.getHttpMethod());
            data.add(new BasicNameValuePair("emp_id_by", "" + user.getEmpId()));
            Log.e("RequestData", data.toString());
            String responseData = new NetworkStream().getStream(url, http_method, data);

            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);

            Log.e("RequestResult", responseData.toString());

            if (column_id != null) {
                dataSync.updateSynced(errorTableUri, column_id, syncError);
            }
        }


        // Stored GPS points are uploaded one record at a time and each one is marked synced when
        // its column id comes back.
        url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/GpsTracker/saveGPS";
        Log.e("Up Url", url);
        GPSTrackerModel gpsModel = new GPSTrackerModel(context.getContentResolver());
        ArrayList<ArrayList<NameValuePair>> gpsUpdate = gpsModel.gpsUpload();
        for (ArrayList<NameValuePair> gpsorder : gpsUpdate) {
            gpsorder.add(new BasicNameValuePair("emp_id_by", "" + user.getEmpId()));
            Log.e("data_put", gpsorder.toString());
            String responseData = new NetworkStream().getStream(url, 2, gpsorder);
            Log.e("data_res", responseData);

            String column_id = JsonParser.ifValidJSONGetColumnId(responseData);
            if (column_id != null) {
                gpsModel.updateSynced(column_id);
            }
        }


        ImageModel imageModel = new ImageModel(context.getContentResolver());
        // The map is keyed by image path, and each value carries the file path, the stored image
        // name and the target server folder.
        HashMap<String, ImageSync> images = imageModel.getImages();

        for (String imagePath : images.keySet()) {
            ImageSync intent = images.get(imagePath);

            // A record whose file is gone from storage is marked synced without an upload, so it
            // is not retried on every later sync.
            if (!new File(intent.imagePath).exists()) {
                imageModel.updateSynced(intent.imageName);
                continue;
            }

            String postUrl = user.appCountry.getAppUrl() + "mobile_api/index.php/api/image_up/upImageFolder";
            Log.e("image up", postUrl);
            Map<String, String> params = new HashMap<>(1);
            params.put("folder_name", intent.folderName);
            // Sends the file as a multipart part named "filUpload" with type image/jpeg, and adds
            // folder_name as a form field.
            String resultData = new NetworkStream().multipartRequest(postUrl, params, intent.imagePath, "filUpload", "image/jpeg");
            Log.e("image resultData", resultData);
            // The name the server returns is what gets marked synced, so a record is confirmed
            // only when that name matches the name stored by the image model.
            String imageName = JsonParser.ifValidJSONGetImageName(resultData);
            if (imageName != null) {
                Log.e("image_name", imageName);
                imageModel.updateSynced(imageName);
            }
        }

        // The download pass from data_download.xml runs for "down", "all" and "login", and sends
        // the shared credential parameters to each configured URL.
        ArrayList<DataSync> dataDownload = dataDownloadServices("data_download.xml");
        for (DataSync sync : dataDownload) {
            if (syncType.equalsIgnoreCase("down") || syncType.equalsIgnoreCase("all") || syncType.equalsIgnoreCase("login")) {
                if (sync.isSyncable(user.getRoleId())) {
                    String responseData;
                    Log.e("RequestUrl", user.appCountry.getAppUrl() + sync.getServiceUrl());
                    responseData = new NetworkStream().getStream(user.appCountry.getAppUrl() + sync.getServiceUrl(), Integer.parseInt(sync.getHttpMethod()), params1);
                    Log.e("RequestedData", responseData);

                    // The response lists the table names it carries; a null list means nothing is
                    // applied for this service, but the last sync time is still updated below.
                    ArrayList<String> syncTables = JsonParser.ifValidJSONGetTable(responseData);
                    if (syncTables != null) {
                        for (String table : syncTables) {
                            Log.e("insertTable", table);
                            Uri tableUri = DataContract.getURI(table);
                            Log.e("RequestedURI", tableUri.toString());

                            // Takes a snapshot of local column_id values, limited to the rows that
                            // match the service's where condition.
                            HashMap<String, String> dbColumn = dataSync.getUniqueColumn(tableUri, "column_id", sync.getWhereCondition());
                            HashMap<String, DataObject> files = JsonParser.getTokenAndValues(responseData, table);
                            // Local rows in that snapshot that the server no longer returns are
                            // deleted. Single quotes are doubled for the SQL literal, so an id of
                            // O'Neil becomes column_id='O''Neil'.
                            for (String columnId : dbColumn.keySet()) {
                                if (!files.containsKey(columnId)) {
                                    context.getContentResolver().delete(tableUri, "column_id='" + columnId.replace("'", "''") + "'", null);
                                }
                            }

                            ArrayList<ContentValues> bulkValues = new ArrayList<>();
                            // Rows that are present both locally and on the server are left
                            // untouched rather than updated. Only the server rows missing from the
                            // snapshot are inserted.
                            for (String columnId : files.keySet()) {

                                if (!dbColumn.containsKey(columnId)) {
                                    DataObject dataObject = files.get(columnId);
                                    // Deletes any row with this column_id that lay outside the
                                    // where-filtered snapshot, so the re-insert below does not
                                    // leave two rows with one id.
                                    context.getContentResolver().delete(tableUri, "column_id='" + dataObject.getColumnId().replace("'", "''") + "'", null);
                                    bulkValues.add(dataObject.getContentValues());
                                } else {
                                    Log.e(table + "/" + columnId, ":Already Exist");
                                }
                            }

                            // Copies the pending rows into an array for a single bulkInsert; for
                            // example, three new rows give a three-element array and one provider
                            // call.
                            if (bulkValues.size() > 0) {
                                Log.e("RequestedURI_insert", "" + bulkValues.size());
                                ContentValues[] bulkContentValues = new ContentValues[bulkValues.size()];
                                for (int i = 0; i < bulkValues.size(); i++) {
                                    bulkContentValues[i] = bulkValues.get(i);
                                }
                                context.getContentResolver().bulkInsert(tableUri, bulkContentValues);
                            }
                        }
                    }
                    // Recorded once per syncable service after its response is handled, even when
                    // that response carried no tables.
                    user.setLastSyncTime(SSCalendar.getCurrentTimeStamp());
                }
            }
        }

        // The pass from data_sync_all_time.xml uses the same delete-then-insert reconciliation,
        // but it runs for "up", "all" and "login" rather than "down".
        ArrayList<DataSync> dataDownloadAllTime = dataDownloadServices("data_sync_all_time.xml");
        for (DataSync sync : dataDownloadAllTime) {
            if (syncType.equalsIgnoreCase("up") || syncType.equalsIgnoreCase("all") || syncType.equalsIgnoreCase("login")) {
                if (sync.isSyncable(user.getRoleId())) {
                    String responseData;
                    Log.e("RequestUrl", user.appCountry.getAppUrl() + sync.getServiceUrl());
                    responseData = new NetworkStream().getStream(user.appCountry.getAppUrl() + sync.getServiceUrl(), Integer.parseInt(sync.getHttpMethod()), params1);
                    Log.e("RequestedData", responseData);

                    ArrayList<String> syncTables = JsonParser.ifValidJSONGetTable(responseData);
                    // An unrecognised response skips this service and moves on to the next entry.
                    if(syncTables==null)continue;
                    for (String table : syncTables) {
                        Log.e("insertTable", table);
                        Uri tableUri = DataContract.getURI(table);
                        Log.e("RequestedURI", tableUri.toString());

                        HashMap<String, String> dbColumn = dataSync.getUniqueColumn(tableUri, "column_id", sync.getWhereCondition());
                        HashMap<String, DataObject> files = JsonParser.getTokenAndValues(responseData, table);
                        for (String columnId : dbColumn.keySet()) {
                            if (!files.containsKey(columnId)) {
                                context.getContentResolver().delete(tableUri, "column_id='" + columnId.replace("'", "''") + "'", null);
                            }
                        }

                        ArrayList<ContentValues> bulkValues = new ArrayList<>();
                        for (String columnId : files.keySet()) {
                            if (!dbColumn.containsKey(columnId)) {
                                DataObject dataObject = files.get(columnId);
                                context.getContentResolver().delete(tableUri, "column_id='" + dataObject.getColumnId().replace("'", "''") + "'", null);
                                bulkValues.add(dataObject.getContentValues());
                            } else {
                                Log.e(table + "/" + columnId, ":Already Exist");
                            }
                        }

                        if (bulkValues.size() > 0) {
                            Log.e("RequestedURI_insert", "" + bulkValues.size());
                            ContentValues[] bulkContentValues = new ContentValues[bulkValues.size()];
                            for (int i = 0; i < bulkValues.size(); i++) {
                                bulkContentValues[i] = bulkValues.get(i);
                            }
                            context.getContentResolver().bulkInsert(tableUri, bulkContentValues);
                        }
                    }
                }
            }
        }

        // The data_sync.xml pass only adds rows: it never deletes, it skips server rows whose
        // column_id already exists locally, and it always posts with method 2.
        ArrayList<DataSync> syncServices = dataSyncServices();
        for (DataSync service : syncServices) {
            if (syncType.equalsIgnoreCase("down") || syncType.equalsIgnoreCase("all") || syncType.equalsIgnoreCase("login")) {
                if (service.isSyncable(user.getRoleId())) {
                    String responseData;
                    Log.e("RequestUrl", service.getServiceUrl());
                    responseData = new NetworkStream().getStream(user.appCountry.getAppUrl() + service.getServiceUrl(), 2, params1);
                    Log.e("RequestedData", responseData);

                    ArrayList<String> syncTables = JsonParser.ifValidJSONGetTable(responseData);
                    if(syncTables==null)continue;
                    for (String table : syncTables) {
                        Log.e("insertTable", table);
                        Uri tableUri = DataContract.getURI(table);
                        Log.e("RequestedURI", tableUri.toString());

                        HashMap<String, String> dbColumn = dataSync.getUniqueColumn(tableUri, "column_id", service.getWhereCondition());
                        // This parser yields ready ContentValues keyed by column id, so rows are
                        // inserted as returned without the delete step used by the other passes.
                        HashMap<String, ContentValues> files = JsonParser.getColIdAndValues(responseData, table);

                        ArrayList<ContentValues> bulkValues = new ArrayList<>();
                        for (String columnId : files.keySet()) {

                            if (!dbColumn.containsKey(columnId)) {
                                bulkValues.add(files.get(columnId));
                            } else {
                                Log.e(table + "/" + columnId, ":Already Exist");
                            }
                        }

                        if (bulkValues.size() > 0) {
                            Log.e("RequestedURI_insert", "" + bulkValues.size());
                            ContentValues[] bulkContentValues = new ContentValues[bulkValues.size()];
                            for (int i = 0; i < bulkValues.size(); i++) {
                                bulkContentValues[i] = bulkValues.get(i);
                            }
                            context.getContentResolver().bulkInsert(tableUri, bulkContentValues);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a response that the caller already holds to the local tables, using the same
     * delete-missing, insert-new reconciliation as the download passes.
     */
    public void syncDataStore(String responseData) {
        Log.e("RequestedData", responseData);

        ArrayList<String> syncTables = JsonParser.ifValidJSONGetTable(responseData);
        if(syncTables==null)return;
        for (String table : syncTables) {
            Log.e("insertTable", table);
            Uri tableUri = DataContract.getURI(table);
            Log.e("RequestedURI", tableUri.toString());

            DataSyncModel dataSync = new DataSyncModel(mContentResolver);

            // An empty where condition puts every local row of the table in the snapshot, so the
            // table ends up matching the response's ids.
            HashMap<String, String> dbColumn = dataSync.getUniqueColumn(tableUri, "column_id", "");
            HashMap<String, DataObject> files = JsonParser.getTokenAndValues(responseData, table);
            for (String columnId : dbColumn.keySet()) {
                if (!files.containsKey(columnId)) {
                    mContentResolver.delete(tableUri, "column_id='" + columnId.replace("'", "''") + "'", null);
                }
            }

            ArrayList<ContentValues> bulkValues = new ArrayList<>();
            for (String columnId : files.keySet()) {

                if (!dbColumn.containsKey(columnId)) {
                    DataObject dataObject = files.get(columnId);
                    mContentResolver.delete(tableUri, "column_id='" + dataObject.getColumnId().replace("'", "''") + "'", null);
                    bulkValues.add(dataObject.getContentValues());
                } else {
                    Log.e(table + "/" + columnId, ":Already Exist");
                }
            }

            if (bulkValues.size() > 0) {
                Log.e("RequestedURI_insert", "" + bulkValues.size());
                ContentValues[] bulkContentValues = new ContentValues[bulkValues.size()];
                for (int i = 0; i < bulkValues.size(); i++) {
                    bulkContentValues[i] = bulkValues.get(i);
                }
                mContentResolver.bulkInsert(tableUri, bulkContentValues);
            }
        }
    }

    /**
     * Reads each services element of data_sync.xml into a DataSync with a URL, method, unique
     * column, where condition and role. Any exception, such as a missing asset or malformed XML,
     * is printed, and the list built so far is returned, possibly empty.
     */
    public ArrayList<DataSync> dataSyncServices() {
        ArrayList<DataSync> servicesList = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open("data_sync.xml");
            InputSource inputSource = new InputSource(inputStream);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbFactory.newDocumentBuilder();
            Document doc = db.parse(inputSource);
            doc.getDocumentElement().normalize();

            // getElementsByTagName matches services elements at any depth and returns them in
            // document order, so services are processed in file order.
            NodeList nodeList = doc.getElementsByTagName("services");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    String url = element.getAttribute("url").toString();
                    String http_method = element.getAttribute("http_method").toString();
                    String role = element.getAttribute("role").toString();
                    String unique_column = element.getAttribute("unique_column").toString();
                    String where_condition = element.getAttribute("where_condition").toString();
                    if (where_condition == "")
                        where_condition = null;
                    DataSync dataSync = new DataSync(url, http_method, unique_column, where_condition);
                    dataSync.setRole(role);
                    servicesList.add(dataSync);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return servicesList;
    }

    /**
     * Reads the named upload configuration. Absent attributes come back from DOM as "", which is
     * how an entry without table_line selects the single-table upload path in sync.
     */
    public ArrayList<DataSync> dataUpServices(String fileName) {
        ArrayList<DataSync> servicesList = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);
            InputSource inputSource = new InputSource(inputStream);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbFactory.newDocumentBuilder();
            Document doc = db.parse(inputSource);
            doc.getDocumentElement().normalize();

            NodeList nodeList = doc.getElementsByTagName("services");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    String table = element.getAttribute("table_name").toString();
                    String column = element.getAttribute("update_column").toString();
                    String url = element.getAttribute("url").toString();
                    String unique_column = element.getAttribute("unique_column").toString();
                    String http_method = element.getAttribute("http_method").toString();
                    String role = element.getAttribute("role").toString();
                    String dataLine = element.getAttribute("table_line").toString();
                    String columnLine = element.getAttribute("line_column").toString();
                    // Table name, unique column and flag column feed the selection and the synced
                    // marking in sync, while the line settings are set separately afterward.
                    DataSync dataSync = new DataSync(url, http_method, table, unique_column, column);
                    dataSync.setRole(role);
                    dataSync.setDataLine(dataLine);
                    dataSync.setLineColumn(columnLine);
                    servicesList.add(dataSync);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return servicesList;
    }

    /**
     * Reads the named download configuration into DataSync objects that carry only a URL, method,
     * role and where condition. Failures are handled as in the other readers, by returning
     * whatever was collected.
     */
    public ArrayList<DataSync> dataDownloadServices(String fileName) {
        ArrayList<DataSync> servicesList = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(fileName);
            InputSource inputSource = new InputSource(inputStream);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbFactory.newDocumentBuilder();
            Document doc = db.parse(inputSource);
            doc.getDocumentElement().normalize();

            NodeList nodeList = doc.getElementsByTagName("services");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    String url = element.getAttribute("url").toString();
                    String http_method = element.getAttribute("http_method").toString();
                    String role = element.getAttribute("role").toString();
                    String where_condition = element.getAttribute("where_condition").toString();

                    DataSync dataSync = new DataSync(url, http_method);
                    dataSync.setRole(role);
                    // The where condition is stored exactly as read, so an absent attribute
                    // arrives at getUniqueColumn as "".
                    dataSync.setWhereCondition(where_condition);
                    servicesList.add(dataSync);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return servicesList;
    }

}
