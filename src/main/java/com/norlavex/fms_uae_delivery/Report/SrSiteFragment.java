/*
 * Shows the sites of one route for a sales representative, with a search box that filters them and
 * a click that opens the site's outlet report. newInstance stores the representative and the route
 * in the arguments. onCreateView then sends a POST for that pair, and the response fills siteList
 * with every fetched site. tempSiteList is what the adapter shows: it is reset from siteList after
 * each response and whenever the query is cleared, and set to a filtered copy when text is typed.
 * The back menu item returns to SrRoutePlanFragment for the same representative.
 */
package com.norlavex.fms_uae_delivery.Report;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.Route;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.OutletReport.OutletReportDetialsActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SrSiteFragment extends Fragment {

    SrSiteAdapter srRouteSiteAdapter ;
    /**
     * siteList holds every site fetched from the server. The search filter always starts from it,
     * so narrowing and then widening a query never loses sites.
     */
    SiteList siteList = new SiteList();
    /**
     * tempSiteList is the list the adapter displays and is rewritten on each response and query
     * change.
     */
    SiteList tempSiteList = new SiteList();

    SalesRepresentative salesRepresentative;
    Route route;
    private ProgressDialog progressDialog;
    User user;
    SearchView txtSearch;

    public static SrSiteFragment newInstance(SalesRepresentative salesRepresentative,Route route) {
        SrSiteFragment fragment = new SrSiteFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesRepresentative", salesRepresentative);
        // These keys must match the ones onCreate reads; both values are used later without null
        // checks.
        args.putParcelable("route", route);

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Without arguments route and salesRepresentative stay null, yet the title and the request
        // parameters both dereference them.
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable("salesRepresentative");
            route = getArguments().getParcelable("route");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_sr_site, container, false);
        progressDialog = new ProgressDialog(getContext());
        user=new User(getContext());
        // The title combines route name and day name, for example "North Monday".
        getActivity().setTitle(route.getRouteName()+" "+route.getDayNmae());

        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);


        txtSearch=(SearchView)view.findViewById(R.id. txtSearch);
        ListView lv=(ListView)view.findViewById( R.id.lvSiteList );
        srRouteSiteAdapter=new SrSiteAdapter(getContext(),tempSiteList.getSiteArray());
        lv.setAdapter(srRouteSiteAdapter);

        // The request is sent before the listeners are attached. This works because the Volley
        // response is delivered later, not during this call.
        response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Report/srRouteSites");
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                TextView txtSiteId=(TextView)view.findViewById(R.id.txtSiteId);
                // The Site comes from the tag set by SrSiteAdapter and is passed to
                // OutletReportDetialsActivity as the "site" extra.
                Site site=(Site)txtSiteId.getTag();

                Intent intent=new Intent( getContext(),OutletReportDetialsActivity.class );
                intent.putExtra("site",site);
                startActivity(intent);
            }
        });

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView handle submit itself; filtering happens in
                // onQueryTextChange, as each character is typed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // An empty query restores the full list, and any other query shows
                // siteList.filterSiteByText(query). For example, typing "ab" narrows the rows and
                // clearing the box brings every site back.
                if (TextUtils.isEmpty(query)) {
                    tempSiteList.setSiteArray(siteList.getSiteArray());
                } else {
                    tempSiteList.setSiteArray(siteList.filterSiteByText(query));
                }
                srRouteSiteAdapter.notifyDataSetChanged();
                return true;
            }
        });

        return view;
    }

    public void response(String url) {
        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest;

        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                progressDialog.cancel();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The expected shape is
                    // {"receive_data":{"data":[{"site_id","site_name","owner_name","payment","outlet_status","visited"},...]}}.
                    // A missing key throws, and sites parsed before it stay in siteList.
                    jsonObject = jsonObject.getJSONObject("receive_data");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        Site site=new Site();
                        site.setSiteId(js.getInt("site_id")) ;
                        site.setSiteName(js.getString("site_name"));
                        site.setOwnerName(js.getString("owner_name"));
                        site.setCollectionType(js.getString("payment"));
                        site.setStatus(js.getString("outlet_status"));
                        // Any nonzero visited value, for example 1 or 2, counts as visited, and 0
                        // counts as not visited.
                        site.setVisited( js.getInt("visited") != 0 );

                        siteList.add(site);
                    }

                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                }

                // The display list is reset to all sites even after a parse failure. This also
                // replaces any filter the user had typed before the response arrived.
                tempSiteList.setSiteArray(siteList.getSiteArray());
                srRouteSiteAdapter.notifyDataSetChanged();
            }
        },
                new Response.ErrorListener() {
                    // On error the dialog is closed and a short message is shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // The toast uses the dialog's context, which was captured in onCreateView.
                        Toast.makeText(progressDialog.getContext(), "Could not load sites", Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<String, String>();
                // The server needs both sr_id and route_id to choose the sites; each is converted
                // to a String by concatenation.
                data.put("sr_id", "" + salesRepresentative.getSrId());
                data.put("route_id", ""+route.getRouteCode());

                Log.e("up_data", data.toString());
                return data;
            }

            ;
        };

        requestQueue.add(stringRequest);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.back){
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // The back item rebuilds the route plan for the same representative; the current route
            // is not passed back.
            fragmentTransaction.replace(R.id.container, SrRoutePlanFragment.newInstance(salesRepresentative));

            fragmentTransaction.commit();
        }

        return super.onOptionsItemSelected(item);
    }
}
