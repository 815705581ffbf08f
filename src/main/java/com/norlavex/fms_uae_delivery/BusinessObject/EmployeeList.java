/*
 * Holds Employee records, can be passed through a Parcel as a typed list, and offers lookups by
 * employee id and by manager code.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EmployeeList implements Parcelable {
    ArrayList<Employee> employeeArray = new ArrayList<>();

    public EmployeeList() {
    }

    protected EmployeeList(Parcel in) {
        // Replaces the initial empty list with the one read from the Parcel; this depends on
        // Employee.CREATOR and on the typed-list format that writeTypedList produces.
        employeeArray = in.createTypedArrayList(Employee.CREATOR);
    }

    public static final Creator<EmployeeList> CREATOR = new Creator<EmployeeList>() {
        @Override
        public EmployeeList createFromParcel(Parcel in) {
            return new EmployeeList(in);
        }

        @Override
        public EmployeeList[] newArray(int size) {
            return new EmployeeList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(employeeArray);
    }

    public ArrayList<Employee> getEmployeeArray() {
        return employeeArray;
    }

    public void setEmployeeArray(ArrayList<Employee> employeeArray) {
        this.employeeArray.clear();
        for (Employee employee : employeeArray) {
            this.employeeArray.add(employee);
        }
    }

    public void add(Employee employee) {
        employeeArray.add(employee);
    }

    /**
     * Scans every entry and keeps the last one whose empId matches; if none matches, it returns a
     * new default Employee instead of null, so callers cannot test for null to detect absence.
     */
    public Employee filterEmpById(int empId) {
        Employee employee = new Employee();
        for (Employee emp : employeeArray) {
            if (emp.getEmpId() == empId) {
                employee = emp;
            }
        }
        return employee;
    }

    /**
     * Builds a new EmployeeList of the entries whose manager code equals emp's when compared with
     * ==; emp itself is included if it is in this list.
     */
    public EmployeeList filterEmpByManager(Employee emp) {
        EmployeeList employeeList = new EmployeeList();
        for (Employee employee : employeeArray) {
            if (employee.getManagerCode() == emp.getManagerCode()) {
                employeeList.add(employee);
            }
        }
        return employeeList;
    }

}
