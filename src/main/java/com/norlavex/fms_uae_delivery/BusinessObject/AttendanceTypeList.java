/*
 * Keeps AttendanceType entries in one reused list that callers fill by copying or appending, and
 * can reorder in place.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import java.util.ArrayList;
import java.util.Collections;

public class AttendanceTypeList {
    ArrayList<AttendanceType> attendanceTypeArray = new ArrayList<>();

    public ArrayList<AttendanceType> getAttendanceTypeArray() {
        return attendanceTypeArray;
    }

    public void setAttendanceTypeArray(ArrayList<AttendanceType> attendanceTypeArray) {
        // Without this check, passing the held list to itself would clear it before the copy,
        // leaving it empty.
        if (attendanceTypeArray == this.attendanceTypeArray) {
            return;
        }
        this.attendanceTypeArray.clear();
        for(AttendanceType attendanceType : attendanceTypeArray) {
            this.attendanceTypeArray.add(attendanceType);
        }
    }

    public void add(AttendanceType attendanceType) {
        attendanceTypeArray.add(attendanceType);
    }

    /**
     * Uses AttendanceType's compareTo, so the order is whatever that method defines;
     * Collections.sort is stable, so equal entries keep their relative order.
     */
    public void sortById() {
        Collections.sort(attendanceTypeArray);
    }
}
