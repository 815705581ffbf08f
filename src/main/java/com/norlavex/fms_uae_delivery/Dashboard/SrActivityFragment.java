/*
 * Shows one sales representative's orders as markers on a Google map. newInstance packs the
 * representative into the arguments, onCreate unpacks it, and onCreateView asks the child map
 * fragment for its map. Only when onMapReady stores the map does it post the representative's id
 * and role to the order endpoint, because the response handler draws on mMap. Each order in the
 * reply becomes a titled marker, the order count goes into txtOrderCount, and the camera ends
 * zoomed on the first order. The back menu item swaps this fragment for SrListFragment opened on
 * today's date.
 */
package com.norlavex.fms_uae_delivery.Dashboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SrActivityFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Set in onMapReady, which then calls response(); the response listener adds markers to it, so
     * the request is only started once this is assigned.
     */
    private GoogleMap mMap;
    /**
     * Read from the "salesRepresentative" argument in onCreate. It supplies the id sent as emp_id
     * and the role_id parameter, and it is handed to SrListFragment on back.
     */
    SalesRepresentative salesRepresentative;
    User user;
    TextView txtOrderCount;


    public SrActivityFragment() {
        // Required empty public constructor
    }

    public static SrActivityFragment newInstance(SalesRepresentative salesRepresentative) {
        SrActivityFragment fragment = new SrActivityFragment();
        Bundle args = new Bundle();

        args.putParcelable("salesRepresentative", salesRepresentative);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sr_activity, container, false);
        // The map is a child fragment of this fragment's layout, so it is looked up through the
        // child fragment manager; getMapAsync calls onMapReady later with the ready map.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        user = new User(getActivity().getApplicationContext());
        txtOrderCount = view.findViewById(R.id.txtOrderCount);
        return view;
    }

    /**
     * Posts emp_id and role_id to url and, on success, draws one marker per entry of receive_data.
     * A new request queue is made on each call.
     */
    public void response(final String sr_code, String url) {

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);

                try {
                    JSONObject obj = new JSONObject(response);
                    // A reply without a receive_data array throws JSONException here, so the count
                    // and markers stay as they were and the catch shows a toast.
                    JSONArray jsonArrayAttendance = obj.getJSONArray("receive_data");
                    int orderCount=jsonArrayAttendance.length();
                    txtOrderCount.setText(""+orderCount);

                        for (int i = 0; i < orderCount; i++) {
                            JSONObject salesManObject = jsonArrayAttendance.getJSONObject(i);
                            // Each order needs numeric lat, lon and order_amount and string
                            // order_id and order_time. A missing key throws at that entry, leaving
                            // markers already added on the map.
                            LatLng sydney = new LatLng(salesManObject.getDouble("lat"), salesManObject.getDouble("lon"));
                            // The title has the form order_id(formatted amount)-formatted time;
                            // for order_id "17" it starts with "17(" and the formatted order_time
                            // follows ")-".
                            String markerInfo=salesManObject.getString("order_id")+"("+Maths.formatPrice(salesManObject.getDouble("order_amount"))+")-"+ SSCalendar.getTime(salesManObject.getString("order_time"));
                            mMap.addMarker(new MarkerOptions().position(sydney)
                                    .title(markerInfo));
                            // The camera jumps to each order in turn; the animateCamera after the
                            // loop overrides the last of these moves.
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
                        }
                        // Index 0 is read after the loop, only when there is at least one order.
                        if (orderCount > 0) {
                        LatLng userLocation=new LatLng(jsonArrayAttendance.getJSONObject(0).getDouble("lat"), jsonArrayAttendance.getJSONObject(0).getDouble("lon"));
                        // Zoom level 14 is used for the final view centred on the first order in
                        // the reply.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(userLocation,14));
                        }

                } catch (JSONException e) {
                    // The toast is skipped when the fragment is no longer attached to a context.
                    if (getContext() != null) {
                        Toast.makeText(getContext(),"Internet Connection Problem",Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> DateInfo = new HashMap<String, String>();

                DateInfo.put("emp_id", sr_code);
                DateInfo.put("role_id", "" + salesRepresentative.getRoleId());
                Log.e("emp_data", DateInfo.toString());
                return DateInfo;
            }
        };

        int socketTimeout = 35000;
        // Volley's DefaultRetryPolicy allows one retry here; with multiplier 1 the timeout grows
        // by 35000 × 1 before it, so the first try waits 35 s and the retry 70 s.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        sr.setRetryPolicy(policy);
        requestQueue.add(sr);
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        final String sr_code=""+ salesRepresentative.getSrId();
        // The endpoint is the country-specific base URL from User followed by a fixed API path.
        final String url=user.appCountry.getAppUrl()+"mobile_api/index.php/api/DashBoard/dashBoardSrOrder";
        response(sr_code,url);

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
            // The list is rebuilt for this fragment's representative on today's date, not on any
            // date picked in the list earlier.
            transaction.replace(R.id.container,SrListFragment.newInstance(salesRepresentative, SSCalendar.getCurrentDate()));
            transaction.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
