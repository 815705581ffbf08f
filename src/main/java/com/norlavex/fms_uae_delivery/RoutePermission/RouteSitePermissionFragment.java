/*
 * Shows the shops of one route for one employee and lets the user grant visit permission for
 * selected shops or send them for verification. On view creation the fragment builds its models
 * and then calls response(), which posts the route code to the server and fills siteList from the
 * reply. siteList holds every loaded site, while siteListTemp holds the array the list shows and
 * is swapped when the search text changes. Both buttons pass siteList to SiteModel, reset its
 * selection, redraw the list and request an "up" sync, so they act on the full list and not only
 * on the filtered rows.
 */
package com.norlavex.fms_uae_delivery.RoutePermission;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.Employee;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.Model.SiteModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteSitePermissionFragment extends Fragment {

    /**
     * Read from the fragment arguments in onCreate: route supplies the code posted in response(),
     * and employee goes to SiteModel and back to RouteListFragment.
     */
    Route route;
    SearchView srSite;
    Employee employee;
    /**
     * Full set of sites from the server; selection state used by the buttons lives here.
     */
    SiteList siteList=new SiteList();
    /**
     * Array currently shown in the list; it is either siteList's whole array or the result of
     * filterSiteByText.
     */
    SiteList siteListTemp=new SiteList();
    RouteSiteListAdapter routeSiteListAdapter;
    /**
     * Shown while the request runs; it is cancellable, so the user can dismiss it before a reply
     * arrives.
     */
    private ProgressDialog progressDialog;
    MasterDataModel masterDataModel;
    User user;
    SiteModel siteModel;

    public RouteSitePermissionFragment() {
        // Required empty public constructor
    }
    /**
     * Stores route and employee as parcelables under the keys "route" and "employee", the same
     * keys onCreate reads back.
     */
    public static RouteSitePermissionFragment newInstance(Route route, Employee employee) {
        RouteSitePermissionFragment fragment = new RouteSitePermissionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        args.putParcelable("route",route);
        args.putParcelable("employee",employee);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the back item appears.
        setHasOptionsMenu(true);
        // Without arguments route and employee stay null; response() calls route.getRouteCode(),
        // so the fragment depends on being built through newInstance.
        if (getArguments() != null) {
            route=getArguments().getParcelable("route");
            employee=getArguments().getParcelable("employee");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_route_site_permission, container, false);

        // User and both models need the activity, so they are created here rather than in the
        // constructor; user must exist before response() builds its URL.
        user=new User(getActivity().getApplicationContext());
        masterDataModel=new MasterDataModel(getActivity().getContentResolver());
        siteModel=new SiteModel(getActivity().getContentResolver());
        srSite=(SearchView)view.findViewById(R.id.srSite);

        getActivity().setTitle("Shop List");
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        // The adapter receives the displayed array and the full list; later code only calls
        // notifyDataSetChanged on this single adapter and never replaces it.
        routeSiteListAdapter= new RouteSiteListAdapter(getContext(),siteListTemp.getSiteArray(),siteList);

        ListView lvRouteSiteList=(ListView)view.findViewById(R.id.lvRouteSiteList);
        Button btnSave=(Button)view.findViewById(R.id.btnSave);
        Button btnUnverified=(Button)view.findViewById(R.id.btnUnverified);
        lvRouteSiteList.setAdapter(routeSiteListAdapter);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps run in order: the model writes permission for siteList with this employee
                // and route, the selection is reset with code 1, the list is redrawn, and then a
                // sync is requested.
                siteModel.sitePermission(siteList,employee,route);
                siteList.resetSelected(1);
                routeSiteListAdapter.notifyDataSetChanged();
                SyncUtils.TriggerRefresh("up");
                Toast.makeText(getContext(),"Site Visit Permitted Successfully ", Toast.LENGTH_SHORT ).show();
            }
        });

        btnUnverified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same sequence as Save, but siteUnverified takes no route and the selection reset
                // uses code 2 instead of 1.
                siteModel.siteUnverified(siteList,employee);
                siteList.resetSelected(2);
                routeSiteListAdapter.notifyDataSetChanged();
                SyncUtils.TriggerRefresh("up");
                Toast.makeText(getContext(),"Outlet Send to Verification ", Toast.LENGTH_SHORT ).show();
            }
        });

        srSite.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView apply its default handling on submit; filtering
                // happens only as the text changes.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores the full array, and any other text shows the filtered sites.
                // Returning true marks the change as handled.
                if(TextUtils.isEmpty(newText)) {
                    siteListTemp.setSiteArray(siteList.getSiteArray());
                } else {
                    siteListTemp.setSiteArray(siteList.filterSiteByText(newText));
                }
                routeSiteListAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // Loading starts only after the adapter and dialog exist, because both reply callbacks use
        // them.
        response();
        return view;
    }
    /**
     * Posts route_code and fills siteList from receive_data.data. The dialog is closed when a
     * response or an error arrives.
     */
    public void response(){
        progressDialog.show();
        // A new Volley queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The base address comes from the user's country setting, and a fixed API path is
        // appended.
        String url = user.appCountry.getAppUrl()+"mobile_api/index.php/api/Site/svRouteSiteList";

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("info_url",url);
                        Log.e("info",response);

                        // The dialog is closed before parsing, so it disappears even when the
                        // reply cannot be parsed.
                        progressDialog.cancel();
                        try {
                            JSONObject c = new JSONObject(response);

                            // The reply is expected in the form {"receive_data":{"data":[...]}}.
                            // If any key is missing, a JSONException stops the loop, sites already
                            // added stay in siteList, and the copy into siteListTemp below is
                            // skipped.
                            JSONObject json_rt_site= c.getJSONObject("receive_data");
                            JSONArray json_rt_array= json_rt_site.getJSONArray("data");



                            for (int i = 0; i <json_rt_array.length(); i++) {
                                JSONObject a = json_rt_array.getJSONObject(i);
                                Site site=new Site();

                                site.setSiteId(a.getInt("site_id"));
                                site.setSiteName(a.getString("site_name"));
                                site.setOwnerName(a.getString("owner_name"));
                                site.setOwnerMobile(a.getString("owner_mobile"));
                                site.setAddress(a.getString("address"));
                                // Only an is_verified value of 1 marks the site as verified; 0 or
                                // any other number counts as unverified.
                                site.setVerified(a.getInt("is_verified")==1);
                                site.setCollectionType(a.getString("pay_mode"));
                                site.setLastVisit(a.getString("last_visit"));
                                site.setHouseNo(a.getString("house_no"));
                                siteList.add(site);
                            }

                            // After a full parse the displayed array is reset to the whole list,
                            // so no filter applies to fresh data.
                            siteListTemp.setSiteArray(siteList.getSiteArray());




                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }
                        // The list is redrawn after both successful and failed parsing.
                        routeSiteListAdapter.notifyDataSetChanged();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // The toast takes its context from the dialog instead of the fragment.
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }  ) {

            protected Map<String, String> getParams() throws AuthFailureError{
                Map<String, String> data = new HashMap<String, String>();
                data.put("route_code", ""+route.getRouteCode());
                Log.e("emp_data",data.toString());
                return data;
            }

        };
        // The timeout is 35000 ms with 1 retry and a backoff multiplier of 1.0. Volley adds
        // timeout times multiplier on each retry, so the retry waits 35000 + 35000 = 70000 ms.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(35000,1,1.0f));
        requestQueue.add(MyStringRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item replaces the container with the route list for the same employee. The
        // transaction is not added to the back stack, and super's result is still returned.
        if (item.getItemId() == R.id.back) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, RouteListFragment.newInstance(employee));
            fragmentTransaction.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
