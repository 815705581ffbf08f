/*
 * Describes an employee with ids, codes, role and manager details, all set through setters after
 * the empty constructor. The same fields round-trip through an Android Parcel, so an Employee can
 * be passed between components and rebuilt through CREATOR.
 */
package com.norlavex.fms_uae_delivery.BusinessObject;

import android.os.Parcel;
import android.os.Parcelable;

public class Employee implements Parcelable {
    /**
     * The ints are 0 and the strings null until they are set, and an unset employee is parcelled
     * with those defaults.
     */
    private int empId, roleId, managerCode, empCode, managerEmpId;
    private String empName, userName, roleName, managerName, managerUserName;

    public Employee() {
    }

    /**
     * Read order must match writeToParcel.
     */
    protected Employee(Parcel in) {
        // The five ints come first, then the five strings. A new field must go at the same
        // position here and in writeToParcel; otherwise every later field is read from the wrong
        // slot.
        empId = in.readInt();
        roleId = in.readInt();
        managerCode = in.readInt();
        empCode = in.readInt();
        managerEmpId = in.readInt();
        empName = in.readString();
        userName = in.readString();
        roleName = in.readString();
        managerName = in.readString();
        managerUserName = in.readString();
    }

    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(empId);
        dest.writeInt(roleId);
        dest.writeInt(managerCode);
        dest.writeInt(empCode);
        dest.writeInt(managerEmpId);
        dest.writeString(empName);
        dest.writeString(userName);
        dest.writeString(roleName);
        dest.writeString(managerName);
        dest.writeString(managerUserName);
    }

    public int getEmpId() {
        return empId;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getManagerCode() {
        return managerCode;
    }

    public void setManagerCode(int managerCode) {
        this.managerCode = managerCode;
    }

    public int getEmpCode() {
        return empCode;
    }

    public void setEmpCode(int empCode) {
        this.empCode = empCode;
    }

    /**
     * The manager's employee id, the role name and the manager names have only setters in this
     * class, but their values still travel through the parcel.
     */
    public void setManagerEmpId(int managerEmpId) {
        this.managerEmpId = managerEmpId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setManagerUserName(String managerUserName) {
        this.managerUserName = managerUserName;
    }
}
