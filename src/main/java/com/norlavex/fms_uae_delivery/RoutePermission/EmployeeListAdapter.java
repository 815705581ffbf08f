/*
 * Adapts a list of Employee objects for a spinner, showing each employee's name in both the closed
 * view and the drop-down rows. Both methods reuse a recycled view when one is given and otherwise
 * inflate custom_spinner_list_item. They store the Employee in the text view's tag so code can
 * recover the object from a row.
 */
package com.norlavex.fms_uae_delivery.RoutePermission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norlavex.fms_uae_delivery.BusinessObject.Employee;
import com.norlavex.fms_uae_delivery.R;

import java.util.List;

public class EmployeeListAdapter extends ArrayAdapter<Employee> {


    public EmployeeListAdapter(Context context, List<Employee> employees) {
        // The resource id 0 is unused because both view methods inflate their own layout.
        super(context, 0, employees);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Employee employee = getItem(position);
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item,parent,false);
        }

        TextView txtView = (TextView) convertView.findViewById(R.id.sptextView);
        txtView.setText(employee.getEmpName());
        // The tag carries the whole Employee so a selection handler can read it back from the
        // view.
        txtView.setTag(employee);


        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Binds exactly like getView, so the open list and the closed spinner show the same text.
        Employee employee = getItem(position);
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_list_item,parent,false);
        }
        TextView txtView = (TextView) convertView.findViewById(R.id.sptextView);

        txtView.setText(employee.getEmpName());
        txtView.setTag(employee);

        return convertView;
    }

}
