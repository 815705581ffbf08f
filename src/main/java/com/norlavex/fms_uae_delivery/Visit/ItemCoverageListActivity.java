/*
 * Shows outlets as map markers, filtered through a popup that the floating button opens. onCreate
 * builds the spinner adapters, sets up the popup, asks for the map and fires four Volley POSTs
 * that fill the category, region, channel and user lists. In the popup, picking a category loads
 * sub-categories through dataZone, and picking a sub-category loads SKUs through dataBase. OK
 * sends every filter to response(), which rebuilds mapPointerList and hands it to generateMap to
 * draw green or red markers. Spinner listeners write the filter fields and each request's
 * getParams reads them when Volley sends it. Tapping a marker's info window opens an options
 * dialog.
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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the map-ready callback in onCreate and as the info-window click listener in
 * onMapReady, so a single instance receives both kinds of event.
 */
public class ItemCoverageListActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener{

    private ClusterManager<MapPointer> mClusterManager;
    /**
     * Holds the outlets from the latest response() call; response() clears and refills it, and
     * generateMap walks it to place markers.
     */
    MapPointerList mapPointerList =new MapPointerList();

    /**
     * Fixed colour filter with ids 0, 1 and 2, filled in onCreate; the chosen id is posted as
     * red_green.
     */
    RegionList redOrGreenList =new RegionList();
    /**
     * Filled by dataCategory with category rows rather than regions, and shown in the spRegion
     * spinner; it gets no placeholder row, so its first entry is the first category returned.
     */
    RegionList regionList =new RegionList();
    /**
     * Filled by dataRegion behind a "Select Region" placeholder with id 0 and shown in spRegionOr.
     */
    RegionList  regionListOr =new RegionList();
    /**
     * Filled by dataChannel behind a "Select Channel" placeholder with id 0.
     */
    RegionList  channelList =new RegionList();
    /**
     * Filled by dataEmployee behind a "Select User" placeholder; each entry carries the emp_id as
     * its id and the user_name as its code.
     */
    RegionList  employeeList =new RegionList();
    /**
     * Sub-category list for spZone; dataZone clears it and puts a placeholder with id 0 back on
     * each new category.
     */
    ZoneList  zoneList =new ZoneList();
    /**
     * SKU rows loaded by dataBase alongside listArray0; dataBase clears it and keeps a placeholder
     * with id 0 at the front.
     */
    BaseList  baseList =new BaseList();

    /**
     * Each adapter is built once in onCreate over its list's array, and that single adapter is
     * reused by every popup that the floating button opens.
     */
    RegionSpinnerAdapter redOrGreenSpinnerAdapter;
    RegionSpinnerAdapter regionSpinnerAdapter;
    RegionSpinnerAdapter regionSpinnerAdapterOr;
    RegionSpinnerAdapter channelListAdapter;
    RegionSpinnerAdapter spEmployeeListAdapter;
    ZoneSpinnerAdapter zoneSpinnerAdapter;
    BaseSpinnerAdapter baseSpinnerAdapter;

    /**
     * Stays null until onMapReady runs; response() and generateMap use it, so results must not
     * arrive before the map is ready.
     */
    GoogleMap googleMapm;
    /**
     * Built over the content resolver in onCreate; used only by the "Reset Auto" choice to reset
     * an outlet's stored location.
     */
    SiteModel siteModel;
    /**
     * Only its id is used: spRegion's listener sets it, and dataZone and response() post it as
     * category_id.
     */
    Category category=new Category();
    /**
     * Set from the chosen sub-category row; its id of 0 blocks the SKU request, and a non-zero id
     * is posted by dataBase and response().
     */
    SubCategory subCategory=new SubCategory();
    Base base=new Base();
    /**
     * Start of the date range as a yyyy-MM-dd string, reset every time the popup opens and changed
     * by the start date picker.
     */
    String startDate="";
    /**
     * End of the date range in the same format, reset to today's date from SSCalendar every time
     * the popup opens.
     */
    String endDate="";
    /**
     * Ids of the SKUs ticked in the multi-select spinner; rebuilt on each selection change,
     * emptied by dataBase, and posted as sku_ids.
     */
    ArrayList<Long> skuArray=new ArrayList<>();
    /**
     * Shown by response() while outlets load and cancelled when the parse succeeds or the request
     * fails; cancelable, so the user can dismiss it.
     */
    private ProgressDialog progressDialog;
    /**
     * Option list handed to the multi-select SKU spinner; dataBase clears it and refills it with
     * unticked entries, one per SKU.
     */
    final List<KeyPairBoolData> listArray0 = new ArrayList<>();

    /**
     * Replaced by the Region object behind the chosen spRegionOr row, and its code (not its id) is
     * posted as region_id.
     */
    Region region=new Region();
    /**
     * Kept as the same object; the colour spinner only changes its id, which response() posts as
     * red_green.
     */
    Region redGreen=new Region();
    /**
     * Replaced by the chosen channel row; its id is posted as channel_id.
     */
    Region channel=new Region();
    /**
     * Replaced by the chosen user row; its code, which dataEmployee fills from user_name, is
     * posted as sr_id.
     */
    Region employee=new Region();
    /**
     * Supplies the server base URL through appCountry and the name, code, id and role values that
     * every request posts.
     */
    User user;
    /**
     * Order matters here: the placeholder rows go into the lists before the adapters wrap them,
     * and user must exist before any URL is built. The four list requests go out last and run
     * asynchronously, so the popup may open before their rows arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_covareave_list);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        // Lets the user dismiss the loading dialog with back while response() is still waiting.
        progressDialog.setCancelable(true);
        user=new User(getApplicationContext());
        // Seeds the zone and base lists with an id-0 entry; dataZone and dataBase later replace
        // these with their own placeholders.
        zoneList.add(new Zone(0,"","Select Zone"));
        baseList.add(new Base(0,"","Select Base"));
        siteModel = new SiteModel(getContentResolver());
        // The colour ids 1 and 2 are posted as they are; 0 is the "Select Color" entry and the
        // default, since new Region objects start from it.
        redOrGreenList.add(new Region(0, "","Select Color"));
        redOrGreenList.add(new Region(1,"","Red"));
        redOrGreenList.add(new Region(2,"","Green"));
        redOrGreenSpinnerAdapter=new RegionSpinnerAdapter(getApplicationContext(), redOrGreenList.getRegionArray());
        regionSpinnerAdapter=new RegionSpinnerAdapter(getApplicationContext(), regionList.getRegionArray());
        regionSpinnerAdapterOr=new RegionSpinnerAdapter(getApplicationContext(), regionListOr.getRegionArray());
        channelListAdapter=new RegionSpinnerAdapter(getApplicationContext(), channelList.getRegionArray());
        spEmployeeListAdapter=new RegionSpinnerAdapter(getApplicationContext(), employeeList.getRegionArray());
        zoneSpinnerAdapter=new ZoneSpinnerAdapter(getApplicationContext(), zoneList.getZoneArray());
        baseSpinnerAdapter=new BaseSpinnerAdapter(getApplicationContext(), baseList.getBaseArray());
        // getMapAsync calls onMapReady later, and only then does googleMapm stop being null.
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        FloatingActionButton fab =(FloatingActionButton)findViewById(R.id.fab);
        // Every tap builds a new popup view with new spinners, which are then filled from the
        // shared adapters and preset from the current filter fields.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0Id) {
                 LayoutInflater inflater =LayoutInflater.from(ItemCoverageListActivity.this);
                 View  popView = inflater.inflate(R.layout.popup_item_coverage_selection, null);
                 Spinner spRedOrGreen=(Spinner)popView.findViewById(R.id.spRedOrGreen);
                 Spinner spRegion = (Spinner)popView.findViewById(R.id.spRegionId);
                 Spinner spRegionOr = (Spinner)popView.findViewById(R.id.spRegionIdOr);
                 Spinner spChannel = (Spinner)popView.findViewById(R.id.spChannel);
                 final SearchableSpinner spEmployee = (SearchableSpinner)popView.findViewById(R.id.spEmployee);
                 Spinner spZone = (Spinner)popView.findViewById(R.id.spZoneId);
                 MultiSpinnerSearch spBase =(MultiSpinnerSearch) popView.findViewById(R.id.spBaseId);
                 // The listener collects the ids of the ticked SKUs into skuArray, replacing the
                 // earlier set on each change.
                 spBase.setItems(listArray0, new MultiSpinnerListener() {
                     @Override
                     public void onItemsSelected(List<KeyPairBoolData> selectedArrayItems) {
                         // Clearing first means skuArray always matches the latest selection
                         // exactly, with no ids left over from an earlier one.
                         skuArray.clear();
                         for (int i = 0; i < selectedArrayItems.size(); i++) {
                             if (selectedArrayItems.get(i).isSelected()) {
                                 skuArray.add(selectedArrayItems.get(i).getId());
                             }
                         }
                     }
                 });

                 spRedOrGreen.setAdapter(redOrGreenSpinnerAdapter);
                 // Restores the previous colour choice; for example, if redGreen's id is 2
                 // ("Green"), getRedGreenIndex returns position 2.
                 spRedOrGreen.setSelection(getRedGreenIndex(spRedOrGreen,redGreen.getId()));

                 spRegion.setAdapter(regionSpinnerAdapter);
                 // spRegion shows categories, so it is preset from the category id; when no row
                 // matches, position 0 is used, which is the first category.
                 spRegion.setSelection(getCategoryIndex(spRegion, category.getId()));

                 spRegionOr.setAdapter(regionSpinnerAdapterOr);
                 // Presets from region's id; on the first open that id is 0, which selects the
                 // "Select Region" placeholder.
                 spRegionOr.setSelection(getRegionIndex(spRegionOr,region.getId()));

                 spChannel.setAdapter(channelListAdapter);
                 spChannel.setSelection(getChannelIndex(spChannel,channel.getId()));

                 spEmployee.setAdapter(spEmployeeListAdapter);
                 // The user spinner shares getChannelIndex, because that method only compares
                 // Region ids and so works for any Region adapter.
                 spEmployee.setSelection(getChannelIndex(spEmployee,employee.getId()));

                 spZone.setAdapter(zoneSpinnerAdapter);
                 // Presets the sub-category spinner from subCategory's id, falling back to its
                 // placeholder at position 0.
                 spZone.setSelection(getSubCategoryIndex(spZone, subCategory.getId()));

                 final TextView txtFromDate = (TextView)popView.findViewById(R.id.txtFromDate);
                 TextView txtEndDate = (TextView)popView.findViewById(R.id.txtEndDate);

                 // Created fresh on each popup open at the current time, so the end-date picker
                 // always opens on today until the user picks a date.
                 final java.util.Calendar cEndDate = java.util.Calendar.getInstance();
                 // end date picker
                 final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
                     @Override
                     public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                         cEndDate.set(java.util.Calendar.YEAR, year);
                         cEndDate.set(java.util.Calendar.MONTH, monthOfYear);
                         cEndDate.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                         String myFormat = "yyyy-MM-dd";
                         // Locale.US keeps the digits of yyyy-MM-dd in ASCII whatever the device
                         // locale is, so the server gets a stable format.
                         SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                         txtEndDate.setText(sdf.format(cEndDate.getTime()));
                         endDate=sdf.format(cEndDate.getTime());
                     }
                 };

                 // Runs on every popup open, so a date picked in an earlier popup is replaced by
                 // today's date each time.
                 endDate=SSCalendar.getCurrentDate();
                 txtEndDate.setText(SSCalendar.getCurrentDate());
                 txtEndDate.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         new DatePickerDialog(ItemCoverageListActivity.this, endDateListener,cEndDate.get(java.util.Calendar.YEAR), cEndDate.get(java.util.Calendar.MONTH), cEndDate.get(java.util.Calendar.DAY_OF_MONTH)).show();
                     }
                 });



                 // Also starts at the current time, so the start picker opens on today even though
                 // the field shows the earlier default date.
                 final java.util.Calendar cStartDate = java.util.Calendar.getInstance();
                 // start date picker
                 final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
                     @Override
                     public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                         cStartDate.set(java.util.Calendar.YEAR, year);
                         cStartDate.set(java.util.Calendar.MONTH, monthOfYear);
                         cStartDate.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                         String myFormat = "yyyy-MM-dd";
                         SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                         txtFromDate.setText(sdf.format(cStartDate.getTime()));
                         startDate=sdf.format(cStartDate.getTime());
                     }
                 };
                 // The default start is whatever SSCalendar.dateByMinusDayMonth returns for today
                 // and 90, and the field shows the same value.
                 startDate= SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(),90);
                 txtFromDate.setText(SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(),90));
                 txtFromDate.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         new DatePickerDialog(ItemCoverageListActivity.this, startDateListener,cStartDate.get(java.util.Calendar.YEAR), cStartDate.get(java.util.Calendar.MONTH), cStartDate.get(java.util.Calendar.DAY_OF_MONTH)).show();
                     }
                 });


                 // One dialog holds every filter; only its OK button sends the outlet request, and
                 // cancelling leaves the fields as the spinners last set them.
                 AlertDialog.Builder builder = new AlertDialog.Builder(ItemCoverageListActivity.this);
                 builder.setView(popView);
                 spRedOrGreen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                         // Reads the selected item from the tag on the row's sptextView, so the
                         // adapter must put the item object there as the tag.
                         View mBrew = view.findViewById(R.id.sptextView);
                         Region region = (Region)mBrew.getTag();
                         // Copies only the id into the existing redGreen object instead of
                         // replacing the field.
                         redGreen.setId(region.getId());
                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> parent) {

                     }
                 });
                 spRegion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                         View mBrew = view.findViewById(R.id.sptextView);
                         Region region = (Region)mBrew.getTag();
                         // Any category choice, including the one reported for the preset
                         // position, stores the id and reloads the sub-category list for it.
                         category.setId(region.getId());
                         dataZone(user.appCountry.getAppUrl()+"mobile_api/index.php/api/SKU/skuSubCategoryList");

                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> parent) {

                     }
                 });

                 spRegionOr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                         View mBrew = view.findViewById(R.id.sptextView);
                         // Swaps in the adapter's own Region object, so region's code is the
                         // region_code that dataRegion read.
                         region = (Region)mBrew.getTag();

                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> parent) {

                     }
                 });


                 spChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                         View mBrew = view.findViewById(R.id.sptextView);
                         channel = (Region)mBrew.getTag();
                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> parent) {

                     }
                 });

                 spEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                         View mBrew = view.findViewById(R.id.sptextView);
                         // employee's code becomes the user_name loaded by dataEmployee, and
                         // response() sends it as sr_id.
                         employee=(Region)mBrew.getTag();
                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> parent) {

                     }
                 });

                 spZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                         View mBrew = view.findViewById(R.id.sptextView);
                         Zone zone=(Zone)mBrew.getTag();
                         // Copies the chosen sub-category into subCategory; the placeholder with
                         // id 0 is stored too, but it does not start an SKU request.
                         subCategory.setId(zone.getId());
                         subCategory.setName(zone.getName());
                         if(zone.getId()!=0) {
                             dataBase(user.appCountry.getAppUrl()+"mobile_api/index.php/api/SKU/itemList");
                         }
                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> parent) {

                     }
                 });
                 // OK reads the filter fields at send time through response()'s getParams, so
                 // whatever the spinners and pickers hold at that moment is what gets posted.
                 builder.setCancelable(true)
                         .setPositiveButton("OK",new DialogInterface.OnClickListener(){
                             public void onClick(DialogInterface dialog,int id){
                                 response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/liveOutletItem");
                             }
                         });

                 AlertDialog loginDialog = builder.create();
                 // Tapping outside or pressing back closes the popup without any request being
                 // sent.
                 loginDialog.setCanceledOnTouchOutside(true);
                 loginDialog.show();
            }
        });
        // The four list requests run in parallel and each fills its own list; none depends on
        // another's result.
        dataCategory(user.appCountry.getAppUrl()+"mobile_api/index.php/api/SKU/skuCategoryList");
        dataRegion(user.appCountry.getAppUrl()+"mobile_api/index.php/api/OutletReport/empRegionList");
        dataChannel(user.appCountry.getAppUrl()+"mobile_api/index.php/api/OutletReport/channelList");
        dataEmployee(user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/employeeList");


    }

    /**
     * Empties the sub-category list down to its placeholder before posting, so the spinner shows
     * only the placeholder until the reply arrives. Each row becomes a Zone whose id and code both
     * come from sub_category_id. The adapter is notified after the parse, whether or not it
     * succeeded, so it shows whatever rows got added.
     */
    public void dataZone(String url){

        zoneList.clear();
        zoneList.add(new Zone(0,"","Select Sub Category"));

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                try {
                    JSONObject receiveData = new JSONObject(response);
                    JSONObject jusro = receiveData.getJSONObject("tbld_sub_category");
                    JSONArray jsonArray = jusro.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject data = jsonArray.getJSONObject(i);
                        // getInt throws JSONException when a row lacks sub_category_id; the loop
                        // then stops, and the rows parsed before that point stay in the list.
                        zoneList.add(new Zone(data.getInt("sub_category_id"),data.getString("sub_category_id"),data.getString("sub_category_name")));

                    }
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }
                zoneSpinnerAdapter.notifyDataSetChanged();
            }

        }, new Response.ErrorListener() {
            // Nothing is done on a network error, so the list keeps just its placeholder.
            @Override
            public void onErrorResponse(VolleyError errorLogin) {

            }
        }){

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                // Volley calls this when it sends the request, so category_id is the id held at
                // that moment.
                final Map<String, String> emp = new HashMap<>();
                emp.put("category_id",""+category.getId());
                emp.put("user_name",""+user.getUserName());
                emp.put("emp_id",""+user.getEmpId());

                Log.e("emp_data", emp.toString());

                return emp;
            }
        };

        // 35000 ms first timeout with one retry; Volley adds timeout times the 1.0 multiplier, so
        // the retry waits 70000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * Keeps the map for later drawing and routes info-window taps to onInfoWindowClick.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        googleMapm=googleMap;
        googleMapm.setOnInfoWindowClickListener(this);

    }
    /**
     * Scans every spinner item and keeps the last position whose Region id equals myId; with no
     * match it returns 0. For the colour list with ids 0, 1 and 2 and myId 1, it returns 1. The
     * cast assumes the adapter hands back Region objects.
     */
    private int getRedGreenIndex(Spinner spinner, int myId){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            Region mList=(Region)spinner.getItemAtPosition(i);
            if (myId ==mList.getId()){
                index = i;
            }
        }
        return index;
    }
    /**
     * Same scan as getRedGreenIndex; used for the category spinner, where no match falls back to
     * the first category.
     */
    private int getCategoryIndex(Spinner spinner, int myId){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            Region mList=(Region)spinner.getItemAtPosition(i);
            if (myId ==mList.getId()){
                index = i;
            }
        }
        return index;
    }


    /**
     * Same scan; used for the region spinner, where no match falls back to the "Select Region"
     * row.
     */
    private int getRegionIndex(Spinner spinner, int myId){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            Region mList=(Region)spinner.getItemAtPosition(i);
            if (myId ==mList.getId()){
                index = i;
            }
        }
        return index;
    }

    /**
     * Same scan, used for both the channel and user spinners; no match returns 0, the placeholder
     * in each list.
     */
    private int getChannelIndex(Spinner spinner, int myId){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            Region mList=(Region)spinner.getItemAtPosition(i);
            if (myId ==mList.getId()){
                index = i;
            }
        }
        return index;
    }

    /**
     * Same scan, but it casts items to Zone, so it only suits adapters backed by the zone list.
     */
    private int getSubCategoryIndex(Spinner spinner, int myId){
        int index = 0;

        for (int i=0;i<spinner.getCount();i++){
            Zone mList=(Zone)spinner.getItemAtPosition(i);
            if (myId ==mList.getId()){
                index = i;
            }
        }
        return index;
    }



    /**
     * Clears every marker from the passed map and draws one per entry in mapPointerList, which
     * response() calls after each reload. The camera moves only for the first entry. An empty list
     * leaves the map blank and the camera where it was.
     */
    public void generateMap(GoogleMap googleMap){
        // Clear Map
        googleMap.clear();

        // The adapter is set again on each redraw and decides how a marker's info window looks.
        googleMap.setInfoWindowAdapter(new MapPointerAdapter(getApplicationContext()));

        int cnt = 0;
        LatLng objLatLng = null;
        // objLatLng is rebuilt for each pointer, and after the loop it holds the last one's
        // position.
        for (MapPointer mapPointer : mapPointerList.getMapPointerArray()) {
            objLatLng = new LatLng(mapPointer.getLat(), mapPointer.getLon() );

            MarkerOptions markerOptions = new MarkerOptions();

            // Type 1 draws green and any other type draws red, matching response(), where type is
            // 1 unless the server sent "null".
            if(mapPointer.getType()==1) {
                markerOptions.position(objLatLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            }else{
                markerOptions.position(objLatLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            }
            // cnt++ is checked after its use, so only the first pointer (cnt 0) animates the
            // camera, to zoom level 8 over it; later markers leave the view alone.
            if (cnt++ == 0) {
                googleMapm.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mapPointer.getLat(), mapPointer.getLon() ),8));
            }
            markerOptions.title(mapPointer.getSiteName());
            Marker marker = googleMap.addMarker(markerOptions);
            marker.setTitle(mapPointer.getSiteName());
            // The tag holds the MapPointer, and onInfoWindowClick reads it back from the tag to
            // find the tapped outlet.
            marker.setTag(mapPointer);
        }
    }

    /**
     * Inflates lay_marker, sets bgId as the image and label as the text, and turns that view into
     * a bitmap; IconGenerator's own background is cleared so only the custom view shows.
     */
    public Bitmap getMarkerIconWithLabel(String label, int bgId) {
        IconGenerator iconGenerator = new IconGenerator(getApplicationContext());

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View myCustomView = inflater.inflate(R.layout.lay_marker, null);
        ImageView imgMarker = (ImageView)myCustomView.findViewById(R.id.img_marker);
        TextView tvLabel = (TextView)myCustomView.findViewById(R.id.tv_label);
        imgMarker.setImageResource(bgId);
        tvLabel.setText(label);
        iconGenerator.setContentView(myCustomView);
        iconGenerator.setBackground(null);

        return iconGenerator.makeIcon(label);
    }

    /**
     * Adds the "Select Region" placeholder before the request and appends one Region per row,
     * using region_id, region_code and region_name. Each call adds another placeholder, since the
     * list is never cleared.
     */
    public void dataRegion(String url){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        regionListOr.add(new Region(0,"","Select Region"));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                try {
                    JSONObject receiveData = new JSONObject(response);
                    JSONObject jusro = receiveData.getJSONObject("tbld_region");
                    JSONArray jsonArray = jusro.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject data = jsonArray.getJSONObject(i);
                        // Keeps region_code as the code, because response() sends region.getCode()
                        // as region_id.
                        regionListOr.add(new Region(data.getInt("region_id"),data.getString("region_code"),data.getString("region_name")));


                    }
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorLogin) {
            }
        }){

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                final Map<String, String> emp = new HashMap<>();
                emp.put("user_name",""+user.getUserName());
                emp.put("emp_code",""+user.getEmpCode());
                emp.put("role_id",""+user.getRoleId());
                Log.e("emp_data", emp.toString());

                return emp;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Same pattern as dataRegion: a "Select Channel" placeholder, then one Region per channel row.
     * The posted fields are user_name, emp_code and role_id.
     */
    public void dataChannel(String url){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        channelList.add(new Region(0,"","Select Channel"));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                try {
                    JSONObject receiveData = new JSONObject(response);
                    JSONObject jusro = receiveData.getJSONObject("tbld_channel");
                    JSONArray jsonArray = jusro.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject data = jsonArray.getJSONObject(i);
                        // The channel id goes into the Region id, which is the value response()
                        // later posts as channel_id.
                        channelList.add(new Region(data.getInt("channel_id"),data.getString("channel_code"),data.getString("channel_name")));

                    }
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorLogin) {
            }
        }){

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                final Map<String, String> emp = new HashMap<>();
                emp.put("user_name",""+user.getUserName());
                emp.put("emp_code",""+user.getEmpCode());
                emp.put("role_id",""+user.getRoleId());
                Log.e("emp_data", emp.toString());

                return emp;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Same pattern: a "Select User" placeholder, then one Region per employee row.
     */
    public void dataEmployee(String url){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        employeeList.add(new Region(0,"","Select User"));
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                try {
                    JSONObject receiveData = new JSONObject(response);
                    JSONObject jusro = receiveData.getJSONObject("tbld_employee");
                    JSONArray jsonArray = jusro.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject data = jsonArray.getJSONObject(i);
                        // Puts user_name in the code slot, which response() posts as sr_id, while
                        // emp_id becomes the id that the spinner preset matches on.
                        employeeList.add(new Region(data.getInt("emp_id"),data.getString("user_name"),data.getString("emp_name")));

                    }
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorLogin) {
            }
        }){

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                final Map<String, String> emp = new HashMap<>();
                emp.put("user_name",""+user.getUserName());
                emp.put("emp_code",""+user.getEmpCode());
                emp.put("role_id",""+user.getRoleId());
                Log.e("emp_data", emp.toString());

                return emp;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * Fills regionList with category rows, using category_id for both id and code. Unlike the
     * other list loaders it adds no placeholder, so no "select" entry comes first.
     */
    public void dataCategory(String url){
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                try {
                    JSONObject receiveData = new JSONObject(response);
                    JSONObject jusro = receiveData.getJSONObject("tbld_category");
                    JSONArray jsonArray = jusro.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject data = jsonArray.getJSONObject(i);
                        regionList.add(new Region(data.getInt("category_id"),data.getString("category_id"),data.getString("category_name")));

                    }
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorLogin) {
            }
        }){

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                final Map<String, String> emp = new HashMap<>();
                emp.put("user_name",""+user.getUserName());
                emp.put("emp_code",""+user.getEmpCode());
                emp.put("role_id",""+user.getRoleId());

                Log.e("emp_data", emp.toString());

                return emp;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Empties the SKU lists and the current SKU picks before asking for the new sub-category's
     * SKUs. A changed sub-category therefore never keeps ticked SKUs from the one before. Each SKU
     * row feeds both baseList and listArray0.
     */
    public void dataBase(String url){

        baseList.clear();
        baseList.add(new Base(0,"","Select SKU"));
        // listArray0 and skuArray are cleared at once, so a ticked SKU id cannot outlive its
        // option.
        listArray0.clear();
        skuArray.clear();

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                try {
                    JSONObject receiveData = new JSONObject(response);
                    JSONObject jusro = receiveData.getJSONObject("tbld_sku");
                    JSONArray jsonArray = jusro.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject data = jsonArray.getJSONObject(i);
                        // The same sku_id and sku_name are written into a Base row and into an
                        // unticked KeyPairBoolData entry for the multi-select.
                        baseList.add(new Base(data.getInt("sku_id"),data.getString("sku_id"),data.getString("sku_name")));
                        KeyPairBoolData skuItem = new KeyPairBoolData();
                        skuItem.setId(data.getInt("sku_id"));
                        skuItem.setName(data.getString("sku_name"));
                        skuItem.setSelected(false);
                        listArray0.add(skuItem);

                    }
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }
                // Runs after the catch as well, so a partial parse still refreshes the adapter.
                baseSpinnerAdapter.notifyDataSetChanged();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorLogin) {

            }
        }){

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                final Map<String, String> emp = new HashMap<>();
                // Sent with subCategory's id as it is at dispatch time, which is the sub-category
                // just picked.
                emp.put("sub_category_id",""+subCategory.getId());
                emp.put("user_name",""+user.getUserName());
                emp.put("emp_id",""+user.getEmpId());

                Log.e("emp_data", emp.toString());

                return emp;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Clears the old outlets and shows the progress dialog, then posts every filter. It parses
     * each row into a MapPointer, sets the title counts and redraws. No retry policy is set, so
     * Volley's default timing applies here.
     */
    public void response(String url){
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        Log.e("responseDataUrl", url +"" );
        progressDialog.show();
        // Cleared before the request, so a failed or malformed reply leaves the list empty, while
        // the markers already drawn stay on the map.
        mapPointerList.clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responseData", response);
                try {
                    JSONObject receiveData = new JSONObject(response);
                    JSONObject jusro = receiveData.getJSONObject("receive_data");
                    JSONArray jsonArray = jusro.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);

                        MapPointer mapPointer=new MapPointer();
                        mapPointer.setSiteId(data.getInt("site_id"));
                        mapPointer.setSiteName(data.getString("site_name"));
                        mapPointer.setMobile(data.getString("mobile"));
                        mapPointer.setLat(data.getDouble("lat"));
                        mapPointer.setLon(data.getDouble("lon"));
                        mapPointer.setRegionName(data.getString("region_name"));
                        mapPointer.setZoneName(data.getString("zone_name"));
                        mapPointer.setBaseName(data.getString("base_name"));
                        mapPointer.setEmpName(data.getString("emp_name"));
                        mapPointer.setSvName(data.getString("sv_name"));
                        mapPointer.setDistDif(data.getDouble("dist_dif"));
                        mapPointer.setTimeDif(data.getDouble("time_dif"));
                        // A type of the text "null", in any letter case, becomes 0 (red) and any
                        // other value becomes 1 (green).
                        int type=data.getString("type").equalsIgnoreCase("null")?0:1;
                        mapPointer.setType(type);
                        mapPointer.setLastTime(data.getString("last_time"));
                        mapPointer.setIsVerified(data.getInt("is_verified"));
                        mapPointer.setUserName(data.getString("user_name"));
                        mapPointer.setEmpId(data.getInt("emp_id"));
                        mapPointer.setEmpCode(data.getInt("emp_code"));
                        mapPointer.setRoleId(data.getInt("role_id"));
                        mapPointer.setChannelId(data.getInt("channel_id"));
                        // The reply has no channel name or address, so both are set to empty
                        // strings.
                        mapPointer.setChannelName("");
                        mapPointer.setAddress("");

                        mapPointerList.add(mapPointer);
                    }
                    // An empty result only shows a toast; generateMap still runs and clears the
                    // map.
                    if(mapPointerList.getMapPointerArray().size()==0){
                        Toast.makeText(ItemCoverageListActivity.this,"No Item Found",Toast.LENGTH_SHORT).show();
                    }else{
                        // Builds the title from countByType(1), countByType(0) and the total; if
                        // those are 5, 3 and 8, it reads " G+R=T 5+3=8".
                        setTitle(" G+R=T "+mapPointerList.countByType(1)+"+"+mapPointerList.countByType(0)+"="+mapPointerList.getMapPointerArray().size());
                    }
                    // Needs googleMapm to be set already, that is, onMapReady must have run before
                    // this reply arrives.
                    generateMap(googleMapm);
                    progressDialog.cancel();
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorLogin) {
                // A network error or timeout closes the progress dialog and shows a toast, and the
                // map keeps its old markers.
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

            }
        }){

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                final Map<String, String> emp = new HashMap<>();
                // Volley reads these fields when the request is sent, just after OK, so they hold
                // the popup's final choices.
                emp.put("start_date",""+startDate);
                emp.put("end_date",""+endDate);
                emp.put("emp_id",""+user.getEmpId());
                emp.put("sr_id",""+employee.getCode());
                emp.put("channel_id",""+channel.getId());
                emp.put("red_green",""+redGreen.getId());
                emp.put("region_id",""+region.getCode());
                emp.put("category_id",""+category.getId());
                emp.put("sub_category_id",""+subCategory.getId());
                // ArrayList.toString gives a bracketed list, for example "[12, 15]" for two ticked
                // SKUs and "[]" for none.
                emp.put("sku_ids",""+skuArray.toString());
                Log.e("data", emp.toString());

                return emp;
            }
        };

        requestQueue.add(stringRequest);
    }


    /**
     * Builds an options dialog for the tapped marker's outlet, with actions to open a report, hide
     * the marker, reset the location or close. The MapPointer comes from the marker tag set in
     * generateMap. The outlet, user-history and around buttons are hidden before the dialog shows.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        final MapPointer mapPointer = (MapPointer)marker.getTag();
        LayoutInflater inflater = LayoutInflater.from(this);
        View popView = inflater.inflate(R.layout.map_pointer_option, null);
        Button btnReport = (Button)popView.findViewById(R.id.btnReport);
        Button btnOutlet=(Button)popView.findViewById(R.id.btnOutlet);
        Button btnHideFromMap=(Button)popView.findViewById(R.id.btnHideFromMap);
        Button btnResetLocation=(Button)popView.findViewById(R.id.btnResetLocation);
        Button btnDayPointer=(Button)popView.findViewById(R.id.btnDayPointer);
        Button btnAroundHim=(Button)popView.findViewById(R.id.btnAroundHim);
        Button btnClose=(Button)popView.findViewById(R.id.btnClose);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(popView);
        builder.setTitle(mapPointer.getSiteName());
        // The dialog is created once here, and each button handler hides it before doing its own
        // work.
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);

        // Both type branches start OutletReportDetialsActivity with the pointer's Site as the
        // "site" extra.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
                if(mapPointer.getType()==0) {
                    Intent intent = new Intent(ItemCoverageListActivity.this, OutletReportDetialsActivity.class);
                    intent.putExtra("site", mapPointer.getSite());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ItemCoverageListActivity.this, OutletReportDetialsActivity.class);
                    intent.putExtra("site", mapPointer.getSite());
                    startActivity(intent);
                }
            }
        });

        btnOutlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
                if(mapPointer.getType()==0) {
                    Intent intent = new Intent(ItemCoverageListActivity.this, OutletReportDetialsActivity.class);
                    intent.putExtra("site", mapPointer.getSite());
                    startActivity(intent);
                }else{
                    // Role ids 1, 2 and 8 open SROutletActivity with a SalesRepresentative built
                    // from the pointer; any other role only shows a toast.
                    if(mapPointer.getRoleId()==2||mapPointer.getRoleId()==8||mapPointer.getRoleId()==1) {
                        SalesRepresentative salesRepresentative = new SalesRepresentative();
                        salesRepresentative.setSrId(mapPointer.getUserName());
                        salesRepresentative.setEmpId(mapPointer.getEmpId());
                        salesRepresentative.setEmpCode(mapPointer.getEmpCode());
                        salesRepresentative.setRoleId(mapPointer.getRoleId());
                        // The name here comes from the site name, while the day-history handler
                        // uses the employee name.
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
                    }else{
                        Toast.makeText(ItemCoverageListActivity.this,"Report Not available",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Builds the same SalesRepresentative and opens VisitUserMapHistoryActivity; the numeric
        // totals are zero and the text fields empty.
        btnDayPointer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
                SalesRepresentative salesRepresentative=new SalesRepresentative();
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
                intent.putExtra("salesRepresentative",salesRepresentative);
                startActivity(intent);
            }
        });
        // These three buttons are set to GONE before the dialog shows, so their handlers cannot be
        // reached from this dialog.
        btnAroundHim.setVisibility(View.GONE);
        btnOutlet.setVisibility(View.GONE);
        btnDayPointer.setVisibility(View.GONE);
        if(mapPointer.getType()==1){
        }
        // Hides only this marker; it comes back the next time generateMap redraws the map.
        btnHideFromMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marker.setVisible(false);
                alertDialog.hide();
            }
        });

        // Opens a confirmation with three choices, and each AlertDialog button closes that
        // confirmation once its handler returns.
        btnResetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ItemCoverageListActivity.this);
                builder.setTitle("Are you Sure Reset Location?");
                AlertDialog resetDialog = builder.create();
                resetDialog.setCancelable(true);
                // Hides the marker and fetches the outlet's details, which responseOutletVerify
                // then opens in SiteVerifyActivity.
                resetDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Reset Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        marker.setVisible(false);
                        responseOutletVerify(user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/outletInfo", mapPointer);
                        alertDialog.hide();
                    }
                });
                // "NO" does nothing beyond closing the confirmation.
                resetDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // Resets the location through siteModel with the current user's emp id, then asks
                // SyncUtils for an "up" refresh and hides the marker.
                resetDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Reset Auto", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        siteModel.siteLocationReset(mapPointer,user.getEmpId());
                        SyncUtils.TriggerRefresh("up");
                        marker.setVisible(false);
                        alertDialog.hide();
                    }
                });
                resetDialog.show();
            }
        });
        // Closes both the marker's info window and the options dialog.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marker.hideInfoWindow();
                alertDialog.hide();
            }
        });
        alertDialog.show();
    }

    /**
     * Posts the site id and copies each returned row into a single Site, so with several rows the
     * last one wins. The activity still starts when the data array is empty, with a Site that has
     * only its default values; it does not start when the parse fails. A failed request does
     * nothing.
     */
    public  void responseOutletVerify(String url, final MapPointer mapPointer){

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responseData", response);
                // Created before the parse, so the same object gets each row's fields in turn.
                Site site = new Site();
                try {
                    JSONObject receiveData = new JSONObject(response);
                    JSONObject jusro = receiveData.getJSONObject("receive_data");
                    JSONArray jsonArray = jusro.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        site.setSiteId(data.getInt("site_id"));
                        site.setSiteName(data.getString("site_name"));
                        site.setOwnerMobile(data.getString("mobile"));
                        site.setAddress(data.getString("address"));
                        site.setOwnerName(data.getString("owner_name"));
                        site.setHouseNo(data.getString("house_no"));
                        site.setVatTrnNumber(data.getString("vat_trn"));

                    }


                    // Starts only after the whole reply has parsed, because any JSONException
                    // skips straight to the catch.
                    Intent intent = new Intent(getApplicationContext(), SiteVerifyActivity.class);
                    intent.putExtra("site",site);
                    startActivity(intent);
                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorLogin) {

            }
        }){

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                final Map<String, String> emp = new HashMap<>();
                emp.put("site_id",""+mapPointer.getSiteId());
                Log.e("data", emp.toString());
                return emp;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Inflates the back menu, whose only handled item closes this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The back item finishes the activity; any other item goes to the default handling.
        if (id == R.id.back) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
