/*
 * Shows one sales representative's orders for today's route in a list loaded from a server
 * endpoint. The representative arrives through the arguments bundle that newInstance fills and
 * onCreate reads. onCreateView then builds the progress dialog, the User and the adapter over
 * salesOrderList's order array, and calls response. response posts the representative's id with
 * Volley, turns each JSON entry into a SalesOrder holding a Site, appends it to salesOrderList and
 * notifies the adapter. The back menu item puts ReportFragment for the same representative in the
 * container.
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
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TodaysRouteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TodaysRouteFragment extends Fragment {
    /**
     * Created in onCreateView, so response must not run before the view is built.
     */
    private ProgressDialog progressDialog;
    SrRouteSiteAdapter srRouteSiteAdapter;
    /**
     * Created with the fragment; response appends parsed orders here and the adapter is built from
     * its order array.
     */
    SalesOrderList salesOrderList = new SalesOrderList();
    /**
     * Read from the arguments in onCreate and used both for the sr_id request field and for back
     * navigation, so it must be set before response runs.
     */
    SalesRepresentative salesRepresentative;
    /**
     * Supplies the app country whose base URL prefixes the endpoint path.
     */
    User user;


    public TodaysRouteFragment() {
        // Required empty public constructor
    }


    /**
     * The key "salesRepresentative" must match the one onCreate reads; arguments set here are kept
     * when the system re-creates the fragment.
     */
    public static TodaysRouteFragment newInstance(SalesRepresentative salesRepresentative) {
        TodaysRouteFragment fragment = new TodaysRouteFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesRepresentative",salesRepresentative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the back item never appears.
        setHasOptionsMenu(true);

        // Arguments are null when the fragment is made with the empty constructor, and then
        // salesRepresentative stays null.
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_todays_route, container, false);

        progressDialog = new ProgressDialog(getContext());
        user = new User(getContext());

        progressDialog.setMessage("Please Wait");
        // Cancelable means the user can dismiss the dialog, but nothing here cancels the request
        // itself.
        progressDialog.setCancelable(true);


        ListView listView = (ListView)view.findViewById(R.id.lvTodaysRouteList);

        // The adapter is attached before the request, so the list shows empty until a response
        // arrives.
        srRouteSiteAdapter = new SrRouteSiteAdapter(getContext(),salesOrderList.getOrderArray());

        listView.setAdapter(srRouteSiteAdapter);

        // The path has no leading slash, so the base URL must end with one.
        String url = user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/srTodaysRoute";

        // Runs each time the view is created, so every view creation issues a new request.
        response(url);



        return view;
    }

    public void response(String url) {
        progressDialog.show();
        // A new Volley queue is made on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        // A POST whose form body comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Supervisor info",response);

                // The dialog is closed before parsing, so it goes away even when the JSON is
                // malformed.
                progressDialog.cancel();
                try {


                    JSONObject jsonObject = new JSONObject(response);
                    // Expects {"receive_data":{"data":[...]}}; a missing key or wrong type throws
                    // JSONException and jumps to the catch.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("receive_data");

                    JSONArray jsonArray = jsonObject1.getJSONArray("data");



                    // Entries are parsed in order; if entry i fails, entries 0 to i-1 are already
                    // in the list and stay there.
                    for(int i = 0;i < jsonArray.length(); i++){

                        JSONObject object = jsonArray.getJSONObject(i);

                        SalesOrder salesOrder = new SalesOrder();

                        // getString, getDouble and getInt throw when a key is missing or cannot be
                        // converted, which ends the loop.
                        salesOrder.setOrderId(object.getString("order_id"));
                        salesOrder.setOrderAmount(object.getDouble("order_amount"));
                        salesOrder.setOrderAmount(object.getDouble("order_amount"));

                        Site site = new Site();

                        site.setSiteId(object.getInt("site_id"));
                        site.setSiteName(object.getString("site_name"));
                        site.setOwnerName(object.getString("owner_name"));
                        // The server's "payment" field is stored as the site's collection type.
                        site.setCollectionType(object.getString("payment"));

                        salesOrder.setSite(site);

                        // Appends only; nothing here clears earlier entries.
                        salesOrderList.add(salesOrder);

                    }

                } catch (JSONException e) {
                    Log.e("Response Data Status:",e.getLocalizedMessage());
                    progressDialog.cancel();
                }

                // Runs after both success and parse failure, so any orders parsed before a failure
                // are still shown.
                srRouteSiteAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            // Network errors close the dialog and tell the user the route could not be loaded.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response Error:", String.valueOf(error));
                progressDialog.cancel();
                // The fragment may already be detached when the error arrives, so the toast is
                // only shown while a context exists.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Could not load today's route", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> scv_data_obj = new HashMap<>();

                scv_data_obj.put("sr_id",""+salesRepresentative.getSrId());

                Log.e("up_data", scv_data_obj.toString());

                return scv_data_obj;
            }
        };

        requestQueue.add(stringRequest);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Replaces the current fragment without adding it to the back stack, then still returns
        // the superclass result.
        if (item.getItemId() == R.id.back){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container,ReportFragment.newInstance(salesRepresentative));
            ft.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
