/*
 * Shows per-SKU targets and achievements for one must-sell program chosen in the list. newInstance
 * stores the MustSell as a Parcelable argument, onCreate reads it back, and onCreateView builds
 * the User, the dialog and the adapter before calling response. response posts the supervisor code
 * and the program id to the mustSellBySvAndPsp endpoint. On success it parses receive_data.data
 * into MustSellProduct objects appended to mustSellProductList and redraws the list; on error it
 * closes the dialog and shows a toast if the fragment is still attached. The back item swaps in a
 * new MspListFragment, which reloads the program list.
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
import com.norlavex.fms_uae_delivery.BusinessObject.MustSell;
import com.norlavex.fms_uae_delivery.BusinessObject.MustSellProduct;
import com.norlavex.fms_uae_delivery.BusinessObject.MustSellProductList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MspTargetDetailsFragment extends Fragment {
    User user;
    private ProgressDialog progressDialog;
    MspTargetDetailsAdapter mspTargetDetailsAdapter;

    /**
     * The adapter is built over this list's array, and parsed products are appended here in
     * response order.
     */
    MustSellProductList mustSellProductList = new MustSellProductList();
    MustSell mustSell;

    public static MspTargetDetailsFragment newInstance(MustSell mustSell) {
        MspTargetDetailsFragment fragment = new MspTargetDetailsFragment();
        Bundle args = new Bundle();
        // Keeping the program in the arguments bundle lets it survive the fragment being
        // recreated, since the framework restores arguments but not fields.
        args.putParcelable("mustSell", mustSell);
        fragment.setArguments(args);
        return fragment;
    }

    public MspTargetDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is needed for onCreateOptionsMenu to run and add the back item.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // mustSell stays null if the bundle has no such key; getParams dereferences it, so the
            // fragment must be created through newInstance.
            mustSell = getArguments().getParcelable("mustSell");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_msp_target_details, container, false);
        user = new User(getActivity().getApplicationContext());

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        ListView lvMspList = (ListView) rootView.findViewById(R.id.lvMspList);
        mspTargetDetailsAdapter = new MspTargetDetailsAdapter(getActivity().getApplicationContext(), mustSellProductList.getMustSellProductArray());

        lvMspList.setAdapter(mspTargetDetailsAdapter);

        // This call must come after the adapter is set up, because the callback calls
        // mspTargetDetailsAdapter.notifyDataSetChanged.
        response(user.getEmpCode(), user.appCountry.getAppUrl() + "mobile_api/index.php/api/MustSell/mustSellBySvAndPsp");
        return rootView;
    }

    public void response(final int empCode, final String url) {
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        Log.e("Data Url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        // The dialog is closed before parsing, so it disappears even when the body
                        // is not valid JSON.
                        progressDialog.cancel();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.getJSONObject("receive_data");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                MustSellProduct mustSellProduct = new MustSellProduct();

                                // Every key is required: a missing key or an unparsable number
                                // throws JSONException, which leaves earlier products in the list
                                // and skips the rest.
                                mustSellProduct.setSkuId(jsonObject1.getInt("sku_id"));
                                mustSellProduct.setSkuName(jsonObject1.getString("sku_name"));
                                mustSellProduct.setTargetCtn(jsonObject1.getDouble("target_ctn"));
                                // org.json's getString returns "null" for a JSON null, so a null
                                // order_ctn counts as 0 cartons achieved; otherwise the value is
                                // read as a double, so "7.5" gives 7.5.
                                mustSellProduct.setAchiveCtn("null".equals(jsonObject1.getString("order_ctn")) ? 0 : jsonObject1.getDouble("order_ctn"));
                                mustSellProduct.setTargetSiteCount(jsonObject1.getInt("target_site_count"));
                                mustSellProduct.setAchiveSiteCount(jsonObject1.getInt("achive_site_count"));

                                mustSellProductList.add(mustSellProduct);
                            }

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }
                        // This runs after success and after a parse failure, so partially parsed
                        // products are still shown.
                        mspTargetDetailsAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Response Error", String.valueOf(error));
                        progressDialog.cancel();
                        // The guard skips the toast when the fragment is no longer attached,
                        // because getActivity() then returns null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Could not load target details", Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("sv_id", "" + user.getEmpCode());
                // msp_id comes from the MustSell passed in through newInstance.
                data.put("msp_id", "" + mustSell.getMustSellId());

                Log.e("msp_id", data.toString());
                return data;
            }
        };

        // This is the same policy as the list: a 35000 ms timeout and one retry at 70000 ms,
        // because a multiplier of 1 doubles the timeout.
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
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // A fresh list instance is created rather than a back-stack pop, so the program list
            // is fetched again from the server.
            fragmentTransaction.replace(R.id.container, MspListFragment.newInstance());
            fragmentTransaction.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
