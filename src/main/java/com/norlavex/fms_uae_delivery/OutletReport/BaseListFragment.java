/*
 * Shows the bases of one zone as a searchable list. onCreateView builds the adapter over
 * baseListTemp, wires the search and click listeners, then posts the zone code and the user's
 * details to the baseList endpoint through Volley. The response fills baseList, which is copied
 * into baseListTemp before the adapter is refreshed. Typing in the search box switches
 * baseListTemp between baseList's filtered result and the full list. Tapping a row opens
 * OutletListFragment for that base, and the back menu item returns to ZoneListFragment for the
 * same region.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

import android.app.ProgressDialog;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.Base;
import com.norlavex.fms_uae_delivery.BusinessObject.BaseList;
import com.norlavex.fms_uae_delivery.BusinessObject.Region;
import com.norlavex.fms_uae_delivery.BusinessObject.Zone;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListFragment extends Fragment {

    Zone zone;
    Region region;
    BaseListAdapter baseListAdapter;


    User user;
    SearchView txtSearch;

    /**
     * baseList holds every base parsed from the server, and baseListTemp is what the adapter
     * displays. baseListTemp is only ever set from baseList, either the full array or a filtered
     * one.
     */
    BaseList baseListTemp = new BaseList();
    BaseList baseList = new BaseList();

    private ProgressDialog progressDialog;

    public BaseListFragment() {
        // Required empty public constructor
    }


    /**
     * The Bundle is handed to the fragment before it is filled. This still works because the
     * fragment keeps a reference to that same Bundle object, so the zone and region put afterwards
     * are there when onCreate reads them.
     */
    public static BaseListFragment newInstance(Zone obj,Region region) {
        BaseListFragment fragment = new BaseListFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        args.putParcelable("zone",obj);
        args.putParcelable("region",region);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments, zone stays null and onCreateView fails on the title, so this fragment
        // has to be created through newInstance.
        if (getArguments() != null) {

            zone = getArguments().getParcelable("zone");
            region = getArguments().getParcelable("region");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        getActivity().setTitle("Base List "+zone.getCode()+"-"+zone.getName());

        txtSearch=view.findViewById(R.id.txtSearch);
        user =new User(getContext());

        // The dialog is cancelable, so the user can dismiss it while the request is still running.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        ListView listView = view.findViewById(R.id.lvBaseList);
        baseListAdapter = new BaseListAdapter(this.getContext(), baseListTemp.getBaseArray());

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores the full list, and any other text shows the result of
                // filterBaseText for that text.
                if (!TextUtils.isEmpty(newText)) {
                    baseListTemp.setBaseArray(baseList.filterBaseText(newText));
                } else {
                    baseListTemp.setBaseArray(baseList.getBaseArray());
                }

                baseListAdapter.notifyDataSetChanged();
                return true;
            }


        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped Base is read from the tag that BaseListAdapter set on this row's
                // txtId view.
                TextView idTextTemp = (TextView) view.findViewById(R.id.txtId);
                Base obj = (Base) idTextTemp.getTag();

                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                // Zone and region travel with the base so that the outlet list's back item can
                // rebuild this fragment.
                trans.replace(R.id.container, OutletListFragment.newInstance(obj,zone,region));
                trans.commit();



            }
        });

        listView.setAdapter(baseListAdapter);


        // The request starts after the adapter is attached, so results that arrive later only need
        // notifyDataSetChanged to appear.
        dataResponse(user.appCountry.getAppUrl() + "mobile_api/index.php/api/OutletReport/baseList");

        return view;
    }

    /**
     * Posts zone_code, user_name and emp_id to url and fills baseList from the data array under
     * tbld_base in the response. Each call creates a new RequestQueue.
     */
    public void dataResponse(String url) {

        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                progressDialog.cancel();
                try {
                    // Each element needs base_id as an int and base_code and base_name as strings.
                    // A missing key or malformed JSON throws and stops the loop, leaving the bases
                    // parsed so far in baseList.
                    JSONObject baseData = new JSONObject(response);
                    JSONObject baseBase = baseData.getJSONObject("tbld_base");
                    JSONArray baseArray = baseBase.getJSONArray("data");

                    for (int i = 0; i < baseArray.length(); i++) {
                        JSONObject objectBase = baseArray.getJSONObject(i);

                        Base objBase = new Base(objectBase.getInt("base_id"),
                                objectBase.getString("base_code"),
                                objectBase.getString("base_name"));

                        baseList.add(objBase);
                    }

                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                }

                // This runs after the try block whether parsing finished or not, so partial
                // results still reach the screen.
                baseListTemp.setBaseArray(baseList.getBaseArray());
                baseListAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Log.e("Response Data Status:", String.valueOf(error));
                // The toast borrows the dialog's context, which is the context the dialog was
                // created with in onCreateView.
                Toast.makeText(progressDialog.getContext(), "Could not load base list", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Concatenating with "" turns each value into its text form, so a null value is
                // sent as the text null.
                Map<String, String> map = new HashMap<String, String>();

                         map.put("zone_code", zone.getCode()+"");
                         map.put("user_name", user.getUserName() + "");
                map.put("emp_id", user.getEmpId() + "");

                Log.e("emp_data", map.toString());
                return map;
            }
        };
        // Volley's DefaultRetryPolicy here gives a 35-second first timeout and one retry. With a
        // multiplier of 1.0, the retry's timeout grows to 35000 + 35000 × 1.0 = 70000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(request);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The back menu supplies the single item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.back,menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the back item triggers navigation here, but every item is still passed to the
        // superclass and its result is returned.
        if(item.getItemId()==R.id.back){

            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, ZoneListFragment.newInstance(region));
            trans.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
