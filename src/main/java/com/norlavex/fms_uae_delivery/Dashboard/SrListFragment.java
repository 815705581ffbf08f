/*
 * Lists the representatives under a supervisor for one day, with their totals, and routes taps to
 * reports, dashboards or the activity map. The supervisor and an optional date arrive through
 * newInstance's arguments. onCreateView wires the views, the date picker and the navigation
 * buttons, then calls response(). response() posts the supervisor's emp code, role id and
 * startDate to the server, rebuilds salesRepresentativeList from receive_data, writes six totals,
 * and tells SrListAdapter to redraw. Picking a new date sets startDate and calls response() again.
 * Every navigation replaces the fragment in R.id.container.
 */
package com.norlavex.fms_uae_delivery.Dashboard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentativeList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SrReportActivity;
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

public class SrListFragment extends Fragment {

    /**
     * Created once with the fragment and reused across reloads; response() clears and refills it,
     * and the adapter is built over its getSalesRepresentativeArray().
     */
    SalesRepresentativeList salesRepresentativeList=new SalesRepresentativeList();
    TextView txtTargetAmount,txtMTDDelivery,txtMTDOrder,txtTotalAmount,txtDate,txtMTDMDelivery,txtMTDYDelivery;
    SrListAdapter srListAdapter;
    /**
     * The supervisor whose team is listed. Its emp code and role id are the request parameters,
     * and it is passed to the dashboard, product and order fragments.
     */
    SalesRepresentative salesRepresentative;
    User user;
    /**
     * Built in onCreateView and shown by response(). It is cancelable, so the user can dismiss it
     * before the reply arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * The day sent as the date parameter. It is set from the arguments, falls back to today in
     * onCreateView, and is replaced by the date picker in yyyy-MM-dd form.
     */
    String startDate;


    public SrListFragment() {
        // Required empty public constructor
    }

    /**
     * date is stored as startDate, the day the list opens on; onCreateView uses today when none is given.
     */
    public static SrListFragment newInstance(SalesRepresentative salesRepresentative,String date) {
        SrListFragment fragment = new SrListFragment();
        Bundle args = new Bundle();

        args.putParcelable("salesRepresentative", salesRepresentative);
        args.putString("date",date);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative");
            startDate = getArguments().getString("date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_sr_list, container, false);
        user=new User(getActivity().getApplicationContext());
        // The dialog must exist before response() runs at the end of this method, because
        // response() shows it at once.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        ListView lvSrList=(ListView)view.findViewById(R.id.lvSrList);
        Button btnByProduct=(Button)view.findViewById(R.id.btnByProduct);
        Button btnByOrder=(Button)view.findViewById(R.id.btnByOrder);



        txtTargetAmount=(TextView)view.findViewById(R.id.txtTargetAmount);
        txtMTDDelivery=(TextView)view.findViewById(R.id.txtMTDDelivery);
        txtMTDMDelivery=(TextView)view.findViewById(R.id.txtMTDMDelivery);
        txtMTDYDelivery=(TextView)view.findViewById(R.id.txtMTDYDelivery);

        txtMTDOrder=(TextView)view.findViewById(R.id.txtMTDOrder);
        txtTotalAmount=(TextView)view.findViewById(R.id.txtTotalAmount);
        txtDate=view.findViewById(R.id.txtDate);


        // The adapter is created with the application context and an empty-or-current list;
        // response() fills the rows later.
        srListAdapter=new SrListAdapter(getActivity().getApplicationContext(),salesRepresentativeList.getSalesRepresentativeArray());
        lvSrList.setAdapter(srListAdapter);


        // The list opens on the date from the arguments, or on today when none was given.
        if(startDate==null){
            startDate=SSCalendar.getCurrentDate();
        }
        txtDate.setText(startDate);
        // Holds the picker's last choice. It starts at the current time, not at startDate, so the
        // first dialog opens on today even when the list opened on another day.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear and Calendar.MONTH are both zero-based, so the value is set
                // directly; the MM pattern prints it one-based, e.g. index 0 prints as "01".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the formatted digits ASCII regardless of the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                txtDate.setText(sdf.format(myCalendar.getTime()));
                // startDate must be set before response(), because getParams reads it when Volley
                // builds the request body.
                startDate=sdf.format(myCalendar.getTime());
                response();

            }

        };


        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar's fields, which hold the last picked day or
                // today.
                new DatePickerDialog(getContext(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });



        btnByProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Opens the supervisor's orders grouped by product in place of this list.
                transaction.replace(R.id.container,SupervisorProductOrderFragment.newInstance(salesRepresentative));
                transaction.commit();
            }
        });

        btnByOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Opens the supervisor's orders by order in place of this list.
                transaction.replace(R.id.container,SupervisorOrderFragment.newInstance(salesRepresentative));
                transaction.commit();
            }
        });
        lvSrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txtSrId=(TextView)view.findViewById(R.id.txtSrId);
                // The tag is the SalesRepresentative that SrListAdapter stored for this row; this
                // local hides the supervisor field inside the handler, so all actions below use
                // the tapped member.
                final SalesRepresentative salesRepresentative=(SalesRepresentative)txtSrId.getTag();
                // Roles 1, 12 and 9 get a choice dialog; any other role goes straight to
                // SrReportActivity. The else-if tests the exact complement, so one of the two
                // branches always runs.
                if(salesRepresentative.getRoleId()!=1 && salesRepresentative.getRoleId()!=12 && salesRepresentative.getRoleId()!=9){
                    Intent intent=new Intent(getContext(), SrReportActivity.class);
                    intent.putExtra("salesRepresentative",salesRepresentative);
                    startActivity(intent);
                }

                else if(salesRepresentative.getRoleId()==1 || salesRepresentative.getRoleId()==12 || salesRepresentative.getRoleId()==9 ) {

                    // The dialog has three buttons: positive opens SrReportActivity, negative
                    // replaces this list with the member's DashBoardFragment, and neutral opens
                    // the member's order map.
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    builder.setTitle("Please select Option");
                    AlertDialog alertDialog=builder.create();
                    alertDialog.setCancelable(true);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Report",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent=new Intent(getContext(), SrReportActivity.class);
                                    intent.putExtra("salesRepresentative",salesRepresentative);
                                    startActivity(intent);
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Dashboard",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.container,DashBoardFragment.newInstance(salesRepresentative));
                                    transaction.commit();
                                }
                            });
                    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Activity",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Back from SrActivityFragment rebuilds SrListFragment for
                                    // this tapped member on today's date, not for the supervisor
                                    // this list was opened with.
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container,SrActivityFragment.newInstance(salesRepresentative)).commit();
                                }
                            });
                    alertDialog.show();
                }
            }
        });

        // The first load runs as soon as the view is built, using startDate as resolved above.
        response();
        return view;
    }


    /**
     * Reloads the list for startDate. The list is cleared when the response arrives, just before
     * the new rows are added and notifyDataSetChanged runs. A new request queue is created on
     * every call.
     */
    public void response(){
        progressDialog.show();
        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        // The endpoint is the country-specific base URL from User followed by a fixed API path.
        StringRequest sr=new StringRequest(Request.Method.POST, user.appCountry.getAppUrl()+"mobile_api/index.php/api/DashBoard/dashBoardSrDate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info",response);
                // The dialog is closed before parsing. On a network error the error listener
                // closes it.
                progressDialog.cancel();
                // The list is cleared before the try, so a malformed reply leaves it empty while
                // the totals keep their earlier values.
                salesRepresentativeList.clear();

                try {
                    JSONObject obj=new JSONObject(response);
                    JSONArray jsonArrayAttendance=obj.getJSONArray("receive_data");
                    for (int i=0;i<jsonArrayAttendance.length();i++){
                        JSONObject salesManObject=jsonArrayAttendance.getJSONObject(i);
                            // Every key read below must be present with a parsable type. The first
                            // bad entry throws and ends the loop, so rows parsed before it stay in
                            // the list without totals being rewritten.
                            SalesRepresentative salesRepresentative=new SalesRepresentative();
                            salesRepresentative.setSrId(salesManObject.getString("sr_id"));
                            salesRepresentative.setSrName(salesManObject.getString("sr_name"));
                            salesRepresentative.setMobileNo(salesManObject.getString("sr_mobile"));
                            salesRepresentative.setOrderAmount(salesManObject.getDouble("order_amount"));
                            salesRepresentative.setTotalTarget(salesManObject.getDouble("total_target"));
                            salesRepresentative.setMtdOrder(salesManObject.getDouble("mtd_total_sales"));
                            salesRepresentative.setMtdDelivery(salesManObject.getDouble("mtd_total_delivery"));
                            salesRepresentative.setLastMonthMTDDelivery(salesManObject.getDouble("last_mtd_total_delivery"));
                            salesRepresentative.setLastYearMTDDelivery(salesManObject.getDouble("last_year_mtd_total_delivery"));
                            salesRepresentative.setAttendanceTime(salesManObject.getString("attendance"));
                            salesRepresentative.setRegion(salesManObject.getString("sr_region"));
                            salesRepresentative.setEmpCode(salesManObject.getInt("emp_code"));
                            salesRepresentative.setRoleId(salesManObject.getInt("role_id"));
                            salesRepresentative.setRoleName(salesManObject.getString("role_name"));
                            salesRepresentative.setEmpId(salesManObject.getInt("emp_id"));
                            salesRepresentativeList.add(salesRepresentative);
                    }
                    // The totals are taken from the refilled list, so they cover exactly the rows
                    // parsed from this reply.
                    txtTargetAmount.setText(Maths.format(salesRepresentativeList.totalTargetAmount()));
                    txtMTDDelivery.setText(Maths.format(salesRepresentativeList.totalMTDDelivery()));
                    txtMTDMDelivery.setText(Maths.format(salesRepresentativeList.totalMTDMDelivery()));
                    txtMTDYDelivery.setText(Maths.format(salesRepresentativeList.totalMTDYDelivery()));
                    txtMTDOrder.setText(Maths.format(salesRepresentativeList.totalMTDOrder()));
                    txtTotalAmount.setText(Maths.format(salesRepresentativeList.totalOrderAmount()));
                } catch (JSONException e) {
                    Log.e("Response Data Status:",e.getLocalizedMessage());
                    progressDialog.cancel();
                }
                // Runs after the try whether parsing succeeded or failed, so the ListView shows
                // the list as it was left above.
                srListAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Log.e("Supervisor info", String.valueOf(error));
                // The toast uses the context the dialog was built with in onCreateView.
                Toast.makeText(progressDialog.getContext(), "Could not load data, please try again", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> DateInfo=new HashMap<String, String>();

                // emp_id here is the supervisor's emp code, whereas SrActivityFragment sends the
                // sr id under the same key.
                DateInfo.put("emp_id",""+salesRepresentative.getEmpCode());
                DateInfo.put("role_id",""+salesRepresentative.getRoleId());
                // startDate is read when Volley builds the body, so a date picked between calls
                // goes into the next request.
                DateInfo.put("date",""+startDate);
                Log.e("emp_data",DateInfo.toString());
                return DateInfo;
            }
        };

        int socketTimeout = 35000;
        // One retry is allowed; with multiplier 1 DefaultRetryPolicy adds 35000 × 1 to the
        // timeout, so the first try waits 35 s and the retry 70 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        sr.setRetryPolicy(policy);
        requestQueue.add(sr);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId=item.getItemId();
        if(itemId==R.id.back){
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Back returns to the supervisor's dashboard.
            transaction.replace(R.id.container,DashBoardFragment.newInstance(salesRepresentative));
            transaction.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
