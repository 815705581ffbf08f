/*
 * Lists the cheque collections of one sales representative, fetched from the server, lets the user
 * filter them by text, and opens a full-screen popup with a cheque's details, images and notes,
 * where a new note can be posted. onCreate reads the representative from the arguments, and
 * onCreateView binds the list to collectionListTemp, wires the search box and row clicks, then
 * calls collection() to load data. A row click builds the note adapter over the shared
 * chequeNoteArray and then calls collectionNoteList, whose response refreshes that adapter.
 * Posting a comment through receiveCheque reloads the notes. All three requests share one progress
 * dialog, which each response or error cancels.
 */
package com.norlavex.fms_uae_delivery.ChequeTracking;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.fms_uae_delivery.BusinessObject.ChequeNote;
import com.norlavex.fms_uae_delivery.BusinessObject.ChequeNoteList;
import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.CollectionList;
import com.norlavex.fms_uae_delivery.BusinessObject.Image;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChequeTrakingFragment extends Fragment {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM2 = "salesRepresentative";
    ChequeListAdapter collectionAdapter;
    ChequeNoteListAdapter adapter;
    /**
     * Full set of collections parsed from the last server response; search filters from here.
     */
    CollectionList collectionList= new CollectionList();
    /**
     * The subset actually displayed; the list adapter is built over its array, so filtering
     * changes what is shown without losing collectionList.
     */
    CollectionList collectionListTemp= new CollectionList();
    /**
     * Notes of whichever collection's popup was opened last; every popup shares it and it is
     * refilled on each open.
     */
    ChequeNoteList chequeNoteArray= new ChequeNoteList();
    SalesRepresentative salesRepresentative;
    private ProgressDialog progressDialog;
    SearchView txtSearch;
    User user;

    public ChequeTrakingFragment() {
        // Required empty public constructor
    }


    /**
     * The representative travels in the arguments Bundle rather than a field, because arguments
     * survive when the system recreates the fragment through the empty constructor.
     */
    public static ChequeTrakingFragment newInstance(SalesRepresentative salesRepresentative) {
        ChequeTrakingFragment fragment = new ChequeTrakingFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM2, salesRepresentative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
        // Without arguments salesRepresentative stays null, and collection() reads its emp id when
        // the request parameters are built.
        if (getArguments() != null) {
            salesRepresentative = getArguments().getParcelable(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cheque_traking, container, false);
        ListView lvCollectionList = (ListView) view.findViewById(R.id.lvCollectionList);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        // Cancelable so the user can dismiss the wait dialog with back while a request is still
        // running.
        progressDialog.setCancelable(true);



        // Supplies the base URL through appCountry and the logged-in employee id used when posting
        // notes.
        user= new User(getActivity().getApplicationContext());

        collectionAdapter = new ChequeListAdapter(getContext(), collectionListTemp.getCollectionArray());
        lvCollectionList.setAdapter(collectionAdapter);

        lvCollectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // The clicked Collection is read from the tag of the row's txtSL view, so each row
                // view must carry its Collection there.
                TextView tv = (TextView) view.findViewById(R.id.txtSL);
                final Collection collection = (Collection) tv.getTag();

                final View layout = getLayoutInflater().inflate(R.layout.popup_collection_details, null);
                // MATCH_PARENT in both directions makes the details popup cover the screen.
                final PopupWindow popup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                TextView btnClose = (TextView) layout.findViewById(R.id.btnClose);
                ViewPager imagePager= layout.findViewById(R.id.vpChequeImage);
                ListView lvChequeComment = layout.findViewById(R.id.lvNoteList);
                TextView txtCollectionId = layout.findViewById(R.id.txtCollectionId);
                TextView txtCollectionCode = layout.findViewById(R.id.txtCollectionCode);
                TextView txtBankName = layout.findViewById(R.id.txtBankName);
                TextView txtChequeNo = layout.findViewById(R.id.txtChequeNo);
                TextView txtChequeDate = layout.findViewById(R.id.txtChequeDate);
                TextView txtChequeAmount = layout.findViewById(R.id.txtChequeAmount);
                TextView txtCarryingTime = layout.findViewById(R.id.txtCarryingTime);
                TextView txtCarryingBy = layout.findViewById(R.id.txtCarryingBy);
                // The btnReceive view from the shared popup layout is relabelled and used here to
                // open the note dialog.
                TextView btnDispatch = layout.findViewById(R.id.btnReceive);
                btnDispatch.setText("Comment");

                txtCollectionId.setText(collection.getCollectionId());
                txtCollectionCode.setText(collection.getCollectionCode());
                txtBankName.setText(collection.getBankName());
                txtChequeNo.setText(collection.getChequeNo());
                txtChequeDate.setText(collection.getChequeDate());
                txtChequeAmount.setText(collection.getAmount()+"");
                // carrying_time is shown with a " Day" suffix, e.g. "3" becomes "3 Day".
                txtCarryingTime.setText(collection.getCarryingDateTime() + " Day");
                txtCarryingBy.setText(collection.getCarryingEmpName());

                layout.requestFocus();

                // The image pager is only made visible and given an adapter when the collection
                // has at least one image name; otherwise it keeps the layout's own visibility.
                if(collection.getImageString().size()>0) {
                    imagePager.setVisibility(View.VISIBLE);
                    imagePager.setAdapter(new ChequeImageNetAdapter(getActivity(), collection.getViewImageString()));
                }

                // A fresh adapter is made per popup, but over the same chequeNoteArray; it must be
                // assigned before collectionNoteList runs, because that method's response calls
                // adapter.notifyDataSetChanged.
                adapter = new ChequeNoteListAdapter(getActivity(), chequeNoteArray.getChequeNoteArray());
                lvChequeComment.setAdapter(adapter);

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                });

                btnDispatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_cheque_note_comment, null);
                        final EditText etNoteComment = promptView.findViewById(R.id.etNoteComment);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setView(promptView);
                        alertDialogBuilder
                                .setCancelable(true)
                                .setPositiveButton("Submit",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // An empty comment sends nothing; the dialog still
                                                // closes.
                                                if (!etNoteComment.getText().toString().isEmpty()) {
                                                    // The token joins the current time with the employee
                                                    // id: if getEmpId returns a number the two are added
                                                    // first (1000 + 7 gives "1007"), if it returns text
                                                    // they are concatenated (giving "10007").
                                                    receiveCheque(user.appCountry.getAppUrl() + "mobile_api/index.php/api/Collection/collectionTrackingReceive", collection.getCollectionId(), etNoteComment.getText().toString(),System.currentTimeMillis()+user.getEmpId()+"");
                                                }
                                            }
                                        });
                        AlertDialog alertD = alertDialogBuilder.create();
                        alertD.setCanceledOnTouchOutside(true);
                        alertD.show();
                    }
                });

                // Removes the default black background
                popup.setFocusable(true);
                popup.setBackgroundDrawable(new ColorDrawable());
                int OFFSET_X = 0;
                int OFFSET_Y = 0;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // With NO_GRAVITY the offsets are measured from the window's top-left, so the
                // popup's top is placed at the clicked row's height, e.g. 120 px down for a 120 px
                // row.
                popup.showAtLocation(view, Gravity.NO_GRAVITY, OFFSET_X, view.getHeight() + OFFSET_Y);

                // Notes are requested after the popup is shown; the list starts empty and fills
                // when the response arrives.
                collectionNoteList(collection.getCollectionId());
            }
        });


        txtSearch = (SearchView)view.findViewById(R.id.txtSearch);

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Nothing extra happens on submit; filtering is already done on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the query restores the full list.
                if (TextUtils.isEmpty(newText)) {
                    collectionListTemp.setCollectionArray(collectionList.getCollectionArray());
                }
                else{
                    // Otherwise the displayed array becomes whatever filterCollectionByText
                    // returns for the typed text.
                    collectionListTemp.setCollectionArray(collectionList.filterCollectionByText(newText));
                }

                collectionAdapter.notifyDataSetChanged();
                return true;
            }
        });

        // Data is reloaded every time the view is created, e.g. when returning to this fragment.
        collection();
        return view;
    }


    /**
     * Posts the representative's emp_id to the collection tracking endpoint and rebuilds both
     * collection lists from the reply.
     */
    public void collection(){
        progressDialog.show();
        // A new RequestQueue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, user.appCountry.getAppUrl()+"mobile_api/index.php/api/Collection/collectionTracking", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                // Cleared before parsing so that a repeated load does not append duplicates.
                collectionList.clear();
                progressDialog.cancel();
                try {

                    JSONObject data = new JSONObject(response);
                    JSONObject receive_data = data.getJSONObject("receive_data");
                    JSONArray collectionArray= receive_data.getJSONArray("data");


                    for(int i = 0; i< collectionArray.length(); i++) {
                        JSONObject collectionData = collectionArray.getJSONObject(i);
                        Collection collection= new Collection();
                        collection.setCollectionId(collectionData.getString("collection_id"));
                        collection.setCollectionCode(collectionData.getString("collection_code"));
                        collection.setAmount(collectionData.getDouble("payment_amount"));
                        collection.setChequeDate(collectionData.getString("cheque_date"));
                        collection.setChequeNo(collectionData.getString("cheque_no"));
                        collection.setBankName(collectionData.getString("bank_name"));
                        collection.setCarryingDateTime(collectionData.getString("carrying_time"));
                        collection.setCarryingEmpName(collectionData.getString("carrying_emp_name"));
                        // image_name may arrive as the text "null" in any letter case, meaning no
                        // images; otherwise it is a comma-separated list, e.g. "a.jpg,b.jpg" gives
                        // two images. StringTokenizer skips empty pieces, so "a.jpg,,b.jpg" also
                        // gives two.
                        if (!collectionData.getString("image_name").equalsIgnoreCase("null")) {
                            StringTokenizer imageArrayToken = new StringTokenizer(collectionData.getString("image_name"),",");
                            while (imageArrayToken.hasMoreTokens()) {
                                String orderId = imageArrayToken.nextToken();
                                // The same name is passed as both Image constructor arguments.
                                collection.addImage(new Image(orderId, orderId));
                            }
                        }


                        collectionList.add(collection);
                    }
                    // Only an empty data array gives this toast; a parse failure goes to the catch
                    // block instead.
                    if(collectionArray.length()==0){
                        Toast.makeText(getActivity().getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                    // After each load the displayed list is reset to the full list, so any text
                    // still in the search box no longer filters it until it changes.
                    collectionListTemp.setCollectionArray(collectionList.getCollectionArray());
                    collectionAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // The fragment may be detached by the time the error arrives, in which case the
                // toast is skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(), "Internet Collection Problem", Toast.LENGTH_SHORT).show();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<String, String>();
                // The server selects collections by the representative's employee id, not the
                // logged-in user's.
                stringMap.put("emp_id", salesRepresentative.getEmpId() + "");
                Log.e("updata", stringMap.toString());
                return stringMap;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the notes of one collection into chequeNoteArray for the popup currently shown.
     */
    public void collectionNoteList(final String collection_id){
        // Cleared before sending so the popup never shows the previous collection's notes while
        // waiting.
        chequeNoteArray.clear();
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, user.appCountry.getAppUrl()+"mobile_api/index.php/api/Collection/collectionTrackingNoteList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                // Cleared again on arrival so two overlapping loads do not merge their notes.
                chequeNoteArray.clear();
                progressDialog.cancel();
                try {

                    JSONObject data = new JSONObject(response);
                    JSONObject receive_data = data.getJSONObject("receive_data");
                    JSONArray collectionArray= receive_data.getJSONArray("data");


                    for(int i = 0; i< collectionArray.length(); i++) {
                        JSONObject collectionData = collectionArray.getJSONObject(i);
                        ChequeNote chequeNote= new ChequeNote();
                        chequeNote.setCollectionId(collectionData.getString("collection_id"));
                        chequeNote.setNote(collectionData.getString("note"));
                        chequeNote.setDateTime(collectionData.getString("date_time"));
                        chequeNote.setNoteBy(collectionData.getString("note_by"));
                        chequeNoteArray.add(chequeNote);
                    }
                    // Refreshes the adapter created by the latest row click.
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                    return;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // Unlike collection(), this path has no check that the fragment is still attached.
                Toast.makeText(getActivity().getApplicationContext(), "Internet Collection Problem", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("collection_id", collection_id + "");
                Log.e("updata", stringMap.toString());
                return stringMap;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a comment for one collection with the logged-in employee's id and the given token,
     * then reloads that collection's notes.
     */
    public void receiveCheque(String api, final String collectionId, final String comment, final String token) {
        progressDialog.show();
        RequestQueue mRequestQueue=  Volley.newRequestQueue(getActivity());
        // Create new StringRequest object
        StringRequest stringrequest = new StringRequest(Request.Method.POST, api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("netData", response);
                progressDialog.cancel();
                // The server's raw reply text is shown to the user as is.
                Toast.makeText(   getContext(),response,Toast.LENGTH_SHORT).show();
                // Reloading the notes makes the new comment appear in the open popup.
                collectionNoteList(collectionId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed post only closes the wait dialog; no message is shown and the notes are
                // not reloaded.
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("collection_id", collectionId + "");
                stringMap.put("token", token + "");
                stringMap.put("comment", comment + "");
                stringMap.put("emp_id", user.getEmpId() + "");
                stringMap.put("type_id", "2");

                Log.e("emp_data", stringMap.toString());
                return stringMap;
            }
        };

        // Volley starts with a 5000 ms timeout and allows one retry; with multiplier 1.0 the
        // retry's timeout grows by 5000 × 1.0, giving 10000 ms. A retry resends the same
        // parameters, token included.
        stringrequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // Add request into  requestQueue
        mRequestQueue.add(stringrequest);

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add_back menu supplies the add and back items handled below.
        inflater.inflate(R.menu.add_back, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentTransaction trans;
        switch (item.getItemId()) {
            case R.id.add:
                // The transaction is not added to the back stack, so the back key does not return
                // to this list from ChequeCollectFragment.
                trans = getActivity().getSupportFragmentManager().beginTransaction();
                ChequeCollectFragment chequeCollectFragment= ChequeCollectFragment.newInstance(salesRepresentative);
                trans.replace(R.id.container, chequeCollectFragment);
                trans.commit();
                return true;
            case R.id.back:

                // Back closes the whole host activity rather than popping a fragment.
                getActivity().finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
