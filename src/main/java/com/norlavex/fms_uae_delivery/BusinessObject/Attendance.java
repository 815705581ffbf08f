/*
 * Holds one attendance record: the employee, the attendance type, a date-time and an image kept as
 * plain strings, and the location where it was taken. Every field is filled through its setter,
 * nothing is checked, and each field stays null until it is set.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

public class Attendance {
    private Employee employee;
    private AttendanceType attendanceType;
    /**
     * Both values are stored as the exact text given to their setters; this class does not parse
     * any format.
     */
    private String dateTime, attendanceImage;
    private SSLocation ssLocation;

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public AttendanceType getAttendanceType() {
        return attendanceType;
    }

    public void setAttendanceType(AttendanceType attendanceType) {
        this.attendanceType = attendanceType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public SSLocation getSsLocation() {
        return ssLocation;
    }

    public void setSsLocation(SSLocation ssLocation) {
        this.ssLocation = ssLocation;
    }

    public String getAttendanceImage() {
        return attendanceImage;
    }

    public void setAttendanceImage(String attendanceImage) {
        this.attendanceImage = attendanceImage;
    }
}
