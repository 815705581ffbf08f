/*
 * Buffers location points in a history table for upload. saveGPS inserts a point with is_synced 0.
 * gpsUpload packs every row still at is_synced 0 into name-value pairs, and updateSynced deletes
 * the row with a given id. A row stays in every gpsUpload result until its id is passed to
 * updateSynced.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.norlavex.fms_uae_delivery.DataStore.DataContract;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GPSTrackerModel
{
    ContentResolver mContentResolver;
    public GPSTrackerModel(ContentResolver contentResolver)
    {
        mContentResolver=contentResolver;
    }

    public void saveGPS(int empId,String date,double latitude,double longitude,String now)
    {
        ContentValues contentValues=new ContentValues();
        contentValues.put("emp_id",empId);
        contentValues.put("date",date);
        contentValues.put("lat",latitude);
        contentValues.put("lon",longitude);
        contentValues.put("times_stamp",now);
        contentValues.put("is_synced",0);
        mContentResolver.insert(DataContract.LocationHistoryEntry.CONTENT_URI,contentValues);
    }

    /**
     * Each unsynced row becomes its own list of seven pairs named after its columns, with every
     * value read as a string. The outer list has one entry per row and is empty when nothing is
     * pending.
     */
    public ArrayList<ArrayList<NameValuePair>> gpsUpload()
    {
        ArrayList<ArrayList<NameValuePair>> wholeDataStream=new ArrayList<>();
        String[] gpsUploadProject={"id",
                "emp_id", "date",
                "lat", "lon",
                "times_stamp","is_synced"};
        Cursor cursorGpsSubmit=mContentResolver.query(DataContract.LocationHistoryEntry.CONTENT_URI,gpsUploadProject,
                "is_synced='0'",null,null);
        if(cursorGpsSubmit.moveToFirst())
        {
            do
            {
                ArrayList<NameValuePair> values=new ArrayList<NameValuePair>();

                // The id pair carries the value that updateSynced later matches against the id
                // column.
                values.add(new BasicNameValuePair("id",cursorGpsSubmit.getString(0)));
                values.add(new BasicNameValuePair("emp_id",cursorGpsSubmit.getString(1)));
                values.add(new BasicNameValuePair("date",cursorGpsSubmit.getString(2)));
                values.add(new BasicNameValuePair("lat",cursorGpsSubmit.getString(3)));
                values.add(new BasicNameValuePair("lon",cursorGpsSubmit.getString(4)));
                values.add(new BasicNameValuePair("times_stamp",cursorGpsSubmit.getString(5)));
                values.add(new BasicNameValuePair("is_synced",cursorGpsSubmit.getString(6)));
                wholeDataStream.add(values);
            } while (cursorGpsSubmit.moveToNext());
        }
        cursorGpsSubmit.close();
        return wholeDataStream;
    }

    /**
     * Deletes the history row whose id equals columnId, which stops gpsUpload from returning it
     * again.
     */
    public void updateSynced(String columnId)
    {
        Log.e("server_columnId",columnId);
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_synced", 1);
        mContentResolver.delete(DataContract.LocationHistoryEntry.CONTENT_URI,
                "id=?", new String[]{columnId});
    }
}
