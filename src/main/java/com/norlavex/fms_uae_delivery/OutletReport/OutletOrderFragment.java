/*
 * Shows one site's orders and returns for a date range, loaded from the server, and opens a popup
 * with an order's lines when a row is tapped. onCreateView sets up two date pickers that write
 * startDate and endDate, loads the orders once straight away, and loads them again on each search
 * through response(). response() posts the site and date range, parses the reply into
 * salesOrderList, passes that array to salesOrderListTemp, and fills the three total views from
 * salesOrderListTemp. A row tap reads the SalesOrder tagged on the row and sets it in salesOrder,
 * then calls responseLine(), which posts that order's id and refills the shared
 * salesOrderLineList. Both requests are asynchronous and share one progress dialog, so lists and
 * totals change only when a callback runs.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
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
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SrOrderLineAdapter;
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

public class OutletOrderFragment extends Fragment {
    /**
     * Read from the "site" argument in onCreate; its id is sent as site_id with every order
     * request, and it is handed back to the summary fragment on back.
     */
    Site site;
    TextView txtTotalAmount, txtOrderTotalAmount, txtNetAmount;
    private ProgressDialog progressDialog;
    User user;
    /**
     * Cleared at the start of each response() call and filled while the reply is parsed; only
     * after parsing does its array go to salesOrderListTemp.
     */
    SalesOrderList salesOrderList = new SalesOrderList();
    /**
     * Gets the parsed order array from salesOrderList and is the source for the list adapter and
     * all three totals.
     */
    SalesOrderList salesOrderListTemp = new SalesOrderList();
    OutletOrderListAdapter salesOrderListAdapter;
    Button btnEndDate, btnStartDate;
    /**
     * The range sent as start_date and end_date; the pickers write values as yyyy-MM-dd and
     * onCreateView writes the defaults.
     */
    String startDate = "", endDate = "";
    /**
     * Shared by every popup: responseLine clears it and refills it, so each popup shows only the
     * lines of the order tapped last.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
    SrOrderLineAdapter srOrderLineAdapter;
    /**
     * The order tapped last; responseLine's getParams reads it when the request body is built, so
     * it must be set before responseLine is called.
     */
    SalesOrder salesOrder;

    public OutletOrderFragment() {
        // Required empty public constructor
    }

    public static OutletOrderFragment newInstance(Site site) {
        OutletOrderFragment fragment = new OutletOrderFragment();
        Bundle args = new Bundle();
        // Stored in the arguments under "site" so onCreate can read it back, including when the
        // fragment is recreated from its arguments.
        args.putParcelable("site", site);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the back item appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            site = getArguments().getParcelable("site");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_outlet_order, container, false);
        // One dialog serves both requests; it is cancelable, so the user can dismiss it while a
        // request is still running.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        user = new User(getActivity().getApplicationContext());

        ListView lvOrderList = (ListView) view.findViewById(R.id.lvOrderList);
        txtTotalAmount = (TextView) view.findViewById(R.id.txtTotalAmount);
        txtOrderTotalAmount = (TextView) view.findViewById(R.id.txtOrderTotalAmount);
        btnStartDate = (Button) view.findViewById(R.id.btnStartDate);
        btnEndDate = (Button) view.findViewById(R.id.btnEndDate);
        txtNetAmount = (TextView) view.findViewById(R.id.txtNetAmount);

        // End defaults to today; the start value set here is replaced by the 90-step default
        // below.
        startDate = SSCalendar.getCurrentDate();
        endDate = SSCalendar.getCurrentDate();

        Button btnSearch = (Button) view.findViewById(R.id.btnSearch);

        // Keeps the end picker's last choice so that reopening the dialog starts there; it starts
        // at today, which matches the end button's default.
        final Calendar myCalendarEnd = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener dateEnd = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarEnd.set(Calendar.YEAR, year);
                myCalendarEnd.set(Calendar.MONTH, monthOfYear);
                myCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Calendar.MONTH and the picker's monthOfYear are both 0-based, so the month is
                // stored without adjustment; Locale.US keeps the digits ASCII on any device
                // locale.
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                String eDate = sdf.format(myCalendarEnd.getTime());

                btnEndDate.setText(eDate);
                endDate = eDate;
            }

        };

        btnEndDate.setText(SSCalendar.getCurrentDate());
        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), dateEnd, myCalendarEnd.get(Calendar.YEAR),
                        myCalendarEnd.get(Calendar.MONTH),
                        myCalendarEnd.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Starts at today, not at the shown default start, so the start picker opens on today
        // until the user picks a date.
        final Calendar myCalendarStart = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener dateStart = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarStart.set(Calendar.YEAR, year);
                myCalendarStart.set(Calendar.MONTH, monthOfYear);
                myCalendarStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                String sDate = sdf.format(myCalendarStart.getTime());

                btnStartDate.setText(sDate);
                startDate = sDate;
            }

        };

        // The default start comes from SSCalendar.dateByMinusDayMonth applied to today with 90;
        // the same value is shown on the button and sent to the server.
        startDate = SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(), 90);
        btnStartDate.setText(SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(), 90));
        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), dateStart, myCalendarStart.get(Calendar.YEAR),
                        myCalendarStart.get(Calendar.MONTH),
                        myCalendarStart.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search resends the site with whatever startDate and endDate the pickers last
                // set; no check is made that start is before end.
                String baseUrl = OutletOrderFragment.this.user.appCountry.getAppUrl();
                response(baseUrl + "mobile_api/index.php/api/OutletReport/orderDataNew");
            }
        });

        // The adapter is built over salesOrderListTemp's array, and response() refreshes it with
        // notifyDataSetChanged.
        salesOrderListAdapter = new OutletOrderListAdapter(getContext(), salesOrderListTemp.getOrderArray());
        lvOrderList.setAdapter(salesOrderListAdapter);

        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, int i, long l) {
                // The clicked view is the row built by OutletOrderListAdapter, which tags
                // txtOrderId with its SalesOrder; this sets salesOrder before responseLine needs
                // it.
                salesOrder = (SalesOrder) view.findViewById(R.id.txtOrderId).getTag();
                View viewDialog = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.popup_order_line, null);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                ListView lvOrderLineList = (ListView) viewDialog.findViewById(R.id.lvOrderLineList);
                // A new line adapter is made on every tap over the shared salesOrderLineList,
                // which responseLine clears, so the popup opens empty and fills when the reply
                // arrives.
                srOrderLineAdapter = new SrOrderLineAdapter(getContext(), salesOrderLineList.getSalesOrderLineArray());
                lvOrderLineList.setAdapter(srOrderLineAdapter);
                // Type 1 orders take their lines from srOrderLine and every other type from
                // srGrvOrderLine; the list adapter labels type 2 as "Return".
                if (salesOrder.getTypeId() == 1) {
                    String baseUrl = OutletOrderFragment.this.user.appCountry.getAppUrl();
                    responseLine(baseUrl + "mobile_api/index.php/api/Report/srOrderLine");
                }
                else {
                    String baseUrl = OutletOrderFragment.this.user.appCountry.getAppUrl();
                    responseLine(baseUrl + "mobile_api/index.php/api/Report/srGrvOrderLine");
                }
                alertBuilder.setView(viewDialog);
                // The OK listener is empty, so the button only closes the dialog.
                alertBuilder.setCancelable(true)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                AlertDialog alert = alertBuilder.create();
                alert.setCanceledOnTouchOutside(true);
                // The popup is shown at once while the line request is still running.
                alert.show();
            }
        });

        String baseUrl = OutletOrderFragment.this.user.appCountry.getAppUrl();
        // Initial load with the default range when the view is created.
        response(baseUrl + "mobile_api/index.php/api/OutletReport/orderDataNew");
        return view;
    }

    /**
     * Posts salesOrder's order_id to url, turns each element of receive_data.data into a
     * SalesOrderLine with its SKU, prices, quantities and discounts, and adds it to
     * salesOrderLineList. A new Volley queue is created on every call.
     */
    public void responseLine(String url) {
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        // Cleared before the request is sent so lines of a previously opened order never mix with
        // the new ones.
        salesOrderLineList.clear();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();
                        try {
                            // Expects {"receive_data":{"data":[...]}}; a missing key or wrong type
                            // throws JSONException, ending the loop with the lines parsed so far
                            // left in the list.
                            JSONObject jsonData = new JSONObject(response);
                            JSONObject recieveData = jsonData.getJSONObject("receive_data");
                            JSONArray jsonArray = recieveData.getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                                SKU sku = new SKU();
                                sku.setCtnSize(object.getInt("ctn_size"));
                                sku.setSkuId(object.getInt("product_id"));
                                sku.setSkuName(object.getString("product_name"));
                                SalesOrderLine orderLine = new SalesOrderLine();
                                orderLine.setSku(sku);
                                orderLine.setRate(object.getDouble("unit_price"));
                                orderLine.setCtnPrice(object.getDouble("ctn_price"));
                                orderLine.setOrderQty(object.getInt("order_qty"));
                                orderLine.setDeliveryQty(object.getInt("delivery_qty"));
                                orderLine.setSpOrderDiscount(object.getDouble("order_discount"));
                                orderLine.setSpDeliveryDiscount(object.getDouble("delivery_discount"));
                                orderLine.setDefOrderDiscount(object.getDouble("order_default_discount"));
                                orderLine.setDefDeliveryDiscount(object.getDouble("delivery_default_discount"));
                                orderLine.setFocOrderDiscount(object.getDouble("order_promo_discount"));
                                orderLine.setFocDeliveryDiscount(object.getDouble("delivery_promo_discount"));
                                orderLine.setTotalOrderAmount(object.getDouble("order_amount"));
                                orderLine.setTotalDeliveryAmount(object.getDouble("delivery_amount"));
                                orderLine.setPromoRef(object.getString("promo_ref"));
                                salesOrderLineList.add(orderLine);
                            }
                        } catch (JSONException error) {
                            Log.e("Response Data Status:", error.getLocalizedMessage());
                            progressDialog.cancel();
                        }
                        // Runs after both a full parse and a parse failure, so the popup shows
                        // whatever was added.
                        srOrderLineAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Response Error", String.valueOf(error));
                        progressDialog.cancel();
                        srOrderLineAdapter.notifyDataSetChanged();
                        Toast.makeText(progressDialog.getContext(), "Could not load order lines", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> up_data = new HashMap<>();
                // The id is turned into a String by concatenation and read when Volley builds the
                // POST body.
                up_data.put("order_id", salesOrder.getOrderId() + "");
                Log.e("up_data", up_data.toString());
                return up_data;
            }
        };
        // 35000 ms timeout, one retry, backoff multiplier 1: Volley grows the timeout by timeout ×
        // multiplier, so the retry waits 70000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                1,
                1));
        queue.add(postRequest);
    }

    /**
     * Posts site_id, start_date and end_date, parses each element of receive_data.data into a
     * SalesOrder, then hands the list to salesOrderListTemp and writes the totals. A new Volley
     * queue is created on every call.
     */
    public void response(String url) {
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        // Cleared so that repeated searches do not add onto earlier results.
        salesOrderList.clear();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();
                        try {
                            JSONObject jsonData = new JSONObject(response);
                            JSONObject recieveData = jsonData.getJSONObject("receive_data");
                            JSONArray jsonArray = recieveData.getJSONArray("data");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject object = jsonArray.getJSONObject(i);
                                SalesOrder order = new SalesOrder();
                                order.setSrId(object.getString("sr_name"));
                                order.setDate(object.getString("order_date"));
                                order.setStatus(object.getString("status"));
                                order.setStatusId(object.getInt("status_id"));
                                order.setOrderId(object.getString("order_id"));
                                order.setOrderAmount(object.getDouble("order_amount"));
                                order.setInvoiceAmount(object.getDouble("invoice_amount"));
                                order.setTypeId(object.getInt("type_id"));
                                salesOrderList.add(order);
                            }
                            // The totals below are computed only after the whole reply is parsed;
                            // a JSONException skips both this step and the total updates.
                            salesOrderListTemp.setOrderArray(salesOrderList.getOrderArray());
                            // Order net amount with the GRV net amount in parentheses; the next
                            // line does the same for the amounts without cancellations.
                            txtTotalAmount.setText(Maths.format(salesOrderListTemp.orderNetAmount())+"("+Maths.format(salesOrderListTemp.grvNetAmount())+")");
                            txtOrderTotalAmount.setText(Maths.format(salesOrderListTemp.orderAmountWithoutCancel())+"("+Maths.format(salesOrderListTemp.grvAmountWithoutCancel())+")");
                            // Net is order net minus GRV net: for 500 and 120 it shows 380, as
                            // formatted by Maths.format.
                            txtNetAmount.setText(""+Maths.format(salesOrderListTemp.orderNetAmount()-salesOrderListTemp.grvNetAmount()));
                        } catch (JSONException error) {
                            Log.e("Response Data Status:", error.getLocalizedMessage());
                            progressDialog.cancel();
                        }

                        // Runs after both a full parse and a parse failure, so the list redraws
                        // either way.
                        salesOrderListAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Response Error", String.valueOf(error));
                        progressDialog.cancel();
                        salesOrderListAdapter.notifyDataSetChanged();
                        Toast.makeText(progressDialog.getContext(), "Could not load orders", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // Read when the request is built, so the latest picked dates are used; the values
                // are concatenated into Strings.
                params.put("site_id", site.getSiteId()+"");
                params.put("start_date", startDate+"");
                params.put("end_date", endDate+"");
                Log.e("emp_data", params.toString());
                return params;
            }
        };
        // Same policy as the line request: 35000 ms, then one retry at 70000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                1,
                1));
        queue.add(postRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back replaces the container with the summary fragment for the same site; the transaction
        // is not put on the back stack, and the method still returns super's result.
        if (item.getItemId() == R.id.back) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, OutletOrderSummaryFragment.newInstance(site));
            transaction.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
