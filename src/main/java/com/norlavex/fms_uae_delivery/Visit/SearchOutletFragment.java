/*
 * Screen for finding outlets: it sends the typed text and the user's employee id to the VisitMap
 * searchSite endpoint, parses the returned sites into MapPointer objects, and lists them. Two
 * MapPointerList fields are shared by the callbacks. mapPointerList holds the last server result,
 * and mapPointerListTemp holds what the list shows, which is either the whole result or a
 * text-filtered subset. Typing filters locally at once, while only the Search button calls the
 * server. A row tap or "Around Me" opens VisitMapActivity with a MapPointer extra, and the other
 * buttons each start their own activity.
 */
package com.norlavex.fms_uae_delivery.Visit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointerList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.MapPointerSetting;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchOutletFragment extends Fragment {

    /**
     * Created in onCreateView, where its stored latitude and longitude strings are read by the
     * Around Me button.
     */
    MapPointerSetting mapPointerSetting;
    User user;
    /**
     * Last text typed in the SearchView; an empty string means there is no query, and the Search
     * button then refuses to call the server.
     */
    String searchText = "";
    /**
     * Full result of the last server search; response() clears it before each request and refills
     * it from the JSON.
     */
    MapPointerList mapPointerList = new MapPointerList();
    /**
     * Subset shown in the list; the adapter is built over its array, and later changes go through
     * setMapPointerArray followed by notifyDataSetChanged.
     */
    MapPointerList mapPointerListTemp = new MapPointerList();
    private ProgressDialog progressDialog;
    SiteMapPointerAdapter siteMapPointerAdapter;
    public SearchOutletFragment() {
    }

    /**
     * The Bundle is empty, so the fragment carries no arguments.
     */
    public static SearchOutletFragment newInstance() {
        SearchOutletFragment fragment = new SearchOutletFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so the system calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);

        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_outlet, container, false);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        // Cancelable, so the user can dismiss the dialog with Back. The request still runs, and
        // its callback still fills the list.
        progressDialog.setCancelable(true);

        mapPointerSetting = new MapPointerSetting(getContext());
        user = new User(getActivity().getApplicationContext());

        ListView lvSiteList = view.findViewById(R.id.lvSiteList);
        Button btnAroundMe = view.findViewById(R.id.btnAroundMe);
        Button btnItemHeatmap = view.findViewById(R.id.btnItemHeatmap);
        Button btnItemCoverage = view.findViewById(R.id.btnItemCoverage);
        Button btnItemSold = view.findViewById(R.id.btnItemSold);
        Button btnLiveUser = view.findViewById(R.id.btnLiveUser);
        Button btnLiveOutlet = view.findViewById(R.id.btnLiveOutlet);
        Button btnSearch = view.findViewById(R.id.btnSearch);
        SearchView svSearchText = view.findViewById(R.id.svSearchText);


        // The adapter reads the array held by mapPointerListTemp, which is empty at this point, so
        // the list starts blank until a search returns.
        siteMapPointerAdapter = new SiteMapPointerAdapter(getContext(),mapPointerListTemp.getMapPointerArray());
        lvSiteList.setAdapter(siteMapPointerAdapter);


        btnLiveOutlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getContext(), LiveOutletActivity.class);
                startActivity(intent);
            }
        });

        btnItemSold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getContext(), LiveItemActivity.class);
                startActivity(intent);
            }
        });

        btnItemHeatmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getContext(), ItemHeatmapActivity.class);
                startActivity(intent);
            }
        });

        btnItemCoverage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getContext(), LiveItemCoverageActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.btnItemCoverageList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ItemCoverageListActivity.class));
            }
        });

        btnLiveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(getContext(), LiveUserActivity.class);
                startActivity(intent);
            }
        });

        // Builds a MapPointer for the signed-in user at the stored current coordinates and opens
        // the map centred on it. The stored lat and lon strings must parse as doubles, or
        // parseDouble throws.
        btnAroundMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapPointer mapPointer = new MapPointer();
                mapPointer.setSiteId(user.getSiteId());
                mapPointer.setSiteName("Current Location");
                mapPointer.setMobile(user.getMobile());
                mapPointer.setLat(Double.parseDouble(mapPointerSetting.getLat()));
                mapPointer.setLon(Double.parseDouble(mapPointerSetting.getLon()));
                mapPointer.setRegionName(user.getRegionCode());
                mapPointer.setZoneName("");
                mapPointer.setBaseName("");
                mapPointer.setEmpName(user.getFullName() + " - " + user.getUserName());
                mapPointer.setSvName("");
                mapPointer.setDistDif(0);
                mapPointer.setTimeDif(0);
                // Type is set to -1 rather than a value taken from the server, with zero distance
                // and time differences, since this point is not a searched site.
                mapPointer.setType(-1);
                mapPointer.setLastTime(SSCalendar.getCurrentTimeStamp());
                mapPointer.setUserName(user.getUserName());
                mapPointer.setEmpId(user.getEmpId());
                mapPointer.setEmpCode(user.getEmpCode());
                mapPointer.setRoleId(user.getRoleId());
                mapPointer.setChannelName("");
                mapPointer.setAddress("");

                Intent intent= new Intent(getContext(), VisitMapActivity.class);
                intent.putExtra("mapPointer", mapPointer);
                startActivity(intent);
            }
        });

        svSearchText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves keyboard submit to the SearchView's default handling, so
                // pressing enter sends no request.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores the full last result, and any other text filters it locally
                // through filterMapPointerByText without a network call. For example, typing and
                // then clearing the text shows every site again.
                if (TextUtils.isEmpty(newText)) {
                    searchText = "";
                    mapPointerListTemp.setMapPointerArray(mapPointerList.getMapPointerArray());
                } else {
                    searchText = newText;
                    mapPointerListTemp.setMapPointerArray(mapPointerList.filterMapPointerByText(newText));
                }

                siteMapPointerAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // Sends searchText, the latest typed text, to the server; an empty string only shows a
        // toast.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!searchText.equalsIgnoreCase("")) {
                    response(user.appCountry.getAppUrl() + "mobile_api/index.php/api/VisitMap/searchSite", searchText);
                } else {
                    Toast.makeText(getContext(), "Please Enter Text", Toast.LENGTH_SHORT).show();
                }
            }
        });

        lvSiteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked MapPointer is read from the txtId tag that SiteMapPointerAdapter
                // sets, instead of indexing a list by position, so the row always yields the
                // object it displays.
                MapPointer mapPointer = (MapPointer) view.findViewById(R.id.txtId).getTag();
                Intent intent= new Intent(getContext(), VisitMapActivity.class);
                // putExtra with an object compiles only because MapPointer is Serializable or
                // Parcelable; VisitMapActivity reads it back under the key "mapPointer".
                intent.putExtra("mapPointer", mapPointer);
                startActivity(intent);
            }
        });


        return view;
    }


    /**
     * Posts emp_id and search_text to URL and, on success, rebuilds mapPointerList and points
     * mapPointerListTemp at its array. A new RequestQueue is created on every call.
     */
    public void response(String URL, String search_text) {
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // Clearing before the request means a failed or unparsable reply leaves mapPointerList
        // empty or only partly filled.
        mapPointerList.clear();

        progressDialog.show();

        Log.e("responseDataURL", URL);

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                URL,
                //successfully got the response from url
                new Response.Listener<String>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onResponse(String response) {
                        Log.e("responseData", response);
                        // The dialog is closed first so it goes away even when parsing fails.
                        progressDialog.cancel();
                        try {

                            //creating a json object from the response
                            JSONObject jsonObject = new JSONObject(response);

                            //get Json Object
                            JSONObject receive_dataJsonObject = jsonObject.getJSONObject("receive_data");


                            // The reply must have the shape {"receive_data":{"data":[...]}}. Each
                            // element needs every key read below, because getInt, getString and
                            // getDouble throw JSONException when a key is missing or the wrong
                            // type.
                            JSONArray outletArray = receive_dataJsonObject.getJSONArray("data");
                            for (int i = 0; i < outletArray.length(); i++) {


                                JSONObject getObject = outletArray.getJSONObject(i);

                                MapPointer mapPointer = new MapPointer();
                                mapPointer.setSiteId(getObject.getInt("site_id"));
                                mapPointer.setSiteName(getObject.getString("site_name"));
                                mapPointer.setMobile(getObject.getString("mobile"));
                                mapPointer.setLat(getObject.getDouble("lat"));
                                mapPointer.setLon(getObject.getDouble("lon"));
                                mapPointer.setRegionName(getObject.getString("region_name"));
                                mapPointer.setZoneName(getObject.getString("zone_name"));
                                mapPointer.setBaseName(getObject.getString("base_name"));
                                mapPointer.setEmpName(getObject.getString("emp_name"));
                                mapPointer.setSvName(getObject.getString("sv_name"));
                                mapPointer.setDistDif(0);
                                mapPointer.setTimeDif(0);
                                mapPointer.setType(getObject.getInt("type"));
                                mapPointer.setLastTime(getObject.getString("last_time"));
                                // is_verified is kept because SiteMapPointerAdapter colours a row
                                // green when it equals 1.
                                mapPointer.setIsVerified(getObject.getInt("is_verified"));
                                mapPointer.setUserName(getObject.getString("user_name"));
                                mapPointer.setEmpId(getObject.getInt("emp_id"));
                                mapPointer.setEmpCode(getObject.getInt("emp_code"));
                                mapPointer.setRoleId(getObject.getInt("role_id"));
                                mapPointer.setChannelId(getObject.getInt("channel_id"));
                                mapPointer.setChannelName("");
                                mapPointer.setAddress("");

                                mapPointerList.add(mapPointer);
                            }

                            // Runs only when every element parsed. If an exception stops the loop,
                            // the sites added so far stay in mapPointerList but the shown list is
                            // not repointed.
                            mapPointerListTemp.setMapPointerArray(mapPointerList.getMapPointerArray());

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                        }

                        // Runs after the try block as well, so the list is redrawn whether or not
                        // parsing succeeded.
                        siteMapPointerAdapter.notifyDataSetChanged();

                    }
                },
                //failed to get the response
                new Response.ErrorListener() {
                    // A network failure closes the progress dialog and leaves the list unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Both values are sent as form fields of the POST body; the "" + prefix turns the
                // int id and the text into strings.
                params.put("emp_id", "" + user.getEmpId());
                params.put("search_text", "" + search_text);

                Log.e("data", params.toString());
                return params;
            }
        };

        requestQueue.add(stringRequest);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu that holds the back item handled below.
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item closes the whole host activity rather than popping this fragment, and
        // super is still called for other items.
        if (item.getItemId() == R.id.back) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
