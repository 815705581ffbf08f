/*
 * Lists one sales representative's planned routes, loaded from the server's report API, and lets
 * the user drill into a route or go back to the report screen. newInstance stores the
 * representative in the arguments and onCreate reads it back. onCreateView then builds the list
 * and a progress dialog and sends a POST request. The response handler parses each route into the
 * shared routeList, which backs the adapter, and then refreshes the list. Tapping a row swaps the
 * container to SrSiteFragment for that route, and the back menu item swaps it to ReportFragment.
 */
package com.norlavex.fms_uae_delivery.Report;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.RouteList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SrRoutePlanFragment extends Fragment {

    SrRoutePlanAdapter srRoutePlanAdapter;

    /**
     * The adapter is built from routeList.getRouteArray(), and the response handler adds parsed
     * routes into routeList before notifying the adapter; that is how fetched routes reach the
     * list.
     */
    RouteList routeList = new RouteList();
    SalesRepresentative salesRepresentative;
    private ProgressDialog progressDialog;
    User user;


    public static SrRoutePlanFragment newInstance(SalesRepresentative salesRepresentative) {
        SrRoutePlanFragment fragment = new SrRoutePlanFragment();
        Bundle args = new Bundle();
        // The key "salesRepresentative" must match the one onCreate reads.
        args.putParcelable("salesRepresentative", salesRepresentative);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Without arguments salesRepresentative stays null, yet onCreateView and getParams both
        // dereference it. Creating the fragment through newInstance is therefore a precondition.
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_sr_route_plan, container, false);
        // User supplies appCountry, whose app URL is the base that the request path is appended
        // to.
        user=new User(getContext());
        getActivity().setTitle(salesRepresentative.getSrName());

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        // A cancelable dialog can be dismissed with back, but dismissing it does not cancel the
        // request already queued.
        progressDialog.setCancelable(true);

        ListView lv =(ListView)view.findViewById(R.id.lvRoutePlanList);
        srRoutePlanAdapter=new SrRoutePlanAdapter(getContext(),routeList.getRouteArray());
        lv.setAdapter(srRoutePlanAdapter);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped Route is read from the tag on the row's txtId view, not looked up by
                // position.
                TextView txtId=(TextView)view.findViewById(R.id.txtId);
                Route route=(Route)txtId.getTag();

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // The transaction replaces the container's fragment without addToBackStack, so
                // navigating back relies on the menu item in onOptionsItemSelected.
                fragmentTransaction.replace(R.id.container, SrSiteFragment.newInstance(salesRepresentative,route));

                fragmentTransaction.commit();
            }
        });

        // The full endpoint is the country-specific base URL plus the fixed report path, and the
        // request is sent each time the view is created.
        response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/srRouteList");
        return view;
    }

    public void response(String url) {
        // The dialog opens before the request is queued and is closed by both the success listener
        // and the error listener.
        progressDialog.show();

        // A new Volley queue is created for every call of this method.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest;

        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Supervisor info", response);
                    // The dialog is closed before parsing, so a malformed body cannot leave it
                    // showing.
                    progressDialog.cancel();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The expected shape is
                        // {"receive_data":{"data":[{"route_id","route_name","day_name"},...]}}. A
                        // missing key throws JSONException, and routes already added before the
                        // bad element stay in routeList.
                        jsonObject = jsonObject.getJSONObject("receive_data");
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject js = jsonArray.getJSONObject(i);
                            Route route=new Route();
                            route.setRouteCode(js.getString("route_id"));
                            route.setRouteName(js.getString("route_name"));
                            route.setDayNmae(js.getString("day_name"));

                            routeList.add(route);
                        }

                    } catch (JSONException e) {
                        Log.e("Response Data Status:", e.getLocalizedMessage());
                        progressDialog.cancel();
                    }
                    // The adapter is notified after both a full parse and a failed one, so the
                    // list shows whatever routes were parsed.
                    srRoutePlanAdapter.notifyDataSetChanged();
                }
            },
                new Response.ErrorListener() {
                    // Network errors close the progress dialog and tell the user the load failed.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // getContext() is null when the fragment is no longer attached by the time
                        // the error arrives, so the toast is skipped.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Could not load routes", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<String, String>();
                // The id is sent as a form field; concatenating with "" turns it into a String
                // whatever its type.
                data.put("sr_id", "" + salesRepresentative.getSrId());

                Log.e("up_data", data.toString());
                return data;
            }

            ;
        };

        requestQueue.add(stringRequest);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item rebuilds ReportFragment for the same representative. super's result is
        // returned whichever item was chosen.
        if(item.getItemId()==R.id.back){
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.container, ReportFragment.newInstance(salesRepresentative));

            fragmentTransaction.commit();
        }

        return super.onOptionsItemSelected(item);
    }
}
