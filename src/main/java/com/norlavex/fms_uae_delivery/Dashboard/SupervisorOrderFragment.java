/*
 * Lists a sales representative's orders for a chosen date range, loaded by POST from the server,
 * with a text filter and three running totals. Tapping a row opens a dialog that fetches and shows
 * that order's lines. For a delivered order, the dialog's Print button fetches the full invoice,
 * builds an ESC command receipt and sends it Base64-encoded to a bound printer service. All three
 * requests share one progress dialog and the fields salesOrder, salesOrderList, salesOrderListTemp
 * and the line lists, so each callback reads state set by the tap or search before it. The printer
 * service is bound in onCreateView and unbound in onDestroyView, and printing only works once that
 * bind has connected.
 */
package com.norlavex.fms_uae_delivery.Dashboard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.Printer.PrinterConnectDialog;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SrOrderLineAdapter;
import com.norlavex.fms_uae_delivery.Report.SrSalesOrderListAdapter;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.command.EscCommand;
import com.norlavex.fms_uae_delivery.command.GpCom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build it through newInstance, so the representative is kept in the arguments bundle and read
 * back in onCreate; the no-argument constructor alone leaves salesRepresentative null.
 */
public class SupervisorOrderFragment extends Fragment {

    /**
     * One dialog is shared by the order, line and print requests. Each shows it on send and
     * cancels it in its success, parse-error and network-error paths.
     */
    private ProgressDialog progressDialog;
    /**
     * The three summary labels are rewritten together, both after a load and after every filter
     * change, so they always describe salesOrderListTemp.
     */
    TextView txtTotalAmount,txtOrderTotalAmount,txtNetAmount;
    Button btnStartDate, btnEndDate;
    User user;
    SrSalesOrderListAdapter salesOrderListAdapter;
    /**
     * Set only by PrinterServiceConnection.onServiceConnected and cleared on disconnect or in
     * onDestroyView. Null means printing and the printer menu do nothing.
     */
    private GpService mGpService = null;
    /**
     * Kept so onDestroyView can unbind the same connection object; it is nulled there so a second
     * teardown does not unbind twice.
     */
    private PrinterServiceConnection conn = null;
    SrOrderLineAdapter srOrderLineAdapter;
    OrganizationUnitModel organizationUnitModel;
    SalesRepresentative salesRepresentative;
    /**
     * The order whose row was tapped last. responseLine, orderDataResponse and the Print button
     * all read it later, so a new tap changes what an open dialog's Print button will fetch.
     */
    SalesOrder salesOrder;
    /**
     * Holds every order from the last load. salesOrderListTemp is the filtered view that the list
     * adapter and the totals are built from.
     */
    SalesOrderList salesOrderList = new SalesOrderList();
    SalesOrderList salesOrderListTemp = new SalesOrderList();
    /**
     * Both are yyyy-MM-dd strings, defaulting to today. They are read when Volley builds the
     * svOrder request body.
     */
    String startDate = "", endDate = "";

    /**
     * The lines of the tapped order, cleared and refilled by responseLine. Each tap builds a new
     * adapter over this same list.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
    /**
     * Reused for every print. orderDataResponse clears its line list and overwrites its header
     * fields before each receipt is built.
     */
    SalesOrder onlineSalesOrderTemp = new SalesOrder();
    /**
     * Loaded once from the local content provider in onCreateView; orderDataResponse looks up the
     * invoice's organization unit here by ou_id.
     */
    OrganizationUnitList organizationUnitList = new OrganizationUnitList();

    /**
     * The printer slot that receipts are sent to; getConnectState queries slots 0 to 2.
     */
    private int mPrinterIndex = 0;

    /**
     * Creates a new connection object each call but binds only while no service is held. The
     * intent is restricted to this app's own package, so only a service declared in this app can
     * answer the aidl.GpPrintService action.
     */
    private void connection() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(getActivity().getPackageName());
        if (mGpService == null) {
            getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);  //绑定服务端
        }
    }

    public SupervisorOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the representative in the arguments bundle rather than a field, so the framework can
     * rebuild the fragment with it.
     */
    public static SupervisorOrderFragment newInstance(SalesRepresentative salesRepresentative) {
        SupervisorOrderFragment fragment = new SupervisorOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesRepresentative",salesRepresentative);
        fragment.setArguments(args);//key is use to retrive data
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu is never called and the back and printer menu
        // items would not appear.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative"); //get data by using key
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_supervisor_order, container,false);
        // Built before any request starts, because response() at the end of this method calls
        // show() on it.
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        // User supplies the country-specific base URL and round digit used below, and the user
        // name printed on receipts.
        user = new User(getActivity().getApplicationContext());

        ListView orderListView = (ListView)view.findViewById(R.id.lvOrderList);
        txtTotalAmount = (TextView)view.findViewById(R.id.txtTotalAmount);
        txtOrderTotalAmount = (TextView)view.findViewById(R.id.txtOrderTotalAmount);
        txtNetAmount = (TextView)view.findViewById(R.id.txtNetAmount);
        btnStartDate = (Button)view.findViewById(R.id.btnStartDate);
        btnEndDate = (Button)view.findViewById(R.id.btnEndDate);

        // Both ends of the range start at today, so the first load covers a single day.
        startDate = SSCalendar.getCurrentDate();
        endDate = SSCalendar.getCurrentDate();
        Button btnSearch = (Button)view.findViewById(R.id.btnSearch);
        final SearchView txtSearch = (SearchView) view.findViewById(R.id.txtSearch);

        organizationUnitModel = new OrganizationUnitModel(getActivity().getContentResolver());
        // Copied from local storage once per view creation. Receipts printed later look up their
        // organization unit in this list.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        // Separate calendars keep each picker opening on the date last chosen for its own button.
        final Calendar myCalendar1 = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero-based, like Calendar.MONTH, so the values are stored
                // without adjustment.
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the digits ASCII, whatever the device locale is, so the server
                // gets a plain yyyy-MM-dd value.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                btnEndDate.setText(sdf.format(myCalendar1.getTime()));
                // Only the stored string changes; no reload happens until Search is pressed.
                endDate = sdf.format(myCalendar1.getTime());
            }

        };

        btnEndDate.setText(SSCalendar.getCurrentDate());
        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), date1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                btnStartDate.setText(sdf.format(myCalendar.getTime()));
                startDate = sdf.format(myCalendar.getTime());
            }

        };

        btnStartDate.setText(SSCalendar.getCurrentDate());
        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Empties the filter box before reloading, so the new results are not shown through an old
        // search term.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearch.setQuery("",false);
                response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/svOrder");
            }
        });

        // The adapter is bound to salesOrderListTemp's array, so list changes appear only after
        // notifyDataSetChanged, which both the filter listener and response() call.
        salesOrderListAdapter = new SrSalesOrderListAdapter(getContext(), salesOrderListTemp.getOrderArray());
        orderListView.setAdapter(salesOrderListAdapter);

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every keystroke in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query restores the full loaded list; any other text narrows it with
                // SalesOrderList.filterByText.
                if (TextUtils.isEmpty(s)) {
                    salesOrderListTemp.setOrderArray(salesOrderList.getOrderArray());
                } else {
                    salesOrderListTemp.setOrderArray(salesOrderList.filterByText(s));
                }
                // Shows order value with GRV value in brackets. For example, an orderNetAmount of
                // 500 and a grvNetAmount of 120 give "500(120)" before Maths.format formatting,
                // and the net label below shows 380.
                txtTotalAmount.setText(Maths.format(salesOrderListTemp.orderNetAmount())+"("+ Maths.format(salesOrderListTemp.grvNetAmount())+")");
                txtOrderTotalAmount.setText(Maths.format(salesOrderListTemp.orderAmountWithoutCancel())+"("+Maths.format(salesOrderListTemp.grvAmountWithoutCancel())+")");
                txtNetAmount.setText(
                        Maths.format((salesOrderListTemp.orderNetAmount() - salesOrderListTemp.grvNetAmount())) + "");
                salesOrderListAdapter.notifyDataSetChanged();
                return true;
            }
        });

        orderListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                // The adapter stores each row's SalesOrder as the tag of its txtOrderId view; the
                // order is read from there rather than looked up by position.
                salesOrder = (SalesOrder) view.findViewById(R.id.txtOrderId).getTag();

                LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
                View viewCustomLayout = inflater.inflate(R.layout.popup_order_line, null);

                final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
                ListView lvOrderLineList = (ListView)viewCustomLayout.findViewById(R.id.lvOrderLineList);
                // The adapter must exist before responseLine runs, because that request's callback
                // calls srOrderLineAdapter.notifyDataSetChanged.
                srOrderLineAdapter = new SrOrderLineAdapter(getContext(), salesOrderLineList.getSalesOrderLineArray());
                lvOrderLineList.setAdapter(srOrderLineAdapter);

                // Type 1 loads lines from srTodayOrderLine; every other type uses
                // srGrvTodayOrderLineNew. Both send the same order_id parameter.
                if(salesOrder.getTypeId() == 1){
                    responseLine(user.appCountry.getAppUrl() + "mobile_api/index.php/api/Report/srTodayOrderLine");
                }else{
                    responseLine(user.appCountry.getAppUrl() + "mobile_api/index.php/api/Report/srGrvTodayOrderLineNew");
                }

                // The dialog is shown at once, while the line request is still running; lines
                // appear in it when the response arrives.
                dialog.setView(viewCustomLayout);
                dialog.setCancelable(true)
                        .setPositiveButton("OK",
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int id) {

                                    }
                                })
                        .setNeutralButton("Print",
                                new android.content.DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(android.content.DialogInterface dialog, int id) {
                                        // Only a delivered order (status 11) has a receipt to print.
                                        if(salesOrder.getStatusId()==11){
                                            orderDataResponse(user.appCountry.getAppUrl() + "mobile_api/index.php/api/SalesOrder/orderBluetoothPrintReport");
                                        }else{
                                            Toast.makeText(getContext(), "Order not delivered", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                android.app.AlertDialog d2c = dialog.create();
                d2c.setCanceledOnTouchOutside(true);
                d2c.show();

            }
        });

        // Runs the first load for today's date as soon as the view is built, then starts binding
        // the printer service.
        response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/svOrder");
        connection();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The getActivity check is needed because unbinding uses the activity that bound the
        // service; without an activity there is nothing to unbind from.
        if (conn != null && getActivity() != null) {
            getActivity().unbindService(conn);
            conn = null;
            mGpService = null;
        }
    }

    /**
     * Loads the supervisor's orders for startDate..endDate and refreshes the list and the three
     * totals. The list is cleared before sending, so it stays empty if the request fails; the
     * error listener closes the progress dialog and tells the user.
     */
    public void response(String url) {
        //method POST (1) or GET(0)
        progressDialog.show();
        // A new request queue is created on every call, not shared between requests.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Cleared when sending, not when the response arrives, so the old orders are gone even if
        // the request then fails.
        salesOrderList.clear();

        StringRequest postFeedbackRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();
                        try {
                            JSONObject jsnobject = new JSONObject(response);
                            // Expects a body of the form {"receive_data":{"data":[...]}}. A
                            // missing key throws JSONException and skips the rest of the parse.
                            JSONObject receive_data = jsnobject.getJSONObject("receive_data");

                            JSONArray jsArray = receive_data.getJSONArray("data");

                            for (int i = 0; i < jsArray.length(); i++) {

                                JSONObject json_data = jsArray.getJSONObject(i);

                                SalesOrder salesOrder = new SalesOrder();

                                salesOrder.setSiteName(json_data.getString("site_name"));
                                salesOrder.setDate(json_data.getString("order_date"));
                                salesOrder.setStatus(json_data.getString("status"));
                                salesOrder.setStatusId(json_data.getInt("status_id"));
                                salesOrder.setOrderId(json_data.getString("order_id"));
                                salesOrder.setOrderAmount(json_data.getDouble("order_amount"));
                                salesOrder.setInvoiceAmount(json_data.getDouble("invoice_amount"));
                                salesOrder.setTypeId(json_data.getInt("type_id"));

                                // If a later row fails to parse, the rows added before it stay in
                                // salesOrderList, but the filtered list and totals below are not
                                // updated.
                                salesOrderList.add(salesOrder);

                            }

                            // Resets the filtered view to the full result, matching the search box
                            // that the Search button emptied.
                            salesOrderListTemp.setOrderArray(salesOrderList.getOrderArray());
                            txtTotalAmount.setText(Maths.format(salesOrderListTemp.orderNetAmount())+"("+ Maths.format(salesOrderListTemp.grvNetAmount())+")");
                            txtOrderTotalAmount.setText(Maths.format(salesOrderListTemp.orderAmountWithoutCancel())+"("+Maths.format(salesOrderListTemp.grvAmountWithoutCancel())+")");
                            txtNetAmount.setText(
                                    Maths.format((salesOrderListTemp.orderNetAmount() - salesOrderListTemp.grvNetAmount())) + "");

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }

                        // Runs even after a parse error, so the list redraws with whatever
                        // salesOrderListTemp holds.
                        salesOrderListAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        progressDialog.cancel();
                        // Uses the progress dialog's context for the toast, because the callback
                        // may run when it is not certain the fragment is still attached.
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> emp_data = new HashMap<String, String>();

                emp_data.put("empCode",""+ salesRepresentative.getEmpCode());
                emp_data.put("role_id",""+ salesRepresentative.getRoleId());
                emp_data.put("start_date",""+  startDate);
                emp_data.put("end_date",""+  endDate);

                Log.e("emp_data", emp_data.toString());
                return emp_data;

            }
        };
        queue.add(postFeedbackRequest);
    }

    /**
     * Loads the lines of the tapped order (salesOrder.getOrderId()) into salesOrderLineList for
     * the popup, which the item click listener has already given an adapter.
     */
    public void responseLine(String url) {
        //method POST (1) or GET(0)
        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Cleared before the request, so a slow or failed response leaves the popup empty rather
        // than showing the previous order's lines.
        salesOrderLineList.clear();

        StringRequest postFeedbackRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();
                        try {
                            JSONObject jsnobject = new JSONObject(response);
                            JSONObject receive_data = jsnobject.getJSONObject("receive_data");

                            // Each row carries one set of values, which fill the order, confirm
                            // and delivery variants of a SalesOrderLine together.
                            JSONArray jsArray = receive_data.getJSONArray("data");
                            for (int i = 0; i < jsArray.length(); i++) {

                                JSONObject json_data = jsArray.getJSONObject(i);

                                SKU sku = new SKU();

                                sku.setCtnSize(json_data.getInt("ctn_size"));
                                sku.setSkuId(json_data.getInt("product_id"));
                                sku.setSkuName(json_data.getString("product_name"));

                                SalesOrderLine salesOrderLineTemp = new SalesOrderLine();

                                salesOrderLineTemp.setSku(sku);
                                salesOrderLineTemp.setRate(json_data.getDouble("unit_price"));
                                salesOrderLineTemp.setCtnPrice(json_data.getDouble("ctn_price"));
                                // order_qty fills the order, confirm and delivery quantities
                                // alike; discount, default_discount and total_amount are copied
                                // across stages the same way below.
                                salesOrderLineTemp.setOrderQty(json_data.getInt("order_qty"));
                                salesOrderLineTemp.setConfirmQty(json_data.getInt("order_qty"));
                                salesOrderLineTemp.setDeliveryQty(json_data.getInt("order_qty"));
                                salesOrderLineTemp.setSpOrderDiscount(json_data.getDouble("discount"));
                                salesOrderLineTemp.setSpConfirmDiscount(json_data.getDouble("discount"));
                                salesOrderLineTemp.setSpDeliveryDiscount(json_data.getDouble("discount"));
                                salesOrderLineTemp.setDefOrderDiscount(json_data.getDouble("default_discount"));
                                salesOrderLineTemp.setDefConfirmDiscount(json_data.getDouble("default_discount"));
                                salesOrderLineTemp.setDefDeliveryDiscount(json_data.getDouble("default_discount"));
                                // promo_discount is set only for the order and confirm stages; the
                                // delivery promo discount is left as SalesOrderLine sets it by
                                // default.
                                salesOrderLineTemp.setFocOrderDiscount(json_data.getDouble("promo_discount"));
                                salesOrderLineTemp.setFocConfirmDiscount(json_data.getDouble("promo_discount"));
                                salesOrderLineTemp.setTotalOrderAmount(json_data.getDouble("total_amount"));
                                salesOrderLineTemp.setTotalDeliveryAmount(json_data.getDouble("total_amount"));
                                salesOrderLineTemp.setPromoRef(json_data.getString("promo_ref"));

                                salesOrderLineList.add(salesOrderLineTemp);

                            }


                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }

                        // Redraws the adapter made on the tap that started this request. A later
                        // tap replaces srOrderLineAdapter, and this then redraws the newer one.
                        srOrderLineAdapter.notifyDataSetChanged();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> up_data = new HashMap<String, String>();

                up_data.put("order_id",""+ salesOrder.getOrderId());

                Log.e("up_data", up_data.toString());
                return up_data;

            }
        };
        queue.add(postFeedbackRequest);

    }

    /**
     * Fetches the full invoice of the tapped order and, once it parses, prints it at once through
     * printReceiptOneByOne. Here order_id comes from getSalesOrderID(), while responseLine sends
     * getOrderId().
     */
    public void orderDataResponse(String url) {

        progressDialog.show();
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        StringRequest  postSMSRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Supervisor info", response);
                        // The reused invoice object is cleared only when the response arrives,
                        // then filled from this response alone.
                        onlineSalesOrderTemp.getSalesOrderLineList().clear();
                        progressDialog.cancel();
                        try {
                            JSONObject jsnobject = new JSONObject(response);
                            JSONObject receive_data = jsnobject.getJSONObject("receive_data");

                            // The organization unit is not in the response. It is resolved from
                            // the locally loaded organizationUnitList by the returned ou_id, and
                            // its name, contact and tax numbers head the receipt.
                            onlineSalesOrderTemp.setOrganizationUnit(organizationUnitList.filterWithId(receive_data.getInt("ou_id")));
                            onlineSalesOrderTemp.setTripId(receive_data.getInt("trip_id"));
                            onlineSalesOrderTemp.setSrId(receive_data.getString("sr_id"));
                            onlineSalesOrderTemp.setSrName(receive_data.getString("sr_name"));
                            onlineSalesOrderTemp.setSiteId(receive_data.getInt("site_id"));
                            onlineSalesOrderTemp.setSiteName(receive_data.getString("site_name"));
                            onlineSalesOrderTemp.setOrderId(receive_data.getString("order_id"));
                            // The local reference printed on the receipt is taken from the tapped
                            // row, not from the server response.
                            onlineSalesOrderTemp.setLocalOrderId(salesOrder.getSalesOrderID());
                            onlineSalesOrderTemp.setDate(receive_data.getString("order_date"));
                            onlineSalesOrderTemp.setDeliveryDate(receive_data.getString("delivery_date"));

                            Site site = new Site();
                            site.setSiteId(receive_data.getInt("site_id"));
                            site.setSiteName(receive_data.getString("site_name"));
                            site.setVatTrnNumber(receive_data.getString("site_trn"));

                            onlineSalesOrderTemp.setSite(site);
                            onlineSalesOrderTemp.setVatNumber(receive_data.getString("vat_number"));
                            // invoice_amount becomes the order amount printed as Payable Amount,
                            // unformatted, at the foot of the receipt.
                            onlineSalesOrderTemp.setOrderAmount(receive_data.getDouble("invoice_amount"));

                            JSONArray jsArray = receive_data.getJSONArray("orderLine");

                            for(int i=0;i<jsArray.length(); i++){

                                JSONObject json_data=jsArray.getJSONObject(i);

                                SKU sku = new SKU();

                                sku.setSkuId(json_data.getInt("product_id"));
                                sku.setSkuName(json_data.getString("product_name"));
                                sku.setCtnSize(json_data.getInt("ctn_size"));
                                sku.setGst(json_data.getDouble("gst"));
                                sku.setVat(json_data.getDouble("vat"));

                                SalesOrderLine salesOrderLine = new SalesOrderLine();

                                salesOrderLine.setSku(sku);
                                salesOrderLine.setRate(json_data.getDouble("unit_price"));
                                // The key names delivary_qty, delivery_discount and the other keys
                                // here must match the server response exactly; getInt and
                                // getDouble throw JSONException on a missing key.
                                salesOrderLine.setDeliveryQty(json_data.getInt("delivary_qty"));
                                salesOrderLine.setTotalDeliveryAmount(json_data.getDouble("total_delivered_amount"));
                                salesOrderLine.setDefDeliveryDiscount(json_data.getDouble("def_discount_delivery"));
                                salesOrderLine.setSpDeliveryDiscount(json_data.getDouble("delivery_discount"));
                                salesOrderLine.setFocDeliveryDiscount(json_data.getDouble("promo_discount_delivery"));
                                salesOrderLine.setConfirmQty(json_data.getInt("confirm_qty"));
                                salesOrderLine.setDefConfirmDiscount(json_data.getDouble("def_discount_confirm"));
                                salesOrderLine.setSpConfirmDiscount(json_data.getDouble("confirm_discount"));
                                salesOrderLine.setFocConfirmDiscount(json_data.getDouble("promo_discount_confirm"));
                                salesOrderLine.setPromoRef(json_data.getString("promo_ref"));
                                onlineSalesOrderTemp.getSalesOrderLineList().add(salesOrderLine);

                            }

                            // Only reached when the whole invoice parsed. A JSONException skips
                            // printing and only logs.
                            printReceiptOneByOne(onlineSalesOrderTemp,onlineSalesOrderTemp.getSalesOrderLineList());

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> emp_data = new HashMap<String, String>();

                emp_data.put("order_id",""+ salesOrder.getSalesOrderID());
                // Identifies the employee making the print request, using getEmpId rather than the
                // getEmpCode used by the order list request.
                emp_data.put("emp_id",""+ salesRepresentative.getEmpId());

                Log.e("emp_data", emp_data.toString());
                return emp_data;

            }
        };
        queue.add(postSMSRequest);

    }

    /**
     * Returns len spaces, used to pad receipt columns. Zero or a negative len returns an empty
     * string, so a value wider than its column pushes the rest of the line right instead of
     * failing; for example getSpace(16 - 20) is "".
     */
    public String getSpace(int len) {
        String space = "";
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                space += " ";
            }
        }
        return space;
    }

    /*************************Section Start**********************************************************************************************************/

    public void printReceiptOneByOne(SalesOrder salesOrderTemp,SalesOrderLineList salesOrderLineTempForList) {

        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);

        // Font A with the two middle flags on is used only for the "Tax Invoice" title, which is
        // cut to 24 characters; the next mode switch to font B applies to the organization name.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(24,"Tax Invoice")+"\n"); // 打印文字
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);

        esc.addText(getOptimizedText(48,salesOrderTemp.getOrganizationUnit().getName())+"\n"); // 打印文字
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48,"Tel:"+salesOrderTemp.getOrganizationUnit().getMobileNo()+""+"Email:"+salesOrderTemp.getOrganizationUnit().getEmail())+"\n"); // 打印文字
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The Excise TRN line is printed only when the excise number is not the empty string.
        if(!"".equals(salesOrderTemp.getOrganizationUnit().getExciseNumber())){
            esc.addText(getOptimizedText(48,"Excise TRN:"+salesOrderTemp.getOrganizationUnit().getExciseNumber())+"\n"); // 打印文字
        }
        esc.addText(getOptimizedText(48,"VAT TRN:"+salesOrderTemp.getOrganizationUnit().getVatNumber())+"\n"); // 打印文字
        esc.addPrintAndFeedLines((byte) 1);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48,"Ship To:")+"\n"); // 打印文字
        esc.addText(getOptimizedText(48,"Shop Name: "+salesOrderTemp.getSite().getSiteName())+"\n"); // 打印文字
        esc.addText(getOptimizedText(48,"Shop Id: "+salesOrderTemp.getSiteId())+"\n"); // 打印文字
        esc.addText(getOptimizedText(48,"Customer TRN: "+salesOrderTemp.getSite().getVatTrnNumber())+"\n"); // 打印文字
        esc.addText(getOptimizedText(48,"Trip Id: "+salesOrderTemp.getTripId())+"\n"); // 打印文字
        // Pads after the 48-character cut, aiming at a 16-character field for the id. For example,
        // a 10-character id gets 6 trailing spaces.
        esc.addText(getOptimizedText(48,"Local Ref Id: "+salesOrderTemp.getLocalOrderId())+""+getSpace(16-(salesOrderTemp.getLocalOrderId().length()))+"\n"); // 打印文字
        esc.addText(getOptimizedText(48,"Ref Id: "+salesOrderTemp.getOrderId())+""+getSpace(16-(salesOrderTemp.getOrderId().length()))+"\n"); // 打印文字
        esc.addText(getOptimizedText(48,"Tax Invoice No: "+salesOrderTemp.getVatNumber())+""+getSpace(16-(salesOrderTemp.getVatNumber().length()))+"\n"); // 打印文字
        esc.addText(getOptimizedText(48,"Order Date: "+salesOrderTemp.getDate())+""+getSpace(12-(salesOrderTemp.getDate().length()))+"\n"); // 打印文字

        esc.addText(getOptimizedText(48,"Invoice Date: "+salesOrderTemp.getDeliveryDate())+""+getSpace(12-(salesOrderTemp.getDate().length()))+"\n"); // 打印文字

        esc.addText(getOptimizedText(48,"Delivery Date: "+salesOrderTemp.getDeliveryDate()+""+getSpace(9-(salesOrderTemp.getDeliveryDate().length())))+"\n"); // 打印文字
        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        // The six header cells are 10, 11, 11, 11, 10 and 11 characters wide, 64 in all, matching
        // the padded widths of the value cells printed for each line below.
        esc.addText(getSpace(7)+"Qty"); // 打印文字
        esc.addText(getSpace(7)+"Rate"); // 打印文字
        esc.addText(getSpace(7)+"Disc"); // 打印文字
        esc.addText(getSpace(7)+"Amnt"); // 打印文字
        esc.addText(getSpace(7)+"VAT"); // 打印文字
        esc.addText(getSpace(6)+"InVAT"); // 打印文字

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("\n"); // 打印文字

        int index = 0;
        for(SalesOrderLine salesOrderLine : salesOrderLineTempForList.getSalesOrderLineArray()){
            index++;
            // Right-aligns the line number in 3 characters: 7 gives "  7.", 12 gives " 12.", and
            // 100 gets no padding.
            esc.addText(getSpace(3 - String.valueOf(index).length()) + index + ".");
            // The product name is padded to 60 characters and then cut to 60, so it fills one font
            // B row on its own before the numbers row.
            esc.addText(getOptimizedText(60,salesOrderLine.getSku().getSkuName() + getSpace(60 - salesOrderLine.getSku().getSkuName().length())));
            esc.addText("\n");

            // Quantity is shown as cartons and pieces, as in "2-5", right-aligned in 10 characters
            // under the Qty header.
            esc.addText(getSpace(10-(salesOrderLine.ctn()+"-"+salesOrderLine.pcs()).length())+salesOrderLine.ctn()+"-"+salesOrderLine.pcs()); // 打印文字
            // Each numeric cell is padded on the left to its column width. For example, "12.50" in
            // an 11-character cell gets 6 leading spaces.
            esc.addText(getSpace(11-(Maths.formatPrice(salesOrderLine.getGSTRate())).length())+Maths.formatPrice(salesOrderLine.getGSTRate()));
            esc.addText(getSpace(11-(Maths.formatPrice(salesOrderLine.totalDisocunt())).length())+Maths.formatPrice(salesOrderLine.totalDisocunt()));
            // The Amnt column shows the line's net total plus its excise duty.
            esc.addText(getSpace(11-(Maths.formatPrice(salesOrderLine.netTotalAmount()+salesOrderLine.exciseDuty())).length())+Maths.formatPrice(salesOrderLine.netTotalAmount()+salesOrderLine.exciseDuty()));
            esc.addText(getSpace(10-(Maths.formatPrice(salesOrderLine.vatAmount())).length())+Maths.formatPrice(salesOrderLine.vatAmount()));
            esc.addText(getSpace(11-(Maths.formatPrice(salesOrderLine.netFractionAmount())).length())+Maths.formatPrice(salesOrderLine.netFractionAmount()));
            esc.addText("\n"); // 打印文字
        }

        // Each total row is right-aligned to 48 characters in font A by padding with 48 minus the
        // combined length of its label and value.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Gross Amount adds the total discount back onto the net amount plus excise, so Gross
        // minus Total Discount equals the Net Amount on the next row.
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineTempForList.netAmount()+salesOrderLineTempForList.totalExciseDuty()+salesOrderLineTempForList.grossDiscount())+"Gross Amount =").length())+"Gross Amount ="+Maths.formatPrice(salesOrderLineTempForList.netAmount()+salesOrderLineTempForList.totalExciseDuty()+salesOrderLineTempForList.grossDiscount())+"\n"); // 打印文字
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineTempForList.grossDiscount())+"Total Discount =").length())+"Total Discount ="+Maths.formatPrice(salesOrderLineTempForList.grossDiscount())+"\n"); // 打印文字
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineTempForList.netAmount()+salesOrderLineTempForList.totalExciseDuty())+"Net Amount =").length())+"Net Amount ="+Maths.formatPrice(salesOrderLineTempForList.netAmount()+salesOrderLineTempForList.totalExciseDuty())+"\n"); // 打印文字
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineTempForList.totalVatAmount())+"Total VAT=").length())+"Total VAT="+Maths.formatPrice(salesOrderLineTempForList.totalVatAmount())+"\n"); // 打印文字
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineTempForList.totalNetAmount())+"Total Incl VAT=").length())+"Total Incl VAT="+Maths.formatPrice(salesOrderLineTempForList.totalNetAmount())+"\n"); // 打印文字
        // Round Amount is the total rounded by netAmountFraction at the country's round digit,
        // minus the unrounded Total Incl VAT. For example, 100.47 rounded to 100.50 prints 0.03.
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineTempForList.netAmountFraction(user.appCountry.getRoundDigit()) - salesOrderLineTempForList.totalNetAmount())+"Round Amount=").length())+"Round Amount="+Maths.formatPrice(salesOrderLineTempForList.netAmountFraction(user.appCountry.getRoundDigit()) - salesOrderLineTempForList.totalNetAmount())+"\n"); // 打印文字
        esc.addText(getSpace(48-(salesOrderTemp.getOrderAmount()+"Payable Amount=").length())+"Payable Amount="+salesOrderTemp.getOrderAmount()+"\n\n"); // 打印文字

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("Terms and Conditions \n");
        esc.addText("---------------------------------------------------------------\n"); // 打印文字
        esc.addText("* Received complete invoiced quantity in good condition\n* Official receipt is mandatory for payments\n");
        esc.addText("---------------------------------------------------------------\n"); // 打印文字
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);


        esc.addText("Customers Signature"+getSpace(5)+"\n"); // 打印文字
        esc.addText("-----------------------------------------------\n"); // 打印文字
        esc.addPrintAndFeedLines((byte) 1);
        esc.addText("-----------------------------------------------\n"); // 打印文字
        esc.addText(getOptimizedText(48,"For "+salesOrderTemp.getOrganizationUnit().getName())+"\n");
        esc.addText("-----------------------------------------------\n"); // 打印文字
        esc.addPrintAndFeedLines((byte) 1);
        esc.addText("-----------------------------------------------\n"); // 打印文字
        esc.addText("SR    = ("+user.getUserName()+") "+user.getFullName()+"\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("---------------------------------------------------------------\n"); // 打印文字

        esc.addPrintAndFeedLines((byte) 2);
        // EscCommand yields boxed Bytes, which are unboxed to a byte[] and Base64-encoded, because
        // sendEscCommand takes the command as a String.
        Vector<Byte> datas = esc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        // mGpService is null until onServiceConnected runs, or after a disconnect, so printing is
        // skipped until the bind completes.
        if (mGpService == null) {
            Toast.makeText(getActivity().getApplicationContext(), "Printer service not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The service returns an int that is used as an index into GpCom.ERROR_CODE. Any
            // result other than SUCCESS is shown to the user as that code's text.
            rs = mGpService.sendEscCommand(mPrinterIndex, sss);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if(r != GpCom.ERROR_CODE.SUCCESS){
                Toast.makeText(getActivity().getApplicationContext(), GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts text to at most length characters and returns shorter text unchanged. The receipt uses
     * 48 for font A lines, 24 for the title and 60 for item names.
     */
    public String getOptimizedText(int length,String text){
        if(text.length() > length){
            return text.substring(0,length);
        }
        return text;
    }

    /**
     * Bridges the binder callbacks to mGpService. Code that sends to the printer checks that
     * field, because binding finishes later than connection() returns.
     */
    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy. From here on, calls into GpService go across
            // processes and can throw RemoteException.
            mGpService = GpService.Stub.asInterface(service);
            Log.i("ServiceConnection", "onServiceConnected() called");
        }
    }
    /**
     * Reports which of printer slots 0 to 2 are connected, for PrinterConnectDialog. A slot whose
     * query throws RemoteException stays false. It calls mGpService directly, so callers must
     * check that the service is bound, as onOptionsItemSelected does.
     */
    public boolean[] getConnectState() {
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        for (int i = 0; i < 3; i++) {
            try {
                // status 3 means the printer is connected
                if (mGpService.getPrinterConnectStatus(i) == 3) {
                    state[i] = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**************Section End**************************************************************************************************************/

    /*****************Options Menu***********************************************************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // print_back supplies the back and printer_menu items handled in onOptionsItemSelected.
        inflater.inflate(R.menu.print_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.back:


                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Back replaces this fragment with the representative list for the same
                // representative and today's date, not the date range chosen here.
                fragmentTransaction.replace(R.id.container, SrListFragment.newInstance(salesRepresentative,SSCalendar.getCurrentDate()));
                fragmentTransaction.commit();
                return true;

            case R.id.printer_menu:
                // With no bound service the tap is consumed and nothing opens, since
                // getConnectState needs mGpService.
                if(mGpService != null){
                    Intent intent = new Intent(getContext(), PrinterConnectDialog.class);
                    // The three slot states travel under the "connect.status" extra for
                    // PrinterConnectDialog to read.
                    intent.putExtra("connect.status", getConnectState());
                    startActivity(intent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
