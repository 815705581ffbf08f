/*
 * Shows the zones of one region in a searchable list, loaded from the server, and moves to a base
 * list for the zone the user picks. The region comes from the argument bundle written by
 * newInstance and is read in onCreate, which must run before onCreateView uses it for the title
 * and the request body. Two ZoneList objects share the work: zoneList holds every zone fetched,
 * and zoneListTemp holds what the adapter shows. zoneListTemp is refilled from zoneList after
 * loading and on each search change, and the adapter is then told to redraw. The back menu item
 * returns to the region list.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.appcompat.widget.SearchView;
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
import com.norlavex.fms_uae_delivery.BusinessObject.Region;
import com.norlavex.fms_uae_delivery.BusinessObject.Zone;
import com.norlavex.fms_uae_delivery.BusinessObject.ZoneList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneListFragment extends Fragment {


    /**
     * Shown when the request starts and cancelled on success, on a parse failure or on a network
     * error; it is cancelable, so the user can dismiss it while waiting.
     */
    private ProgressDialog progressDialog;

    private static final String REGION = "region";
    Region region;

    User user;

    ZoneListAdapter zoneListAdapter;

    /**
     * The displayed subset; the adapter is created from its array in onCreateView.
     */
    ZoneList zoneListTemp = new ZoneList();
    /**
     * The full set of zones parsed from the server response; every search filter starts from it.
     */
    ZoneList zoneList = new ZoneList();

    SearchView txtSearch;

    public ZoneListFragment() {
    }


    /**
     * The region is stored as a Parcelable argument; create the fragment through this method,
     * because onCreateView calls region.getCode() and needs the region set.
     */
    public static ZoneListFragment newInstance(Region region) {
        ZoneListFragment fragment = new ZoneListFragment();
        Bundle args = new Bundle();
        args.putParcelable(REGION, region);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, so the back item appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            region = getArguments().getParcelable(REGION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zone_list, container, false);
        getActivity().setTitle("Zone List " + region.getCode() + "-" + region.getName());

        user = new User(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        final ListView lvZoneList = (ListView) view.findViewById(R.id.lvZoneList);
        txtSearch = (SearchView) view.findViewById(R.id.txtSearch);


        zoneListAdapter = new ZoneListAdapter(getContext(), zoneListTemp.getZoneArray());
        lvZoneList.setAdapter(zoneListAdapter);

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query restores the full list, and any other text keeps only the zones
                // that filterZoneText returns; the adapter redraws in both cases.
                if (TextUtils.isEmpty(newText)) {
                    zoneListTemp.setZoneArray(zoneList.getZoneArray());
                } else {
                    zoneListTemp.setZoneArray(zoneList.filterZoneText(newText));
                }
                zoneListAdapter.notifyDataSetChanged();
                return true;
            }
        });


        lvZoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Zone comes from the tag ZoneListAdapter put on txtId in this same row, so it
                // matches what the row shows, whether or not the list is filtered.
                TextView txtId = (TextView) view.findViewById(R.id.txtId);
                Zone zone = (Zone) txtId.getTag();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, BaseListFragment.newInstance(zone, region));
                transaction.commit();
            }
        });



        // The endpoint path is appended directly to the country's base URL held by User, so that
        // base has to end with a slash. The request starts every time the view is built.
        String urlServer = user.appCountry.getAppUrl();
        String url = urlServer + "mobile_api/index.php/api/OutletReport/zoneList";
        dataResponse(url);

        return view;
    }


    /**
     * Posts region_code, user_name and emp_id as form fields and expects a body shaped as
     * {"tbld_zone":{"data":[{zone_id, zone_code, zone_name}, ...]}}. Each entry becomes a Zone
     * appended to zoneList. A parse error stops the loop but keeps the zones already added. A new
     * request queue is created on every call.
     */
    public void dataResponse(String url) {
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        try {
                            progressDialog.cancel();

                            JSONObject jObj = new JSONObject(response);
                            jObj = jObj.getJSONObject("tbld_zone");
                            JSONArray data_result = jObj.getJSONArray("data");
                            for (int i = 0; i < data_result.length(); i++) {
                                JSONObject data_result_array = data_result.getJSONObject(i);
                                Zone zone = new Zone(data_result_array.getInt("zone_id"), data_result_array.getString("zone_code"), data_result_array.getString("zone_name"));
                                zoneList.add(zone);
                            }
                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }

                        // This runs after the try and after the catch, so whatever was parsed is
                        // shown even when the response was only partly readable.
                        zoneListTemp.setZoneArray(zoneList.getZoneArray());
                        zoneListAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        Log.e("Zone list error", "" + error);
                        // getContext() returns null once the fragment is detached, and Toast needs
                        // a context, so the message is skipped when the error arrives after
                        // detaching.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Could not load zone list, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data_Array = new HashMap<>();

                data_Array.put("region_code", "" + region.getCode());
                data_Array.put("user_name", "" + user.getUserName());
                data_Array.put("emp_id", "" + user.getEmpId());

                Log.e("emp_data", data_Array.toString());
                return data_Array;
            }
        };
        // The first timeout is 35000 ms with one retry. Volley adds timeout × multiplier on a
        // retry, so with multiplier 1.0 the second attempt waits 70000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // Goes back by replacing the container with a new region list fragment.
            case R.id.back: {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, RegionListFragment.newInstance());
                transaction.commit();
            }
        }
        return super.onOptionsItemSelected(item);
    }


}
