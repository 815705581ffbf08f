/*
 * Loads reference tables from the content provider into list objects: order-cancel, return and
 * status-change reasons, site visit statuses, employees and attendance types. Each method runs one
 * query, maps each row by column position into a new object, closes the cursor and returns the
 * list. Apart from the resolver there is no shared state, so the methods can be called in any
 * order. The cancel-reason and status-change-reason lists start with a "Select Reason" placeholder
 * ahead of the stored rows.
 */
package com.norlavex.fms_uae_delivery.Model;

import android.content.ContentResolver;
import android.database.Cursor;

import com.norlavex.fms_uae_delivery.BusinessObject.AttendanceType;
import com.norlavex.fms_uae_delivery.BusinessObject.AttendanceTypeList;
import com.norlavex.fms_uae_delivery.BusinessObject.Employee;
import com.norlavex.fms_uae_delivery.BusinessObject.EmployeeList;
import com.norlavex.fms_uae_delivery.BusinessObject.OrderCancelReason;
import com.norlavex.fms_uae_delivery.BusinessObject.OrderCancelReasonList;
import com.norlavex.fms_uae_delivery.BusinessObject.ReturnReason;
import com.norlavex.fms_uae_delivery.BusinessObject.ReturnReasonList;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteVisitStatus;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteVisitStatusList;
import com.norlavex.fms_uae_delivery.BusinessObject.StatusChangeReason;
import com.norlavex.fms_uae_delivery.BusinessObject.StatusChangeReasonList;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.Utility.User;

public class MasterDataModel {

    /**
     * Supplied by the caller and used by every query in this class.
     */
    ContentResolver contentResolver;

    public MasterDataModel(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * The prompt entry is added first with id -1, so index 0 is always the placeholder and stored
     * reasons follow in provider order.
     */
    public OrderCancelReasonList orderCancelReasonList() {
        OrderCancelReasonList orcl = new OrderCancelReasonList();
        orcl.add(new OrderCancelReason(-1, "Select Reason"));

        String cols[] = {
                "reason_id",
                "reason_name"
        };
        Cursor cursor = contentResolver.query(
                DataContract.OrderCancelReasonEntry.CONTENT_URI,
                cols,
                null, null, null);
        if(cursor.moveToFirst()) {
            do {
                // Column 0 becomes the reason id and column 1 the display name.
                OrderCancelReason model = new OrderCancelReason(cursor.getInt(0), cursor.getString(1));
                orcl.add(model);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return orcl;
    }

    /**
     * Unlike the cancel and status-change lists this one has no placeholder, and it is the only
     * reason list with an explicit order: ascending reason_id.
     */
    public ReturnReasonList returnReasonList() {
        ReturnReasonList returnReasonList = new ReturnReasonList();
        String cols[] = {
                "reason_id",
                "reason_name"
        };
        String orderingSql = "reason_id" + " ASC";
        Cursor cursor = contentResolver.query(
                DataContract.ReturnReasonEntry.CONTENT_URI, cols, null, null, orderingSql);
        // An empty table gives an empty list.
        if(cursor.moveToFirst()) {
            do {
                ReturnReason model = new ReturnReason(cursor.getInt(0), cursor.getString(1));
                returnReasonList.add(model);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return returnReasonList;
    }

    /**
     * Provider order, no placeholder; status id and name are copied by position.
     */
    public SiteVisitStatusList siteVisitStatusList() {
        SiteVisitStatusList siteVisitStatusList = new SiteVisitStatusList();
        String cols[] = {
                "status_id",
                "status_name"
        };
        Cursor cursor = contentResolver.query(
                DataContract.SiteVisitStatusEntry.CONTENT_URI, cols, null, null, null);
        if(cursor.moveToFirst()) {
            do {
                SiteVisitStatus siteVisitStatus = new SiteVisitStatus();
                siteVisitStatus.setStatusId(cursor.getInt(0));
                siteVisitStatus.setStatusName(cursor.getString(1));
                siteVisitStatusList.add(siteVisitStatus);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return siteVisitStatusList;
    }

    /**
     * The placeholder here carries id 0 rather than -1. A reason taken from this list reaches
     * MarketReturnModel.returnOrderStatusChange as reason_id through getId, so passing the
     * placeholder on would store 0.
     */
    public StatusChangeReasonList statusChangeReasonList() {
        StatusChangeReasonList scrl = new StatusChangeReasonList();
        scrl.add(new StatusChangeReason(0, "Select Reason"));

        String cols[] = {
                "reason_id",
                "reason_name"
        };
        Cursor cursor = contentResolver.query(
                DataContract.StatusChangeReasonEntry.CONTENT_URI,
                cols,
                null, null, null);
        if(cursor.moveToFirst()) {
            do {
                StatusChangeReason model = new StatusChangeReason(cursor.getInt(0), cursor.getString(1));
                scrl.add(model);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return scrl;
    }

    /**
     * Returns every employee without filtering. The ten columns are read by index, so the cols
     * array and the setters must stay aligned.
     */
    public EmployeeList employeeList() {
        EmployeeList employeeList =  new EmployeeList();
        String cols[] = {
                "emp_id",
                "emp_name",
                "user_name",
                "role_id",
                "role_name",
                "manager_code",
                "emp_code",
                "manager_name",
                "manager_emp_id",
                "manager_user_name",
        };
        Cursor cursor = contentResolver.query(
                DataContract.EmployeeEntry.CONTENT_URI,
                cols,
                null, null, null);
        if(cursor.moveToFirst()) {
            do {
                Employee employee = new Employee();
                employee.setEmpId(cursor.getInt(0));
                employee.setEmpName(cursor.getString(1));
                employee.setUserName(cursor.getString(2));
                employee.setRoleId(cursor.getInt(3));
                employee.setRoleName(cursor.getString(4));
                employee.setManagerCode(cursor.getInt(5));
                employee.setEmpCode(cursor.getInt(6));
                employee.setManagerName(cursor.getString(7));
                employee.setManagerEmpId(cursor.getInt(8));
                employee.setManagerUserName(cursor.getString(9));

                employeeList.add(employee);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return employeeList;
    }

    /**
     * Same mapping as employeeList, but keeps only rows whose manager_code equals the given user's
     * emp code.
     */
    public EmployeeList employeeListBySV(User user) {
        EmployeeList employeeList =  new EmployeeList();
        String cols[] = {
                "emp_id",
                "emp_name",
                "user_name",
                "role_id",
                "role_name",
                "manager_code",
                "emp_code",
                "manager_name",
                "manager_emp_id",
                "manager_user_name",

        };
        String sql = "manager_code" + "=?";
        String[] selectionArgs = { String.valueOf(user.getEmpCode()) };
        // Uses the six-argument query overload with a null sort order and a null
        // CancellationSignal.
        Cursor cursor = contentResolver.query(
                DataContract.EmployeeEntry.CONTENT_URI,
                cols,
                sql, selectionArgs, null, null);
        if(cursor.moveToFirst()) {
            do {
                Employee employee = new Employee();
                employee.setEmpId(cursor.getInt(0));
                employee.setEmpName(cursor.getString(1));
                employee.setUserName(cursor.getString(2));
                employee.setRoleId(cursor.getInt(3));
                employee.setRoleName(cursor.getString(4));
                employee.setManagerCode(cursor.getInt(5));
                employee.setEmpCode(cursor.getInt(6));
                employee.setManagerName(cursor.getString(7));
                employee.setManagerEmpId(cursor.getInt(8));
                employee.setManagerUserName(cursor.getString(9));

                employeeList.add(employee);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return employeeList;
    }

    /**
     * Returns every attendance type except the one with this id. For example, typeId 2 yields all
     * rows with type_id != 2, and an id that matches nothing leaves the full list.
     */
    public AttendanceTypeList attendanceTypeList(int typeId) {
        AttendanceTypeList attendanceTypeList =  new AttendanceTypeList();
        String cols[] = {
                "type_id",
                "name",
                "code"
        };
        String sql = "type_id" + "!=?";
        String[] selectionArgs = { String.valueOf(typeId) };
        Cursor cursor = contentResolver.query(
                DataContract.AttendanceTypeEntry.CONTENT_URI,
                cols,
                sql, selectionArgs, null);
        if(cursor.moveToFirst()) {
            do {
                AttendanceType attendanceType = new AttendanceType();
                attendanceType.setTypeId(cursor.getInt(0));
                attendanceType.setName(cursor.getString(1));
                attendanceType.setCode(cursor.getString(2));

                attendanceTypeList.add(attendanceType);
            } while(cursor.moveToNext());
        }
        cursor.close();
        return attendanceTypeList;
    }
}
