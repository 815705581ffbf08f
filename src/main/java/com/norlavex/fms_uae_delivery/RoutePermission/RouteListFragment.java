/*
 * Lists the routes for one employee and opens the site permission screen for the route the user
 * taps. The employee comes from the arguments bundle filled by newInstance. onCreateView builds
 * the dialog, the User and the adapter over routeList's array, sets the click listener and calls
 * response. response posts the employee's code and role with Volley, parses each route into
 * routeList and notifies the adapter. A tap reads the Route from the tag of the row's code view
 * and replaces the container with RouteSitePermissionFragment; the back item returns to
 * EmployeeListFragment.
 */
package com.norlavex.fms_uae_delivery.RoutePermission;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.Employee;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.RouteList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RouteListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RouteListFragment extends Fragment {
    private ProgressDialog progressDialog;

    RouteListAdapter routeListAdapter;
    /**
     * Created with the fragment; response appends to it, and the adapter is built from its route
     * array.
     */
    RouteList routeList = new RouteList();
    User user;
    /**
     * Read from the arguments in onCreate; getParams and the site permission screen both need it,
     * so it must be set before response runs.
     */
    Employee employee;


    public RouteListFragment() {
        // Required empty public constructor
    }

    public static RouteListFragment newInstance(Employee employee) {
        RouteListFragment fragment = new RouteListFragment();
        Bundle args = new Bundle();
        args.putParcelable("employee",employee);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            employee = getArguments().getParcelable("employee");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_route_list2, container, false);

        // The application context is used here, so User does not depend on the activity's
        // lifetime.
        user = new User(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        routeListAdapter = new RouteListAdapter(getContext(),routeList.getRouteArray());

        ListView listView = (ListView) view.findViewById(R.id.lvRouteList);
        listView.setAdapter(routeListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The view passed in is the tapped row, whose txtId tag RouteListAdapter.getView
                // set to that row's Route.
                TextView textView = view.findViewById(R.id.txtId);
                Route route = (Route)textView.getTag();

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Not added to the back stack; the Route and the Employee go into the next
                // fragment's arguments.
                ft.replace(R.id.container, RouteSitePermissionFragment.newInstance(route,employee));
                ft.commit();

            }
        });

        response();

        return view;
    }

    public void response() {
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Base URL from the user's app country plus a fixed path, so the base must end with a
        // slash.
        String url = user.appCountry.getAppUrl()+"mobile_api/index.php/api/Site/srRouteList";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("info_url",url);
                Log.e("info",response);

                // Closed before parsing, so the dialog disappears even if the JSON is bad.
                progressDialog.cancel();
                try {


                    JSONObject jsonObject = new JSONObject(response);
                    // Expects {"receive_data":{"data":[...]}}; any missing key or wrong type
                    // throws and skips the remaining entries.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("receive_data");

                    JSONArray jsonArray = jsonObject1.getJSONArray("data");



                    for(int i = 0;i < jsonArray.length(); i++){

                        JSONObject object = jsonArray.getJSONObject(i);

                        Route route = new Route();

                        route.setRouteId(object.getInt("route_id"));
                        route.setRouteCode(object.getString("route_code"));
                        route.setRouteName(object.getString("route_name"));
                        // The server's day_per_week becomes the frequency that RouteListAdapter
                        // displays.
                        route.setFrequency(object.getInt("day_per_week"));

                        // Appends only, so routes parsed before a failing entry remain in the
                        // list.
                        routeList.add(route);

                    }

                } catch (JSONException e) {
                    Log.e("Response Data Status:",e.getLocalizedMessage());
                    progressDialog.cancel();
                }

                // Runs after both success and parse failure, so whatever was parsed is drawn.
                routeListAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            // Errors close the dialog and tell the user.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // The toast uses the dialog's context, which came from the fragment when the view
                // was created.
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> scv_data_obj = new HashMap<>();

                scv_data_obj.put("emp_code",""+employee.getEmpCode());
                // Both values are turned into strings because the form body only takes strings.
                scv_data_obj.put("role_id",""+employee.getRoleId());

                Log.e("emp_data", scv_data_obj.toString());

                return scv_data_obj;
            }
        };

        // 35000 ms first timeout; with a backoff multiplier of 1, each retry adds its own length
        // to the timeout, so 35 s becomes 70 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,1));

        requestQueue.add(stringRequest);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns to the employee list without the back stack, and then still returns the
        // superclass result.
        if (item.getItemId() == R.id.back){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container,EmployeeListFragment.newInstance());
            ft.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
