/*
 * Shows a daily sales report for one sales representative, drawn from two server calls. The
 * representative arrives through the fragment arguments and is read in onCreate before
 * onCreateView uses it to set the title and build request parameters. onCreateView binds the
 * views, then starts response, which fills the visit counters, the target speed meter and a
 * two-bar chart for the selected date, and responseSubCategoryTest, which draws grouped target and
 * achievement bars per sub category. Both calls share one progress dialog, the date picker
 * rewrites startDate and repeats response, and the numMap and label fields are read later by the
 * chart axis formatters.
 */
package com.norlavex.fms_uae_delivery.Report;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created through newInstance, because onCreateView dereferences salesRepresentative with
 * no check for it being absent.
 */
public class ReportFragment extends Fragment {
    TextView txtRoute;
    TextView txtNoSite;
    TextView txtSiteVisit;
    TextView txtMemo;
    TextView txtException;
    TextView txtStrikeRate;
    TextView txtTotalSku;
    TextView txtLinePerCall;
    TextView txtDate;
    BarChart barChart;
    SpeedView targetMeter;
    BarChart subCategoryBarChart;
    TextView txtTarget;
    TextView txtAchiveAmount;
    TextView txtShortfall;

    /**
     * Set only from the "salesRepresentative" argument in onCreate; its id goes into both request
     * bodies.
     */
    SalesRepresentative salesRepresentative;
    /**
     * Date in yyyy-MM-dd form sent as "date" by response; starts as the current date and changes
     * with each date picker selection.
     */
    String startDate;
    /**
     * Maps a sub category bar group's x position, starting at 1980, to its axis label; entries
     * persist across calls and are only overwritten by key.
     */
    HashMap<Integer,String> numMap=new HashMap<>();
    /**
     * Maps the x positions 0 and 1 of the daily bar chart to their labels for that chart's axis
     * formatter.
     */
    HashMap<Integer,String> label=new HashMap<>();

    /**
     * One dialog shared by both requests, so the first answer or error to arrive hides it even if
     * the other request is still pending.
     */
    private ProgressDialog progressDialog;
    User user;


    /**
     * Public no-argument constructor that the framework uses when it recreates the fragment; state
     * comes back through the arguments bundle.
     */
    public ReportFragment() {
    }


    /**
     * Packs the representative into the arguments bundle so it survives recreation; onCreate reads
     * it back under the same key.
     */
    public static ReportFragment newInstance(SalesRepresentative salesRepresentative) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesRepresentative",salesRepresentative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and shows the back item.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesRepresentative=getArguments().getParcelable("salesRepresentative");
        }
    }

    /**
     * Runs after onCreate, so salesRepresentative is already set here; the two requests at the end
     * depend on the fields bound above them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView= inflater.inflate(R.layout.fragment_report, container, false);
        user = new User(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        getActivity().setTitle(salesRepresentative.getSrName());

        txtRoute=rootView.findViewById(R.id.txtRoute);
        txtRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the container's content with today's route screen for the same
                // representative, without adding the transaction to the back stack.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, TodaysRouteFragment.newInstance(salesRepresentative)).commit();
            }
        });
        txtNoSite=rootView.findViewById(R.id.txtNoSite);
        txtSiteVisit=rootView.findViewById(R.id.txtSiteVisit);
        txtMemo=rootView.findViewById(R.id.txtMemo);
        txtException=rootView.findViewById(R.id.txtException);
        txtStrikeRate=rootView.findViewById(R.id.txtStrikeRate);
        txtTotalSku=rootView.findViewById(R.id.txtTotalSku);
        txtLinePerCall=rootView.findViewById(R.id.txtLinePerCall);

        barChart=rootView.findViewById(R.id.barchart);
        targetMeter=rootView.findViewById(R.id.targetMeter);
        subCategoryBarChart=rootView.findViewById(R.id.subCategoryBarChart);

        txtTarget=rootView.findViewById(R.id.txtTarget);
        txtAchiveAmount=rootView.findViewById(R.id.txtAchiveAmount);
        txtShortfall=rootView.findViewById(R.id.txtShortfall);



        txtDate=rootView.findViewById(R.id.txtdate);
        // Holds the last chosen date so that reopening the picker starts from it rather than from
        // today.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String dateValue= "yyyy-MM-dd";
                // Locale.US keeps the digits and the yyyy-MM-dd layout independent of the device
                // locale, which matches the text shown and sent to the server.
                SimpleDateFormat sdf = new SimpleDateFormat(dateValue, Locale.US);
                String date = sdf.format(myCalendar.getTime());

                txtDate.setText(date);
                startDate= date;

                // Only the daily report is fetched again for a new date; the sub category chart
                // has no date parameter and stays as it is.
                response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/srTodayReport");

            }

        };

        // Display and request start from the current date until the user picks another one.
        txtDate.setText(SSCalendar.getCurrentDate());
        startDate= SSCalendar.getCurrentDate();
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getContext(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Both requests are started together, and their answers may arrive in either order.
        response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/srTodayReport");
        responseSubCategoryTest(""+salesRepresentative.getSrId(),
                user.appCountry.getAppUrl()+"mobile_api/index.php/api/DashBoard/srDashBoardTargetBySubCategory");

        return rootView;
    }


    /**
     * Posts the representative id as "sr_id" and turns each "receive_data" row into one target bar
     * and one achievement bar sharing an x position.
     */
    public void responseSubCategoryTest(final String empCode, final String url) {
        progressDialog.show();
        // A new Volley queue is created for each call instead of reusing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response){
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray=jsonObject.getJSONArray("receive_data");


                            // Value labels above the bars, no shadow, no pinch zoom and no right
                            // axis; these are reapplied on every response.
                            subCategoryBarChart.setDrawBarShadow(false);
                            subCategoryBarChart.setDrawValueAboveBar(true);
                            subCategoryBarChart.setPinchZoom(false);
                            subCategoryBarChart.setDrawGridBackground(false);
                            subCategoryBarChart.getAxisRight().setEnabled(false);

                            List<BarEntry> yVal1 = new ArrayList<>();
                            List<BarEntry> yVal2 = new ArrayList<>();

                            // Groups start at x 1980 and step by one; the same start is passed to
                            // setAxisMinValue and groupBars below, so all three must change
                            // together.
                            int i=1980;
                            float lastTotal=0,lastAchive=0;
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject explrObj = jsonArray.getJSONObject(j);
                                numMap.put(i, explrObj.getString("sub_category"));
                                // lastTotal and lastAchive keep only the final row's values for
                                // the trailing group added after the loop.
                                lastTotal=Maths.parseFloat(explrObj.getString("target_value"));
                                lastAchive=Maths.parseFloat(explrObj.getString("achivement"));
                                yVal1.add(new BarEntry(i, Maths.parseFloat(explrObj.getString("target_value"))));
                                yVal2.add(new BarEntry(i, Maths.parseFloat(explrObj.getString("achivement"))));
                                i++;
                            }

                            // trailing group with an empty label repeats the last values
                            numMap.put(i,"");
                            // With an empty array the loop adds nothing, so this is the only
                            // group: x 1980, an empty label and zero for both bars.
                            yVal1.add(new BarEntry(i, lastTotal));
                            yVal2.add(new BarEntry(i, lastAchive));

                            XAxis xAxis=subCategoryBarChart.getXAxis();
                            xAxis.setGranularity(1);
                            xAxis.setCenterAxisLabels(true);
                            xAxis.setValueFormatter(new IAxisValueFormatter() {
                                @Override public String getFormattedValue(float value, AxisBase axis) {
                                    // Returns the label for the group whose start lies at this x;
                                    // positions missing from numMap return null.
                                    return numMap.get((int) value);
                                }
                            });


                            // On a repeat call the chart's existing data sets are reused, assuming
                            // the first two are Target and Achievement as built in the else
                            // branch.
                            if (subCategoryBarChart.getData() != null &&
                                    subCategoryBarChart.getData().getDataSetCount() > 0) {
                                BarDataSet set1 = (BarDataSet) subCategoryBarChart.getData().getDataSetByIndex(0);
                                BarDataSet set2 = (BarDataSet) subCategoryBarChart.getData().getDataSetByIndex(1);
                                set1.setValues(yVal1);
                                set2.setValues(yVal2);
                                subCategoryBarChart.getData().notifyDataChanged();
                                subCategoryBarChart.notifyDataSetChanged();
                            } else {
                                BarDataSet set1 = new BarDataSet(yVal1, "Target");
                                set1.setColors(new int[]{Color.rgb(193, 37, 82)});
                                BarDataSet set2 = new BarDataSet(yVal2, "Achievement");
                                set2.setColor(Color.parseColor("#228B22"));

                                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                                dataSets.add(set1);
                                dataSets.add(set2);



                                BarData data = new BarData(dataSets);

                                subCategoryBarChart.setData(data);
                            }

                            // Width per group is 2 × (0.46 + 0.02 bar space) + 0.04 group space =
                            // 1.0, which matches the step of one between x positions and the axis
                            // granularity.
                            subCategoryBarChart.getBarData().setBarWidth((float) 0.46);
                            subCategoryBarChart.getXAxis().setAxisMinValue(1980);
                            // groupBars moves the bars from each x position into side-by-side
                            // pairs starting at 1980, and centered labels then fall under each
                            // pair.
                            subCategoryBarChart.groupBars(1980, (float) .04, (float) .02);
                            subCategoryBarChart.invalidate();


                        }catch (JSONException e){

                            // A malformed response or a missing key lands here and shows the same
                            // message as a network failure.
                            Log.e("Response Data Status:", e.getLocalizedMessage());

                            progressDialog.cancel();
                            Toast.makeText(getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                        }
                    }

                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error){
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                // Unlike response, no date is sent, so this chart does not follow the picked date.
                params.put("sr_id", empCode);
                Log.e("emp_data", params.toString());
                return params;
            }
        };
        // Waits 35 seconds, allows one retry, and keeps the same timeout for that retry because
        // the backoff multiplier is 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * Posts the id and startDate and writes the first-row fields into the counters, meter and
     * daily chart; each row overwrites the same views, so with several rows the last one is what
     * is shown.
     */
    public void response(String url){
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response){
                        Log.e("Supervisor info", response);
                        progressDialog.cancel();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            //in the json there is tag "receive_data", so this tag is easy to show data
                            JSONArray jsonArray=jsonObject.getJSONArray("receive_data");

                            int len =jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject explrObj = jsonArray.getJSONObject(i);
                                int  noVisit= explrObj.getInt("site_visited");
                                txtRoute.setText(explrObj.getString("route_name"));
                                txtNoSite.setText(explrObj.getString("site_count"));
                                txtSiteVisit.setText(""+noVisit);
                                txtMemo.setText(explrObj.getString("memo_count"));
                                txtException.setText(explrObj.getString("not_order"));

                                txtStrikeRate.setText(explrObj.getString("strikeRate"));
                                txtTotalSku.setText(explrObj.getString("totalLine"));
                                txtLinePerCall.setText(explrObj.getString("lineParCall"));

                                //Order Target
                                targetMeter.setUnit(user.appCountry.getCurrency());
                                // The meter shows no low band; the medium band, sized below,
                                // represents the achieved share and the high band the rest up to
                                // the target.
                                targetMeter.setLowSpeedPercent(0);
                                targetMeter.setHighSpeedColor(Color.rgb(193, 37, 82));
                                targetMeter.setMediumSpeedColor(Color.parseColor("#228B22"));

                                // Integer percent of target achieved, capped at 100: achieve 750
                                // of 1000 gives 75, while 1500 of 1000 gives 150 and is shown as
                                // 100.
                                if (explrObj.getInt("totalTarget")>0){
                                    targetMeter.setMediumSpeedPercent(explrObj.getInt("totalAchive")*100/explrObj.getInt("totalTarget")>100?100:explrObj.getInt("totalAchive")*100/explrObj.getInt("totalTarget"));
                                }else {
                                    // With a zero target no share can be computed, so a 1 percent
                                    // medium band is used and the maximum speed below is not
                                    // changed.
                                    targetMeter.setMediumSpeedPercent(1);
                                }



                                if (explrObj.getInt("totalTarget")>0){
                                    targetMeter.setMaxSpeed(explrObj.getInt("totalTarget"));
                                }
                                // The needle moves to the achieved amount on a scale whose maximum
                                // is the target when that target is positive.
                                targetMeter.speedTo(explrObj.getInt("totalAchive"));


                                txtTarget.setText(""+explrObj.getInt("totalTarget"));
                                txtAchiveAmount.setText(""+explrObj.getInt("totalAchive"));
                                // Shortfall is target minus achievement, so it is negative when
                                // the target was exceeded, for example 1000 − 1200 = −200.
                                txtShortfall.setText(""+(explrObj.getInt("totalTarget")-explrObj.getInt("totalAchive")));


                                ArrayList<BarEntry> yVals = new ArrayList<>();

                                // Two fixed bars: today's target at x 0 and today's order at x 1,
                                // matching the keys in label.
                                yVals.add(new BarEntry(0, Maths.parseFloat(explrObj.getString("todaysTarget"))));
                                yVals.add(new BarEntry(1, Maths.parseFloat(explrObj.getString("todaysOrder"))));

                                BarDataSet set1 = new BarDataSet(yVals, "Target VS Order");
                                // A colour list with one entry per bar gives the target and order
                                // bars different colours within a single data set.
                                set1.setColors(new int[]{Color.rgb(193, 37, 82), Color.parseColor("#228B22")});
                                BarData data = new BarData(set1);

                                XAxis xAxis= barChart.getXAxis();
                                xAxis.setCenterAxisLabels(true);
                                barChart.setData(data);
                                barChart.invalidate();
                                YAxis leftAxis = barChart.getAxisLeft();
                                YAxis rightAxis = barChart.getAxisRight();

                                // Both axes start at zero and are forced to exactly 11 labels,
                                // with steps no finer than one unit.
                                leftAxis.setAxisMinimum(0f);
                                leftAxis.setGranularity(1f);
                                leftAxis.setLabelCount(11, true);

                                rightAxis.setAxisMinimum(0f);
                                rightAxis.setGranularity(1f);
                                rightAxis.setLabelCount(11, true);

                                List<String> xEntrys=new ArrayList<>();

                                label.put(0,"Target");
                                label.put(1,"Order");

                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
                                xAxis.setDrawGridLines(false);

                                xAxis.setValueFormatter(new IAxisValueFormatter() {

                                    @Override
                                    public String getFormattedValue(float value, AxisBase axis) {
                                        // Only whole x values get a label; fractional tick
                                        // positions get an empty string so each name appears once.
                                        if ((int)value==value)
                                            return label.get((int)value);
                                        return "";

                                    }
                                });



                            }

                        }catch (JSONException e){

                            Log.e("Response Data Status:", e.getLocalizedMessage());

                            progressDialog.cancel();
                            Toast.makeText(getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                        }
                    }

                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error){
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                // startDate is read when Volley builds the request body, so a request started from
                // the date picker carries the newly chosen date.
                params.put("sr_id", salesRepresentative.getSrId());
                params.put("date",startDate);
                Log.e("emp_data", params.toString());
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The back item closes the whole host activity, not just this fragment, and the result of
        // the superclass call is still returned.
        if (item.getItemId()==R.id.back){
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
