/*
 * Records an error as a new row in the error logger table with the error text, the sr id, the
 * current timestamp from SSCalendar, apk_type fixed at 2 and is_synced 0.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

public class ErrorModel
{
    ContentResolver mContentResolver;
    public ErrorModel(ContentResolver contentResolver)
    {
        mContentResolver=contentResolver;
    }


    /**
     * The Error type is written with its full package name because a bare Error would resolve to
     * java.lang.Error.
     */
    public void errorLogTracker(com.norlavex.fms_uae_delivery.BusinessObject.Error error)
    {
        ContentValues cv_error=new ContentValues();
        cv_error.put("error", error.getError());
        cv_error.put("sr_id", error.getSrId());
        cv_error.put("timestamp", SSCalendar.getCurrentTimeStamp());
        cv_error.put("apk_type", 2);
        cv_error.put("is_synced", 0);
        mContentResolver.insert(DataContract.ErrorLoggerEntry.CONTENT_URI,
                cv_error);
    }
}
