/*
 * Shows a product-wise order report for one sales representative over a chosen date range. The
 * representative arrives as a Parcelable argument, and the two date buttons set startDate and
 * endDate. Each load posts those dates, with the representative's code and role, to a report
 * endpoint through Volley. Parsed rows go into salesOrderLineList, which holds the full result,
 * while salesOrderLineListTemp holds what the list adapter and the three total labels reflect; the
 * search box rebuilds Temp from the full list by text. A report loads once when the view is built
 * and again on each Search tap, and the back menu item swaps in SrListFragment.
 */
package com.norlavex.fms_uae_delivery.Dashboard;

import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.TargetValue;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SrProductAdapter;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SupervisorProductOrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SupervisorProductOrderFragment extends Fragment {
    /**
     * Created once in onCreateView over Temp's array; later updates only call notifyDataSetChanged
     * on it.
     */
    SrProductAdapter srProductAdapter;
    SearchView txtSearch;
    /**
     * Set from the fragment arguments in onCreate; supplies svId and role_id for every request.
     */
    SalesRepresentative salesRepresentative;
    /**
     * Full result of the latest load; cleared at the start of each request and refilled row by row
     * in onResponse.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
    /**
     * Rows currently shown and totalled. It is reset from the full list after a load or an error,
     * or set to the matching rows while searching.
     */
    SalesOrderLineList salesOrderLineListTemp = new SalesOrderLineList();
    TextView txtOrderTotalAmount;
    TextView txtNetAmount;
    TextView txtTotalAmount;
    Button btnStartDate;
    Button btnEndDate;
    /**
     * Range bounds in yyyy-MM-dd form, both starting at the current date; read by getParams when
     * Volley builds the request body.
     */
    String startDate;
    String endDate;
    /**
     * Its appCountry supplies the base URL that prefixes the report endpoint.
     */
    User user;

    /**
     * The user can cancel it, so a load may still finish after the dialog is gone; every response
     * path cancels it again.
     */
    private ProgressDialog progressDialog;

    public SupervisorProductOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the representative under the key salesRepresentative, which onCreate reads back; the
     * requests take their svId and role_id from that object.
     */
    public static SupervisorProductOrderFragment newInstance(SalesRepresentative salesRepresentative) {
        SupervisorProductOrderFragment fragment = new SupervisorProductOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesRepresentative",salesRepresentative);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the back item.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_supervisor_product_order, container, false);

        // Needs a context, so it is built with the view; response() shows it on each load.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        user=new User((getActivity().getApplicationContext()));

        ListView lvCustomer=(ListView)rootView.findViewById(R.id.lvSrProduct);
        srProductAdapter = new SrProductAdapter(getContext(),salesOrderLineListTemp.getSalesOrderLineArray());
        lvCustomer.setAdapter(srProductAdapter);

        txtOrderTotalAmount=(TextView)rootView.findViewById(R.id.txtOrderTotalAmount);
        txtNetAmount=(TextView)rootView.findViewById(R.id.txtNetAmount);

        // Both bounds default to today, so the first load covers only the current day; the buttons
        // are labelled with the same value below.
        startDate= SSCalendar.getCurrentDate();
        endDate=SSCalendar.getCurrentDate();

        Button btnSearch=(Button)rootView.findViewById(R.id.btnSearch);
        btnStartDate=(Button)rootView.findViewById(R.id.btnStartDate);
        btnEndDate=(Button)rootView.findViewById(R.id.btnEndDate);
        txtTotalAmount=(TextView)rootView.findViewById(R.id.txtTotalAmount);
        txtSearch=(SearchView)rootView.findViewById(R.id.txtSearch);

        // Holds the value the end-date picker opens on; it starts at now and keeps the last chosen
        // day.
        final Calendar myCalendar2 = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener dateEndSet = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the digits and pattern fixed whatever the device locale.
                // monthOfYear is zero-based like Calendar.MONTH, so picking March passes 2 and
                // formats as 03.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                btnEndDate.setText(sdf.format(myCalendar2.getTime()));
                // Choosing a date only updates this field and the label; nothing reloads until
                // Search is tapped.
                endDate=sdf.format(myCalendar2.getTime());
            }
        };
        btnEndDate.setText(SSCalendar.getCurrentDate());
        btnEndDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), dateEndSet, myCalendar2
                        .get(Calendar.YEAR), myCalendar2.get(Calendar.MONTH),
                        myCalendar2.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Separate calendar for the start date, so each picker reopens on its own last choice.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener dateStartSet = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                btnStartDate.setText(sdf.format(myCalendar.getTime()));
                startDate=sdf.format(myCalendar.getTime());
            }
        };
        btnStartDate.setText(SSCalendar.getCurrentDate());
        btnStartDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), dateStartSet, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the filter text without submitting, so the freshly loaded rows aren't
                // narrowed by an old query.
                txtSearch.setQuery("",false);
                response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/svTodayProduct");
            }
        });

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query restores the full list. Otherwise filterByText picks rows from
                // the full list, not from the previous filter, so deleting characters widens the
                // result again.
                if (TextUtils.isEmpty(s)) {
                    salesOrderLineListTemp.setSalesOrderLineArray(salesOrderLineList.getSalesOrderLineArray());
                } else {
                    salesOrderLineListTemp.setSalesOrderLineArray(salesOrderLineList.filterByText(s));
                }
                // Each label pairs an inv figure with its grv figure in brackets, and the net
                // label is inv net minus grv net. For example, inv net 500 and grv net 120 show
                // 380 after Maths.format.
                txtOrderTotalAmount.setText(Maths.format(salesOrderLineListTemp.invOrderAmount())+"("+Maths.format(salesOrderLineListTemp.grvOrderAmount())+")");
                txtTotalAmount.setText(Maths.format(salesOrderLineListTemp.invNetAmount())+"("+Maths.format(salesOrderLineListTemp.grvNetAmount())+")");
                txtNetAmount.setText(""+Maths.format(salesOrderLineListTemp.invNetAmount()-salesOrderLineListTemp.grvNetAmount()));
                srProductAdapter.notifyDataSetChanged();
                // True marks the text change as handled.
                return true;
            }
        });
        // Initial load for today's range as soon as the view exists.
        response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/svTodayProduct");
        return rootView;
    }

    public void response(String url)
    {
        progressDialog.show();

        // A new queue is created on every call, tied to the hosting activity.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // The list is emptied as soon as the request is queued, so until the response arrives the
        // adapter still points at whatever array Temp shared before; a failed request leaves the
        // list empty and resets the totals to match.
        salesOrderLineList.clear();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info",response);
                        progressDialog.cancel();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Expects receive_data.data to be an array of row objects; a missing
                            // key or a wrong type throws JSONException and jumps to the catch.
                            JSONObject responseData = jObj.getJSONObject("receive_data");
                            JSONArray jsonArray = responseData.getJSONArray("data");
                            // Each element becomes one SalesOrderLine wrapping a new SKU and its
                            // target. An empty array leaves the list empty and the totals at zero.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);

                                SKU sku=new SKU();
                                sku.setCtnSize(jsonObj.getInt("ctn_size"));
                                sku.setSkuId(jsonObj.getInt("product_id"));
                                sku.setSkuName(jsonObj.getString("product_name"));
                                sku.setSubCategoryName(jsonObj.getString("sub_category"));

                                TargetValue targetValue=new TargetValue();
                                targetValue.setTargetValue(jsonObj.getDouble("target_amount"));
                                targetValue.setTargetQty(jsonObj.getInt("target_qty"));

                                sku.setTargetValue(targetValue);

                                SalesOrderLine salesOrderLine=new SalesOrderLine();
                                salesOrderLine.setSku(sku);
                                salesOrderLine.setOrderQty(jsonObj.getInt("order_qty"));
                                salesOrderLine.setDeliveryQty(jsonObj.getInt("delivary_qty"));
                                salesOrderLine.setSpOrderDiscount(jsonObj.getDouble("discount"));
                                salesOrderLine.setTotalOrderAmount(jsonObj.getDouble("total_amount"));
                                salesOrderLine.setNetAmount(jsonObj.getDouble("net_amount"));
                                salesOrderLine.setOrderTypeId(jsonObj.getInt("type_id"));
                                salesOrderLineList.add(salesOrderLine);
                            }
                            // Published to Temp only after every row has parsed, so any active
                            // filter is dropped and the totals below cover the whole result.
                            salesOrderLineListTemp.setSalesOrderLineArray(salesOrderLineList.getSalesOrderLineArray());

                            txtOrderTotalAmount.setText(Maths.format(salesOrderLineListTemp.invOrderAmount())+"("+Maths.format(salesOrderLineListTemp.grvOrderAmount())+")");
                            txtTotalAmount.setText(Maths.format(salesOrderLineListTemp.invNetAmount())+"("+Maths.format(salesOrderLineListTemp.grvNetAmount())+")");
                            txtNetAmount.setText(""+Maths.format(salesOrderLineListTemp.invNetAmount()-salesOrderLineListTemp.grvNetAmount()));
                        } catch (JSONException e) {
                            // If parsing stops part way, rows added before the failure stay in the
                            // full list, but Temp and the labels are not refreshed here.
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }
                        // Runs whether or not parsing succeeded.
                        srProductAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // The full list was cleared when the request was queued, so this publishes
                        // an empty result.
                        salesOrderLineListTemp.setSalesOrderLineArray(salesOrderLineList.getSalesOrderLineArray());
                        txtOrderTotalAmount.setText(Maths.format(salesOrderLineListTemp.invOrderAmount())+"("+Maths.format(salesOrderLineListTemp.grvOrderAmount())+")");
                        txtTotalAmount.setText(Maths.format(salesOrderLineListTemp.invNetAmount())+"("+Maths.format(salesOrderLineListTemp.grvNetAmount())+")");
                        txtNetAmount.setText(""+Maths.format(salesOrderLineListTemp.invNetAmount()-salesOrderLineListTemp.grvNetAmount()));
                        srProductAdapter.notifyDataSetChanged();
                        // The fragment may be detached by the time Volley calls back; getContext
                        // is then null and no toast is shown.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Could not load report, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String>  params = new HashMap<String, String>();
                // Volley calls this when it builds the POST body, so it sends the dates held at
                // that moment. The empty-string concatenation turns each value into text.
                params.put("svId", ""+ salesRepresentative.getEmpCode());
                params.put("role_id", ""+ salesRepresentative.getRoleId());
                params.put("start_date",""+startDate);
                params.put("end_date",""+endDate);
                Log.e("up_data",params.toString());
                return params;
            }

        };
        // 35000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Supplies the item with id back that is handled below.
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Replaces the container with the representative list for the same representative, dated
        // today rather than the chosen range; the transaction is not added to the back stack.
        if (item.getItemId() == R.id.back) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, SrListFragment.newInstance(salesRepresentative, SSCalendar.getCurrentDate()));
            fragmentTransaction.commit();
        }
        // The return value comes from super even after the back item has been handled here.
        return super.onOptionsItemSelected(item);
    }

}
