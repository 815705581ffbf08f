/*
 * Shows target and achievement per sub-category for one SalesRepresentative and lets the user open
 * a sub-category. onCreate reads the representative from the arguments. onCreateView builds the
 * dialog and a TargetSubCategoryAdapter over targetSubCategoryList, wires row clicks, then posts
 * the representative's employee code as emp_id to the sub-category endpoint. Each receive_data
 * entry becomes a TargetSubCategory, with its subcategoryid, and is appended before the adapter
 * refreshes. A row click opens TargetSubCategorySrFragment with the clicked item and the same
 * representative; the back item returns to TargetFragment.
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
import com.norlavex.fms_uae_delivery.BusinessObject.TargetSubCategory;
import com.norlavex.fms_uae_delivery.BusinessObject.TargetSubCategoryList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetSubCategoryFragment extends Fragment {

    private ProgressDialog progressDialog;

    /**
     * Read only from the arguments and dereferenced in onCreateView, so newInstance must be given
     * a non-null value.
     */
    SalesRepresentative salesRepresentative;
    ListView lvSubCategory;
    /**
     * Shared with subCategoryAdapter through getTargetSubCategoryArray; rows appear only if add()
     * writes into that same collection.
     */
    TargetSubCategoryList targetSubCategoryList = new TargetSubCategoryList();
    TargetSubCategoryAdapter subCategoryAdapter;
    User user;


    public static TargetSubCategoryFragment newInstance(SalesRepresentative salesRepresentative) {

        TargetSubCategoryFragment fragment = new TargetSubCategoryFragment();
        Bundle args = new Bundle();

        args.putParcelable("salesRepresentative",  salesRepresentative);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, which adds the back item.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_target_sub_category, container, false);

        // Built before the request because responseSubCategory shows it straight away and both
        // callbacks cancel it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        user = new User(getActivity().getApplicationContext());



         lvSubCategory = (ListView) view.findViewById(R.id.lvSubCategory);
        // Attached before the request so the response callback has an adapter to refresh.
        subCategoryAdapter = new TargetSubCategoryAdapter(getContext(), targetSubCategoryList.getTargetSubCategoryArray());
        lvSubCategory.setAdapter(subCategoryAdapter);


        lvSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // TargetSubCategoryAdapter tags each row's txtSL with its TargetSubCategory, so
                // the clicked item is taken from the row view, not from position.
                TargetSubCategory targetSubCategory= (TargetSubCategory) view.findViewById(R.id.txtSL).getTag();


                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The item passed on carries the subcategoryid parsed below, which the
                // sub-categories built in TargetSrDetailsFragment do not set.
                fragmentTransaction.replace(R.id.container, TargetSubCategorySrFragment.newInstance(targetSubCategory,salesRepresentative));
                fragmentTransaction.commit();

            }
        });


        String url = user.appCountry.getAppUrl()+ "mobile_api/index.php/api/DashBoard/dashBoardTargetBySubCategory";
        // The representative's employee code is posted as emp_id.
        responseSubCategory(salesRepresentative.getEmpCode()+"",url);


        return view;
    }

    /**
     * Posts emp_id as a form field and appends one TargetSubCategory per receive_data entry.
     * sub_category, subcategoryid, target_value and achivement must be present; a missing key or a
     * malformed body throws JSONException, which ends the loop, keeps the rows already added and
     * shows a toast.
     */
    public void responseSubCategory(final String emp_id,String url){

        progressDialog.show();

        RequestQueue queue = Volley.newRequestQueue(getActivity());

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        // The dialog is closed before parsing so it also disappears when the body
                        // is invalid.
                        progressDialog.cancel();

                        try {
                            JSONObject reader = new JSONObject(response);

                            JSONArray array = reader.getJSONArray("receive_data");
                            for(int i=0; i<array.length(); i++) {
                                JSONObject jObj = array.getJSONObject(i);

                                TargetSubCategory targetSubCategory = new TargetSubCategory();
                                targetSubCategory.setSubCategoryName(jObj.getString("sub_category"));
                                // subcategoryid must parse as an integer; any other value throws
                                // JSONException and stops the loop at this entry.
                                targetSubCategory.setSubCategoryId(jObj.getInt("subcategoryid"));
                                targetSubCategory.setTargetValue(jObj.getDouble("target_value"));
                                // A JSON null arrives from getString as "null" and becomes 0.00;
                                // {"target_value":300,"achivement":null} gives target 300 and
                                // achievement 0.
                                double achievement = !"null".equals(jObj.getString("achivement")) ? jObj.getDouble("achivement") : 0.00;
                                targetSubCategory.setAchievementValue(achievement);


                                targetSubCategoryList.add(targetSubCategory);

                                // Refreshing on each pass redraws the list after every added
                                // entry.
                                subCategoryAdapter.notifyDataSetChanged();


                            }

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                            // A parse failure shows the same message as a network error.
                            Toast.makeText(getContext(),"Internet Connection Problem", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Request errors close the dialog and show a message.
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(),"Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley form-encodes this map as the POST body.
                params.put("emp_id", emp_id);
                Log.e("emp_data", params.toString());
                return params;
            }
        };
        // Each attempt may wait up to 35000 ms; retries and backoff follow Volley's defaults.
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
            // Back returns to TargetFragment with the same SalesRepresentative.
            fragmentTransaction.replace(R.id.container, TargetFragment.newInstance(salesRepresentative));
            fragmentTransaction.commit();

        }
        return super.onOptionsItemSelected(item);

    }



}
