/*
 * Shows one sales representative's target and achievement figures for one sub-category, fetched
 * from the server, along with their totals. newInstance packs the sub-category and representative
 * into the fragment arguments, and onCreate unpacks them. onCreateView then builds the list
 * adapter over targetValueList before posting the request, because the response handler adds rows
 * to that list, refreshes the adapter and calls setTotal to fill the three summary fields. The
 * back menu item swaps the container back to TargetSubCategoryFragment for the same
 * representative.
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
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.TargetSubCategory;
import com.norlavex.fms_uae_delivery.BusinessObject.TargetValue;
import com.norlavex.fms_uae_delivery.BusinessObject.TargetValueList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetSubCategorySrFragment extends Fragment {

    TextView txtTargetAmount;
    TextView txtAchiveAmount;
    TextView txtShortfall;
    User user;
    SalesRepresentative salesRepresentative;
    TargetSubCategory subCategory;
    /**
     * Starts empty and only grows: each successful response appends its rows, and setTotal sums
     * whatever the list holds at that moment.
     */
    TargetValueList targetValueList = new TargetValueList();
    TargetValueAdapter targetValueAdapter;
    /**
     * Created in onCreateView and shown for each request; both the success path and the error path
     * cancel it.
     */
    private ProgressDialog progressDialog;

    /**
     * Puts both objects into the argument bundle under the keys that onCreate reads back;
     * onCreateView needs salesRepresentative, so create this fragment through this method.
     */
    public static TargetSubCategorySrFragment newInstance(TargetSubCategory subCategory,SalesRepresentative salesRepresentative) {
        TargetSubCategorySrFragment fragment = new TargetSubCategorySrFragment();
        Bundle args = new Bundle();
        args.putParcelable("subCategory",subCategory);
        args.putParcelable("salesRepresentative",salesRepresentative);
        fragment.setArguments(args);
        return fragment;
    }
    public TargetSubCategorySrFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            subCategory = getArguments().getParcelable("subCategory");
            salesRepresentative = getArguments().getParcelable("salesRepresentative");
        }
    }
    /*
    Generate View and ListView to show the SR target values
   */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_target_sub_category_sr, container, false);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        user = new User(getActivity().getApplicationContext());
        ListView lvSrTarget = (ListView)view.findViewById(R.id.lvSrTarget);
        txtTargetAmount = (TextView)view.findViewById(R.id.txtTargetAmount);
        txtAchiveAmount = (TextView)view.findViewById(R.id.txtAchiveAmount);
        txtShortfall = (TextView)view.findViewById(R.id.txtShortfall);

        // The adapter must exist before the request is sent, since onResponse calls
        // notifyDataSetChanged on it.
        targetValueAdapter = new TargetValueAdapter(getContext(), targetValueList.getTargetValueArray());
        lvSrTarget.setAdapter(targetValueAdapter);
        // The endpoint is the country-specific base URL from user.appCountry with a fixed path
        // appended; the employee code is turned into a string because the POST parameters are
        // strings.
        String url = user.appCountry.getAppUrl()+"mobile_api/index.php/api/DashBoard/dashBoardTargetBySubCategorySr";
        responseTargetValue(salesRepresentative.getEmpCode()+"",url);
        return view;
    }
    /**
     * Posts emp_id and the sub-category id to url and, on success, appends one TargetValue per
     * entry of the response's receive_data array; each call creates its own Volley queue.
     */
    public void responseTargetValue(final String employeeId , String url){

        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest myReq = new StringRequest(Request.Method.POST,

                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();

                        try {
                            JSONObject jsonData = new JSONObject(response);
                            // getJSONArray throws if receive_data is missing or is not an array,
                            // which lands in the catch below with nothing added.
                            JSONArray jsonArray = jsonData.getJSONArray("receive_data");

                            for (int i = 0 ; i < jsonArray.length(); i++){

                                JSONObject object = jsonArray.getJSONObject(i);
                                TargetValue targetValue = new TargetValue();
                                targetValue.setId(object.getInt("sr_emp_id"));
                                targetValue.setName(object.getString("emp_name"));
                                targetValue.setTargetValue(object.getDouble("target_value"));
                                // org.json returns the text null for a JSON null, so a null achive
                                // becomes 0; for example, achive null with target_value 500 gives
                                // a row with 500 target and 0 achieved.
                                double achiveValue = !"null".equals(object.getString("achive"))?object.getDouble("achive"):0;
                                targetValue.setAchievementValue(achiveValue);

                                targetValueList.add(targetValue);
                                targetValueAdapter.notifyDataSetChanged();

                            }
                            // Totals are refreshed once, after the loop. If a JSONException stops
                            // the loop part way, the rows already added stay in the list, but
                            // setTotal is not reached and the summary fields keep their old text.
                            setTotal();




                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                            Toast.makeText(getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and HTTP errors land here; the progress dialog is closed and the user is told.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                // the POST parameters:

                params.put("emp_id",employeeId);
                // subCategory is read when Volley builds the request body, not when
                // responseTargetValue is called.
                params.put("sub_category_id",subCategory.getSubCategoryId()+"");

                Log.e("emp_data",params.toString());
                return params;
            }
        };

        // A 35000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(myReq);

    }

    /**
     * Writes the list's target, achieved and shortfall totals into the three summary TextViews,
     * each formatted by Maths.formatPrice.
     */
    public void setTotal(){
        txtTargetAmount.setText(""+ Maths.formatPrice(targetValueList.totalTargetAmount()));
        txtAchiveAmount.setText(""+ Maths.formatPrice(targetValueList.totalAchiveAmount()));
        txtShortfall.setText(""+ Maths.formatPrice( targetValueList.totalShortFallAmount()));
    }

    /*
    Generate Options Menu with the back action
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }
    /*
    Menu Selection item listener.
    Responsible for all Menu Selection based task
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.back:

                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Replaces this fragment rather than popping it, and passes the same
                // representative so the previous screen can rebuild its own data.
                fragmentTransaction.replace(R.id.container, TargetSubCategoryFragment.newInstance(salesRepresentative));
                fragmentTransaction.commit();


                break;

        }
        // The back case still falls through to the superclass, whose return value is returned for
        // every item.
        return super.onOptionsItemSelected(item);
    }

}
