/*
 * Shows one sales representative's target and achievement, split by sub-category. newInstance
 * packs a TargetValue and a SalesRepresentative into the arguments, and onCreate unpacks them.
 * onCreateView builds the progress dialog and list, then posts the TargetValue's id as emp_id to
 * the sub-category endpoint. The response callback turns each receive_data entry into a
 * TargetSubCategory, appends it to targetSubCategoryList and refreshes the adapter. The back menu
 * item replaces this screen with TargetSrFragment, handing on the same SalesRepresentative so that
 * screen can reload its own list.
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
import com.norlavex.fms_uae_delivery.BusinessObject.TargetValue;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetSrDetailsFragment extends Fragment {

    private ProgressDialog progressDialog;

    /**
     * Set only from the arguments in onCreate, and onCreateView dereferences it, so the fragment
     * has to be created through newInstance with a non-null value.
     */
    TargetValue targetValue;
    SalesRepresentative salesRepresentative;
    ListView lvSrTargetDetails;
    /**
     * Created with the fragment and handed to subCategoryAdapter through
     * getTargetSubCategoryArray, so parsed rows reach the screen only if add() writes into that
     * same collection.
     */
    TargetSubCategoryList targetSubCategoryList = new TargetSubCategoryList();
    TargetSubCategoryAdapter subCategoryAdapter;
    User user;


    public static TargetSrDetailsFragment newInstance(TargetValue targetValue,SalesRepresentative salesRepresentative) {

        TargetSrDetailsFragment fragment = new TargetSrDetailsFragment();
        Bundle args = new Bundle();

        // These keys must match the ones onCreate reads back; as arguments the Parcelables are
        // kept when the fragment is recreated.
        args.putParcelable("targetValue",  targetValue);
        args.putParcelable("salesRepresentative",  salesRepresentative);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the back item never appears.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            targetValue = getArguments().getParcelable("targetValue");
            salesRepresentative = getArguments().getParcelable("salesRepresentative");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.fragment_target_sr_details, container, false);

        // The dialog has to exist before the request below, because responseSubCategory shows it
        // at once and both callbacks cancel it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        user = new User(getActivity().getApplicationContext());

        lvSrTargetDetails = (ListView) view.findViewById(R.id.lvSrTargetDetails);
        // The adapter is attached before the request is sent, since the response callback calls
        // notifyDataSetChanged on it.
        subCategoryAdapter = new TargetSubCategoryAdapter(getContext(), targetSubCategoryList.getTargetSubCategoryArray());
        lvSrTargetDetails.setAdapter(subCategoryAdapter);


        String url = user.appCountry.getAppUrl()+ "mobile_api/index.php/api/DashBoard/dashBoardSrTargetBySubCategory";
        // The TargetValue's id, not an employee code, is sent as emp_id; the concatenation turns
        // it into text, so an id of 42 is posted as "42".
        responseSubCategory(targetValue.getId()+"",url);


        return view;
    }

    /**
     * Posts emp_id as a form field to url and fills the list from the reply. Each receive_data
     * element needs sub_category, target_value and achivement. A missing key or malformed body
     * throws JSONException, which ends the loop, keeps the rows already added and shows a toast.
     */
    public void responseSubCategory(final String emp_id,String url){

        progressDialog.show();


        RequestQueue queue = Volley.newRequestQueue(getActivity());

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        progressDialog.cancel();

                        try {
                            JSONObject reader = new JSONObject(response);

                            JSONArray array = reader.getJSONArray("receive_data");
                            for(int i=0; i<array.length(); i++) {
                                JSONObject jObj = array.getJSONObject(i);

                                TargetSubCategory targetSubCategory = new TargetSubCategory();

                                targetSubCategory.setSubCategoryName(jObj.getString("sub_category"));
                                targetSubCategory.setTargetValue(jObj.getDouble("target_value"));
                                // A JSON null comes back from getString as the text "null", so it
                                // maps to 0.00 and is not parsed;
                                // {"target_value":500,"achivement":null} gives target 500 and
                                // achievement 0.
                                double achievement = !"null".equals(jObj.getString("achivement")) ? jObj.getDouble("achivement"): 0.00;
                                targetSubCategory.setAchievementValue(achievement);


                                targetSubCategoryList.add(targetSubCategory);

                                // Runs once per parsed row, so the list redraws as each entry
                                // arrives.
                                subCategoryAdapter.notifyDataSetChanged();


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
                        // request errors close the dialog and show a connectivity message
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(),"Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("emp_id", emp_id);
                Log.e("emp_data", params.toString());
                return params;
            }
        };
        // Each attempt may wait up to 35000 ms; the retry count and backoff multiplier stay at
        // Volley's defaults.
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
            // Back returns to the representative's target list, passing on the SalesRepresentative
            // that TargetSrFragment needs for its request.
            fragmentTransaction.replace(R.id.container, TargetSrFragment.newInstance(salesRepresentative));
            fragmentTransaction.commit();

        }
        return super.onOptionsItemSelected(item);

    }



}
