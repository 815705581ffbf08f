/*
 * Holds Attendance records in one list that lives as long as this object; the setter copies
 * entries into that list instead of replacing it.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;

public class AttendanceList {
    private ArrayList<Attendance> attendanceArray = new ArrayList<>();

    public ArrayList<Attendance> getAttendanceArray() {
        return attendanceArray;
    }

    public void setAttendanceArray(ArrayList<Attendance> attendanceArray) {
        // If the list returned by the getter is passed back in, it would be cleared before the
        // copy loop ran and end up empty.
        if (attendanceArray == this.attendanceArray) {
            return;
        }
        this.attendanceArray.clear();
        for(Attendance attendance : attendanceArray) {
            this.attendanceArray.add(attendance);
        }
    }

    public void add(Attendance attendance) {
        attendanceArray.add(attendance);
    }

    public void clear() {
        attendanceArray.clear();
    }
}
