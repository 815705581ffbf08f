/*
 * Shows a sales representative's target against achievement as a gauge with three totals and two
 * grouped bar charts, one per sub-category and one per employee. onCreateView binds the views and
 * starts three POST requests carrying the representative's employee code. Each request goes to a
 * fixed path under the country's app URL. Each response listener parses a "receive_data" array and
 * fills only its own widgets. The two chart methods place row i at x = 1980 + i and keep that
 * row's label in a field map that their axis formatter reads back. A single progress dialog is
 * shared by all three requests, and the buttons and the back menu item swap the activity's
 * container for another fragment for the same representative.
 */
package com.norlavex.fms_uae_delivery.Target;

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
import com.github.anastr.speedviewlib.SpeedView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.Dashboard.DashBoardFragment;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetFragment extends Fragment {
    SpeedView speedView;
    TextView txtTarget, txtAchiveAmount, txtShortfall;
    BarChart subCategoryBarChart, srTarget;
    SalesRepresentative salesRepresentative;
    User user;
    /**
     * One dialog serves all three requests started in onCreateView. Each request calls show() on
     * it, and the first listener to run cancels it. The dialog can therefore close while the other
     * two responses are still pending.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds the sub-category axis labels, keyed by integer x position: 1980 for the first row,
     * 1981 for the next, and so on. It is a field so that the formatter created inside the
     * response listener can read it. A later response overwrites the same keys rather than
     * clearing the map.
     */
    HashMap<Integer, String> numMap = new HashMap<>();
    /**
     * Holds the employee-name axis labels for the srTarget chart, using the same 1980-based keys
     * as numMap. Later responses overwrite these keys in place.
     */
    HashMap<Integer, String> empName = new HashMap<>();

    /**
     * Stores the representative under "salesRepresentative". onCreate reads it back from there,
     * and onCreateView uses its employee code in all three requests.
     */
    public static TargetFragment newInstance(SalesRepresentative salesRepresentative) {
        TargetFragment targetFragment = new TargetFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesRepresentative", salesRepresentative);
        targetFragment.setArguments(args);
        return targetFragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and the back item appears in the menu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

        // When no arguments were set, salesRepresentative stays null. onCreateView then fails when
        // it builds the employee code for the requests.
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_target, container, false);
        // The dialog must exist before the three request calls below, because each of them calls
        // show() on it first.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        // User provides appCountry, which supplies both the base URL for every request and the
        // currency unit shown on the gauge.
        user = new User(getActivity().getApplicationContext());
        subCategoryBarChart = (BarChart) view.findViewById(R.id.subCategoryBarChart);
        srTarget=(BarChart) view.findViewById(R.id.srTarget);
        Button btn = (Button) view.findViewById(R.id.btnSubCategory);
        Button btnSrTarget=(Button) view.findViewById(R.id.btnSrTarget);
        speedView = (SpeedView) view.findViewById(R.id.speedView);
        txtTarget = (TextView) view.findViewById(R.id.txtTarget);
        txtAchiveAmount = (TextView) view.findViewById(R.id.txtAchiveAmount);
        txtShortfall = (TextView) view.findViewById(R.id.txtShortfall);

        // Each of the three requests gets its own queue, so they run independently and may finish
        // in any order. The employee code is turned into a String by concatenating it with "".
        responseSubCategoryTest("" + salesRepresentative.getEmpCode(), user.appCountry.getAppUrl() + "mobile_api/index.php/api/DashBoard/dashBoardTargetBySubCategory");
        responseTarget("" + salesRepresentative.getEmpCode(), user.appCountry.getAppUrl() + "mobile_api/index.php/api/DashBoard/dashBoardTarget");
         responseTargetValueBySr("" + salesRepresentative.getEmpCode(), user.appCountry.getAppUrl()+ "mobile_api/index.php/api/DashBoard/dashBoardTargetBySr");

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The replace is not added to the back stack, so the system back button does not
                // return to this screen. Navigation back goes through the sub-category fragment's
                // own handling.
                transaction.replace(R.id.container, TargetSubCategoryFragment.newInstance(salesRepresentative));
                transaction.commit();
            }
        });
        btnSrTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, TargetSrFragment.newInstance(salesRepresentative));
                transaction.commit();

            }
        });
        return view;
    }

    /**
     * Posts emp_id to the given link and expects a JSON object whose "receive_data" array holds
     * sub_category, target_value and achivement per row. It fills subCategoryBarChart with one
     * group per row, each group holding a target bar and an achievement bar.
     */
    public void responseSubCategoryTest(final String empID, String link) {
        this.progressDialog.show();
        // The queue is created for this one request, and both listeners stop it once that request
        // has an outcome.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                requestQueue.stop();
                // Both the success path and the error listener cancel the dialog.
                progressDialog.cancel();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("receive_data");
                    subCategoryBarChart.setDrawBarShadow(false);
                   subCategoryBarChart.setDrawValueAboveBar(true);
                   subCategoryBarChart.setPinchZoom(false);
                    subCategoryBarChart.setDrawGridBackground(false);
                    subCategoryBarChart.getAxisRight().setEnabled(false);
                    List<BarEntry> yVals1 = new ArrayList<>();
                    List<BarEntry> yVals2 = new ArrayList<>();
                    // k starts at the same 1980 used as startYear below. This lets groupBars put
                    // row i exactly at key 1980 + i in numMap.
                    int k = 1980;
                    float lastAchive=0,lastTarget=0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        numMap.put(k, jsonObject1.getString("sub_category"));
                        lastTarget= com.norlavex.fms_uae_delivery.Utility.Maths.parseFloat(jsonObject1.getString("target_value"));
                        lastAchive = com.norlavex.fms_uae_delivery.Utility.Maths.parseFloat(jsonObject1.getString("achivement"));

                        yVals1.add(new BarEntry((float) k, com.norlavex.fms_uae_delivery.Utility.Maths.parseFloat(jsonObject1.getString("target_value"))));
                        yVals2.add(new BarEntry((float) k, com.norlavex.fms_uae_delivery.Utility.Maths.parseFloat(jsonObject1.getString("achivement"))));

                        k++;


                    }
                    // Adds one extra group after the rows, with an empty label and the last row's
                    // values. For rows A and B, groups sit at 1980 (A), 1981 (B) and 1982 (empty
                    // label, B's values). An empty array yields a single group at 1980 with zero
                    // bars.
                    numMap.put(k, "");
                    yVals1.add(new BarEntry((float) k, lastTarget));
                    yVals2.add(new BarEntry((float) k, lastAchive));

                    IAxisValueFormatter formatter = new IAxisValueFormatter() {

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {

                            // Because the labels are centred, each label is requested at the
                            // middle of its group, for example 1980.5. The int cast truncates that
                            // to 1980, which returns the first row's name. A position with no key
                            // returns null.
                            return numMap.get((int) value);
                        }



                    };

                    XAxis xAxis = subCategoryBarChart.getXAxis();
                    xAxis.setGranularity(1f);
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setValueFormatter(formatter);


                    // This branch runs when the chart already holds data from an earlier response.
                    // It relies on index 0 being the target set and index 1 the achievement set,
                    // the order built in the else branch.
                    if (subCategoryBarChart.getData() != null && subCategoryBarChart.getData().getDataSetCount() > 0) {
                        BarDataSet set1, set2;
                        set1 = (BarDataSet) subCategoryBarChart.getData().getDataSetByIndex(0);
                        set2 = (BarDataSet) subCategoryBarChart.getData().getDataSetByIndex(1);

                        set1.setValues(yVals1);
                        set2.setValues(yVals2);
                        subCategoryBarChart.getData().notifyDataChanged();
                        subCategoryBarChart.notifyDataSetChanged();

                    } else {
                        // create the target and achievement datasets

                        BarDataSet set1 = new BarDataSet(yVals1, "Target");
                        set1.setColors(new int[]{Color.rgb(193, 37, 82)});

                        BarDataSet set2 = new BarDataSet(yVals2, "Achievement");
                        set2.setColor(Color.parseColor("#228B22"));
                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(set1);
                        dataSets.add(set2);

                        BarData data = new BarData(dataSets);
                        subCategoryBarChart.setData(data);
                    }
                    float groupSpace = 0.04f;
                    float barSpace = 0.02f;
                    float barWidth = 0.46f;
                    // (0.46 + 0.02) * 2 + 0.04 = 1.00 -> interval per "group"

                    int startYear = 1980;
                    // The bar width must be set before groupBars, which uses it to place the bars.
                    // Two bars of 0.46, each with 0.02 of spacing, plus a 0.04 gap give each group
                    // exactly one x unit.
                    subCategoryBarChart.getBarData().setBarWidth(barWidth);

                    // Starting the axis at 1980 puts the first group at the left edge. groupBars
                    // then spreads group i across [1980 + i, 1981 + i], so its centre falls at
                    // 1980.5 + i.
                    subCategoryBarChart.getXAxis().setAxisMinValue(startYear);

                    subCategoryBarChart.groupBars(startYear, groupSpace, barSpace);
                    subCategoryBarChart.invalidate();


                } catch (JSONException jsonException) {
                    // This is reached when the response is not valid JSON or lacks "receive_data"
                    // or a row key. The same connection message is shown for these parse errors.
                    Log.e("Response Data Status:", jsonException.getLocalizedMessage());
                    progressDialog.cancel();

                    Toast.makeText(getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This runs when Volley gives up after its retries, on a timeout or an error
                // response. The toast takes its context from the dialog.
                requestQueue.stop();
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            //here I want to post data to sever
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these pairs as the form-encoded POST body, here with the single
                // field emp_id.
                Map<String, String> data = new HashMap<String, String>();

                data.put("emp_id", empID);

                Log.e("emp_data", data.toString());

                return data;
            }
        };

        // Each attempt gets a 35000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000, //time out
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }
    /**
     * Works like responseSubCategoryTest but reads emp_name, target_value and achive per row. It
     * fills the srTarget chart and labels its axis from empName.
     */
    public void responseTargetValueBySr(final String empID, String link) {
        this.progressDialog.show();
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                requestQueue.stop();
                progressDialog.cancel();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("receive_data");

                    srTarget.setDrawBarShadow(false);
                    srTarget.setDrawValueAboveBar(true);
                    srTarget.setPinchZoom(false);
                    srTarget.setDrawGridBackground(false);
                    srTarget.getAxisRight().setEnabled(false);
                    List<BarEntry> yVals1 = new ArrayList<>();
                    List<BarEntry> yVals2 = new ArrayList<>();
                    int k = 1980;
                    float lastTarget=0,lastAchive=0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        lastTarget=com.norlavex.fms_uae_delivery.Utility.Maths.parseFloat(jsonObject1.getString("target_value"));
                        lastAchive=com.norlavex.fms_uae_delivery.Utility.Maths.parseFloat(jsonObject1.getString("achive"));
                        empName.put(k, jsonObject1.getString("emp_name"));
                        yVals1.add(new BarEntry((float) k, com.norlavex.fms_uae_delivery.Utility.Maths.parseFloat(jsonObject1.getString("target_value"))));
                        yVals2.add(new BarEntry((float) k, com.norlavex.fms_uae_delivery.Utility.Maths.parseFloat(jsonObject1.getString("achive"))));

                        k++;
                    }
                    // As in the sub-category chart, this adds a trailing group with an empty label
                    // that repeats the last employee's values. With no rows, it leaves only a zero
                    // group at 1980.
                    empName.put(k, "");
                    yVals1.add(new BarEntry((float) k, lastTarget));
                    yVals2.add(new BarEntry((float) k, lastAchive));


                    IAxisValueFormatter formatter = new IAxisValueFormatter() {

                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {

                            // A centred label at 1981.5 truncates to 1981, which gives the second
                            // employee's name.
                            return empName.get((int) value);
                        }


                    };

                    XAxis xAxis = srTarget.getXAxis();
                    xAxis.setGranularity(1f);
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setValueFormatter(formatter);


                    // Updating in place keeps dataset 0 as target and dataset 1 as achievement,
                    // the order created in the else branch.
                    if (srTarget.getData() != null && srTarget.getData().getDataSetCount() > 0) {
                        BarDataSet set1, set2;
                        set1 = (BarDataSet) srTarget.getData().getDataSetByIndex(0);
                        set2 = (BarDataSet) srTarget.getData().getDataSetByIndex(1);

                        set1.setValues(yVals1);
                        set2.setValues(yVals2);
                        srTarget.getData().notifyDataChanged();
                        srTarget.notifyDataSetChanged();

                    } else {
                        // create the target and achievement datasets

                        BarDataSet set1 = new BarDataSet(yVals1, "Target");
                        set1.setColors(new int[]{Color.rgb(193, 37, 82)});

                        BarDataSet set2 = new BarDataSet(yVals2, "Achievement");
                        set2.setColor(Color.parseColor("#228B22"));
                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(set1);
                        dataSets.add(set2);

                        BarData data = new BarData(dataSets);
                        srTarget.setData(data);
                    }
                    float groupSpace = 0.04f;
                    float barSpace = 0.02f;
                    float barWidth = 0.46f;
                    // (0.46 + 0.02) * 2 + 0.04 = 1.00 -> interval per "group"

                    int startYear = 1980;
                    // Uses the same 0.46 / 0.02 / 0.04 layout as the sub-category chart, so each
                    // employee's pair fills one x unit starting at 1980.
                    srTarget.getBarData().setBarWidth(barWidth);

                    srTarget.getXAxis().setAxisMinValue(startYear);

                    srTarget.groupBars(startYear, groupSpace, barSpace);
                    srTarget.invalidate();


                } catch (JSONException jsonException) {
                    Log.e("Response Data Status:", jsonException.getLocalizedMessage());
                    progressDialog.cancel();

                    Toast.makeText(getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            //here I want to post data to sever
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<String, String>();

                data.put("emp_id", empID);

                Log.e("emp_data", data.toString());

                return data;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000, //time out
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    /**
     * Posts emp_id and reads integer target_value and achive from each "receive_data" row. Those
     * values drive the speed gauge and the target, achieved and shortfall texts. getInt throws
     * JSONException for values that are not numeric, which sends control to the catch block.
     */
    public void responseTarget(final String empId, String link) {

        this.progressDialog.show();
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                requestQueue.stop();
                progressDialog.cancel();
                try {




                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("receive_data");

                        // Every row overwrites the same gauge and text fields, so the last row's
                        // figures are what stay on screen. An empty array leaves the widgets as
                        // the layout defined them.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);


                            // The gauge unit label comes from the app country's currency.
                            speedView.setUnit(user.appCountry.getCurrency());
                            speedView.setLowSpeedPercent(0);
                            speedView.setMediumSpeedColor(Color.GREEN);
                            // Integer percentage capped at 100, e.g. achive 750 and target 1000
                            // gives 75; a zero target_value gives 0.
                            speedView.setMediumSpeedPercent(jsonObject1.getInt("target_value") <= 0 ? 0 : jsonObject1.getInt("achive") * 100 / jsonObject1.getInt("target_value") <= 100 ? jsonObject1.getInt("achive") * 100 / jsonObject1.getInt("target_value") : 100);
                            if (jsonObject1.getInt("target_value") > 0) {
                                // The maximum is changed only for a positive target. With a zero
                                // target, the gauge keeps whatever maximum it already had.
                                speedView.setMaxSpeed(jsonObject1.getInt("target_value"));
                            }
                            // The needle moves after the maximum has been set, so the achieved
                            // amount is drawn against the target as the full scale.
                            speedView.speedTo(jsonObject1.getInt("achive"));
                            txtAchiveAmount.setText("" + jsonObject1.getInt("achive"));
                            txtTarget.setText("" + jsonObject1.getInt("target_value"));
                            // The shortfall is the target minus the achieved amount. It is
                            // negative when the target is exceeded: a target of 1000 with 1200
                            // achieved shows -200.
                            txtShortfall.setText("" + (jsonObject1.getInt("target_value") - jsonObject1.getInt("achive")));


                            speedView.setHighSpeedColor(Color.rgb(193, 37, 82));

                            // This overrides the Color.GREEN set above, so the medium band ends up
                            // drawn in this green.
                            speedView.setMediumSpeedColor(Color.parseColor("#228B22"));
                        }



                } catch (JSONException jsonException) {
                    Log.e("Response Data Status:", jsonException.getLocalizedMessage());
                    progressDialog.cancel();

                    // The toast uses the fragment's context here, unlike the error listener, which
                    // uses the dialog's context.
                    Toast.makeText(getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            //here I want to post data to sever
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<String, String>();

                data.put("emp_id", empId);

                Log.e("emp_data", data.toString());

                return data;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000, //time out
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The back item comes from the R.menu.back resource. It is added only because onCreate
        // enabled the options menu.
        inflater.inflate(R.menu.back, menu);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns to the dashboard for the same representative by replacing the container without
        // adding the change to the back stack. Other items fall through to the default handling.
        if (item.getItemId() == R.id.back) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, DashBoardFragment.newInstance(salesRepresentative));
            transaction.commit();
        }


        return super.onOptionsItemSelected(item);
    }

}
