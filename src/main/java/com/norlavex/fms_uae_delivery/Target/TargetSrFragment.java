/*
 * Lists target against achievement for each employee the server returns for one
 * SalesRepresentative, and lets the user open one of them. onCreate reads the SalesRepresentative
 * from the arguments. onCreateView then creates the dialog and adapter, wires the row click and
 * posts that representative's employee code as emp_id to the target-by-representative endpoint.
 * Each receive_data entry becomes a TargetValue appended to targetValueList. Tapping a row opens
 * TargetSrDetailsFragment with that row's TargetValue and the same SalesRepresentative, and the
 * back item returns to TargetFragment.
 */
package com.norlavex.fms_uae_delivery.Target;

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
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.TargetValue;
import com.norlavex.fms_uae_delivery.BusinessObject.TargetValueList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetSrFragment extends Fragment {

    private ProgressDialog progressDialog;

    /**
     * Used by the request and by every screen opened from here, so it must be supplied through
     * newInstance; onCreateView fails if it is null.
     */
    SalesRepresentative salesRepresentative;
    /**
     * The adapter is built over getTargetValueArray of this list, so parsed entries show only if
     * add() writes into that same collection.
     */
    TargetValueList targetValueList = new TargetValueList();
    TargetValueAdapter targetValueAdapter;
    User user;


    public static TargetSrFragment newInstance(SalesRepresentative salesRepresentative) {

        TargetSrFragment fragment = new TargetSrFragment();
        Bundle args = new Bundle();

        args.putParcelable("salesRepresentative",  salesRepresentative);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and the back item is added.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_sr_target, container, false);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        // The endpoint path below is appended to the base that appCountry.getAppUrl returns for
        // this User.
        user = new User(getActivity().getApplicationContext());



        ListView listView = (ListView) view.findViewById(R.id.lvSrTarget);
        // Created before the request is sent because the response callback refreshes it.
        targetValueAdapter = new TargetValueAdapter(getContext(), targetValueList.getTargetValueArray());
        listView.setAdapter(targetValueAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // This expects the txtSL view inside the clicked row to carry its TargetValue as
                // tag; the position argument is not used, and the cast fails if the tag holds
                // another type.
                TargetValue targetValue = (TargetValue) view.findViewById(R.id.txtSL).getTag();


                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // That TargetValue's id becomes the emp_id which TargetSrDetailsFragment posts for
                // the detail list.
                fragmentTransaction.replace(R.id.container, TargetSrDetailsFragment.newInstance(targetValue,salesRepresentative));
                fragmentTransaction.commit();

            }
        });


        String url = user.appCountry.getAppUrl()+ "mobile_api/index.php/api/DashBoard/dashBoardTargetBySr";
        // Here the representative's employee code is what the server receives as emp_id.
        responseTargetValue(salesRepresentative.getEmpCode()+"",url);


        return view;
    }

    /**
     * Posts emp_id and appends one TargetValue per receive_data entry. sr_emp_id must parse as an
     * integer and emp_name and target_value must be present; otherwise JSONException ends the
     * loop, keeps the rows added so far and shows a toast.
     */
    public void responseTargetValue(final String emp_id,String url){

        progressDialog.show();

        RequestQueue queue = Volley.newRequestQueue(getActivity());

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        // The dialog closes before parsing, so it is gone even when the body turns
                        // out to be invalid.
                        progressDialog.cancel();

                        try {
                            JSONObject reader = new JSONObject(response);

                            JSONArray array = reader.getJSONArray("receive_data");
                            for(int i=0; i<array.length(); i++) {
                                JSONObject jObj = array.getJSONObject(i);

                                TargetValue targetValue = new TargetValue();
                                targetValue.setId(jObj.getInt("sr_emp_id"));
                                targetValue.setName(jObj.getString("emp_name"));
                                targetValue.setTargetValue(jObj.getDouble("target_value"));
                                // The server's null arrives from getString as "null" and is mapped
                                // to 0.00; {"target_value":800,"achive":null} gives achievement 0
                                // against target 800.
                                double achievement = !"null".equals(jObj.getString("achive")) ? jObj.getDouble("achive"): 0.00;
                                targetValue.setAchievementValue(achievement);

                                targetValueList.add(targetValue);
                                // Refreshing inside the loop redraws the list after every appended
                                // entry.
                                targetValueAdapter.notifyDataSetChanged();



                            }

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                            Toast.makeText(getContext(),"Internet Connection Problem", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(),"Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The whole POST body is this single form field.
                params.put("emp_id", emp_id);
                Log.e("emp_data", params.toString());
                return params;
            }
        };
        // Each attempt waits up to 35000 ms, with Volley's default retry count and backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);


    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        inflater.inflate(R.menu.back, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {

            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Back goes to TargetFragment with the same SalesRepresentative.
            fragmentTransaction.replace(R.id.container, TargetFragment.newInstance(salesRepresentative));
            fragmentTransaction.commit();

        }
        return super.onOptionsItemSelected(item);

    }



}
