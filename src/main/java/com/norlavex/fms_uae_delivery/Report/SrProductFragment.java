/*
 * Loads a per-product sales report for one sales representative over a date range and shows it as
 * a list with running totals. Each report request is a Volley POST that sends the representative
 * id and the chosen start and end dates. The JSON reply is parsed into salesOrderLineList, which
 * holds the full result. salesOrderLineListTemp holds the visible subset and backs
 * SrProductAdapter. Typing in the search box refilters the visible subset from the full list and
 * recomputes the totals. The Search button clears the query and requests the report again with the
 * current dates.
 */
package com.norlavex.fms_uae_delivery.Report;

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
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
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

public class SrProductFragment extends Fragment {

    private ProgressDialog progressDialog;

    /**
     * Bundle key under which newInstance stores the representative.
     */
    private static final String ARG_PARAM1 = "salesRepresentative";
    /**
     * Stays null if the fragment was created without arguments.
     */
    SalesRepresentative salesRepresentative;

    User user;

    SearchView txtSearch;

    Button btnStartDate, btnEndDate;

    TextView txtTotalAmount, txtOrderTotalAmount, txtNetAmount;

    /**
     * Full result of the last report request; it is rebuilt on every request and never filtered.
     */
    SalesOrderLineList salesOrderLineList =new SalesOrderLineList();
    /**
     * Lines currently shown in the list; it is replaced from salesOrderLineList on load and on
     * each search change.
     */
    SalesOrderLineList salesOrderLineListTemp =new SalesOrderLineList();

    SrProductAdapter srProductAdapter;
    /**
     * Dates are sent as yyyy-MM-dd when picked; until then they hold whatever
     * SSCalendar.getCurrentDate returns.
     */
    String startDate = "", endDate = "";

    /**
     * Created on the first request and stopped and dropped in onDestroy.
     */
    RequestQueue queue;

    public static SrProductFragment newInstance(SalesRepresentative salesRepresentative1) {
        SrProductFragment fragment = new SrProductFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, salesRepresentative1);
        fragment.setArguments(args);
        return fragment;
    }

    public SrProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesRepresentative =getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.fragment_sr_product, container, false);

        user=new User(getContext());

        // The dialog must exist before response() is called below, because response() shows it
        // immediately.
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        ListView lvSrProduct = (ListView) myView.findViewById(R.id.lvSrProduct);

        srProductAdapter=new SrProductAdapter(getContext(),salesOrderLineListTemp.getSalesOrderLineArray());
        lvSrProduct.setAdapter(srProductAdapter);
        // The first load starts here, before the total TextViews are found. Volley delivers the
        // reply on the main thread, so onResponse cannot run until onCreateView has returned and
        // those fields have been assigned.
        response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/srProductNew");
        btnStartDate = (Button) myView.findViewById(R.id.btnStartDate);
        btnEndDate = (Button) myView.findViewById(R.id.btnEndDate);
        txtTotalAmount = (TextView) myView.findViewById(R.id.txtTotalAmount);
        txtOrderTotalAmount = (TextView) myView.findViewById(R.id.txtOrderTotalAmount);
        txtNetAmount = (TextView) myView.findViewById(R.id.txtNetAmount);

        txtSearch = (SearchView) myView.findViewById(R.id.txtSearch);

        startDate = SSCalendar.getCurrentDate();
        endDate = SSCalendar.getCurrentDate();

        Button btnSearch = (Button) myView.findViewById(R.id.btnSearch);

        // This calendar backs the end date and remembers the last pick, so the dialog reopens on
        // that day.
        final Calendar myCalendar1 = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                // DatePicker months and Calendar.MONTH are both 0-based, so the value is stored
                // without adjustment.
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                btnEndDate.setText(sdf.format(myCalendar1.getTime()));
                // Picking a date only updates the button and the field; the report is requested
                // again only when Search is pressed.
                endDate = sdf.format(myCalendar1.getTime());
            }

        };

        btnEndDate.setText(SSCalendar.getCurrentDate());
        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                new DatePickerDialog(getContext(), date1, myCalendar1.get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),myCalendar1.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // This calendar backs the start date and works the same way as the end-date calendar
        // above.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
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


                new DatePickerDialog(getContext(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Clearing the query first makes the new result show unfiltered once it arrives.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSearch.setQuery("", false);
                response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/srProductNew");
            }
        });

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty query restores the full list; any other text replaces the visible lines
                // with filterByText's result.
                if (TextUtils.isEmpty(newText)) {
                    salesOrderLineListTemp.setSalesOrderLineArray(salesOrderLineList.getSalesOrderLineArray());
                } else {
                    salesOrderLineListTemp.setSalesOrderLineArray(salesOrderLineList.filterByText(newText));
                }


                // Totals cover only the visible lines. Order and net amounts show as invoice total
                // followed by the return total in parentheses, for example "500(120)". The net
                // figure is the invoice net minus the return net, so 500 and 120 give 380,
                // formatted by Maths.format.
                txtOrderTotalAmount.setText(Maths.format(salesOrderLineListTemp.invOrderAmount())+"("+Maths.format(salesOrderLineListTemp.grvOrderAmount())+")");
                txtTotalAmount.setText(Maths.format(salesOrderLineListTemp.invNetAmount())+"("+Maths.format(salesOrderLineListTemp.grvNetAmount())+")");
                txtNetAmount.setText((Maths.format(salesOrderLineListTemp.invNetAmount() - salesOrderLineListTemp.grvNetAmount())+""));
                // update listview
                srProductAdapter.notifyDataSetChanged();
                return true;
            }
        });

        return myView;
    }

    /**
     * Sends one report request to url and refills both lists when it answers. Dates and the
     * representative id are read from fields when Volley builds the request body, not when this
     * method is called.
     */
    public void response(final String url)
    {
        progressDialog.show();
        if (queue == null) {
            // getActivity() must be non-null here, so the fragment has to be attached when a
            // request starts.
            queue = Volley.newRequestQueue(getActivity());
        }

        // The old result is dropped before the request, so lines from an earlier date range are
        // never mixed with new ones.
        salesOrderLineList.clear();
        StringRequest sr = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {


                Log.e("Supervisor info",response);
                // The dialog is closed before parsing, so it also closes when the body turns out
                // not to be valid JSON.
                progressDialog.cancel();
                try
                {
                    JSONObject jsonObject=new JSONObject(response);
                    // Expects an object with receive_data.data as an array. A missing key or a
                    // field of the wrong type throws JSONException, which skips the refresh of the
                    // visible list and totals. Rows parsed before the failure stay in
                    // salesOrderLineList.
                    JSONArray jsonArray=jsonObject.getJSONObject("receive_data").getJSONArray("data");

                    for (int i=0;i<jsonArray.length();i++)
                    {

                        JSONObject jsonObject1=jsonArray.getJSONObject(i);

                        SKU sku =new SKU();
                        // Each array element becomes one SKU, its target and one order line. The
                        // keys must match the server names exactly, including "delivary_qty".
                        sku.setCtnSize(jsonObject1.getInt("ctn_size"));
                        sku.setSkuId(jsonObject1.getInt("product_id"));
                        sku.setSkuName(jsonObject1.getString("product_name"));
                        sku.setSubCategoryName(jsonObject1.getString("sub_category"));


                        TargetValue targetValue =new TargetValue();
                        targetValue.setTargetValue(jsonObject1.getDouble("target_amount"));
                        targetValue.setTargetQty(jsonObject1.getInt("target_qty"));
                        sku.setTargetValue(targetValue);

                        SalesOrderLine salesOrderLine =new SalesOrderLine();

                        salesOrderLine.setSku(sku);
                        salesOrderLine.setOrderQty(jsonObject1.getInt("order_qty"));
                        salesOrderLine.setDeliveryQty(jsonObject1.getInt("delivary_qty"));
                        salesOrderLine.setSpOrderDiscount(jsonObject1.getDouble("discount"));
                        salesOrderLine.setTotalOrderAmount(jsonObject1.getDouble("total_amount"));
                        salesOrderLine.setNetAmount(jsonObject1.getDouble("net_amount"));
                        // The type id decides how the adapter labels and colours the row, where 2
                        // means a return.
                        salesOrderLine.setOrderTypeId(jsonObject1.getInt("type_id"));

                        salesOrderLineList.add(salesOrderLine);
                    }
                    // A fresh result always resets the visible list to every line, whatever the
                    // search box holds.
                    salesOrderLineListTemp.setSalesOrderLineArray(salesOrderLineList.getSalesOrderLineArray());
                    txtOrderTotalAmount.setText(Maths.format(salesOrderLineListTemp.invOrderAmount())+"("+Maths.format(salesOrderLineListTemp.grvOrderAmount())+")");
                    txtTotalAmount.setText(Maths.format(salesOrderLineListTemp.invNetAmount())+"("+Maths.format(salesOrderLineListTemp.grvNetAmount())+")");
                    txtNetAmount.setText((Maths.format(salesOrderLineListTemp.invNetAmount() - salesOrderLineListTemp.grvNetAmount())+""));

                }catch (JSONException jse)
                {
                    Log.e("Response Data Status:",jse.getLocalizedMessage());
                    progressDialog.cancel();
                }
                // Runs after both a successful parse and a JSON failure, so the list is redrawn
                // either way.
                srProductAdapter.notifyDataSetChanged();

            }
        },new Response.ErrorListener()
        {
            // A network error closes the progress dialog and tells the user the report could not
            // be loaded.
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("Response Error", String.valueOf(error));
                progressDialog.cancel();
                // The list is redrawn because salesOrderLineList was already cleared before the
                // request.
                srProductAdapter.notifyDataSetChanged();
                Toast.makeText(progressDialog.getContext(), "Could not load report", Toast.LENGTH_SHORT).show();
            }
        }
        )
        {
            @Override
            protected Map<String, String> getParams()throws AuthFailureError
            { Map<String,String> params=new HashMap<String, String>();

                // salesRepresentative must be non-null, or building the parameters throws.
                params.put("srId",salesRepresentative.getSrId()+"");
                params.put("start_date",startDate+"");
                params.put("end_date",endDate+"");

                Log.e("up_data",params.toString());

                return params;
            }

        };

        // The request only starts once it is queued; the listeners above run later on the main
        // thread.
        queue.add(sr);

    }
    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatchers. Nulling it makes any later response() call
        // build a new queue.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back swaps the container to ReportFragment for the same representative. Every item,
        // handled or not, still falls through to the superclass result.
        switch(item.getItemId()) {
            case R.id.back:
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, ReportFragment.newInstance(salesRepresentative));
                transaction.commit();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
