/*
 * Keeps the signed-in user's session and app settings in the "userSession" SharedPreferences file,
 * and describes which local tables hold rows still waiting to be uploaded. Each setter writes
 * through the one editor made in the constructor and commits at once, so a value is stored before
 * the setter returns. Each getter reads the same file and falls back to a fixed default when a key
 * was never written. dataUpServices builds the upload list from hard-coded tables plus the
 * data_up.xml asset, and notSyncDataCount walks that list to count pending rows. Two helpers
 * report network and Wi-Fi state.
 */
package com.norlavex.fms_uae_delivery.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.DataStore.DataSync;
import com.norlavex.fms_uae_delivery.DataStore.DataSyncModel;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class User {

    /**
     * These key names are public so other code can refer to the same entries; the remaining keys
     * are private to this class.
     */
    public static final String VERSION = "version";
    public static final String CURRENT_VERSION_CODE = "current_version_code";
    public static final String USER_TOKEN = "user_token";
    public static final String LAST_CLEAR_TIME = "last_clear_time";
    public static final String LAST_SYNC_TIME = "last_sync_time";
    public static final String DISTANCE = "distance";
    public static final String KEY_TIME_STATUS = "time_status";

    private final String IS_LOCATION_ON = "is_location_on";

    private final String IS_LOGIN = "is_login";
    private final String ROLE_ID = "role_id";
    private final String USER_NAME = "user_name";
    private final String USER_PASSWORD = "user_password";
    private final String FULL_NAME = "full_name";
    private final String MOBILE = "mobile";
    private final String EMP_CODE = "emp_code";
    private final String EMP_ID = "emp_id";
    private final String REGION_CODE = "region_code";
    private final String BT_PRINTER_MAC = "bt_printer_mac";

    /**
     * The context is kept for the system services, the content resolver and the assets used
     * further down.
     */
    Context context;
    SharedPreferences sharedpreferences;
    /**
     * One editor is made per instance and shared by every setter; puts build up in it until the
     * next commit.
     */
    SharedPreferences.Editor editor;


    public AppCountry appCountry;

    private final String SITE_ID = "site_id";
    private final String OU_ID = "ou_id";

    private final String VERSION_CODE = "version_code";
    /**
     * Every instance opens the same named file, so a value written through one User is seen by any
     * other.
     */
    public User(Context context) {

        this.context = context;
        sharedpreferences = context.getSharedPreferences("userSession", Context.MODE_MULTI_PROCESS);
        editor = sharedpreferences.edit();
        appCountry = new AppCountry(context);
    }

    /**
     * Login without a password: it stores the profile fields and sets the login flag, but leaves
     * the stored password and version as they were.
     */
    public void crateUser(String userName, String fullName, int empCode, String regionCode, String mobile, int empId, int roleId, int siteId, int ouId) {
        editor.putString(USER_NAME, userName);
        editor.putString(FULL_NAME, fullName);
        editor.putString(MOBILE, mobile);
        editor.putInt(EMP_CODE, empCode);
        editor.putString(REGION_CODE, regionCode);
        editor.putInt(EMP_ID, empId);
        editor.putInt(ROLE_ID, roleId);
        editor.putInt(SITE_ID, siteId);
        editor.putInt(OU_ID, ouId);
        editor.putBoolean(IS_LOGIN, true);
        // All the puts above are written together in one synchronous commit.
        editor.commit();

    }

    /**
     * Login with a password: besides the profile it stores the password and resets VERSION to "",
     * so getVersion then returns "" rather than null.
     */
    public void crateUser(String userName, String password, String fullName, int empCode, String regionCode, String mobile, int empId, int roleId, int siteId, int ouId) {
        editor.putString(USER_NAME, userName);
        editor.putString(USER_PASSWORD, password);
        editor.putString(FULL_NAME, fullName);
        editor.putString(VERSION, "");
        editor.putString(MOBILE, mobile);
        editor.putInt(EMP_CODE, empCode);
        editor.putString(REGION_CODE, regionCode);
        editor.putInt(EMP_ID, empId);
        editor.putInt(ROLE_ID, roleId);
        editor.putInt(SITE_ID, siteId);
        editor.putInt(OU_ID, ouId);
        editor.putBoolean(IS_LOGIN, true);
        editor.commit();

    }

    public void setLocationOn(boolean locationOn){
        editor.putBoolean(IS_LOCATION_ON, locationOn);
        editor.commit();
    }

    public boolean getLocationOn(){
        // Reports false until setLocationOn has been called.
        return sharedpreferences.getBoolean(IS_LOCATION_ON, false);
    }

    public void setLastClearTime(String lastClearTime){
        editor.putString(LAST_CLEAR_TIME, lastClearTime);
        editor.commit();
    }

    public String getLastClearTime(){
        // When no clear time was ever saved, SSCalendar's current timestamp is returned, so a new
        // session reads as "just cleared".
        return sharedpreferences.getString(LAST_CLEAR_TIME, SSCalendar.getCurrentTimeStamp());
    }

    public void setLastSyncTime(String lastSyncTime){
        editor.putString(LAST_SYNC_TIME, lastSyncTime);
        editor.commit();
    }

    public String getLastSyncTime(){
        // Same fallback as getLastClearTime: with nothing stored, the current timestamp is
        // returned.
        return sharedpreferences.getString(LAST_SYNC_TIME, SSCalendar.getCurrentTimeStamp());
    }

    public void setDistance(int distance){
        editor.putInt(DISTANCE, distance);
        editor.commit();
    }

    public int getDistance(){
        return sharedpreferences.getInt(DISTANCE, 0);
    }

    public void setVersion(String version) {

        editor.putString(VERSION, version);
        editor.commit();
    }

    public String getVersion() {
        // Returns null only while VERSION has never been written; after a password login it is "".
        return sharedpreferences.getString(VERSION, null);
    }

    public void setCurrentVersionCode(String versionCode) {

        editor.putString(CURRENT_VERSION_CODE, versionCode);
        editor.commit();
    }

    public String getCurrentVersionCode() {
        return sharedpreferences.getString(CURRENT_VERSION_CODE, null);
    }

    public void setUserToken(String token){
        editor.putString(USER_TOKEN, token);
        editor.commit();
    }

    public String getUserToken(){
        // Returns null until a token has been stored.
        return  sharedpreferences.getString(USER_TOKEN,null);
    }

    public String getUserName() {
        // The string getters below return "" and the int getters return 0 for a field that was
        // never stored.
        return sharedpreferences.getString(USER_NAME, "");
    }

    public String getUserPassword() {
        return sharedpreferences.getString(USER_PASSWORD, "");
    }

    public void setVersionCode(String versionCode) {

        editor.putString(VERSION_CODE, versionCode);
        editor.commit();

    }
    public void setBtPrinterMac(String mac) {

        editor.putString(BT_PRINTER_MAC, mac);
        editor.commit();

    }
    public String getVersionCode() {
        return sharedpreferences.getString(VERSION_CODE, "");
    }
    public String getBtPrinterMac() {
        return sharedpreferences.getString(BT_PRINTER_MAC, "");
    }

    public String getFullName() {
        return sharedpreferences.getString(FULL_NAME, "");
    }

    public String getMobile(){
        return sharedpreferences.getString(MOBILE, "");
    }

    public String getRegionCode() {
        return sharedpreferences.getString(REGION_CODE, "");
    }

    public int getEmpCode(){
        return sharedpreferences.getInt(EMP_CODE, 0);
    }

    public int getEmpId() {
        return sharedpreferences.getInt(EMP_ID, 0);
    }

    public int getRoleId(){
        return sharedpreferences.getInt(ROLE_ID, 0);
    }

    public int getSiteId(){
        return sharedpreferences.getInt(SITE_ID, 0);
    }

    public int getOuId(){
        return sharedpreferences.getInt(OU_ID, 0);
    }

    public String getKeyTimeStatus(){
        return sharedpreferences.getString(KEY_TIME_STATUS, null);
    }

    public void setKeyTimeStatus(String timeStatus){
        editor.putString(KEY_TIME_STATUS, timeStatus);
        editor.commit();
    }

    /**
     * Removes every key in the file, including the token, version codes, printer MAC and sync
     * times, not just the login fields.
     */
    public void clearUser(){
        editor.clear();
        editor.commit();

    }

    public boolean isLogin(){
        return sharedpreferences.getBoolean(IS_LOGIN, false);
    }

    public boolean isUpdated(){
        // Compares the two version codes without regard to case, with "" for a missing one. If
        // both are unset, "" equals "" and the result is true; "A1" against "a1" is also true.
        if(sharedpreferences.getString(VERSION_CODE, "").equalsIgnoreCase(sharedpreferences.getString(CURRENT_VERSION_CODE, ""))){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Asks dataUpServices for the table list and, for each entry, queries its rows whose update
     * column is '0', summing the row counts. For example, 3 pending rows in one table and 2 in
     * another give 5. Each table's count is also logged.
     */
    public int notSyncDataCount(){
        ArrayList<DataSync> dataSyncers;
        dataSyncers = dataUpServices();
        DataSyncModel dataSyncModel = new DataSyncModel(context.getContentResolver());
        int count = 0;
        for(DataSync dataSync :dataSyncers){
            // For the hard-coded entries the filter reads is_synced='0'.
            int data = dataSyncModel.getUpData(DataContract.getURI(dataSync.getTableName()), dataSync.getUpdateColumn() + "='0'").size();
            count = count + data;
            Log.e("table and data ", dataSync.getTableName()+"   data="+data);
        }
        return count;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the manager or
     * the network array is null, or when none is connected.
     */
    public  boolean isConnectedToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;

    }

    public boolean isConnectedToWifi() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // The active network must exist, be connected and be of Wi-Fi type; mobile data alone
        // gives false.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike clearUser, this only clears the login flag and keeps the profile, password and
     * settings.
     */
    public void userLogout(){
        editor.putBoolean(IS_LOGIN, false);
        editor.commit();
    }

    /**
     * Builds the list in a fixed order: the seven hard-coded tables, all flagged by is_synced,
     * followed by one entry per "services" element in the asset.
     */
    public ArrayList<DataSync> dataUpServices(){
        ArrayList<DataSync> dataUpServices = new ArrayList<>();

        dataUpServices.add(new DataSync("tblt_must_sell_stock", "", "is_synced"));
        dataUpServices.add(new DataSync("tblt_van_stock_move", "", "is_synced"));
        dataUpServices.add(new DataSync("tblt_van_sales_order", "", "is_synced"));
        dataUpServices.add(new DataSync("tblt_van_return_order","","is_synced"));
        dataUpServices.add(new DataSync("tbl_image", "", "is_synced"));


        dataUpServices.add(new DataSync("tblt_driver_sales_order", "", "is_synced"));
        dataUpServices.add(new DataSync("tblt_driver_return_order","","is_synced"));


        AssetManager manager = context.getAssets();


        try {
            // Each "services" element supplies table_name, update_column, url, unique_column and
            // http_method; an absent attribute is read as "".
            InputStream stream = manager.open("data_up.xml");
            InputSource is = new InputSource(stream);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(is);
            doc.getDocumentElement().normalize();
            NodeList nList = doc.getElementsByTagName("services");

            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    String tableName = eElement.getAttribute("table_name").toString();
                    String updateColumn = eElement.getAttribute("update_column").toString();
                    String url = eElement.getAttribute("url").toString();
                    String uniqueColumn = eElement.getAttribute("unique_column").toString();
                    String httpMethod = eElement.getAttribute("http_method").toString();
                    DataSync dataSync = new DataSync(url, httpMethod, tableName, uniqueColumn, updateColumn);
                    dataUpServices.add(dataSync);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return dataUpServices;
    }

}
