/*
 * Adapter that shows employees in a list, one row per Employee with its user name and employee
 * name. Each row's id TextView carries the Employee as its tag, so a click handler can recover the
 * object from the row view.
 */
package com.norlavex.fms_uae_delivery.RoutePermission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Employee;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class SrListAdapter extends ArrayAdapter<Employee> {

    LayoutInflater inflater;

    public SrListAdapter(Context context, List<Employee> empList) {
        super(context, 0, empList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no stale content
        // carries over from a previous row.
        convertView = inflater.inflate(R.layout.sr_list_item, null);
        Employee emp = getItem(position);
        LinearLayout llbg=(LinearLayout)convertView.findViewById(R.id.llbg);
        TextView txtSrId = (TextView) convertView.findViewById(R.id.txtSrId);
        TextView txtSrName = (TextView) convertView.findViewById(R.id.txtSrName);
        // The "" concatenation turns the user name into text whatever its type.
        txtSrId.setText(""+emp.getUserName());
        txtSrName.setText(emp.getEmpName());
        txtSrId.setTag(emp);

        return convertView;
    }
}
