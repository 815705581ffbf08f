/*
 * Reads the created_time entry from the system settings table, using the ContentResolver of the
 * Context given at construction.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

public class FMSSetting
{
    ContentResolver mContentResolver;

    public FMSSetting(Context context)
    {
        mContentResolver=context.getContentResolver();
    }

    public String getCreatedTime()
    {
        // Starts as the current timestamp, so that value is returned when no created_time row
        // exists. When several rows exist, the last one read wins.
        String timeStamp=SSCalendar.getCurrentTimeStamp();
        String project[]={"code","times_stamp"};
        Cursor cursor=mContentResolver.query(DataContract.FMSSystemSetting.CONTENT_URI,
                project,"code='created_time'",
                null,null);
        if(cursor.moveToFirst())
        {
            do
            {
                timeStamp=cursor.getString(1);
            }while (cursor.moveToNext());
        }
        return timeStamp;
    }
}
