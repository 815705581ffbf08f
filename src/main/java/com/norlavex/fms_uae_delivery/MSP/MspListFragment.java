/*
 * Shows the must-sell programs for the signed-in supervisor and opens the target details of the
 * one tapped. onCreateView builds the User, the progress dialog and the adapter, wires up the list
 * view, and then calls response. response posts the supervisor code to the mustSellBySv endpoint
 * through Volley. The success callback parses receive_data.data into MustSell objects, appends
 * them to mustSellList and redraws the list. A tap reads the MustSell tagged on the row and
 * replaces the container fragment with MspTargetDetailsFragment for it.
 */
package com.norlavex.fms_uae_delivery.MSP;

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
import com.norlavex.fms_uae_delivery.BusinessObject.MustSell;
import com.norlavex.fms_uae_delivery.BusinessObject.MustSellList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MspListFragment extends Fragment {

    /**
     * Created with the fragment; the adapter is built over its array, and the response callback
     * appends parsed items to it.
     */
    MustSellList mustSellList = new MustSellList();
    User user;
    private ProgressDialog progressDialog;
    MspListAdapter mspListAdapter;

    public static MspListFragment newInstance() {
        MspListFragment fragment = new MspListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MspListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called for this fragment, so the back item
        // would not appear.
        setHasOptionsMenu(true);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_msp_list, container, false);
        // user must be set before response runs, because both the URL and the sv_id parameter come
        // from it.
        user = new User(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        // The dialog is cancelable, so the user can dismiss it with back; the request still runs
        // and its callbacks still fire.
        progressDialog.setCancelable(true);

        ListView lvMspList = (ListView) rootView.findViewById(R.id.lvMspList);
        mspListAdapter = new MspListAdapter(getActivity().getApplicationContext(), mustSellList.getMustSellArray());

        lvMspList.setAdapter(mspListAdapter);
        lvMspList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's MustSell comes from the tag MspListAdapter set on this field, not from
                // position i.
                TextView txtMspId = (TextView) view.findViewById(R.id.txtMspId);
                MustSell mustSell = (MustSell) txtMspId.getTag();
                FragmentTransaction fragmentTransaction = MspListFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                // This replaces the fragment in the container without adding to the back stack, so
                // returning relies on the details fragment's back item.
                fragmentTransaction.replace(R.id.container, MspTargetDetailsFragment.newInstance(mustSell));
                fragmentTransaction.commit();
            }
        });


        // The request is sent once per view creation; the base URL comes from user.appCountry,
        // with the endpoint path appended.
        response(user.getEmpCode(), user.appCountry.getAppUrl() + "mobile_api/index.php/api/MustSell/mustSellBySv");
        return rootView;
    }

    public void response(final int empCode, final String url) {
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        // The dialog is closed before parsing, so it goes away even when the body
                        // is not valid JSON.
                        progressDialog.cancel();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.getJSONObject("receive_data");
                            // The expected shape is {"receive_data":{"data":[...]}}; a missing key
                            // throws JSONException, and the loop is skipped.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                MustSell mustSell = new MustSell();

                                // Every key is required: if element 3 lacks end_date, elements 0
                                // to 2 are already in the list and parsing stops there.
                                mustSell.setMustSellId(jsonObject1.getInt("msp_id"));
                                mustSell.setMustSellName(jsonObject1.getString("msp_name"));
                                mustSell.setStartDate(jsonObject1.getString("start_date"));
                                mustSell.setEndDate(jsonObject1.getString("end_date"));
                                mustSellList.add(mustSell);

                            }

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }
                        // This runs after success and after a parse failure, so items added before
                        // an exception still show.
                        mspListAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Response Error", "" + error);
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(), "Unable to load must-sell list", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                // Volley calls getParams when it builds the form-encoded POST body; sv_id is read
                // from user at that moment.
                data.put("sv_id", "" + user.getEmpCode());

                Log.e("emp_data", data.toString());
                return data;
            }
        };

        // The timeout is 35000 ms with one retry; with a backoff multiplier of 1, the retry waits
        // 35000 + 35000 × 1 = 70000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1));
        requestQueue.add(stringRequest);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            // Back closes the whole hosting activity rather than leaving only this fragment.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
