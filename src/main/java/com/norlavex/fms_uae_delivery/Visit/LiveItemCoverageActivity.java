/*
 * Shows outlets on a map as the result of an item coverage query, and lets the user act on each
 * outlet. onCreate starts four POST requests that fill the category, region, channel and employee
 * lists. The floating button opens a filter dialog whose spinners write the chosen values into
 * shared fields: picking a category loads sub categories, and picking a sub category loads SKUs
 * into a multi-select. Pressing OK sends every filter and the date range in one request; response
 * parses the rows into mapPointerList, and generateMap draws a green or red marker for each row.
 * Tapping a marker's info window opens an options dialog for reports, hiding the marker or
 * resetting the outlet's location.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerListener;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;
import com.norlavex.fms_uae_delivery.BusinessObject.Base;
import com.norlavex.fms_uae_delivery.BusinessObject.BaseList;
import com.norlavex.fms_uae_delivery.BusinessObject.Category;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointerList;
import com.norlavex.fms_uae_delivery.BusinessObject.Region;
import com.norlavex.fms_uae_delivery.BusinessObject.RegionList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategory;
import com.norlavex.fms_uae_delivery.BusinessObject.Zone;
import com.norlavex.fms_uae_delivery.BusinessObject.ZoneList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.SiteModel;
import com.norlavex.fms_uae_delivery.OutletReport.OutletReportDetialsActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SROutletActivity;
import com.norlavex.fms_uae_delivery.SiteVerify.BaseSpinnerAdapter;
import com.norlavex.fms_uae_delivery.SiteVerify.SiteVerifyActivity;
import com.norlavex.fms_uae_delivery.SiteVerify.ZoneSpinnerAdapter;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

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
 * Also acts as the map-ready callback and the info-window click listener, so the map handle and
 * marker taps both come back to this activity. Filter state lives in instance fields rather than
 * in the dialog, so it survives from one opening of the filter dialog to the next and is read when
 * the coverage request builds its parameters.
 */
public class LiveItemCoverageActivity extends AppCompatActivity implements  OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener{

    /**
     * The progress dialog is shared by every coverage query. It is shown in response and cancelled
     * either after the markers are drawn or in showCoverageError. It was made cancelable, so the
     * user can also dismiss it by hand.
     */
    private ProgressDialog progressDialog;
    /**
     * Used only by the "Reset Auto" action in onInfoWindowClick. It is built on the activity's
     * content resolver in onCreate.
     */
    SiteModel siteModel;
    /**
     * Holds the rows of the latest coverage result. response clears and refills it, generateMap
     * reads it to draw the markers, and the title counts come from it.
     */
    MapPointerList mapPointerList=new MapPointerList();
    /**
     * These adapters are made once in onCreate. The filter dialog attaches them to fresh spinners
     * each time it opens, so the lists loaded from the network are reused across openings.
     */
    RegionSpinnerAdapter redOrGreenSpinnerAdapter,regionSpinnerAdapter,regionSpinnerAdapterOr,channelListAdapter,spEmployeeListAdapter;
    ZoneSpinnerAdapter zoneSpinnerAdapter;
    BaseSpinnerAdapter baseSpinnerAdapter;

    /**
     * Entries 0, 1 and 2 are added in onCreate, and the id of the chosen entry is what is sent as
     * red_green.
     */
    RegionList redOrGreenList = new RegionList();
    /**
     * Although it is typed as a region list, dataCategory fills it with category rows, and it
     * backs the spinner whose choice sets category.
     */
    RegionList regionList = new RegionList();
    /**
     * Filled by dataRegion. The selected entry's code, not its id, is sent as region_id.
     */
    RegionList regionListOr = new RegionList();
    /**
     * Filled by dataChannel. The selected entry's id is sent as channel_id.
     */
    RegionList channelList = new RegionList();
    /**
     * Filled by dataEmployee from employee rows: the id holds emp_id and the code holds user_name.
     * The code is what is sent as sr_id.
     */
    RegionList employeeList = new RegionList();
    /**
     * Holds sub categories once dataZone has run. Entry 0 is a placeholder whose id is 0, and
     * choosing it does not trigger a SKU load.
     */
    ZoneList zoneList = new ZoneList();
    /**
     * Rebuilt by dataBase with a "Select SKU" placeholder followed by one entry per SKU row.
     */
    BaseList baseList = new BaseList();

    /**
     * Only the id is used. The category spinner sets it, and it is sent both to the sub category
     * request and to the coverage request.
     */
    Category category=new Category();
    /**
     * Takes the id and name of the chosen sub category. The id is sent to the SKU request and to
     * the coverage request.
     */
    SubCategory subCategory=new SubCategory();

    Base base=new Base();
    User user;

    /**
     * Both dates are reset each time the filter dialog opens and are updated by the date pickers.
     * They are stored as yyyy-MM-dd text.
     */
    String startDate = "";
    String endDate = "";
    /**
     * Holds the SKU ids ticked in the multi-select, and is sent as its toString form. For example,
     * ids 12 and 34 are sent as "[12, 34]", and nothing ticked is sent as "[]".
     */
    ArrayList<Long> skuArray=new ArrayList<Long>();
    private ClusterManager<MapPointer> mClusterManager;
    /**
     * Holds the multi-select's items. It is final so that the listener passed to the spinner and
     * dataBase work on the same list object. dataBase clears it and refills it from the SKU
     * response.
     */
    final List<KeyPairBoolData> listArray0 = new ArrayList<KeyPairBoolData>();


    /**
     * Sets up the screen, the adapters and the filter dialog handler, then starts the four lookup
     * requests. The map is requested asynchronously, so googleMapm stays null until onMapReady
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_item_covarage);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("Item Location");

        progressDialog = new ProgressDialog(LiveItemCoverageActivity.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        user = new User(getApplicationContext());
        // Placeholders with id 0 are added first so the spinners have a neutral first row before
        // any data arrives. dataZone and dataBase later replace these rows with their own
        // placeholder text.
        zoneList.add(new Zone(0, "", "Select Zone"));
        baseList.add(new Base(0, "", "Select Base"));

        siteModel = new SiteModel(getContentResolver());
        // The colour choices are local, not fetched. Id 0 means no colour filter, 1 is Red and 2
        // is Green, and that id goes out as red_green.
        redOrGreenList.add(new Region(0, "", "Select Color"));
        redOrGreenList.add(new Region(1,"","Red"));
        redOrGreenList.add(new Region(2, "", "Green"));

        // The application context is used for every adapter, so the rows are inflated without the
        // activity's theme.
        redOrGreenSpinnerAdapter=new RegionSpinnerAdapter(getApplicationContext(),redOrGreenList.getRegionArray());
        regionSpinnerAdapter = new RegionSpinnerAdapter(getApplicationContext(),regionList.getRegionArray());
        regionSpinnerAdapterOr = new RegionSpinnerAdapter(getApplicationContext(), regionListOr.getRegionArray());
        channelListAdapter = new RegionSpinnerAdapter(getApplicationContext(),channelList.getRegionArray());
        spEmployeeListAdapter = new RegionSpinnerAdapter(getApplicationContext(), employeeList.getRegionArray());
        zoneSpinnerAdapter = new ZoneSpinnerAdapter(getApplicationContext(),zoneList.getZoneArray());
        baseSpinnerAdapter = new BaseSpinnerAdapter(getApplicationContext(),baseList.getBaseArray());

        SupportMapFragment mapFragment = (SupportMapFragment)   getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady. Until then generateMap cannot draw, because it
        // uses googleMapm.
        mapFragment.getMapAsync(this);

        final FloatingActionButton btnFilter=(FloatingActionButton)findViewById(R.id.fab);

        // The filter dialog is rebuilt from its layout on every click. Only the adapters and the
        // selection fields carry over, and each spinner is pointed back at the stored choice.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = null;
                LayoutInflater inflater = LayoutInflater.from(LiveItemCoverageActivity.this);
                final View popupView = inflater.inflate(R.layout.popup_item_coverage_selection, null);
                final Spinner spRedOrGreen = (Spinner) popupView.findViewById(R.id.spRedOrGreen);
                final Spinner spRegion = (Spinner) popupView.findViewById(R.id.spRegionId);
                final Spinner spRegionOr = (Spinner) popupView.findViewById(R.id.spRegionIdOr);
                final Spinner spChannel = (Spinner) popupView.findViewById(R.id.spChannel);
                final SearchableSpinner spEmployee= (SearchableSpinner)popupView.findViewById(R.id.spEmployee);
                final Spinner spZone = (Spinner) popupView.findViewById(R.id.spZoneId);
                MultiSpinnerSearch spBaseId = (MultiSpinnerSearch) popupView.findViewById(R.id.spBaseId);

                // The listener rebuilds skuArray from scratch from the ticked items. For example,
                // if items 12, 34 and 56 are listed and only 34 is ticked, skuArray becomes [34].
                spBaseId.setItems(listArray0, new MultiSpinnerListener() {
                    @Override
                    public void onItemsSelected(List<KeyPairBoolData> items) {
                        skuArray.clear();
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).isSelected()) {
                                skuArray.add(items.get(i).getId());
                            }
                        }
                    }
                });



                // Each helper returns the last position whose id matches the stored choice, or 0
                // when none match, which selects the first row.
                spRedOrGreen.setAdapter(redOrGreenSpinnerAdapter);
                spRedOrGreen.setSelection(getRedGreenIndex(spRedOrGreen, redGreen.getId()));

                spRegion.setAdapter(regionSpinnerAdapter);
                // The category spinner uses the region lookup logic because its items are Region
                // objects holding category rows.
                spRegion.setSelection(getCategoryIndex(spRegion,category.getId()));

                spRegionOr.setAdapter(regionSpinnerAdapterOr);
                spRegionOr.setSelection(getRegionIndex(spRegionOr,region.getId()));

                spChannel.setAdapter(channelListAdapter);
                spChannel.setSelection(getChannelIndex(spChannel,channel.getId()));

                spEmployee.setAdapter(spEmployeeListAdapter);
                // The employee spinner reuses the channel index helper, since both lists hold
                // Region items compared by id.
                spEmployee.setSelection(getChannelIndex(spEmployee,employee.getId()));

                spZone.setAdapter(zoneSpinnerAdapter);
                // The zone spinner holds Zone items, so it needs the helper that casts to Zone.
                // The stored sub category id picks the row.
                spZone.setSelection(getSubCategoryIndex(spZone,subCategory.getId()));


                final TextView txtFromDate=(TextView)popupView.findViewById(R.id.txtFromDate);
                final TextView txtEndDate=(TextView)popupView.findViewById(R.id.txtEndDate);

                // Each dialog opening gets its own calendar. It starts at the current time, and
                // afterwards keeps the last date picked for the end date.
                final Calendar endCalendar = Calendar.getInstance();
                // Month values from the picker are zero-based, as Calendar expects, so they are
                // stored directly. The result is formatted with Locale.US so that the digits are
                // ASCII, for example 2 March of a year becomes yyyy-03-02.
                final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        endCalendar.set(Calendar.YEAR, year);
                        endCalendar.set(Calendar.MONTH, monthOfYear);
                        endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                        String d=sdf.format(endCalendar.getTime());
                        txtEndDate.setText(d);
                        endDate=d;
                    }

                };
                // Any end date picked in an earlier opening is dropped. The field and its label
                // are both set back to SSCalendar's current date.
                endDate= SSCalendar.getCurrentDate();
                txtEndDate.setText(SSCalendar.getCurrentDate());
                txtEndDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens on endCalendar's date, not on the label's text. The two
                        // only differ if the label was set without going through the picker.
                        new DatePickerDialog(LiveItemCoverageActivity.this, endDateListener, endCalendar
                                .get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                                endCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });


                // This calendar works like the end calendar, but it feeds startDate and the from
                // label.
                final Calendar fromCalendar = Calendar.getInstance();
                final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        fromCalendar.set(Calendar.YEAR, year);
                        fromCalendar.set(Calendar.MONTH, monthOfYear);
                        fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                        String d=sdf.format(fromCalendar.getTime());

                        txtFromDate.setText(d);
                        startDate=d;
                    }

                };
                // The start date is reset on every opening to the value
                // SSCalendar.dateByMinusDayMonth gives for today and 90. The label shows the same
                // value.
                startDate=SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(),90);
                txtFromDate.setText(SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(),90));
                txtFromDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker opens on fromCalendar, which starts at the current time
                        // rather than at the default start date shown in the label.
                        new DatePickerDialog(LiveItemCoverageActivity.this, fromDateListener, fromCalendar
                                .get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH),
                                fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });



                AlertDialog.Builder alert =new AlertDialog.Builder(LiveItemCoverageActivity.this);

                alert.setView(popupView);

                // Every selection listener reads the chosen object from the tag of the row's
                // sptextView, so the adapters must tag that view with the item. A Spinner also
                // reports its first selection after layout, so these listeners can run as soon as
                // the dialog shows.
                spRedOrGreen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView txt = (TextView) view.findViewById(R.id.sptextView);

                        Region region = (Region) txt.getTag();
                        // Only the id is copied into redGreen, so the shared object is reused
                        // rather than replaced.
                        redGreen.setId(region.getId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                // Choosing a category stores its id and reloads the sub category list for it.
                // Because the spinner reports its first selection when shown, opening the dialog
                // can also trigger this reload.
                spRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView txt = (TextView) view.findViewById(R.id.sptextView);

                        Region region = (Region) txt.getTag();
                        category.setId(region.getId());
                        // The endpoint address is built from the user's country app URL plus a
                        // fixed path. The same pattern is used for every request in this activity.
                        dataZone(user.appCountry.getAppUrl()+"mobile_api/index.php/api/SKU/skuSubCategoryList");

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                // The region, channel and employee choices replace the shared field with the
                // tagged object itself, so its code and id are both available when the coverage
                // request is built.
                spRegionOr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView txt = (TextView) view.findViewById(R.id.sptextView);
                        region = (Region) txt.getTag();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                TextView txt = (TextView) view.findViewById(R.id.sptextView);
                                channel = (Region) txt.getTag();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                spEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView txt = (TextView) view.findViewById(R.id.sptextView);
                        employee = (Region) txt.getTag();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Stores the chosen sub category. SKUs are loaded only for a real row: the
                // placeholder's id is 0, and choosing it leaves the SKU lists as they were.
                spZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        TextView txt = (TextView) view.findViewById(R.id.sptextView);

                        Zone zone = (Zone) txt.getTag();
                        subCategory.setId(zone.getId());
                        subCategory.setName(zone.getName());

                        if (zone.getId() != 0)
                            dataBase(user.appCountry.getAppUrl()+"mobile_api/index.php/api/SKU/itemList");

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });



                // Only OK runs the query. Cancelling or touching outside closes the dialog, but
                // the choices already written to the fields are kept.
                alert.setCancelable(true)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
                                        // Sends all current filter fields and dates, then redraws
                                        // the map from the result.
                                        response(user. appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/liveOutletItem");
                                    }
                                });

                alertDialog = alert.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        // The four lookup requests are queued without waiting on each other, so their responses
        // can arrive in any order. Each one only appends to its own list.
        dataCategory(user.appCountry.getAppUrl()+"mobile_api/index.php/api/SKU/skuCategoryList");
        dataRegion(user.appCountry.getAppUrl()+"mobile_api/index.php/api/OutletReport/empRegionList");
        dataChannel(user.appCountry.getAppUrl()+"mobile_api/index.php/api/OutletReport/channelList");
        dataEmployee(user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/employeeList");

    }

    /**
     * Loads the sub categories for the stored category id into zoneList. The list is cleared and
     * given its placeholder before the request goes out, so rows from an earlier category
     * disappear at once, even if the request then fails.
     */
    public void dataZone(String URL){
        zoneList.clear();
        zoneList.add(new Zone(0,"","Select Sub Category"));

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONObject("tbld_sub_category").getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = (JSONObject) jsonArray.getJSONObject(i);
                                // The sub category id is stored twice, once as the number and once
                                // as the code string. A row missing any of the three keys throws a
                                // JSONException and ends the loop, but rows already added stay in
                                // the list.
                                zoneList.add(new Zone(
                                        jsonData.getInt("sub_category_id"),
                                        jsonData.getString("sub_category_id"),
                                        jsonData.getString("sub_category_name")
                                ));

                            }
                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                        }
                        // The adapter is notified after parsing whether or not parsing succeeded,
                        // so a partial or empty list is still shown.
                        zoneSpinnerAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            // A network failure leaves only the placeholder row, and nothing is shown to the user.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            // The parameters are read when Volley sends the request, not when it is queued, so
            // category holds whatever id it has at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("category_id",""+category.getId());
                params.put("user_name", "" + user.getUserName());
                params.put("emp_id", "" + user.getEmpId());


                Log.e("emp_data", params.toString());

                return params;
            }
        };

        // The timeout is raised to 35000 ms, while the library's default retry count and backoff
        // multiplier are kept. The same policy is set on the three other lookup requests and on
        // the SKU request.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                35000,
                com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);



    }

    /**
     * Keeps the map handle for generateMap and routes info window taps to onInfoWindowClick. Until
     * this runs, googleMapm is null.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        googleMapm = googleMap;
        googleMapm.setOnInfoWindowClickListener(this);
    }


    GoogleMap googleMapm;

    /**
     * Finds a spinner position by item id and returns the last position whose Region id equals the
     * given value. If nothing matches it returns 0: with ids [0, 1, 2] and an input of 2 it
     * returns 2, and with an input of 5 it returns 0.
     */
    private int getRedGreenIndex(Spinner spinner, int myString){
        int index=0;
        for (int i=0;i<spinner.getCount();i++){
            if (myString==((Region)spinner.getItemAtPosition(i)).getId()){
                index=i;
            }
        }
        return index;
    }
    /**
     * Same search as getRedGreenIndex. It is used for the category spinner, whose items are Region
     * objects.
     */
    private int getCategoryIndex(Spinner spinner, int myString){
        int index=0;
        for (int i=0;i<spinner.getCount();i++){
            if (myString==((Region)spinner.getItemAtPosition(i)).getId()){
                index=i;
            }
        }
        return index;
    }

    /**
     * Same search again, used for the region spinner. The value compared is the id, even though
     * the coverage request sends the region's code.
     */
    private int getRegionIndex(Spinner spinner, int myString){
        int index=0;
        for (int i=0;i<spinner.getCount();i++){
            if (myString==((Region)spinner.getItemAtPosition(i)).getId()){
                index=i;
            }
        }
        return index;
    }

    /**
     * Same search, used for both the channel spinner and the employee spinner.
     */
    private int getChannelIndex(Spinner spinner, int myString){
        int index=0;
        for (int i=0;i<spinner.getCount();i++){
            if (myString==((Region)spinner.getItemAtPosition(i)).getId()){
                index=i;
            }
        }
        return index;
    }

    /**
     * Same search, but it casts the items to Zone, so it must only be given the sub category
     * spinner.
     */
    private int getSubCategoryIndex(Spinner spinner, int myString){
        int index=0;
        for (int i=0;i<spinner.getCount();i++){
            if (myString==((Zone)spinner.getItemAtPosition(i)).getId()){
                index=i;
            }
        }
        return index;
    }

    /**
     * Redraws every marker from mapPointerList. clear removes the old markers first, so markers
     * hidden earlier come back if their rows are still in the list. The info window adapter is set
     * again on every draw.
     */
    public void generateMap(GoogleMap googleMap){
        googleMap.clear();
        googleMap.setInfoWindowAdapter(new MapPointerAdapter(getApplicationContext()));
        int counter = 0;
        for (MapPointer mapPointer : mapPointerList.getMapPointerArray()){
            LatLng sydney = new LatLng(mapPointer.getLat(), mapPointer.getLon());
            MarkerOptions markerOptions=new MarkerOptions();

            // Type 1 is drawn green and every other value red. response sets type to 0 or 1, so
            // each marker is one of the two colours.
            if(mapPointer.getType()==1)
                markerOptions.position(sydney).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            else
                markerOptions.position(sydney).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));

            // Only the first pointer moves the camera, to zoom level 8 on its position. The camera
            // call uses the googleMapm field rather than the parameter, so the field must already
            // be set. An empty list leaves the camera where it is.
            if (counter==0)
                googleMapm.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapPointer.getLat(), mapPointer.getLon()), 8));
            markerOptions.title(mapPointer.getSiteName());

            Marker marker=googleMap.addMarker(markerOptions);
            marker.setTitle(mapPointer.getSiteName());
            // The tag carries the MapPointer so that onInfoWindowClick can read the outlet's data
            // back from the tapped marker.
            marker.setTag(mapPointer);

            counter++;
        }
    }


    /**
     * Builds a bitmap marker from the lay_marker layout. It shows the given image resource with
     * the label underneath. The background is set to null so that only the inflated view is drawn,
     * without IconGenerator's default bubble.
     */
    public Bitmap getMarkerIconWithLabel(String label, int resId){

        IconGenerator iconFactory = new IconGenerator(getApplicationContext());

        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getApplicationContext());
        View marker = inflater.inflate(R.layout.lay_marker,null);
        ImageView img = (ImageView) marker.findViewById(R.id.img_marker);
        TextView txt_name = (TextView)marker.findViewById(R.id.tv_label);
        img.setImageResource(resId);
        txt_name.setText(label);

        iconFactory.setContentView(marker);
        iconFactory.setBackground(null);
        return iconFactory.makeIcon(label);
    }

    /**
     * Loads the regions into regionListOr behind a "Select Region" placeholder. The placeholder is
     * added before the request and rows are added as they are parsed. This method does not clear
     * the list, so a second call would add a second placeholder and a second copy of the rows.
     */
    public void dataRegion(String URL) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        regionListOr.add(new Region(0, "", "Select Region"));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONObject("tbld_region").getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = (JSONObject) jsonArray.getJSONObject(i);
                                // The region code is kept alongside the id because the coverage
                                // request sends region_id from the code.
                                regionListOr.add(new Region(
                                        jsonData.getInt("region_id"),
                                        jsonData.getString("region_code"),
                                        jsonData.getString("region_name")
                                ));

                            }
                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are ignored: the list keeps only its placeholder, and no message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            // Sends the user name, employee code and role id from User. The channel, employee and
            // category lookups send the same three parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_name", "" + user.getUserName());
                params.put("emp_code", "" + user.getEmpCode());
                params.put("role_id", "" + user.getRoleId());
                Log.e("emp_data", params.toString());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                35000,
                com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);


    }



    /**
     * Loads the channels into channelList after a "Select Channel" placeholder. Like dataRegion,
     * it appends without clearing, and a parse failure keeps any rows read before it.
     */
    public void dataChannel(String URL) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        channelList.add(new Region(0, "", "Select Channel"));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONObject("tbld_channel").getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = (JSONObject) jsonArray.getJSONObject(i);
                                // The id is what gets sent as channel_id. The code is stored but
                                // not sent by this activity.
                                channelList.add(new Region(
                                        jsonData.getInt("channel_id"),
                                        jsonData.getString("channel_code"),
                                        jsonData.getString("channel_name")
                                ));

                            }
                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_name", "" + user.getUserName());
                params.put("emp_code", "" + user.getEmpCode());
                params.put("role_id", "" + user.getRoleId());
                Log.e("emp_data", params.toString());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                35000,
                com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);


    }

    /**
     * Loads the employees into employeeList after a "Select User" placeholder. It appends without
     * clearing and ignores network errors.
     */
    public void dataEmployee(String URL) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        employeeList.add(new Region(0, "", "Select User"));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONObject("tbld_employee").getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = (JSONObject) jsonArray.getJSONObject(i);
                                // The user name goes into the code slot, and that code is what the
                                // coverage request sends as sr_id. The emp_id goes into the id
                                // slot, which is used to restore the spinner selection.
                                employeeList.add(new Region(
                                        jsonData.getInt("emp_id"),
                                        jsonData.getString("user_name"),
                                        jsonData.getString("emp_name")
                                ));

                            }
                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_name", "" + user.getUserName());
                params.put("emp_code", "" + user.getEmpCode());
                params.put("role_id", "" + user.getRoleId());
                Log.e("emp_data", params.toString());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                35000,
                com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);


    }

    /**
     * These hold the current region, colour, channel and employee choices. The coverage request
     * reads region's code, redGreen's id, channel's id and employee's code. The spinner listeners
     * replace region, channel and employee, but only change the id of redGreen.
     */
    Region region=new Region();
    Region redGreen=new Region();
    Region channel=new Region();
    Region employee=new Region();

    /**
     * Loads the categories into regionList, which backs the category spinner. Unlike the other
     * lookups, no placeholder row is added here, so the first category becomes the spinner's first
     * row.
     */
    public void dataCategory(String URL) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONObject("tbld_category").getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = (JSONObject) jsonArray.getJSONObject(i);
                                // The category id goes in both as the number and as the code
                                // string. The category spinner listener copies only the number
                                // into category.
                                regionList.add(new Region(
                                        jsonData.getInt("category_id"),
                                        jsonData.getString("category_id"),
                                        jsonData.getString("category_name")
                                ));

                            }
                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_name", "" + user.getUserName());
                params.put("emp_code", "" + user.getEmpCode());
                params.put("role_id", "" + user.getRoleId());
                Log.e("emp_data", params.toString());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                35000,
                com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Reloads SKUs for the current sub category. The list for the plain spinner and the items for
     * the multi-select are both rebuilt. skuArray is cleared here too, so ids ticked for an
     * earlier sub category are not sent.
     */
    public void dataBase(String URL) {
        // The placeholder is added before the request goes out, so the plain SKU list is never
        // empty while loading.
        baseList.clear();
        baseList.add(new Base(0, "", "Select SKU"));

        listArray0.clear();
        skuArray.clear();

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONObject("tbld_sku").getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = (JSONObject) jsonArray.getJSONObject(i);
                                // Each SKU row feeds both lists: a Base for the plain list and a
                                // KeyPairBoolData for the multi-select. A missing key stops the
                                // loop, and both lists keep the rows already added.
                                baseList.add(new Base(
                                        jsonData.getInt("sku_id"),
                                        jsonData.getString("sku_id"),
                                        jsonData.getString("sku_name")
                                ));

                                KeyPairBoolData h1 = new KeyPairBoolData();
                                h1.setId(jsonData.getInt("sku_id"));
                                h1.setName(jsonData.getString("sku_name"));
                                // New items start unticked, which matches the cleared skuArray.
                                h1.setSelected(false);
                                listArray0.add(h1);

                            }
                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());

                        }
                        // Only the plain list's adapter is notified. The multi-select was given
                        // listArray0 when the dialog opened.
                        baseSpinnerAdapter.notifyDataSetChanged();
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Reads subCategory when the request is sent, so the id sent is the one just
                // chosen in the zone spinner.
                params.put("sub_category_id",""+subCategory.getId());
                params.put("user_name", "" + user.getUserName());
                params.put("emp_id", "" + user.getEmpId());


                Log.e("emp_data", params.toString());

                return params;
            }
        };

        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                35000,
                com.android.volley.DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);



    }


    /**
     * Runs the coverage query with all current filters and redraws the map. The progress dialog
     * closes on success, and on a network or parse failure, which also clears the markers and
     * shows a message.
     */
    public void response(String URL){


        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        Log.e("responseDataUrl", URL);
        progressDialog.show();
        // The old results are cleared before the request, so a failure can never leave a mix of
        // old and new rows.
        mapPointerList.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responseData", response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // Every row must contain all the keys read below. If one is missing, a
                            // JSONException jumps to the catch, where the map is cleared and the
                            // error message shown, even though some rows were already parsed.
                            JSONArray jsonArray = jsonResponse.getJSONObject("receive_data").getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = (JSONObject) jsonArray.getJSONObject(i);
                                MapPointer mapPointer=new MapPointer();
                                mapPointer.setSiteId(jsonData.getInt("site_id"));
                                mapPointer.setSiteName(jsonData.getString("site_name"));
                                mapPointer.setMobile(jsonData.getString("mobile"));
                                mapPointer.setLat(jsonData.getDouble("lat"));
                                mapPointer.setLon(jsonData.getDouble("lon"));
                                mapPointer.setRegionName(jsonData.getString("region_name"));
                                mapPointer.setZoneName(jsonData.getString("zone_name"));
                                mapPointer.setBaseName(jsonData.getString("base_name"));
                                mapPointer.setEmpName(jsonData.getString("emp_name"));
                                mapPointer.setSvName(jsonData.getString("sv_name"));
                                mapPointer.setDistDif(jsonData.getDouble("dist_dif"));
                                mapPointer.setTimeDif(jsonData.getDouble("time_dif"));
                                // The platform's JSON getString returns the text "null" for a JSON
                                // null. Such rows get type 0, drawn red, and every other value
                                // gets type 1, drawn green.
                                mapPointer.setType(jsonData.getString("type").equalsIgnoreCase("null") ? 0 : 1);
                                mapPointer.setLastTime(jsonData.getString("last_time"));
                                mapPointer.setIsVerified(jsonData.getInt("is_verified"));
                                mapPointer.setUserName(jsonData.getString("user_name"));
                                mapPointer.setEmpId(jsonData.getInt("emp_id"));
                                mapPointer.setEmpCode(jsonData.getInt("emp_code"));
                                mapPointer.setRoleId(jsonData.getInt("role_id"));
                                mapPointer.setChannelId(jsonData.getInt("channel_id"));

                                // The channel name and address are not in this response, so they
                                // are set to empty strings.
                                mapPointer.setChannelName("");
                                mapPointer.setAddress("");

                                mapPointerList.add(mapPointer);

                            }

                            // With no rows the title keeps its old text and a toast is shown. The
                            // map is still redrawn below, which leaves it empty.
                            if(mapPointerList.getMapPointerArray().size()==0){
                                Toast.makeText(LiveItemCoverageActivity.this,"No Item Found",Toast.LENGTH_SHORT).show();
                            }else {


                                // The title shows the green count, then the red count, then the
                                // total. For example, 3 rows of type 1 and 2 of type 0 give "
                                // G+R=T 3+2=5".
                                setTitle(" G" + "+" + "R=T " + mapPointerList.countByType(1) + "+" + mapPointerList.countByType(0) + "=" + mapPointerList.getMapPointerArray().size());
                            }

                            // The markers are drawn before the progress dialog closes. Because
                            // mapPointerList was cleared at the start, only this result is drawn.
                            generateMap(googleMapm);

                            progressDialog.cancel();


                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            showCoverageError();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network failures take the same path as parse failures, so both close the dialog and
            // empty the map.
            @Override
            public void onErrorResponse(VolleyError error) {
                showCoverageError();
            }
        }) {
            // The parameters are read from the fields as they stand when the request is sent.
            // Changing a spinner after pressing OK but before sending would change what is sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("start_date", "" + startDate);
                params.put("end_date", "" + endDate);
                params.put("emp_id", "" + user.getEmpId());
                params.put("sr_id", "" + employee.getCode());
                params.put("channel_id", "" + channel.getId());
                params.put("red_green", "" + redGreen.getId());
                // region_id is taken from the region's code, not its id. The default Region has
                // whatever code its no-argument constructor gives.
                params.put("region_id", "" + region.getCode());

                params.put("category_id", "" + category.getId());
                params.put("sub_category_id",""+subCategory.getId());
                // The ticked SKU ids are sent as the list's text, for example "[12, 34]", and an
                // empty selection as "[]".
                params.put("sku_ids", "" + skuArray.toString());
                Log.e("data", params.toString());

                return params;
            }
        };

        // No custom retry policy is set on this request, so Volley's default timeout applies,
        // unlike the 35000 ms used for the lookup requests.
        requestQueue.add(stringRequest);
    }

    /**
     * Shared failure path for the coverage query. It closes the progress dialog, tells the user,
     * and redraws an empty map so that no results from an earlier query remain.
     */
    private void showCoverageError() {
        progressDialog.cancel();
        Toast.makeText(LiveItemCoverageActivity.this, "Could not load items", Toast.LENGTH_SHORT).show();
        mapPointerList.clear();
        generateMap(googleMapm);
    }

    /**
     * Builds an options dialog for the tapped outlet from the MapPointer in the marker's tag. Each
     * button listener captures the marker and the pointer, so they act on the outlet that was
     * tapped even after the map is redrawn.
     */
    @Override
    public void onInfoWindowClick(final Marker marker){

        final MapPointer mapPointer = (MapPointer) marker.getTag();
        LayoutInflater layoutInflater = LayoutInflater.from(LiveItemCoverageActivity.this);
        View itemView = layoutInflater.inflate(R.layout.map_pointer_option, null);

        Button btnReport = (Button) itemView.findViewById(R.id.btnReport);
        Button btnOutlet = (Button) itemView.findViewById(R.id.btnOutlet);
        Button btnHideFromMap = (Button) itemView.findViewById(R.id.btnHideFromMap);
        Button btnResetLocation = (Button) itemView.findViewById(R.id.btnResetLocation);
        Button btnDayPointer = (Button) itemView.findViewById(R.id.btnDayPointer);
        Button btnAroundHim = (Button) itemView.findViewById(R.id.btnAroundHim);
        Button btnClose = (Button) itemView.findViewById(R.id.btnClose);

        AlertDialog.Builder alert =new AlertDialog.Builder(LiveItemCoverageActivity.this);
        alert.setView(itemView);
        alert.setTitle(mapPointer.getSiteName());

        final AlertDialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);


        // Both branches open the outlet report details with the pointer's site, whatever its type.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hide();
                if (mapPointer.getType()==0) {
                    Intent intent = new Intent(LiveItemCoverageActivity.this, OutletReportDetialsActivity.class);
                    intent.putExtra("site", mapPointer.getSite());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(LiveItemCoverageActivity.this, OutletReportDetialsActivity.class);
                    intent.putExtra("site", mapPointer.getSite());
                    startActivity(intent);
                }
            }
        });


        // Opens the outlet report for type 0. For other types, when the role id is 1, 2 or 8, it
        // opens the sales representative's outlet list with a SalesRepresentative built from the
        // pointer and zero or empty defaults for the figures it doesn't have. Any other role only
        // gets a toast.
        btnOutlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hide();
                if (mapPointer.getType()==0) {
                    Intent intent = new Intent(LiveItemCoverageActivity.this, OutletReportDetialsActivity.class);
                    intent.putExtra("site", mapPointer.getSite());
                    startActivity(intent);
                }else if (mapPointer.getRoleId()==2||mapPointer.getRoleId()==8||mapPointer.getRoleId()==1){
                    SalesRepresentative salesRepresentative = new SalesRepresentative();
                    salesRepresentative.setSrId(mapPointer.getUserName());
                    salesRepresentative.setEmpId(mapPointer.getEmpId());
                    salesRepresentative.setEmpCode(mapPointer.getEmpCode());
                    salesRepresentative.setRoleId(mapPointer.getRoleId());
                    // Here the representative's name is filled from the site name. The day-pointer
                    // action below uses the employee name instead.
                    salesRepresentative.setSrName(mapPointer.getSiteName());
                    salesRepresentative.setMobileNo("");
                    salesRepresentative.setOrderAmount(0);
                    salesRepresentative.setTotalTarget(0);
                    salesRepresentative.setMtdOrder(0);
                    salesRepresentative.setMtdDelivery(0);
                    salesRepresentative.setLastMonthMTDDelivery(0);
                    salesRepresentative.setLastYearMTDDelivery(0);
                    salesRepresentative.setAttendanceTime("");
                    salesRepresentative.setRegion(mapPointer.getRegionName());
                    salesRepresentative.setRoleName("");

                    Intent intent = new Intent(getApplicationContext(), SROutletActivity.class);
                    intent.putExtra("salesRepresentative", salesRepresentative);
                    startActivity(intent);
                }else {
                    Toast.makeText(LiveItemCoverageActivity.this,"Report Not available",Toast.LENGTH_SHORT).show();

                }
            }
        });

        // Opens the visit history map for the employee on this pointer. The figures this screen
        // doesn't have are filled with zeros and empty strings.
        btnDayPointer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hide();
                        SalesRepresentative salesRepresentative = new SalesRepresentative();
                        salesRepresentative.setSrId(mapPointer.getUserName());
                        salesRepresentative.setEmpId(mapPointer.getEmpId());
                        salesRepresentative.setEmpCode(mapPointer.getEmpCode());
                        salesRepresentative.setRoleId(mapPointer.getRoleId());
                        salesRepresentative.setSrName(mapPointer.getEmpName());
                        salesRepresentative.setMobileNo("");
                        salesRepresentative.setOrderAmount(0);
                        salesRepresentative.setTotalTarget(0);
                        salesRepresentative.setMtdOrder(0);
                        salesRepresentative.setMtdDelivery(0);
                        salesRepresentative.setLastMonthMTDDelivery(0);
                        salesRepresentative.setLastYearMTDDelivery(0);
                        salesRepresentative.setAttendanceTime("");
                        salesRepresentative.setRegion(mapPointer.getRegionName());
                        salesRepresentative.setRoleName("");

                        Intent intent = new Intent(getApplicationContext(), VisitUserMapHistoryActivity.class);
                        intent.putExtra("salesRepresentative", salesRepresentative);
                        startActivity(intent);

            }
        });

        // These three buttons are hidden for every marker, so only report, hide, reset location
        // and close can be reached.
        btnAroundHim.setVisibility(View.GONE);

        btnOutlet.setVisibility(View.GONE);
        btnDayPointer.setVisibility(View.GONE);

        switch (mapPointer.getType()){
            case 0:
                break;
            case 1:
                break;
            default:
        }

        // Only the marker is hidden. Its row stays in mapPointerList, so the next redraw shows it
        // again.
        btnHideFromMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.setVisible(false);
                alertDialog.hide();
            }
        });

        // Asks for confirmation, with three choices. "Reset Now" fetches the outlet's details and
        // opens the verify screen, "NO" closes the confirmation without acting, and "Reset Auto"
        // records a reset locally and triggers an upload sync. Both reset choices hide the marker
        // and close the options dialog.
        btnResetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alert =new AlertDialog.Builder(LiveItemCoverageActivity.this);
                alert.setTitle("Are you Sure Reset Location?");

                AlertDialog confirmDialog = alert.create();
                confirmDialog.setCancelable(true);
                confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Reset Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        marker.setVisible(false);
                        // The marker is hidden before the request, so it stays hidden even if the
                        // fetch fails and the verify screen never opens.
                        responseOutletVerify(user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/outletInfo",mapPointer);

                        alertDialog.hide();
                    }
                });

                confirmDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Reset Auto", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reset is recorded through siteModel with the current employee id.
                        // SyncUtils.TriggerRefresh with "up" then starts the sync, and no network
                        // request is made from this activity.
                        siteModel.siteLocationReset(mapPointer,user.getEmpId());
                        SyncUtils.TriggerRefresh("up");
                        marker.setVisible(false);

                        alertDialog.hide();
                    }
                });


                confirmDialog.show();
            }
        });

        // Closes the marker's info window as well as the dialog, so the map goes back to its plain
        // state.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.hideInfoWindow();
                alertDialog.hide();
            }
        });


        alertDialog.show();
    }


    /**
     * Fetches the outlet's details by site id and opens the verify screen with them. Every row in
     * the response writes into the same Site, so the last row wins. An empty data array still
     * opens the screen with a Site that has only its default values. A parse error or a network
     * error opens nothing.
     */
    public void responseOutletVerify(String URL, final MapPointer mapPointer){


        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responseData", response);

                        // The Site is made before parsing, so the loop fills one object instead of
                        // collecting a list.
                        Site site=new Site();

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray jsonArray = jsonResponse.getJSONObject("receive_data").getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonData = (JSONObject) jsonArray.getJSONObject(i);

                                site.setSiteId(jsonData.getInt("site_id"));
                                site.setSiteName(jsonData.getString("site_name"));
                                site.setOwnerMobile(jsonData.getString("mobile"));
                                site.setAddress(jsonData.getString("address"));
                                site.setOwnerName(jsonData.getString("owner_name"));
                                site.setHouseNo(jsonData.getString("house_no"));
                                site.setVatTrnNumber(jsonData.getString("vat_trn"));

                                }

                            // Navigation happens inside the try, after the loop, so it is skipped
                            // when parsing throws.
                            Intent intent=new Intent(getApplicationContext(), SiteVerifyActivity.class);
                            intent.putExtra("site",site);
                            startActivity(intent);


                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("site_id", "" + mapPointer.getSiteId());
                Log.e("data", params.toString());

                return params;
            }
        };

        requestQueue.add(stringRequest);
    }
    /**
     * Adds the back menu. Its item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }
    /**
     * The back item finishes the activity and reports the event as handled. Any other item goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == R.id.back){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
