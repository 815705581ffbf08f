package com.norlavex.fms_uae_delivery.DataStore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Table access for the generic sync lists: pending rows to post, column ids held locally, and the
 * synced flag.
 */
public class DataSyncModel {
    ContentResolver contentResolver;

    public DataSyncModel(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * One list of column/value pairs per row matching where. Raw, because callers hold it both as
     * rows of pairs and only for its size.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ArrayList getUpData(Uri table, String where) {
        // The result is never null: a null cursor gives an empty list.
        ArrayList rows = new ArrayList();
        Cursor cursor = contentResolver.query(table, null, where, null, null);
        if (cursor == null) return rows;
        while (cursor.moveToNext()) {
            ArrayList<NameValuePair> row = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every column is read as text. A NULL column gives a pair with a null value,
                // which NetworkStream.getStream leaves out of the form.
                row.add(new BasicNameValuePair(cursor.getColumnName(i), cursor.getString(i)));
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }

    /**
     * Like getUpData for the header rows; each row also carries its lines (rows of the line table
     * whose lineColumn equals the header's) as a JSON array under the line table's name.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<ArrayList<NameValuePair>> getUpDataMulti(Uri header, Uri line, String where, String lineColumn) {
        ArrayList<ArrayList<NameValuePair>> rows = getUpData(header, where);
        for (ArrayList<NameValuePair> row : rows) {
            // If several pairs share the name, the last one wins. With no lineColumn pair, key
            // stays null and String.valueOf binds the text "null".
            String key = null;
            for (NameValuePair pair : row) {
                if (pair.getName().equals(lineColumn)) key = pair.getValue();
            }
            JSONArray lines = new JSONArray();
            Cursor cursor = contentResolver.query(line, null, lineColumn + "=?", new String[]{String.valueOf(key)}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    JSONObject object = new JSONObject();
                    // If a put fails, the row keeps the columns added before it and is still
                    // appended.
                    try {
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            object.put(cursor.getColumnName(i), cursor.isNull(i) ? JSONObject.NULL : cursor.getString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lines.put(object);
                }
                cursor.close();
            }
            // The line Uri's last path segment names the pair. A line Uri ending in /lines adds
            // "lines"=[{...},...]; a header with no lines gets "[]".
            row.add(new BasicNameValuePair(line.getLastPathSegment(), lines.toString()));
        }
        return rows;
    }

    /**
     * The non-null values of column in the rows matching where ("" or null = all rows), as keys.
     */
    public HashMap<String, String> getUniqueColumn(Uri table, String column, String where) {
        HashMap<String, String> values = new HashMap<>();
        // A null or "" condition passes null, which selects every row.
        Cursor cursor = contentResolver.query(table, new String[]{column}, where == null || where.equals("") ? null : where, null, null);
        if (cursor == null) return values;
        while (cursor.moveToNext()) {
            // The map is used as a set, with each value stored as its own key.
            if (!cursor.isNull(0)) values.put(cursor.getString(0), cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /**
     * Sets the entry's update column to 1 on the rows whose unique column equals id.
     */
    public void updateSynced(Uri table, String id, DataSync sync) {
        ContentValues values = new ContentValues();
        // 1 marks the row synced. The match is on the unique column as text.
        values.put(sync.updateColumn, 1);
        contentResolver.update(table, values, sync.uniqueColumn + "=?", new String[]{id});
    }
}
