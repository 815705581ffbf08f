package com.norlavex.fms_uae_delivery.DataStore;

import android.content.ContentValues;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads the server's sync replies. Every reply is a JSON object: uploads answer
 * {"success":true,"column_id":"..."} (images: "image_name"), the version check "fileName" and
 * "version", the time check "status", the token check "success", and downloads carry one array of
 * row objects per table name, each row with its "column_id".
 */
public class JsonParser {

    /**
     * Any parse failure, including a null reply or NetworkStream's "" reply, gives null. The
     * getters then treat a failed call like a missing key.
     */
    private static JSONObject object(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    private static String value(String json, String key) {
        JSONObject object = object(json);
        // The isNull check turns a JSON null into Java null; optString would give the text "null"
        // for it.
        if (object == null || object.isNull(key)) return null;
        return object.optString(key, null);
    }

    public static String ifValidJSONGetfileName(String json) {
        // String.valueOf makes a missing key or bad reply the text "null", never null. version,
        // column_id and image_name return null instead.
        return String.valueOf(value(json, "fileName"));
    }

    public static String ifValidJSONGetVersion(String json) {
        return value(json, "version");
    }

    public static String ifValidJSONGetStatus(String json) {
        return String.valueOf(value(json, "status"));
    }

    public static String ifValidJSONGetColumnId(String json) {
        return value(json, "column_id");
    }

    public static String ifValidJSONGetImageName(String json) {
        return value(json, "image_name");
    }

    public static boolean ifValidJSONGetFlag(String json) {
        JSONObject object = object(json);
        // A missing key, a non-boolean value or an unparsable reply all read as false.
        return object != null && object.optBoolean("success", false);
    }

    /**
     * The names of the tables in a download reply (keys holding an array), null when the reply is
     * not a JSON object.
     */
    public static ArrayList<String> ifValidJSONGetTable(String json) {
        JSONObject object = object(json);
        if (object == null) return null;
        ArrayList<String> tables = new ArrayList<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys whose value is not an array, such as "success", are not tables. The order
            // follows the object's key order.
            if (object.optJSONArray(key) != null) tables.add(key);
        }
        return tables;
    }

    public static HashMap<String, DataObject> getTokenAndValues(String json, String table) {
        HashMap<String, DataObject> rows = new HashMap<>();
        HashMap<String, ContentValues> values = getColIdAndValues(json, table);
        for (String columnId : values.keySet()) {
            rows.put(columnId, new DataObject(columnId, values.get(columnId)));
        }
        return rows;
    }

    /**
     * The rows of one table keyed by column_id; rows without a column_id are skipped.
     */
    public static HashMap<String, ContentValues> getColIdAndValues(String json, String table) {
        HashMap<String, ContentValues> rows = new HashMap<>();
        JSONObject object = object(json);
        JSONArray array = object == null ? null : object.optJSONArray(table);
        if (array == null) return rows;
        for (int i = 0; i < array.length(); i++) {
            JSONObject row = array.optJSONObject(i);
            // Entries that are not objects, or whose column_id is missing or null, are dropped.
            if (row == null || row.isNull("column_id")) continue;
            ContentValues values = new ContentValues();
            Iterator<String> keys = row.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (row.isNull(key)) values.putNull(key);
                else values.put(key, row.optString(key));
            }
            // If two rows share a column_id, the later row replaces the earlier one.
            rows.put(row.optString("column_id"), values);
        }
        return rows;
    }
}
