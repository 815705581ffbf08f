/*
 * Fetches the user's regions from the server, lists them with a live search filter and opens
 * ZoneListFragment for a tapped region. dataResponse fills regionList when the reply arrives. The
 * search listener rebuilds regionListTemp from regionList on each text change, and the adapter is
 * notified after every change. A tap reads the Region from the row tag that RegionListAdapter
 * sets.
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
import com.norlavex.fms_uae_delivery.BusinessObject.RegionList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the regions of the user fetched from the server, with a search box; tapping a region opens
 * its ZoneListFragment.
 */
public class RegionListFragment extends Fragment {

    /**
     * Shown while the region request runs and cancelled by either callback.
     */
    private ProgressDialog progressDialog;

    User user;

    /**
     * Built on regionListTemp's array; changes reach the list view through notifyDataSetChanged.
     */
    RegionListAdapter regionListAdapter;

    /**
     * regionList holds every fetched region and regionListTemp what the adapter shows.
     */
    RegionList regionListTemp = new RegionList();
    RegionList regionList = new RegionList();

    SearchView txtSearch;

    public RegionListFragment() {
    }

    public static RegionListFragment newInstance() {
        return new RegionListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_region_list, container, false);
        getActivity().setTitle("Region List");

        user = new User(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        ListView lvRegionList = (ListView) view.findViewById(R.id.lvRegionList);
        txtSearch = (SearchView) view.findViewById(R.id.txtSearch);

        // The adapter starts empty, and rows appear once the reply to dataResponse is handled.
        regionListAdapter = new RegionListAdapter(getContext(), regionListTemp.getRegionArray());
        lvRegionList.setAdapter(regionListAdapter);

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit does nothing here, because the list is already filtered as the text
                // changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                ArrayList<Region> list = new ArrayList<>();
                for (Region region : regionList.getRegionArray()) {
                    // Matches the query without regard to case against the code and name joined by
                    // a space. For example, code "N1" with name "North" is found by "n1 no". An
                    // empty query restores every region.
                    if (TextUtils.isEmpty(newText) || (region.getCode() + " " + region.getName()).toLowerCase().contains(newText.toLowerCase())) {
                        list.add(region);
                    }
                }
                regionListTemp.setRegionArray(list);
                regionListAdapter.notifyDataSetChanged();
                return true;
            }
        });

        lvRegionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's region comes from the txtId tag rather than the position, so it is the
                // region shown even while the list is filtered.
                Region region = (Region) ((TextView) view.findViewById(R.id.txtId)).getTag();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Replaced without a back stack entry; the back menu item finishes the activity.
                transaction.replace(R.id.container, ZoneListFragment.newInstance(region));
                transaction.commit();
            }
        });

        // The request is sent each time the view is created.
        dataResponse(user.appCountry.getAppUrl() + "mobile_api/index.php/api/OutletReport/empRegionList");

        return view;
    }

    /**
     * Posts user_name, emp_code and role_id and fills regionList from tbld_region.data.
     */
    public void dataResponse(String url) {
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();
                        try {
                            // Expects a tbld_region object whose data array lists region_id,
                            // region_code and region_name; a missing key throws, and the exception
                            // is only logged.
                            JSONArray data = new JSONObject(response).getJSONObject("tbld_region").getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);
                                regionList.add(new Region(object.getInt("region_id"), object.getString("region_code"), object.getString("region_name")));
                            }
                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                        }
                        // Runs even after a parse error, so regions parsed before the error are
                        // shown, and the list shows every region whatever is typed in the search
                        // box.
                        regionListTemp.setRegionArray(regionList.getRegionArray());
                        regionListAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        Log.e("Response Error", "" + error.getMessage());
                        // The toast is skipped when the fragment is no longer attached, since
                        // getContext then returns null.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Could not load regions, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The empty-string prefix turns each value into text, so a null field is sent as
                // "null".
                params.put("user_name", "" + user.getUserName());
                params.put("emp_code", "" + user.getEmpCode());
                params.put("role_id", "" + user.getRoleId());
                Log.e("emp_data", params.toString());
                return params;
            }
        };
        // Sets a 35 second timeout with one retry, and the backoff multiplier of 1 keeps the
        // retry's timeout the same.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back closes the whole activity instead of returning to a previous fragment.
        if (item.getItemId() == R.id.back) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
