/*
 * Draws outlet positions on a map as a heatmap after the user picks filters in a popup. onCreate
 * fills the category and region lists from the server; choosing a category fetches its sub
 * categories and choosing a sub category fetches its SKUs, each level reset further down the chain
 * first. OK in the popup sends the current choices to loadPoints, whose response replaces points
 * and redraws. Every request goes through post, which shares one Volley queue, and every response
 * is parsed by rows. drawHeatmap runs both when the map becomes ready and when points arrive, so
 * either can come first.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.norlavex.fms_uae_delivery.BusinessObject.Region;
import com.norlavex.fms_uae_delivery.BusinessObject.RegionList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.Zone;
import com.norlavex.fms_uae_delivery.BusinessObject.ZoneList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.SiteVerify.ZoneSpinnerAdapter;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Heatmap of the outlets where an item sold in the last 90 days (VisitMap/liveItem), filtered by
 * category, sub category, SKU and region picked in a popup opened from the floating button.
 */
public class ItemHeatmapActivity extends AppCompatActivity implements OnMapReadyCallback {

    User user;
    /**
     * Null until onMapReady; drawHeatmap does nothing while it is null.
     */
    GoogleMap googleMapm;
    private ProgressDialog progressDialog;
    /**
     * Category and region reuse Region and sub category reuses Zone; each list backs one spinner
     * adapter kept for the activity's life.
     */
    RegionList categoryList = new RegionList();
    RegionList regionList = new RegionList();
    ZoneList subCategoryList = new ZoneList();
    ArrayList<SKU> skuList = new ArrayList<>();
    RegionSpinnerAdapter categoryAdapter, regionAdapter;
    ZoneSpinnerAdapter subCategoryAdapter;
    SKUSpinnerAdapter skuAdapter;
    /**
     * Placeholder with id 0 and an empty code; loadPoints sends these when no category is chosen.
     */
    Region category = new Region(0, "", "Select Category");
    /**
     * The region's code, not its id, is what loadPoints sends as region_id, so the placeholder
     * sends an empty string.
     */
    Region region = new Region(0, "", "Select Region");
    Zone subCategory;
    SKU sku;
    /**
     * Outlet positions from the last loadPoints response.
     */
    ArrayList<LatLng> points = new ArrayList<>();
    /**
     * Created on the first post and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_heatmap);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("Item Heatmap");
        // Shown only by loadPoints; a response or any request error cancels it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        user = new User(getApplicationContext());
        // Placeholders go in first, so position 0 always means no choice and server rows follow
        // it.
        categoryList.add(category);
        regionList.add(region);
        categoryAdapter = new RegionSpinnerAdapter(getApplicationContext(), categoryList.getRegionArray());
        regionAdapter = new RegionSpinnerAdapter(getApplicationContext(), regionList.getRegionArray());
        subCategoryAdapter = new ZoneSpinnerAdapter(getApplicationContext(), subCategoryList.getZoneArray());
        skuAdapter = new SKUSpinnerAdapter(getApplicationContext(), skuList);
        // Also resets the SKU list; it must run after the adapters exist because it notifies them.
        resetSubCategory();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });

        // Categories are appended after the placeholder when the response arrives; their id and
        // code both come from category_id.
        post("SKU/skuCategoryList", userParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray data = rows(response, "tbld_category");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    categoryList.add(new Region(row.optInt("category_id"), row.optString("category_id"), row.optString("category_name")));
                }
                categoryAdapter.notifyDataSetChanged();
            }
        });
        // Regions keep region_code as their code, the value loadPoints sends.
        post("OutletReport/empRegionList", userParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray data = rows(response, "tbld_region");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    regionList.add(new Region(row.optInt("region_id"), row.optString("region_code"), row.optString("region_name")));
                }
                regionAdapter.notifyDataSetChanged();
            }
        });
    }

    public void showFilter() {
        // A fresh popup each time, but the spinners share the activity's adapters, so lists
        // already loaded are kept.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_item_heatmap_selection, null);
        Spinner spCategory = popupView.findViewById(R.id.spCategory);
        Spinner spSubCategory = popupView.findViewById(R.id.spSubCategory);
        Spinner spSku = popupView.findViewById(R.id.spSku);
        Spinner spRegion = popupView.findViewById(R.id.spRegion);
        spCategory.setAdapter(categoryAdapter);
        spSubCategory.setAdapter(subCategoryAdapter);
        spSku.setAdapter(skuAdapter);
        spRegion.setAdapter(regionAdapter);
        // The popup opens on the last choices; a listener only reloads when its choice changes.
        spCategory.setSelection(Math.max(0, categoryAdapter.getPosition(category)));
        // getPosition gives -1 for an object not in the list, which Math.max turns into the
        // placeholder at 0.
        spSubCategory.setSelection(Math.max(0, subCategoryAdapter.getPosition(subCategory)));
        spSku.setSelection(Math.max(0, skuAdapter.getPosition(sku)));
        spRegion.setSelection(Math.max(0, regionAdapter.getPosition(region)));
        // The spinner also reports its initial selection; since that is the current object, the
        // check below leaves everything as it is.
        spCategory.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The compare is by reference: reselecting the same object does nothing, while any
                // other entry replaces the choice.
                if (parent.getItemAtPosition(position) != category) {
                    category = (Region) parent.getItemAtPosition(position);
                    // A new category drops the sub category and SKU choices; the placeholder, with
                    // id 0, loads nothing further.
                    resetSubCategory();
                    if (category.getId() != 0) {
                        loadSubCategory();
                    }
                }
            }
        });
        spSubCategory.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getItemAtPosition(position) != subCategory) {
                    subCategory = (Zone) parent.getItemAtPosition(position);
                    // Same cascade one level down: a new sub category resets the SKUs and loads
                    // them unless it is the placeholder.
                    resetSku();
                    if (subCategory.getId() != 0) {
                        loadSku();
                    }
                }
            }
        });
        spSku.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // SKU and region are only stored; they take effect when OK calls loadPoints.
                sku = (SKU) parent.getItemAtPosition(position);
            }
        });
        spRegion.setOnItemSelectedListener(new Selection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                region = (Region) parent.getItemAtPosition(position);
            }
        });
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(popupView).setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling keeps the choices made in the popup but does not reload the
                        // points.
                        loadPoints();
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Each call creates a new placeholder object, so an earlier choice never matches it by
     * reference.
     */
    public void resetSubCategory() {
        subCategory = new Zone(0, "", "Select Sub Category");
        subCategoryList.clear();
        subCategoryList.add(subCategory);
        subCategoryAdapter.notifyDataSetChanged();
        resetSku();
    }

    public void resetSku() {
        // A SKU id of 0 makes loadPoints send an empty sku_ids list.
        sku = new SKU(0, "Select SKU", 0);
        skuList.clear();
        skuList.add(sku);
        skuAdapter.notifyDataSetChanged();
    }

    /**
     * Rows are appended after the placeholder that resetSubCategory left in the list.
     */
    public void loadSubCategory() {
        Map<String, String> params = userParams();
        params.put("category_id", "" + category.getId());
        post("SKU/skuSubCategoryList", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray data = rows(response, "tbld_sub_category");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    subCategoryList.add(new Zone(row.optInt("sub_category_id"), row.optString("sub_category_id"), row.optString("sub_category_name")));
                }
                subCategoryAdapter.notifyDataSetChanged();
            }
        });
    }

    public void loadSku() {
        Map<String, String> params = userParams();
        params.put("sub_category_id", "" + subCategory.getId());
        // SKU rows are appended after the placeholder, keeping only id and name from each row.
        post("SKU/itemList", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray data = rows(response, "tbld_sku");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    skuList.add(new SKU(row.optInt("sku_id"), row.optString("sku_name"), 0));
                }
                skuAdapter.notifyDataSetChanged();
            }
        });
    }

    public void loadPoints() {
        Map<String, String> params = new HashMap<>();
        // The window runs from 90 days before today up to today, both dates from SSCalendar.
        params.put("start_date", SSCalendar.dateByMinusDayMonth(SSCalendar.getCurrentDate(), 90));
        params.put("end_date", SSCalendar.getCurrentDate());
        params.put("emp_id", "" + user.getEmpId());
        params.put("region_id", "" + region.getCode());
        params.put("category_id", "" + category.getId());
        params.put("sub_category_id", "" + subCategory.getId());
        // The SKU filter is sent as a bracketed list: id 0 gives "[]" and id 57 gives "[57]".
        params.put("sku_ids", sku.getSkuId() == 0 ? "[]" : "[" + sku.getSkuId() + "]");
        progressDialog.show();
        post("VisitMap/liveItem", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cancelled before parsing, so a response that fails to parse still closes the
                // dialog.
                progressDialog.cancel();
                // Each load replaces the previous points rather than adding to them.
                points.clear();
                JSONArray data = rows(response, "receive_data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.optJSONObject(i);
                    points.add(new LatLng(row.optDouble("lat"), row.optDouble("lon")));
                }
                // With no rows the title keeps its last value; otherwise it shows the count, such
                // as " Shop Count = 42" for 42 rows.
                if (points.size() == 0) {
                    Toast.makeText(ItemHeatmapActivity.this, "No Item Found", Toast.LENGTH_SHORT).show();
                } else {
                    setTitle(" Shop Count = " + points.size());
                }
                // Called even with no points, so the previous overlay is cleared.
                drawHeatmap();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Draws any points that arrived before the map was ready.
        googleMapm = googleMap;
        drawHeatmap();
    }

    /**
     * Draws the loaded points as a heatmap once both the map and the points are there.
     */
    public void drawHeatmap() {
        if (googleMapm == null) {
            return;
        }
        // Removes the previous overlay before a new one is added.
        googleMapm.clear();
        // The heatmap builder needs at least one point, hence the size check.
        if (points.size() > 0) {
            googleMapm.addTileOverlay(new TileOverlayOptions().tileProvider(new HeatmapTileProvider.Builder().data(points).build()));
            // Centres on the first point at zoom 8 rather than fitting all points.
            googleMapm.animateCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 8));
        }
    }

    /**
     * Identity fields sent with the list requests; loadPoints builds its own map and takes only
     * emp_id from the user.
     */
    private Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", "" + user.getUserName());
        params.put("emp_code", "" + user.getEmpCode());
        params.put("emp_id", "" + user.getEmpId());
        params.put("role_id", "" + user.getRoleId());
        return params;
    }

    /**
     * Expects the named table object to hold a data array; a parse error or missing key is logged
     * and yields an empty array, so listeners add nothing and loadPoints shows its "No Item Found"
     * toast.
     */
    private JSONArray rows(String response, String table) {
        try {
            return new JSONObject(response).getJSONObject(table).getJSONArray("data");
        } catch (JSONException e) {
            Log.e("Response Data Status:", "" + e.getLocalizedMessage());
            return new JSONArray();
        }
    }

    /**
     * Sends a form POST to the app's base URL plus "mobile_api/index.php/api/" and the path; only
     * a success reaches the listener, while an error just cancels the progress dialog.
     */
    private void post(String path, final Map<String, String> params, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, user.appCountry.getAppUrl() + "mobile_api/index.php/api/" + path, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // 35000 ms timeout, one retry, backoff multiplier 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    /**
     * Base listener that ignores onNothingSelected, so each spinner defines only onItemSelected.
     */
    abstract static class Selection implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            // Back just finishes, returning to whatever started this activity.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
