/*
 * Shows one outlet's profile and a summary of its orders over the 90 days ending today.
 * onCreateView binds the views, sets the date range and sends two POST requests through response.
 * One request fills the profile text fields; the other collects SalesOrder rows into
 * salesOrderList and then calls showTotals. The site comes from the fragment arguments set by
 * newInstance and must be present, because the view code reads it directly. The order-list button
 * swaps in OutletOrderFragment for the same site in the activity's container.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One outlet's profile and its order totals for the last 90 days, with a button to the order list.
 */
public class OutletOrderSummaryFragment extends Fragment {

    /**
     * Read from the arguments in onCreate; it stays null if the fragment was created without
     * newInstance.
     */
    Site site;
    User user;
    private ProgressDialog progressDialog;
    String startDate, endDate;
    /**
     * Filled only by replies to the order request and read by showTotals.
     */
    SalesOrderList salesOrderList = new SalesOrderList();
    TextView txtOwnerName, txtSiteMobile, txtAddress, txtHouseNo, txtShopTRNNo;
    TextView txtOrderCount, txtLastOrder, txtOrderAmount, txtReturnAmount, txtNetAmount;

    public OutletOrderSummaryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the site as a Parcelable under "site", which onCreate reads back, so the site
     * survives fragment re-creation.
     */
    public static OutletOrderSummaryFragment newInstance(Site site) {
        OutletOrderSummaryFragment fragment = new OutletOrderSummaryFragment();
        Bundle args = new Bundle();
        args.putParcelable("site", site);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add the back item to the options menu.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            site = getArguments().getParcelable("site");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outlet_order_summary, container, false);
        getActivity().setTitle(site.getSiteName());
        user = new User(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        ((TextView) view.findViewById(R.id.txtSiteId)).setText("" + site.getSiteId());
        ((TextView) view.findViewById(R.id.txtSiteName)).setText(site.getSiteName());
        txtOwnerName = (TextView) view.findViewById(R.id.txtOwnerName);
        txtSiteMobile = (TextView) view.findViewById(R.id.txtSiteMobile);
        txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        txtHouseNo = (TextView) view.findViewById(R.id.txtHouseNo);
        txtShopTRNNo = (TextView) view.findViewById(R.id.txtShopTRNNo);
        txtOrderCount = (TextView) view.findViewById(R.id.txtOrderCount);
        txtLastOrder = (TextView) view.findViewById(R.id.txtLastOrder);
        txtOrderAmount = (TextView) view.findViewById(R.id.txtOrderAmount);
        txtReturnAmount = (TextView) view.findViewById(R.id.txtReturnAmount);
        txtNetAmount = (TextView) view.findViewById(R.id.txtNetAmount);

        // The same default range as OutletOrderFragment: the last 90 days up to today.
        endDate = SSCalendar.getCurrentDate();
        // The start date is 90 days before today's date. Both dates are shown in txtPeriod and
        // posted with the order request.
        startDate = SSCalendar.dateByMinusDayMonth(endDate, 90);
        ((TextView) view.findViewById(R.id.txtPeriod)).setText(startDate + " - " + endDate);

        Button btnOrderList = (Button) view.findViewById(R.id.btnOrderList);
        btnOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this fragment without adding to the back stack, so the back menu item
                // finishes the activity rather than returning here.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, OutletOrderFragment.newInstance(site));
                transaction.commit();
            }
        });

        String baseUrl = user.appCountry.getAppUrl() + "mobile_api/index.php/api/";
        // Both requests share one progress dialog, so it closes on the first reply or error from
        // either of them.
        response(baseUrl + "VisitMap/outletInfo", true);
        response(baseUrl + "OutletReport/orderDataNew", false);
        return view;
    }

    /**
     * Posts the site (and for orders the date range) and fills the profile or the order totals.
     */
    public void response(String url, final boolean profile) {
        // Each call builds its own request queue.
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();
                        try {
                            // Both endpoints answer with a receive_data object holding a data
                            // array. An empty array leaves the profile fields untouched and gives
                            // an order count of 0.
                            JSONArray jsonArray = new JSONObject(response).getJSONObject("receive_data").getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // For the profile, each row overwrites the same five fields, so
                                // with several rows the last one is shown.
                                if (profile) {
                                    txtOwnerName.setText(object.getString("owner_name"));
                                    txtSiteMobile.setText(object.getString("mobile"));
                                    txtAddress.setText(object.getString("address"));
                                    txtHouseNo.setText(object.getString("house_no"));
                                    txtShopTRNNo.setText(object.getString("vat_trn"));
                                } else {
                                    SalesOrder order = new SalesOrder();
                                    order.setDate(object.getString("order_date"));
                                    order.setStatusId(object.getInt("status_id"));
                                    order.setOrderAmount(object.getDouble("order_amount"));
                                    order.setInvoiceAmount(object.getDouble("invoice_amount"));
                                    order.setTypeId(object.getInt("type_id"));
                                    // Rows are appended and the list is not cleared here, so the
                                    // totals cover every row this fragment instance has received.
                                    salesOrderList.add(order);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse error is only logged; orders parsed before it are kept and
                            // still totalled below.
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                        }
                        if (!profile) {
                            showTotals();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // Uses the dialog's context for the toast rather than the fragment's.
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Both requests send site_id; only the order request also sends the date range.
                params.put("site_id", site.getSiteId() + "");
                if (!profile) {
                    params.put("start_date", startDate);
                    params.put("end_date", endDate);
                }
                Log.e("emp_data", params.toString());
                return params;
            }
        };
        // Sets a 35 second timeout and one retry; a backoff multiplier of 1 gives the retry the
        // same timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1));
        queue.add(postRequest);
    }

    /**
     * Counts only orders with type id 1 and keeps the greatest date string among them. lastOrder
     * starts empty, so the first such date always wins the compare. With no such orders, the count
     * shows 0 and the last order stays blank.
     */
    public void showTotals() {
        int count = 0;
        String lastOrder = "";
        for (SalesOrder order : salesOrderList.getOrderArray()) {
            if (order.getTypeId() == 1) {
                count++;
                // Dates are compared as text, so the result is the latest date only for a format
                // that sorts in date order, such as year first.
                if (order.getDate().compareTo(lastOrder) > 0) {
                    lastOrder = order.getDate();
                }
            }
        }
        txtOrderCount.setText("" + count);
        txtLastOrder.setText(lastOrder);
        txtOrderAmount.setText(Maths.format(salesOrderList.orderAmountWithoutCancel()));
        txtReturnAmount.setText(Maths.format(salesOrderList.grvAmountWithoutCancel()));
        // Net is the order net amount minus the return net amount; for example, 1500 and 200 give
        // 1300.
        txtNetAmount.setText(Maths.format(salesOrderList.orderNetAmount() - salesOrderList.grvNetAmount()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item closes the whole host activity, not just this fragment.
        if (item.getItemId() == R.id.back) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
