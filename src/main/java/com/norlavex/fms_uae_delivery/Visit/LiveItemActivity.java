/*
 * Shows on a Google map the sites returned for a chosen date range, region, category, sub-category
 * and SKU set, and lets the user act on each marker. onCreate loads the category and region lists,
 * and the floating button opens a filter popup whose spinners chain requests: picking a category
 * refetches sub-categories through dataZone, and picking a sub-category refetches SKUs through
 * dataBase. Pressing OK calls response, which fills mapPointerList and hands it to generateMap for
 * drawing. The fields category, subCategory, region, startDate, endDate and skuArray are shared
 * state: the popup listeners write them, and the request parameter builders read them when each
 * request is sent. Tapping a marker's info window opens the action dialog built in
 * onInfoWindowClick, which routes to reports, visit history or a location reset.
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
import com.norlavex.fms_uae_delivery.Report.SrReportActivity;
import com.norlavex.fms_uae_delivery.SiteVerify.BaseSpinnerAdapter;
import com.norlavex.fms_uae_delivery.SiteVerify.SiteVerifyActivity;
import com.norlavex.fms_uae_delivery.SiteVerify.ZoneSpinnerAdapter;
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
 * Registers itself as the map-ready callback and as the info window click listener, so the map and
 * the marker taps both come back into this activity; googleMapm stays null until onMapReady has
 * run.
 */
public class LiveItemActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    /**
     * Shown by response while the liveItem request is in flight and cancelled when the reply is
     * drawn or the request fails.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only in onMapReady; generateMap moves the camera through this field.
     */
    GoogleMap googleMapm;
    private ClusterManager<MapPointer> mClusterManager;
    /**
     * Points from the latest liveItem reply; response empties it before each request, and
     * generateMap draws one marker per entry.
     */
    MapPointerList mapPointerList =new MapPointerList();
    /**
     * Category choices, held as Region objects whose id and code both come from category_id;
     * dataCategory puts a "Select Category" entry with id 0 first.
     */
    RegionList regionList =new RegionList();
    /**
     * Region choices for the second spinner; dataRegion puts a "Select Region" entry with id 0
     * first, and each region keeps region_code as its code.
     */
    RegionList regionListOr =new RegionList();
    /**
     * Built once in onCreate over the category array and handed to the category spinner of every
     * popup, so entries loaded earlier remain available on reopening.
     */
    RegionSpinnerAdapter regionSpinnerAdapter;
    RegionSpinnerAdapter regionSpinnerAdapterOr;
    /**
     * Sub-category choices, held as Zone objects; dataZone rebuilds it with "Select Sub Category"
     * (id 0) at index 0.
     */
    ZoneList zoneList =new ZoneList();
    /**
     * SKU entries filled by dataBase after a "Select SKU" entry with id 0; the multi-select
     * spinner reads listArray0, not this list.
     */
    BaseList baseList =new BaseList();
    /**
     * Only its id is used: the category spinner writes it, dataZone and response send it as
     * category_id, and a reopened popup preselects by it.
     */
    Category category =new Category();
    /**
     * Holds the chosen sub-category; its id is sent as sub_category_id by dataBase and response,
     * and it reselects the sub-category spinner when the popup reopens.
     */
    SubCategory subCategory =new SubCategory();
    Base base =new Base();
    /**
     * Filter dates read by response; each popup opening resets them from SSCalendar, and the date
     * pickers overwrite them with yyyy-MM-dd text.
     */
    String startDate ="";
    String endDate ="";
    ZoneSpinnerAdapter zoneSpinnerAdapter;
    BaseSpinnerAdapter baseSpinnerAdapter;
    User user;
    SiteModel siteModel;

    /**
     * Ids of SKUs ticked in the multi-select spinner; rebuilt on every selection change, emptied
     * by dataBase, and sent by response as sku_ids.
     */
    ArrayList<Long> skuArray = new ArrayList<>();
    /**
     * One unselected entry per SKU of the current sub-category; dataBase clears and refills this
     * same list object, which is passed to the multi-select spinner when a popup opens.
     */
    final List<KeyPairBoolData> listArray0 = new ArrayList<>();
    /**
     * Current region; the region spinner replaces the whole object with the row's tag, and
     * response sends its code, not its id, as region_id.
     */
    Region region= new Region();

    /**
     * Sets up lists, adapters and the map, wires the filter popup to the floating button, then
     * starts the category and region fetches; the adapters are built over the list arrays after
     * the placeholders are in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_item);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Item Location");
        // Cancelable so the user can dismiss the wait dialog by hand if the map request never
        // finishes drawing.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        // User supplies the base URL through appCountry and the user name, employee id, code and
        // role sent with every request.
        user =new User(getApplicationContext());
        // Placeholders with id 0 go in first so the sub-category and SKU spinners have a row to
        // show before any fetch.
        zoneList.add(new Zone(0,"","Select Zone"));
        baseList.add(new Base(0,"","Select Base"));
        siteModel=new SiteModel(getContentResolver());
        regionSpinnerAdapter=new RegionSpinnerAdapter(getApplicationContext(),regionList.getRegionArray());
        regionSpinnerAdapterOr=new RegionSpinnerAdapter(getApplicationContext(),regionListOr.getRegionArray());
        zoneSpinnerAdapter=new ZoneSpinnerAdapter(getApplicationContext(),zoneList.getZoneArray());
        baseSpinnerAdapter=new BaseSpinnerAdapter(getApplicationContext(),baseList.getBaseArray());
        // getMapAsync returns at once; the map arrives later through onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Each press builds a fresh popup but reuses the shared adapters and selection fields, so
        // choices made in an earlier popup are preselected by id.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = LayoutInflater.from(LiveItemActivity.this);
                final View popupView = inflater.inflate(R.layout.popup_category_sub_category_sku_selection, null);
                final Spinner categorySpinner =popupView.findViewById(R.id.spRegionId);
                final Spinner categorySpinnerOr =popupView.findViewById(R.id.spRegionIdOr);
                final Spinner subCategorySpinner=popupView.findViewById(R.id.spZoneId);
                final MultiSpinnerSearch baseSpinner=popupView.findViewById(R.id.spBaseId);
                // The multi-select spinner receives listArray0 as it is when the popup opens;
                // later SKU fetches refill that same list.
                baseSpinner.setItems(listArray0, new MultiSpinnerListener() {
                    @Override
                    public void onItemsSelected(List<KeyPairBoolData> items) {
                        // the listener receives the full list, so rebuild the selection from scratch
                        skuArray.clear();
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).isSelected()) {
                                skuArray.add(items.get(i).getId());
                            }
                        }
                    }
                });
                // The index helpers turn the stored id into a position, falling back to 0, which
                // is the placeholder row when no stored id matches.
                categorySpinner.setAdapter(regionSpinnerAdapter);
                categorySpinner.setSelection(getCategoryIndex(categorySpinner,category.getId()));

                categorySpinnerOr.setAdapter(regionSpinnerAdapterOr);
                categorySpinnerOr.setSelection(getRegionIndex(categorySpinnerOr,region.getId()));

                subCategorySpinner.setAdapter(zoneSpinnerAdapter);
                subCategorySpinner.setSelection(getSubCategoryIndex(subCategorySpinner,subCategory.getId()));

                TextView txtFromDate = (TextView) popupView.findViewById(R.id.txtFromDate);
                final TextView txtEndDate = (TextView) popupView.findViewById(R.id.txtEndDate);
                // Both calendars start at today, and each picker reopens on the date last picked
                // in this popup.
                final Calendar myCalendarSupervisorEnd = Calendar.getInstance();
                final DatePickerDialog.OnDateSetListener dateSupervisorEnd = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendarSupervisorEnd.set(Calendar.YEAR, year);
                        myCalendarSupervisorEnd.set(Calendar.MONTH, monthOfYear);
                        myCalendarSupervisorEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        String dateEnd=sdf.format(myCalendarSupervisorEnd.getTime());
                        txtEndDate.setText(dateEnd);
                        endDate=dateEnd;
                    }

                };
                // The end date is reset to today on every popup, discarding any end date picked in
                // an earlier popup.
                endDate= SSCalendar.getCurrentDate();
                txtEndDate.setText(SSCalendar.getCurrentDate());
                txtEndDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(LiveItemActivity.this, dateSupervisorEnd, myCalendarSupervisorEnd
                                .get(Calendar.YEAR), myCalendarSupervisorEnd.get(Calendar.MONTH),
                                myCalendarSupervisorEnd.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });
                final Calendar myCalendarSupervisorFrom = Calendar.getInstance();

                final DatePickerDialog.OnDateSetListener dateSupervisorFrom = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendarSupervisorFrom.set(Calendar.YEAR, year);
                        myCalendarSupervisorFrom.set(Calendar.MONTH, monthOfYear);
                        myCalendarSupervisorFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        String dateFrom=sdf.format(myCalendarSupervisorFrom.getTime());
                        txtFromDate.setText(dateFrom);
                        startDate=dateFrom;
                    }

                };
                // The start date is likewise reset each time, to what SSCalendar derives from
                // today and 90.
                startDate= SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(),90);
                txtFromDate.setText(SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(),90));
                txtFromDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(LiveItemActivity.this, dateSupervisorFrom, myCalendarSupervisorFrom
                                .get(Calendar.YEAR), myCalendarSupervisorFrom.get(Calendar.MONTH),
                                myCalendarSupervisorFrom.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LiveItemActivity.this);
                alertDialogBuilder.setView(popupView);
                // Android spinners report their initial selection once laid out, so opening the
                // popup can already trigger a sub-category fetch for the preselected category.
                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                        // The row's sptextView carries the Region as its tag; only the id is
                        // copied, so the category field stays the same object.
                        Region category =(Region) view.findViewById(R.id.sptextView).getTag();
                        LiveItemActivity.this.category.setId(category.getId());
                        // dataZone empties the sub-category list at once, so an earlier
                        // sub-category choice is dropped while the new list loads.
                        dataZone(user.appCountry.getAppUrl()+"mobile_api/index.php/api/SKU/skuSubCategoryList");
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {


                    }
                });
                categorySpinnerOr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                        // The whole Region object is replaced, so response picks up this region's
                        // code.
                        region =(Region) view.findViewById(R.id.sptextView).getTag();

                        // dataZone's parameters carry only the category id, so this refetch
                        // returns the sub-categories of the current category whatever region is
                        // picked.
                        dataZone(user.appCountry.getAppUrl()+"mobile_api/index.php/api/SKU/skuSubCategoryList");
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {


                    }
                });
                subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                        // Id and name are copied even for the placeholder, so choosing "Select Sub
                        // Category" makes response send sub_category_id 0.
                        Zone zone=(Zone) view.findViewById(R.id.sptextView).getTag();
                        subCategory.setId(zone.getId());
                        subCategory.setName(zone.getName());
                        // The placeholder (id 0) does not trigger a SKU fetch, so the previous SKU
                        // list and ticks stay as they were.
                        if(zone.getId()!=0) {
                            dataBase(user.appCountry.getAppUrl() + "mobile_api/index.php/api/SKU/itemList");
                        }

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Only OK sends the filter; because Volley builds the parameters when the request
                // is sent, response uses the values of the shared fields at that moment.
                alertDialogBuilder.setCancelable(true)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/liveItem");
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();

            }
        });

        dataCategory(user.appCountry.getAppUrl()+"mobile_api/index.php/api/SKU/skuCategoryList");
        dataRegion(user.appCountry.getAppUrl()+"mobile_api/index.php/api/OutletReport/empRegionList");
    }
    /**
     * Fetches sub-categories for category.getId() and rebuilds zoneList with the placeholder at
     * index 0. Example: a reply listing ids 4 and 9 leaves three entries, the placeholder, 4 and
     * 9.
     */
    public void dataZone(String url){
        // Emptying before the request makes the spinner lose stale rows at once; the reply clears
        // again, so when two calls overlap the list holds only the last reply.
        zoneList.clear();
        zoneList.add(new Zone(0,"","Select Sub Category"));
        // A new request queue is created on every call.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info",response);
                        try {
                            JSONObject rootObject =new JSONObject(response);
                            // The reply must hold tbld_sub_category.data; a missing key throws
                            // JSONException, which is only logged, leaving the placeholder plus
                            // any rows parsed before the failure.
                            JSONObject object =rootObject.getJSONObject("tbld_sub_category");
                            JSONArray  jsonArray =object.getJSONArray("data");
                            zoneList.clear();
                            zoneList.add(new Zone(0,"","Select Sub Category"));
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject =jsonArray.getJSONObject(i);
                                // The numeric sub_category_id serves as both the id and the code
                                // of the Zone.
                                Zone zone=new Zone(jsonObject.getInt("sub_category_id"),
                                        jsonObject.getString("sub_category_id"),
                                        jsonObject.getString("sub_category_name"));
                                zoneList.add(zone);
                            }
                        } catch (JSONException ex) {
                            Log.e("Response Data Status:",ex.getLocalizedMessage());
                        }
                        // Runs after the catch, so the spinner is refreshed even when parsing
                        // fails.
                        zoneSpinnerAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener()
                {
                    // Network errors are ignored; the list keeps just the placeholder added before
                    // the request.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            // Reads category when the request is sent, not when dataZone was called.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("category_id",""+category.getId());
                params.put("user_name",""+user.getUserName());
                params.put("emp_id",""+user.getEmpId());
                Log.e("emp_data",params.toString());
                return params;
            }
        };
        // 35 000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * Stores the map for generateMap's camera moves and routes info window taps to
     * onInfoWindowClick.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMapm=googleMap;
        googleMapm.setOnInfoWindowClickListener(this);
    }
    /**
     * Scans every row and returns the position of the last Region whose id equals i, or 0 when
     * none matches. Example: ids [0, 3, 7] with i = 7 give 2; i = 5 gives 0, the placeholder.
     */
    private int getCategoryIndex(Spinner spinner, int i){
        int index=0;

        for (int j=0;j<spinner.getCount();j++){
            if(i==((Region)spinner.getItemAtPosition(j)).getId()){
                index=j;
            }
        }
        return index;
    }
    /**
     * Same scan as getCategoryIndex, applied to the region spinner's Region rows.
     */
    private int getRegionIndex(Spinner spinner, int i){
        int index=0;

        for (int j=0;j<spinner.getCount();j++){
            if(i==((Region)spinner.getItemAtPosition(j)).getId()){
                index=j;
            }
        }
        return index;
    }
    /**
     * Same scan over Zone rows; with no match it returns 0, the "Select Sub Category" row.
     */
    private int getSubCategoryIndex(Spinner spinner, int i){
        int index=0;

        for (int j=0;j<spinner.getCount();j++){
            if(i==((Zone)spinner.getItemAtPosition(j)).getId()){
                index=j;
            }
        }
        return index;
    }
    /**
     * Clears all markers, then adds one per pointer in list order, picking the icon by type and
     * storing the pointer as the marker's tag.
     */
    public void generateMap(GoogleMap googleMap)
    {
        googleMap.clear();
        googleMap.setInfoWindowAdapter(new MapPointerAdapter(getApplicationContext()));
        // Counts markers added so far; only used to tell the first pointer apart.
        int s=0;
        for (MapPointer mapPoint:mapPointerList.getMapPointerArray())
        {
            LatLng latLng = new LatLng(mapPoint.getLat(),mapPoint.getLon());
            MarkerOptions markerOptions= new MarkerOptions();

            // Outlets (type 0) get a plain pin without a label: green for channel 1, orange for
            // any other channel.
            if(mapPoint.getType()==0) {
                if (mapPoint.getChannelId() == 1) {
                    markerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                } else {
                    markerOptions.position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                }
            }
            else if(mapPoint.getType()==1) {
                // Non-outlet types get a labelled icon; types 1, 2, 3, 8, 9 and 12 each map to
                // their own drawable.
                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPoint.getSiteName(),R.drawable.map_icon_sv)));
            }
            else if(mapPoint.getType()==2) {
                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPoint.getSiteName(),R.drawable.map_icon_sr)));
            }
            else if(mapPoint.getType()==3) {
                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPoint.getSiteName(),R.drawable.map_icon_dm)));
            }
            else if(mapPoint.getType()==8) {
                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPoint.getSiteName(),R.drawable.map_icon_vs)));
            }
            else if(mapPoint.getType()==9) {
                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPoint.getSiteName(),R.drawable.map_icon_sm)));
            }
            else if(mapPoint.getType()==12) {
                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPoint.getSiteName(),R.drawable.map_icon_md)));
            }
            else{
                // Any type not matched above falls back to the yellow labelled icon.
                markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(mapPoint.getSiteName(),R.drawable.map_icon_yellow)));
            }
            // center the camera on the first pointer only
            if(s==0){
                // Zoom 8 on the first pointer; an empty list leaves the camera where it was. The
                // camera uses the field while markers go to the parameter, which coincide in the
                // one call in this class.
                googleMapm.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapPoint.getLat(),mapPoint.getLon()) , 8.0f));
            }
            markerOptions.title(mapPoint.getSiteName());

            Marker  marker= googleMap.addMarker(markerOptions);
            marker.setTitle(mapPoint.getSiteName());
            // The tag is how onInfoWindowClick recovers the MapPointer behind a tapped marker.
            marker.setTag(mapPoint);
            s+=1;
        }

    }
    /**
     * Renders the lay_marker layout, with the given drawable and label text, into a bitmap through
     * IconGenerator.
     */
    public Bitmap getMarkerIconWithLabel(String label, int marker) {
        IconGenerator iconGenerator = new IconGenerator(getApplicationContext());
        View markerLayout= LayoutInflater.from(getApplicationContext()).inflate(R.layout.lay_marker,null);
        ImageView markerImage = (ImageView) markerLayout.findViewById(R.id.img_marker);
        TextView markerLabel = (TextView) markerLayout.findViewById(R.id.tv_label);
        markerImage.setImageResource(marker);
        markerLabel.setText(label);
        iconGenerator.setContentView(markerLayout);
        // A null background drops IconGenerator's default bubble, so only the inflated layout is
        // drawn.
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon(label);
    }
    /**
     * Appends a "Select Region" placeholder, then the regions from tbld_region.data; nothing is
     * cleared, so each call adds another placeholder.
     */
    public void dataRegion(String url){
        RequestQueue queue = Volley.newRequestQueue(this);
        regionListOr.add(new Region(0,"","Select Region"));

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info",response);
                        try {
                            JSONObject rootObject =new JSONObject(response);
                            JSONObject object =rootObject.getJSONObject("tbld_region");
                            JSONArray  jsonArray =object.getJSONArray("data");
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject =jsonArray.getJSONObject(i);
                                // region_id becomes the id and region_code the code; response
                                // sends the code.
                                Region zone=new Region(jsonObject.getInt("region_id"),
                                        jsonObject.getString("region_code"),
                                        jsonObject.getString("region_name"));
                                regionListOr.add(zone);
                            }
                        } catch (JSONException ex) {
                            Log.e("Response Data Status:",ex.getLocalizedMessage());
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("user_name",""+user.getUserName());
                params.put("emp_code",""+user.getEmpCode());
                params.put("role_id",""+user.getRoleId());
                Log.e("emp_data",params.toString());
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * Appends a "Select Category" placeholder, then categories from tbld_category.data, stored as
     * Region objects; nothing is cleared first.
     */
    public void dataCategory(String url){
        RequestQueue queue = Volley.newRequestQueue(this);
        regionList.add(new Region(0,"","Select Category"));
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info",response);
                        try {
                            JSONObject rootObject =new JSONObject(response);
                            JSONObject object =rootObject.getJSONObject("tbld_category");
                            JSONArray  jsonArray =object.getJSONArray("data");
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject =jsonArray.getJSONObject(i);
                                // category_id fills both the id and the code of the entry.
                                Region zone=new Region(jsonObject.getInt("category_id"),
                                        jsonObject.getString("category_id"),
                                        jsonObject.getString("category_name"));
                                regionList.add(zone);
                            }
                        } catch (JSONException ex) {
                            Log.e("Response Data Status:",ex.getLocalizedMessage());
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("user_name",""+user.getUserName());
                params.put("emp_code",""+user.getEmpCode());
                params.put("role_id",""+user.getRoleId());
                Log.e("emp_data",params.toString());
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }
    /**
     * Loads the SKUs of subCategory into baseList and listArray0 after resetting both lists and
     * skuArray.
     */
    public void dataBase(String url){
        // Resetting before the request means SKUs ticked under another sub-category are never sent
        // with this one.
        baseList.clear();
        baseList.add(new Base(0,"","Select SKU"));
        listArray0.clear();
        skuArray.clear();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info",response);
                        try {
                            JSONObject rootObject =new JSONObject(response);
                            JSONObject object =rootObject.getJSONObject("tbld_sku");
                            JSONArray  jsonArray =object.getJSONArray("data");
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject =jsonArray.getJSONObject(i);
                                Base base=new Base(jsonObject.getInt("sku_id"),
                                        jsonObject.getString("sku_id"),
                                        jsonObject.getString("sku_name"));
                                baseList.add(base);

                                // Each SKU also becomes an unselected entry for the multi-select
                                // spinner, keyed by sku_id.
                                KeyPairBoolData h0;
                                h0 = new KeyPairBoolData();
                                h0.setId(jsonObject.getInt("sku_id"));
                                h0.setName(jsonObject.getString("sku_name"));
                                h0.setSelected(false);
                                listArray0.add(h0);

                            }
                        } catch (JSONException ex) {
                            Log.e("Response Data Status:",ex.getLocalizedMessage());
                        }
                        // Runs after the catch, so the single SKU spinner adapter refreshes even
                        // on a parse failure.
                        baseSpinnerAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            // sub_category_id is read when the request is sent.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("sub_category_id",""+subCategory.getId());
                params.put("user_name",""+user.getUserName());
                params.put("emp_id",""+user.getEmpId());
                Log.e("emp_data",params.toString());
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                35000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }



    /**
     * Sends the current filter to liveItem, rebuilds mapPointerList from the reply and redraws the
     * map.
     */
    public void response(String url)
    {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        Log.e("responseDataUrl", url);
        // The dialog is cancelled after a reply parses or on a network error. On a JSONException
        // it stays up until the user cancels it, since it was made cancelable in onCreate.
        progressDialog.show();
        // Emptied before the request, so a failed request leaves the list empty while the old
        // markers stay on the map.
        mapPointerList.clear();
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responseData",response);
                        try {
                            JSONObject rootObject =new JSONObject(response);
                            // Each listed key must be present in every entry; a missing key
                            // throws, keeps the points parsed so far, and skips the redraw.
                            JSONObject object =rootObject.getJSONObject("receive_data");
                            JSONArray  jsonArray =object.getJSONArray("data");
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject =jsonArray.getJSONObject(i);
                                MapPointer mapPoint=new MapPointer();
                                mapPoint.setSiteId(jsonObject.getInt("site_id"));
                                mapPoint.setSiteName(jsonObject.getString("site_name"));
                                mapPoint.setMobile(jsonObject.getString("mobile"));
                                mapPoint.setLat(jsonObject.getDouble("lat"));
                                mapPoint.setLon(jsonObject.getDouble("lon"));
                                mapPoint.setRegionName(jsonObject.getString("region_name"));
                                mapPoint.setZoneName(jsonObject.getString("zone_name"));
                                mapPoint.setBaseName(jsonObject.getString("base_name"));
                                mapPoint.setEmpName(jsonObject.getString("emp_name"));
                                mapPoint.setSvName(jsonObject.getString("sv_name"));
                                mapPoint.setDistDif(jsonObject.getDouble("dist_dif"));
                                mapPoint.setTimeDif(jsonObject.getDouble("time_dif"));
                                mapPoint.setType(jsonObject.getInt("type"));
                                mapPoint.setLastTime(jsonObject.getString("last_time"));
                                mapPoint.setIsVerified(jsonObject.getInt("is_verified"));
                                mapPoint.setUserName(jsonObject.getString("user_name"));
                                mapPoint.setEmpId(jsonObject.getInt("emp_id"));
                                mapPoint.setEmpCode(jsonObject.getInt("emp_code"));
                                mapPoint.setRoleId(jsonObject.getInt("role_id"));
                                mapPoint.setChannelId(jsonObject.getInt("channel_id"));
                                // The reply carries no channel name or address, so both are
                                // blanked.
                                mapPoint.setChannelName("");
                                mapPoint.setAddress("");
                                mapPointerList.add(mapPoint);
                            }

                            // With zero points a toast appears and the title stays unchanged; the
                            // map is still redrawn, which removes the old markers.
                            if(mapPointerList.getMapPointerArray().size()==0){
                                Toast.makeText(LiveItemActivity.this, "No Item Found", Toast.LENGTH_SHORT).show();

                            }
                            else{
                                // Example: 42 points set the title to " Shop Count = 42".
                                setTitle(" Shop Count = "+mapPointerList.getMapPointerArray().size());
                            }
                            generateMap(googleMapm);
                            progressDialog.cancel();

                        } catch (JSONException ex) {
                            Log.e("Response Data Status:",ex.getLocalizedMessage());
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Cancelled before the toast so the wait dialog never outlives a network
                        // failure.
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            // Region goes by code while category and sub-category go by id. skuArray.toString
            // gives a bracketed list, e.g. ids 12 and 15 become "[12, 15]" and no ticks become
            // "[]".
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("start_date",""+startDate);
                params.put("end_date",""+endDate);
                params.put("emp_id",""+user.getEmpId());
                params.put("region_id",""+region.getCode());
                params.put("category_id",""+category.getId());
                params.put("sub_category_id",""+subCategory.getId());
                params.put("sku_ids",""+skuArray.toString());
                Log.e("data",params.toString());
                return params;
            }

        };
        // No retry policy is set here, so Volley's default timeout and retries apply.
        queue.add(postRequest);
    }

    /**
     * Builds the action dialog for the tapped marker; which buttons show and where they lead
     * depend on the pointer's type and role.
     */
    @Override
    public void onInfoWindowClick(final Marker marker) {
        final MapPointer mapPointer=(MapPointer) marker.getTag();

        LayoutInflater inflater = LayoutInflater.from(this);
        final View popupView = inflater.inflate(R.layout.map_pointer_option, null);
        final Button btnReport = (Button) popupView.findViewById(R.id.btnReport);
        final Button btnOutlet = (Button) popupView.findViewById(R.id.btnOutlet);
        final Button btnHideFromMap = (Button) popupView.findViewById(R.id.btnHideFromMap);
        final Button btnResetLocation = (Button) popupView.findViewById(R.id.btnResetLocation);
        final Button btnDayPointer = (Button) popupView.findViewById(R.id.btnDayPointer);
        final Button btnaroundHim = (Button) popupView.findViewById(R.id.btnAroundHim);
        final Button btnClose = (Button) popupView.findViewById(R.id.btnClose);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LiveItemActivity.this);
        alertDialogBuilder.setView(popupView);
        alertDialogBuilder.setTitle(mapPointer.getSiteName());

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // Routes the report: outlets open outlet details, roles 1, 2 and 8 open the sales report,
        // anything else shows a toast.
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();

                if(mapPointer.getType()==0) {
                    Intent intent = new Intent(LiveItemActivity.this, OutletReportDetialsActivity.class);
                    intent.putExtra("site", mapPointer.getSite());
                    startActivity(intent);
                }
                else if(mapPointer.getRoleId()==2||mapPointer.getRoleId()==8||mapPointer.getRoleId()==1) {
                    // A SalesRepresentative is filled with the pointer's identity and region, its
                    // site name as the name, zero amounts and blank text.
                    SalesRepresentative srReport=new SalesRepresentative();
                    srReport.setSrId(mapPointer.getUserName());
                    srReport.setEmpId(mapPointer.getEmpId());
                    srReport.setEmpCode(mapPointer.getEmpCode());
                    srReport.setRoleId(mapPointer.getRoleId());
                    srReport.setSrName(mapPointer.getSiteName());
                    srReport.setMobileNo("");
                    srReport.setOrderAmount(0.0);
                    srReport.setTotalTarget(0.0);
                    srReport.setMtdOrder(0.0);
                    srReport.setMtdDelivery(0.0);
                    srReport.setLastMonthMTDDelivery(0.0);
                    srReport.setLastYearMTDDelivery(0.0);
                    srReport.setAttendanceTime("");
                    srReport.setRegion(mapPointer.getRegionName());
                    srReport.setRoleName("");
                    Intent intent = new Intent(getApplicationContext(), SrReportActivity.class);
                    intent.putExtra("salesRepresentative", srReport);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(LiveItemActivity.this,"Report Not available",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Same routing as the report button, but roles 1, 2 and 8 open the outlet list activity
        // instead.
        btnOutlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
                if(mapPointer.getType()==0) {
                    Intent intent = new Intent(LiveItemActivity.this, OutletReportDetialsActivity.class);
                    intent.putExtra("site", mapPointer.getSite());
                    startActivity(intent);
                }
                else if(mapPointer.getRoleId()==2||mapPointer.getRoleId()==8||mapPointer.getRoleId()==1) {
                    SalesRepresentative srReport=new SalesRepresentative();
                    srReport.setSrId(mapPointer.getUserName());
                    srReport.setEmpId(mapPointer.getEmpId());
                    srReport.setEmpCode(mapPointer.getEmpCode());
                    srReport.setRoleId(mapPointer.getRoleId());
                    srReport.setSrName(mapPointer.getSiteName());
                    srReport.setMobileNo("");
                    srReport.setOrderAmount(0.0);
                    srReport.setTotalTarget(0.0);
                    srReport.setMtdOrder(0.0);
                    srReport.setMtdDelivery(0.0);
                    srReport.setLastMonthMTDDelivery(0.0);
                    srReport.setLastYearMTDDelivery(0.0);
                    srReport.setAttendanceTime("");
                    srReport.setRegion(mapPointer.getRegionName());
                    srReport.setRoleName("");
                    Intent intent = new Intent(getApplicationContext(), SROutletActivity.class);
                    intent.putExtra("salesRepresentative", srReport);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(LiveItemActivity.this,"Report Not available",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Opens the visit history map for the pointer's employee; unlike the report buttons, the
        // name comes from getEmpName.
        btnDayPointer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.hide();
                SalesRepresentative srReport=new SalesRepresentative();
                srReport.setSrId(mapPointer.getUserName());
                srReport.setEmpId(mapPointer.getEmpId());
                srReport.setEmpCode(mapPointer.getEmpCode());
                srReport.setRoleId(mapPointer.getRoleId());
                srReport.setSrName(mapPointer.getEmpName());
                srReport.setMobileNo("");
                srReport.setOrderAmount(0.0);
                srReport.setTotalTarget(0.0);
                srReport.setMtdOrder(0.0);
                srReport.setMtdDelivery(0.0);
                srReport.setLastMonthMTDDelivery(0.0);
                srReport.setLastYearMTDDelivery(0.0);
                srReport.setAttendanceTime("");
                srReport.setRegion(mapPointer.getRegionName());
                srReport.setRoleName("");

                Intent intent = new Intent(getApplicationContext(), VisitUserMapHistoryActivity.class);
                intent.putExtra("salesRepresentative",srReport);
                startActivity(intent);

            }
        });
        // The around-him button is always hidden; outlets lose the outlet and day-pointer buttons,
        // and non-outlets lose location reset.
        btnaroundHim.setVisibility(View.GONE);
        if(mapPointer.getType()==0) {
            btnOutlet.setVisibility(View.GONE);
            btnDayPointer.setVisibility(View.GONE);
        }
        if(mapPointer.getType()!=0) {
            btnResetLocation.setVisibility(View.GONE);
        }

        // Hides the marker on this map only; the next generateMap shows it again if the server
        // still returns it.
        btnHideFromMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                marker.setVisible(false);
                alertDialog.hide();

            }
        });
        // Asks how to reset: fetch outlet details for manual verification, reset automatically, or
        // back out.
        btnResetLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LiveItemActivity.this);
                alertDialogBuilder.setTitle("Are you Sure Reset Location?");
                AlertDialog resetDialog = alertDialogBuilder.create();
                resetDialog.setCancelable(true);

                // "Reset Now" hides the marker and fetches the outlet's details, which open
                // SiteVerifyActivity once they arrive.
                resetDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Reset Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        marker.setVisible(false);
                        responseOutletVerify(user.appCountry.getAppUrl()+"mobile_api/index.php/api/VisitMap/outletInfo",mapPointer);
                        alertDialog.hide();
                    }
                });
                // "NO" closes only this confirmation, leaving the action dialog open.
                resetDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                resetDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Reset Auto", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the reset locally for the current employee, then asks SyncUtils
                        // to start an upload with "up".
                        siteModel.siteLocationReset(mapPointer,user.getEmpId());
                        SyncUtils.TriggerRefresh("up");
                        marker.setVisible(false);
                        alertDialog.hide();
                    }

                });
                resetDialog.show();

            }
        });
        // Closes both the marker's info window and the action dialog.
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
     * Fetches one outlet's details by site id and opens SiteVerifyActivity with them. Inside
     * onResponse the local Site named site hides the MapPointer parameter, which getParams still
     * reads.
     */
    public void responseOutletVerify(String url, final MapPointer site)
    {
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("responseData",response);
                        Site site=new Site();
                        try {
                            JSONObject rootObject =new JSONObject(response);
                            JSONObject object =rootObject.getJSONObject("receive_data");
                            JSONArray  jsonArray =object.getJSONArray("data");
                            // Each entry overwrites the same Site, so the last entry wins; an
                            // empty array opens the verify screen with a blank Site.
                            for(int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject =jsonArray.getJSONObject(i);
                                site.setSiteId(jsonObject.getInt("site_id"));
                                site.setSiteName(jsonObject.getString("site_name"));
                                site.setOwnerMobile(jsonObject.getString("mobile"));
                                site.setAddress(jsonObject.getString("address"));
                                site.setOwnerName(jsonObject.getString("owner_name"));
                                site.setHouseNo(jsonObject.getString("house_no"));
                                site.setVatTrnNumber(jsonObject.getString("vat_trn"));

                            }
                            Intent intent = new Intent(getApplicationContext(), SiteVerifyActivity.class);
                            intent.putExtra("site", site);
                            startActivity(intent);
                        } catch (JSONException ex) {
                            Log.e("Response Data Status:",ex.getLocalizedMessage());
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    // Errors are silent: no toast appears and no screen opens.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("site_id",""+site.getSiteId());
                Log.e("data",params.toString());
                return params;
            }
        };
        queue.add(postRequest);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    /**
     * The back menu item closes this activity; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.back) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
