package com.norlavex.fms_uae_delivery.RoutePermission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.Employee;
import com.norlavex.fms_uae_delivery.BusinessObject.EmployeeList;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

/**
 * Lists the employees under the supervisor; tapping one opens that employee's routes.
 */
public class EmployeeListFragment extends Fragment {

    EmployeeList employeeList = new EmployeeList();

    public EmployeeListFragment() {
    }

    public static EmployeeListFragment newInstance() {
        EmployeeListFragment fragment = new EmployeeListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_list, container, false);
        MasterDataModel masterDataModel = new MasterDataModel(getActivity().getContentResolver());
        employeeList.setEmployeeArray(masterDataModel.employeeListBySV(new User(getActivity().getApplicationContext())).getEmployeeArray());
        if (employeeList.getEmployeeArray().isEmpty()) {
            employeeList.setEmployeeArray(masterDataModel.employeeList().getEmployeeArray());
        }
        ListView lvEmployeeList = (ListView) view.findViewById(R.id.lvEmployeeList);
        lvEmployeeList.setAdapter(new SrListAdapter(getActivity().getApplicationContext(), employeeList.getEmployeeArray()));
        lvEmployeeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Employee employee = (Employee) view.findViewById(R.id.txtSrId).getTag();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, RouteListFragment.newInstance(employee));
                ft.commit();
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
