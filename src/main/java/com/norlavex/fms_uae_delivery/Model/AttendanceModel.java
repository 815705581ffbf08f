/*
 * Stores attendance records through the ContentResolver given at construction and reads back the
 * records for the current date that have type_id 1. Each saved row is written with is_synced 0.
 * The read side returns an AttendanceList with one entry per matching row, ordered by emp_id.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.Attendance;
import com.norlavex.fms_uae_delivery.BusinessObject.AttendanceList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;

public class AttendanceModel
{
    ContentResolver mContentResolver;

    public AttendanceModel(ContentResolver contentResolver)
    {
        mContentResolver=contentResolver;
    }

    /**
     * Builds one new row from the employee's user name, the attendance type's id and code, the
     * time, the coordinates and the image, then inserts it.
     */
    public void saveAttendance(Attendance attendance)
    {
        ContentValues contentValues=new ContentValues();
        contentValues.put("emp_id",attendance.getEmployee().getUserName());
        // site_id is always written as 0 here, and so is distance below.
        contentValues.put("site_id",0);
        contentValues.put("type_id",attendance.getAttendanceType().getTypeId());
        contentValues.put("attendance_type",attendance.getAttendanceType().getCode());
        contentValues.put("date_time",attendance.getDateTime());
        contentValues.put("lat",attendance.getSsLocation().getLatitude());
        contentValues.put("lon",attendance.getSsLocation().getLongitude());
        contentValues.put("distance",0);
        contentValues.put("image",attendance.getAttendanceImage());
        contentValues.put("is_synced",0);
        mContentResolver.insert(DataContract.AttendanceEntry.CONTENT_URI,contentValues);
    }

    public AttendanceList getAttendanceList()
    {
        AttendanceList attendanceList=new AttendanceList();
        String[] project={"emp_id", "date_time"};
        // today's attendance entries of type 1
        Cursor cursor=mContentResolver.query(DataContract.AttendanceEntry.CONTENT_URI,project,
                "date(date_time)='"+SSCalendar.getCurrentDate()+"' and type_id=1",null,
                "emp_id ASC");
        // An empty result leaves moveToFirst false, so the list comes back empty.
        if(cursor.moveToFirst())
        {
            do
            {
                // The list length equals the number of matching rows, and each entry holds only
                // what the Attendance constructor sets.
                Attendance attendance=new Attendance();
                attendanceList.add(attendance);
            }while (cursor.moveToNext());
        }
        return attendanceList;
    }
}
