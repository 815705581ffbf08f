/*
 * Keeps the last known map position, a distance and a timestamp as strings in
 * "MapPointerSetting.xml" shared preferences. Each setter commits at once through the shared
 * editor, so the next reader, such as the location receiver, sees the new value.
 */
package com.norlavex.fms_uae_delivery.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class MapPointerSetting {

    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String DISTANCE = "distance";
    public static final String DATETIME = "date_time";
    
    Context context;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    public MapPointerSetting(Context context) {
        this.context = context;
        sharedpreferences = context.getSharedPreferences("MapPointerSetting.xml", Context.MODE_MULTI_PROCESS);
        editor = sharedpreferences.edit();
    }

    /**
     * Defaults to "0". Callers that parse it as a double get coordinate 0 until a position is
     * stored.
     */
    public String getLat() {
        return sharedpreferences.getString(LAT, "0");
    }

    public void setLat(String lat) {
        editor.putString(LAT, lat);
        editor.commit();
    }

    public String getLon() {
        return sharedpreferences.getString(LON, "0");
    }

    public void setLon(String lon) {
        editor.putString(LON, lon);
        editor.commit();
    }

    /**
     * Stored as a string and returns "5" while unset.
     */
    public String getDistance() {
        return sharedpreferences.getString(DISTANCE, "5");
    }

    public void setDistance(String distance) {
        editor.putString(DISTANCE, distance);
        editor.commit();
    }

    /**
     * Returns a fixed default timestamp string until setDatetime stores one.
     */
    public String getDatetime() {
        return sharedpreferences.getString(DATETIME, "2019-06-25 23:32:37");
    }

    public void setDatetime(String datetime) {
        editor.putString(DATETIME, datetime);
        editor.commit();
    }
}
