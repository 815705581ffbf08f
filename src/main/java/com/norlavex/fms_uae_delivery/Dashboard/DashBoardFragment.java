/*
 * Shows a dashboard of sales, attendance and delivery figures for one SalesRepresentative passed
 * in through the argument bundle built by newInstance. onCreateView binds the views, records the
 * representative in a SessionHistory, wires the click handlers and calls response(). response()
 * posts emp_code, the selected date and role_id to the dashboard endpoint and fills the text
 * views, the bar chart and the speed gauge from the reply. Picking a date stores it in startDate
 * and calls response() again, so startDate is the state that every request and the SR list
 * navigation read. The options menu either opens the main menu or reopens the dashboard for a
 * representative picked from the session history.
 */
package com.norlavex.fms_uae_delivery.Dashboard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.MSP.MspTargetActivity;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Target.TargetFragment;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.SessionHistory;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardFragment extends Fragment {

    /**
     * Bundle key used by newInstance to store the representative and by onCreate to read it back,
     * so both sides must use this same constant.
     */
    private static final String SAATHKON_REPRESENTATIVE_DATA = "salesRepresentative";
    /**
     * Representative whose figures are shown; its emp code and role id go into every request, and
     * role id 1 alone enables the target drill-down.
     */
    SalesRepresentative salesRepresentative;
    TextView tvOrderValue,tvTotalBlock,tvTotalBlockAmount,totalSite,tvProductiveSite,tvNonProductiveSite,tvVisitedSite;
    TextView tvTotalSr,tvPresent,tvAbsent,tvProductiveSr,tvNonproductiveSr,tvTodayTarget,txtMspTarget,txtMspAchiveQty;
    private ProgressDialog progressDialog;
    User user;
    /**
     * Gets the shown representative added in onCreateView; the back menu lists what it holds.
     */
    SessionHistory sessionHistory=new SessionHistory();
    TextView txtBlockOrder,tvLinePerCall,tvStrikeRate,tvnumber_item_line,tvSalesAmount,txtBudget,txtAvail,txtCreditBlockOrder,txtCreditBlockAmount,txtOverDueBlockOrder,txtOverDueBlockAmount,txtSpecialBlockOrder,txtSpecialBlockAmount,tvMTDDelivery,tvMTDOrdert,tvMTDTarget,txtUpdatedAt,txtDate;
    /**
     * Date in yyyy-MM-dd form sent as the "date" request parameter; it is set to the current date
     * in onCreateView and replaced by each date the user picks.
     */
    String startDate;
    BarChart barChart;
    SpeedView speedView;
    /**
     * Maps a bar's x index to its axis label (0 to Target, 1 to Order); filled in onResponse and
     * read by the x-axis value formatter.
     */
    HashMap<Integer,String> label=new HashMap<>();

    /**
     * Puts the representative into the arguments bundle, so the framework can rebuild the fragment
     * with it through the empty constructor.
     */
    public static DashBoardFragment newInstance(SalesRepresentative salesRepresentative) {
        DashBoardFragment fragment = new DashBoardFragment();
        Bundle args = new Bundle();
        args.putParcelable(SAATHKON_REPRESENTATIVE_DATA, salesRepresentative);
        fragment.setArguments(args);
        return fragment;
    }

    public DashBoardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected below are called for this
        // fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable(SAATHKON_REPRESENTATIVE_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_dash_board, container, false);
        getActivity().setTitle(""+salesRepresentative.getSrName());
        // Runs on every view creation, so each dashboard the user opens, including those reached
        // from the back menu, is added to the history.
        sessionHistory.add(salesRepresentative);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        // Cancelable, so the user can dismiss the dialog with back; the request keeps running and
        // still fills the views when it answers.
        progressDialog.setCancelable(true);

        user=new User(getActivity().getApplicationContext());
        tvTotalSr = (TextView) rootView.findViewById(R.id.tvTotalSr);
        tvPresent = (TextView) rootView.findViewById(R.id.tvPresent);
        tvAbsent = (TextView) rootView.findViewById(R.id.tvAbsent);
        tvStrikeRate = (TextView) rootView.findViewById(R.id.tvStrikeRate);
        tvSalesAmount = (TextView) rootView.findViewById(R.id.tvSalesAmount);
        tvnumber_item_line = (TextView) rootView.findViewById(R.id.tvnumber_item_line);
        tvLinePerCall = (TextView) rootView.findViewById(R.id.tvLinePerCall);
        tvProductiveSr = (TextView) rootView.findViewById(R.id.tvProductiveSr);
        tvVisitedSite = (TextView) rootView.findViewById(R.id.tvVisitedSite);
        tvNonproductiveSr = (TextView) rootView.findViewById(R.id.tvNonproductiveSr);
        tvTodayTarget = (TextView) rootView.findViewById(R.id.tvTodayTarget);
        txtMspTarget= (TextView) rootView.findViewById(R.id.txtMspTarget);
        txtMspAchiveQty= (TextView) rootView.findViewById(R.id.txtMspAchiveQty);
        tvOrderValue = (TextView) rootView.findViewById(R.id.tvOrderValue);
        txtBlockOrder = (TextView) rootView.findViewById(R.id.txtBlockOrder);
        tvTotalBlockAmount = (TextView) rootView.findViewById(R.id.tvTotalBlockAmount);
        tvProductiveSite = (TextView) rootView.findViewById(R.id.tvProductiveSite);
        totalSite = (TextView) rootView.findViewById(R.id.totalSite);
        tvNonProductiveSite = (TextView) rootView.findViewById(R.id.tvNonProductiveSite);
        txtBudget=(TextView)rootView.findViewById(R.id.txtBudget);
        txtAvail=(TextView)rootView.findViewById(R.id.txtAvail);
        txtCreditBlockOrder=(TextView)rootView.findViewById(R.id.txtCreditBlockOrder);
        txtCreditBlockAmount=(TextView)rootView.findViewById(R.id.txtCreditBlockAmount);
        txtOverDueBlockOrder=(TextView)rootView.findViewById(R.id.txtOverDueBlockOrder);
        txtOverDueBlockAmount=(TextView)rootView.findViewById(R.id.txtOverDueBlockAmount);
        txtSpecialBlockOrder=(TextView)rootView.findViewById(R.id.txtSpecialBlockOrder);
        txtSpecialBlockAmount=(TextView)rootView.findViewById(R.id.txtSpecialBlockAmount);
        tvMTDDelivery=(TextView)rootView.findViewById(R.id.tvMTDDelivery);
        tvMTDOrdert=(TextView)rootView.findViewById(R.id.tvMTDOrdert);
        tvMTDTarget=(TextView)rootView.findViewById(R.id.tvMTDTarget);
        txtUpdatedAt=(TextView)rootView.findViewById(R.id.txtUpdatedAt);
        txtDate=(TextView)rootView.findViewById(R.id.txtdate);
        LinearLayout srinfolayout=(LinearLayout)rootView.findViewById(R.id.srinfolayout);
        LinearLayout llTargetVsAchievement=(LinearLayout)rootView.findViewById(R.id.llTargetVsAchievement);
        LinearLayout llMSPTargetVsAchievement=(LinearLayout)rootView.findViewById(R.id.llMSPTargetVsAchievement);
        barChart=(BarChart)rootView.findViewById(R.id.barchart);
        speedView=(SpeedView)rootView.findViewById(R.id.speedView);
        // Holds the date the picker opens on; the listener writes each picked day back into it, so
        // reopening the picker starts from the last choice.
        final Calendar myCalendar=Calendar.getInstance();

        // Formats the picked day, shows it and reloads the dashboard for that date.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the digits ASCII whatever the device locale is, matching the
                // yyyy-MM-dd form the server receives.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                String date=sdf.format(myCalendar.getTime());
                txtDate.setText(date);
                // startDate must be set before response() is called, because the request's
                // getParams reads it to build the "date" parameter.
                startDate=date;
                response();
            }

        };

        // The label and startDate start on the same current date, so the first request at the end
        // of onCreateView uses today.
        txtDate.setText(SSCalendar.getCurrentDate());
        startDate=SSCalendar.getCurrentDate();
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Month values are zero-based both in Calendar and in DatePickerDialog, so they
                // pass through without adjustment.
                new DatePickerDialog(getContext(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();


            }
        });

        srinfolayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swaps the dashboard for the SR list, passing the current startDate so the list
                // matches the date shown; the transaction is not added to the back stack.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, SrListFragment.newInstance(salesRepresentative,startDate));
                ft.commit();

            }
        });
        llTargetVsAchievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only role id 1 opens TargetFragment; a tap by any other role does nothing.
                if(salesRepresentative.getRoleId()==1) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.container, TargetFragment.newInstance(salesRepresentative));
                    ft.commit();
                }

            }
        });
        llMSPTargetVsAchievement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts MspTargetActivity without extras, so neither the representative nor the
                // chosen date is passed on.
                Intent iv = new Intent(getContext(), MspTargetActivity.class);
                startActivity(iv);

            }
        });

        response();
        return rootView;
    }


    /**
     * Sends one dashboard request for salesRepresentative on startDate and, on success, writes
     * every figure into the views, redraws the bar chart and sets the gauge through targetAchive.
     * Both the success and the error path cancel the progress dialog shown at the start.
     */
    public void response() {

        progressDialog.show();
        // A new RequestQueue is created on each call, including every date change.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // The base URL comes from the user's country settings, so the same path is called on each
        // country's server.
        final StringRequest strRequestBD = new StringRequest(Request.Method.POST, user.appCountry.getAppUrl() + "mobile_api/index.php/api/DashBoard/dashBoardNew",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Each element of receive_data rewrites every view, so with several
                            // elements the last one wins, and an empty array leaves the views and
                            // chart as they were.
                            JSONArray jsonArray = jsonObject.getJSONArray("receive_data");
                            int jsonArraySize = jsonArray.length();
                            for (int i = 0; i < jsonArraySize; i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                // Visited sites are productive plus non-productive memos, e.g. 12
                                // and 5 give 17; a missing or non-numeric field throws
                                // JSONException, caught below.
                                int visitedSite=jObject.getInt("productiveMemo")+jObject.getInt("nonProductiveMemo");


                                tvTotalSr.setText(jObject.getString("totalSr"));
                                tvPresent.setText(jObject.getString("presentSr"));
                                tvAbsent.setText(jObject.getString("absentSr"));
                                tvnumber_item_line.setText(jObject.getString("number_item_line"));
                                tvLinePerCall.setText(jObject.getString("lineParCall"));
                                tvProductiveSr.setText(jObject.getString("productiveSr"));
                                tvNonproductiveSr.setText(jObject.getString("nonProductiveSr"));
                                totalSite.setText(jObject.getString("totalScheduleCall"));
                                tvVisitedSite.setText(""+visitedSite);
                                tvStrikeRate.setText(jObject.getString("strikeRate"));
                                tvProductiveSite.setText(jObject.getString("productiveMemo"));
                                tvNonProductiveSite.setText(jObject.getString("nonProductiveMemo"));
                                // Today's target is totalTargetAmount divided by 26, e.g. 52000
                                // shows as 2000; the undivided amount is shown as the MTD target
                                // further down.
                                tvTodayTarget.setText(Maths.format(jObject.getDouble("totalTargetAmount")/26));
                                tvOrderValue.setText(Maths.format(jObject.getDouble("totalOrderAmount")));
                                // The same totalOrderAmount fills both the order value and the
                                // sales amount views.
                                tvSalesAmount.setText(Maths.format(jObject.getDouble("totalOrderAmount")));
                                txtBlockOrder.setText(jObject.getString("blockOrder"));
                                tvTotalBlockAmount.setText(jObject.getString("blockOrderAmount"));
                                txtBudget.setText(""+ Maths.format(jObject.getDouble("supervisorBudgetAmount")));
                                // Shows budget minus the supervisorBudgetAvail field, e.g. 5000
                                // and 1200 show 3800.
                                txtAvail.setText(""+ Maths.format(jObject.getDouble("supervisorBudgetAmount")-jObject.getDouble("supervisorBudgetAvail")));
                                txtCreditBlockOrder.setText(jObject.getString("creditBlockOrder"));
                                txtCreditBlockAmount.setText(jObject.getString("creditBlockAmount"));
                                txtOverDueBlockOrder.setText(jObject.getString("overDueBlockOrder"));
                                txtOverDueBlockAmount.setText(jObject.getString("overDueBlockAmount"));
                                txtSpecialBlockOrder.setText(jObject.getString("specialBlockOrder"));
                                txtSpecialBlockAmount.setText(jObject.getString("specialBlockAmount"));

                                txtUpdatedAt.setText(SSCalendar.getDateTime(jObject.getString("updated_at")));
                                /*MSP Value*/
                                txtMspTarget.setText(jObject.getString("totalMspTargetCtn"));
                                txtMspAchiveQty.setText(jObject.getString("totalMspOrderCtn"));
                                /*MTD*/
                                tvMTDDelivery.setText(Maths.format(jObject.getDouble("mtd_total_delivery")));
                                tvMTDOrdert.setText(Maths.format(jObject.getDouble("mtd_total_sales")));
                                tvMTDTarget.setText(Maths.format(jObject.getDouble("totalTargetAmount")));



                                // Two bars: x 0 holds the target divided by 26, as in the today's
                                // target view, and x 1 holds the order amount.
                                ArrayList<BarEntry> NoOfEmp = new ArrayList<>();

                                // These values are read as strings and parsed with
                                // Maths.parseFloat, unlike the getDouble reads used for the text
                                // views.
                                NoOfEmp.add(new BarEntry(0,Maths.parseFloat(jObject.getString("totalTargetAmount"))/26));
                                NoOfEmp.add(new BarEntry( 1,Maths.parseFloat(jObject.getString("totalOrderAmount"))));

                                BarDataSet bardataset = new BarDataSet(NoOfEmp, "Target VS Order");
                                // Colors apply to the entries in order, so the target bar is red
                                // and the order bar green, the same pair the gauge uses.
                                bardataset.setColors(new int[] { Color.rgb(193, 37, 82),
                                        Color.parseColor("#228B22") });

                                BarData barData=new BarData(bardataset);
                                XAxis xAxis = barChart.getXAxis();

                                xAxis.setCenterAxisLabels(true);

                                barChart.setData(barData);
                                barChart.invalidate();

                                YAxis leftAxis   = barChart.getAxisLeft();
                                YAxis rightAxis  = barChart.getAxisRight();

                                // Both y axes start at zero and always show 11 evenly spaced
                                // labels, with a step of at least 1.
                                leftAxis.setAxisMinimum ( 0f );
                                leftAxis.setGranularity ( 1f );
                                leftAxis.setLabelCount  (11, true );
                                rightAxis.setAxisMinimum(0f);
                                rightAxis.setGranularity(1f);
                                rightAxis.setLabelCount(11,true);

                                new ArrayList<String>();

                                    label.put(0,"Target");
                                    label.put(1,"Order");


                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                                xAxis.setDrawGridLines(false);
                                // Labels only whole-number positions: 1.0 gives "Order", while 0.5
                                // gives an empty string; positions with no label entry return null
                                // from the map.
                                xAxis.setValueFormatter(new IAxisValueFormatter() {
                                    @Override
                                    public String getFormattedValue(float value, AxisBase axis) {
                                        int pos=(int)value;
                                        String val="";
                                        if(pos==value) {
                                            val = label.get(pos);
                                        }
                                        return val;
                                    }
                                });


                                /*Speedometer*/
                                targetAchive(jObject.getDouble("totalTargetAmount"),jObject.getDouble("mtd_total_sales"),jObject.getDouble("mtd_total_delivery"));

                            }

                        } catch (JSONException e) {
                            // A parse failure shows the same connection toast as a network error,
                            // and the views keep whatever the loop had set before the failure.
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                            Toast.makeText(getContext(),"Internet Connection Problem",Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Response Data Status:", "" + error);
                        progressDialog.cancel();
                        // Uses the progress dialog's context for the toast.
                        Toast.makeText(progressDialog.getContext(),"Internet Connection Problem",Toast.LENGTH_SHORT).show();

                    }
                }) {
            // Volley sends these as a form-encoded POST body; startDate is read when the body is
            // built, so it holds the date set just before response() was called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("emp_code", salesRepresentative.getEmpCode() + "");
                params.put("date", startDate);
                params.put("role_id", salesRepresentative.getRoleId() + "");
                Log.e("emp_data", params.toString());
                return params;

            }
        };

        // Allows 35 seconds per attempt, with Volley's default retry count and backoff multiplier.
        strRequestBD.setRetryPolicy(new DefaultRetryPolicy(35000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(strRequestBD);
    }

    /**
     * Sets up the speed gauge in the user's currency, with its needle at the month-to-date
     * delivery.
     */
    public void targetAchive(double target,double sales,double mtdDelivery){
        // A target of zero or less leaves the gauge untouched and keeps the division below from
        // running with a zero divisor.
        if(target>0) {
            speedView.setUnit(user.appCountry.getCurrency());
            // Below the target, the gauge's maximum is the target and the medium band spans the
            // achieved percent, e.g. target 200000 and delivery 50000 give 25.
            if(target>mtdDelivery) {
                speedView.setMaxSpeed((float) target);
                speedView.setLowSpeedPercent(0);
                double d=(mtdDelivery * 100) / target;
                if(d>100d)
                    d=100d;
                speedView.setMediumSpeedPercent((int) d);
            }else {
                speedView.setMaxSpeed((float) mtdDelivery);
                speedView.setLowSpeedPercent(0);
                speedView.setMediumSpeedPercent(100);

            }
            speedView.speedTo((float) mtdDelivery);
            //for color of the percentage
            speedView.setHighSpeedColor(Color.rgb(193, 37, 82));
            speedView.setMediumSpeedColor(Color.parseColor("#228B22"));

        }
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the home and back items handled in onOptionsItemSelected.
        inflater.inflate(R.menu.home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();

        switch (id){

            // Opens the main menu on top of this activity without finishing it.
            case R.id.home:
                Intent intentSr=new Intent(getActivity(), MainMenuActivity.class);
                startActivity(intentSr);
                return true;

            // Shows a dialog listing the representatives in the session history, so the user can
            // jump back to one of their dashboards.
            case R.id.back:

                LayoutInflater factory=LayoutInflater.from(getActivity());
                final View  alertDialog= factory.inflate(R.layout.dashboard_back_popup_input,null);

                AlertDialog.Builder dialog= new AlertDialog.Builder(getActivity());
                final ListView listView=(ListView)alertDialog.findViewById(R.id.lvDashboardBackEmpList);
                listView.setAdapter(new DashBoardBackAdapter(getContext(),sessionHistory.getSalesRepresentativeArray()));
                dialog.setView(alertDialog);
                final AlertDialog alertDialog1=dialog.create();
                alertDialog1.setCanceledOnTouchOutside(true);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        View txtName=view.findViewById(R.id.txtName);
                        // The adapter stores each row's SalesRepresentative as the tag of its
                        // txtName view, and the row is identified by that tag rather than by
                        // position.
                        SalesRepresentative salesRep=(SalesRepresentative)txtName.getTag();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // Opens a fresh dashboard for the chosen representative; its onCreateView
                        // adds that representative to the history again.
                        ft.replace(R.id.container, DashBoardFragment.newInstance(salesRep));
                        ft.commit();
                        alertDialog1.hide();
                    }
                });
                alertDialog1.show();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
