/*
 * Lists the signed-in user's credit invoices, shows totals for the rows currently visible, and
 * opens a collection screen for the site of a tapped invoice. onCreateView builds the views, the
 * adapter and a SalesRepresentative copied from User. Every onResume clears the search and calls
 * response(), which empties both lists, posts the user name, and fills invoiceList. After each
 * reply invoiceListTemp is reset to the full list, the adapter is redrawn and resetTotal
 * recomputes the three footer amounts. Because reloading happens in onResume, coming back from the
 * collection screen refreshes the data.
 */
package com.norlavex.fms_uae_delivery.SRPersonalCredit;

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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.Collection.NewCollectionActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCreditInvoiceListFragment extends Fragment {

    private ProgressDialog progressDialog;
    /**
     * Every invoice from the last reply; it is cleared at the start of each response() call.
     */
    InvoiceList invoiceList = new InvoiceList();
    /**
     * Rows currently shown and summed by resetTotal; search replaces its array.
     */
    InvoiceList invoiceListTemp = new InvoiceList();
    CreditInvoiceAdapter invoiceAdapter;
    User user;
    SearchView txtSearch;
    TextView txtInvoiceAmount;
    TextView txtNotPaidAmount;
    TextView txtPaidAmount;
    /**
     * Filled from User in onCreateView and sent as an extra to NewCollectionActivity.
     */
    SalesRepresentative salesRepresentative=new SalesRepresentative();



    public PersonalCreditInvoiceListFragment() {
        // Required empty public constructor
    }

    public static PersonalCreditInvoiceListFragment newInstance() {
        PersonalCreditInvoiceListFragment fragment = new PersonalCreditInvoiceListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to add the back item.
        setHasOptionsMenu(true);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_credit_invoice_list, container, false);
        user = new User(getContext());
        // The title is the user name followed by the full name.
        getActivity().setTitle(user.getUserName()+" "+user.getFullName());

        // The user's ids, codes and name are copied here once, so the collection screen gets them
        // without reading User itself.
        salesRepresentative.setEmpId(user.getEmpId());
        salesRepresentative.setSrId(user.getUserName());
        salesRepresentative.setEmpCode(user.getEmpCode());
        salesRepresentative.setOuId(user.getOuId());
        salesRepresentative.setSiteId(user.getSiteId());
        salesRepresentative.setSrName(user.getFullName());


        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        txtSearch=(SearchView)view.findViewById(R.id.txtSearch);
        txtInvoiceAmount=(TextView)view.findViewById(R.id.txtInvoiceAmount);
        txtNotPaidAmount=(TextView)view.findViewById(R.id.txtNotPaidAmount);
        txtPaidAmount=(TextView)view.findViewById(R.id.txtPaidAmount);

        ListView lvPendingInvoice = (ListView) view.findViewById(R.id.lvPendingInvoice);
        // The adapter is bound to invoiceListTemp's array and is only refreshed later, never
        // replaced.
        invoiceAdapter = new CreditInvoiceAdapter(getActivity().getApplicationContext(), invoiceListTemp.getInvoiceArray());
        lvPendingInvoice.setAdapter(invoiceAdapter);

        lvPendingInvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The invoice comes from the tag CreditInvoiceAdapter set on this view. Its Site,
                // built in response(), holds only the site id, outlet id and name.
                TextView txtInvoiceId = (TextView) view.findViewById(R.id.txtInvoiceId);
                Invoice invoice=(Invoice)txtInvoiceId.getTag();

                Intent nIntent = new Intent(getContext(), NewCollectionActivity.class);
                nIntent.putExtra("salesRepresentative", salesRepresentative);
                nIntent.putExtra("site", invoice.getSite());
                startActivity(nIntent);
            }
        });

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores every row, and other text shows the filtered rows. Totals
                // are recomputed before the redraw so the footer always matches the visible rows.
                if(TextUtils.isEmpty(newText)) {
                    invoiceListTemp.setInvoiceArray(invoiceList.getInvoiceArray());
                } else {
                    invoiceListTemp.setInvoiceArray(invoiceList.filterInvoiceByText(newText));
                }
                resetTotal();
                invoiceAdapter.notifyDataSetChanged();
                return true;
            }
        });

        return view;
    }
    public void response() {
        // Both lists are cleared before the request, so reloading on each resume does not
        // duplicate rows.
        progressDialog.show();
        invoiceList.clear();
        invoiceListTemp.clear();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The base address comes from the user's country setting, with a fixed invoice path
        // appended.
        String url = user.appCountry.getAppUrl()+"mobile_api/index.php/api/Invoice/srCashCustomerCredit";

        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("info_url",url);
                        Log.e("info",response);

                        progressDialog.cancel();
                        try {
                            JSONObject c = new JSONObject(response);

                            // The reply is expected as
                            // {"tblt_sr_credit_invoice_mapping":{"data":[...]}}. Each element
                            // yields a Site and an Invoice that share site_id and site_name.
                            JSONObject json_invoice= c.getJSONObject("tblt_sr_credit_invoice_mapping");
                            JSONArray invoice_detail= json_invoice.getJSONArray("data");



                            for (int i = 0; i <invoice_detail.length(); i++) {
                                JSONObject a = invoice_detail.getJSONObject(i);
                                Site site=new Site();
                                site.setSiteId(a.getInt("site_id"));
                                site.setOutletId(a.getInt("outlet_id"));
                                site.setSiteName(a.getString("site_name"));

                                Invoice invoice=new Invoice();
                                invoice.setDate(a.getString("invoice_date"));
                                invoice.setInvoiceAmount(a.getDouble("invoice_amount"));
                                // The same collection_amount value is stored both as the collected
                                // amount and as the collection amount.
                                invoice.setCollectedAmount(a.getDouble("collection_amount"));
                                invoice.setCollectionAmount(a.getDouble("collection_amount"));
                                invoice.setTransactionType(a.getInt("trn_type_id"));
                                invoice.setSrId(a.getString("sr_id"));
                                invoice.setSiteId(a.getInt("site_id"));
                                invoice.setSiteName(a.getString("site_name"));
                                invoice.setInvoiceCode(a.getString("invoice_code"));
                                invoice.setStatusId(a.getInt("status_id"));
                                invoice.setSite(site);

                                invoiceList.add(invoice);

                            }


                        } catch (JSONException e) {
                            // On a parse failure, invoices added before the bad element stay in
                            // invoiceList and are still shown and summed below.
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }
                        // Runs after both successful and failed parsing: the display array is
                        // reset to the full list, the list is redrawn, and the totals are
                        // recomputed.
                        invoiceListTemp.setInvoiceArray(invoiceList.getInvoiceArray());
                        invoiceAdapter.notifyDataSetChanged();
                        resetTotal();
                    }
                },
                new Response.ErrorListener() {
                    // Network errors close the dialog, leave the lists empty and tell the user.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // getContext() is null once the fragment is detached; in that case the
                        // toast is skipped.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Could not load invoices. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }  ) {

            protected Map<String, String> getParams() throws AuthFailureError{
                Map<String, String> data = new HashMap<String, String>();
                // Only the signed-in user's name is posted.
                data.put("user_name", ""+user.getUserName());
                Log.e("emp_data",data.toString());
                return data;
            }

        };
        // The first attempt times out after 35000 ms, and the single retry waits 70000 ms because
        // the multiplier is 1.0.
        MyStringRequest.setRetryPolicy(new DefaultRetryPolicy(35000,1,1.0f));
        requestQueue.add(MyStringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search is cleared because response() resets the display to every row; leftover text
        // would otherwise not match the rows shown.
        txtSearch.setQuery("",false);
        // Runs on every resume, including after returning from NewCollectionActivity, so collected
        // amounts are reloaded.
        response();
    }
    /**
     * Computes total = positive − negative, unpaid = (positive − collected positive) − (negative −
     * collected negative), and paid = collected positive − collected negative. For example, with
     * 1000, 200, 600 and 50 the footer shows 800 total, 250 unpaid and 550 paid, so total always
     * equals paid plus unpaid.
     */
    public void resetTotal(){
        txtInvoiceAmount.setText(Maths.formatPrice(invoiceListTemp.positiveAmount()-invoiceListTemp.negativeAmount()));
        txtNotPaidAmount.setText(Maths.formatPrice(invoiceListTemp.positiveAmount()-invoiceListTemp.collectedPositiveAmount()-(invoiceListTemp.negativeAmount()-invoiceListTemp.collectedNegativeAmount())));
        txtPaidAmount.setText(Maths.formatPrice(invoiceListTemp.collectedPositiveAmount()-invoiceListTemp.collectedNegativeAmount()));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item closes the whole host activity, and returning true consumes the event.
        if (item.getItemId() == R.id.back) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
