/*
 * Lists the outlets of one base with a search box. onCreateView attaches SiteListAdapter to
 * tempSiteList, posts the base code to the outletList endpoint, and wires the click and search
 * listeners. The response is parsed into Site objects in siteList, then copied into tempSiteList
 * for display. Searching switches tempSiteList between siteList's filterSiteByText result and the
 * full list. Tapping a row starts OutletReportDetialsActivity with that Site as an extra. The back
 * item rebuilds BaseListFragment from the zone and region carried in the arguments.
 */
package com.norlavex.fms_uae_delivery.OutletReport;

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
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.Base;
import com.norlavex.fms_uae_delivery.BusinessObject.Region;
import com.norlavex.fms_uae_delivery.BusinessObject.SSLocation;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.Zone;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutletListFragment extends Fragment {


    Base base;
    Zone zone;
    Region region;

    SiteListAdapter siteListAdapter;
    User user;
    SearchView txtSearch;
    /**
     * siteList keeps every parsed site, and tempSiteList is what the adapter shows. tempSiteList
     * is only ever set from siteList.
     */
    SiteList siteList = new SiteList();
    SiteList tempSiteList=new SiteList();

    private ProgressDialog progressDialog;

    public OutletListFragment() {
        // Required empty public constructor
    }


    /**
     * Base drives the title and the request. Zone and region are used only by the back item, to
     * recreate BaseListFragment.
     */
    public static OutletListFragment newInstance(Base base,Zone obj,Region region) {
        OutletListFragment fragment = new OutletListFragment();
        Bundle args = new Bundle();
        args.putParcelable("base", base);
        args.putParcelable("zone",obj);
        args.putParcelable("region",region);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments, base stays null and onCreateView fails on the title, so creation has
        // to go through newInstance.
        if (getArguments() != null) {

            base = getArguments().getParcelable("base");
            zone = getArguments().getParcelable("zone");
            region = getArguments().getParcelable("region");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_outlet_list, container, false);
        getActivity().setTitle("Outlet List "+base.getCode()+"-"+base.getName());

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        // User is built from the application context rather than from the fragment's own context.
        user =new User(this.getActivity().getApplicationContext());
        siteListAdapter =new SiteListAdapter(this.getContext(),tempSiteList.getSiteArray());
        ListView listView=(ListView)view.findViewById(R.id.lvRouteSiteList);

        txtSearch=(SearchView)view.findViewById(R.id.txtSearch);
        listView.setAdapter(siteListAdapter);
        // Volley delivers its response on the main thread after this method returns, so the
        // listeners wired below are in place before any rows appear.
        response(user.appCountry.getAppUrl()+"mobile_api/index.php/api/OutletReport/outletList");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView siteIdText = (TextView)view.findViewById(R.id.txtSiteId);

                // The Site is read from the tag on the row's txtSiteId view. It is sent as an
                // intent extra, so Site has to be Parcelable or Serializable for putExtra to
                // accept it.
                Site site=(Site)siteIdText.getTag();
                Intent intent=new Intent(getContext(), OutletReportDetialsActivity.class);
                intent.putExtra("site",site);
                startActivity(intent);

            }
        });

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Empty text restores every site, and any other text shows siteList's
                // filterSiteByText result for that text.
                if(!TextUtils.isEmpty(newText)){
                    tempSiteList.setSiteArray(siteList.filterSiteByText(newText));
                }else{
                    tempSiteList.setSiteArray(siteList.getSiteArray());
                }
                siteListAdapter.notifyDataSetChanged();
                return true;
            }
        });




        return view;
    }
    /**
     * Posts only base_code to url and fills siteList from the data array under tblt_site_list in
     * the response. Each call creates a new RequestQueue.
     */
    public void response(String url) {

        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                progressDialog.cancel();
                try {
                    // Every key read below must be present with a convertible value. The first
                    // missing or bad key throws, ends the loop and drops that site, keeping the
                    // sites added before it.
                    JSONObject jsonTgt = new JSONObject(response);

                    JSONObject tblRoute = jsonTgt.getJSONObject("tblt_site_list");
                    JSONArray tblRouteArray = tblRoute.getJSONArray("data");

                    Site site;

                    for (int i = 0; i < tblRouteArray.length(); i++) {
                        JSONObject object = tblRouteArray.getJSONObject(i);

                        site = new Site();
                        site.setSiteId(object.getInt("site_id"));
                        site.setOutletId(object.getInt("outlet_id"));
                        site.setSiteName(object.getString("site_name"));
                       site.setOwnerName(object.getString("owner_name"));
                        site.setOwnerMobile(object.getString("owner_mobile"));
                       site.setAddress(object.getString("address"));
                       // A visited value of 1 marks the site verified, and any other number leaves
                       // it unverified.
                       site.setVerified(object.getInt("visited")==1);
                       site.setCollectionType(object.getString("pay_mode"));
                       // The order_amount text is stored as the last-visit value, while
                       // pre_order_amount further down becomes the order amount.
                       site.setLastVisit(object.getString("order_amount"));
                        site.setHouseNo(object.getString("house_no"));
                        site.setVatTrnNumber(object.getString("site_trn"));
                        site.setMustSellId(object.getInt("must_sell_id"));
                        // getInt accepts numbers or numeric strings and truncates fractions, so a
                        // credit_limit of 150.75 is stored as 150. The same applies to due_amount,
                        // pre_order_amount and overdue.
                        site.setCreditLimit(object.getInt("credit_limit"));
                        site.setDueAmount(object.getInt("due_amount"));
                        site.setOrderAmount(object.getInt("pre_order_amount"));
                        site.setOverDue(object.getInt("overdue"));
                        // lat and lon are read as doubles and wrapped together into one
                        // SSLocation.
                        site.setLocation(new SSLocation(object.getDouble("lat"),object.getDouble("lon")));
                        site.setPriceListId(object.getString("price_list_id"));

                        siteList.add(site);

                    }

                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                }
                // This runs even after a parse error, so whatever sites were parsed are still
                // displayed.
                tempSiteList.setSiteArray(siteList.getSiteArray());
                siteListAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // The error path shows a toast but writes nothing to the log, unlike the
                // parse-error path.
                Toast.makeText(progressDialog.getContext(), "Unable to load outlet list", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("base_code", base.getCode()+"");

                Log.e("up_data", map.toString());
                return map;
            }
        };
        // The first timeout is 35 seconds with one retry. The multiplier of 1.0 makes the retry's
        // timeout 70 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));
        requestQueue.add(request);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back,menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Going back needs the zone and region received in newInstance. If they were missing,
        // BaseListFragment would be built without them.
        if(item.getItemId()==R.id.back){

            FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, BaseListFragment.newInstance(zone,region));
            trans.commit();
        }

        return super.onOptionsItemSelected(item);
    }
}
