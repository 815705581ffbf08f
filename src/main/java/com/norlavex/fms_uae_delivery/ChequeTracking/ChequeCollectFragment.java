/*
 * Lists the cheque collections held by one sales representative, fetched from the server, and lets
 * the user filter them, open one in a full-screen popup with its cheque images and note history,
 * and post a receive note for it. onCreateView sets up the list, the popup and the search
 * handlers, then calls collection(). Its response fills collectionList and copies it into
 * collectionListTemp, which backs the row adapter. Tapping a row opens the popup and calls
 * collectionNoteList(), which refills chequeNoteArray behind the popup's note adapter. Submitting
 * a note calls receiveCheque(), whose success reloads those notes. All three requests share one
 * ProgressDialog, shown when a request is sent and cancelled on its response or error.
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

public class ChequeCollectFragment extends Fragment {
    /**
     * Shared by all three request methods, which call show() on it, so onCreateView must have
     * created it before any request is sent.
     */
    private ProgressDialog progressDialog;
    User user;
    /**
     * Full result of the last parsed collection reply; the search filter always starts from this
     * list, so clearing the query brings back every fetched row.
     */
    CollectionList collectionList = new CollectionList();
    /**
     * Rows currently displayed; it is set either from collectionList or from the filter result,
     * and the row adapter is notified after each change.
     */
    CollectionList collectionListTemp = new CollectionList();
    ChequeListAdapter collectionAdapter;
    /**
     * Replaced each time a row's popup opens; collectionNoteList notifies whichever adapter was
     * built last, and that adapter is assigned before the note request is sent.
     */
    ChequeNoteListAdapter adapter;
    SalesRepresentative salesRepresentative;
    SearchView txtSearch;
    /**
     * Notes of the collection whose popup was opened last; every note fetch clears it, and the
     * popup's note adapter is built on its array.
     */
    ChequeNoteList chequeNoteArray = new ChequeNoteList();

    /**
     * Stores the representative in the arguments bundle under "salesRepresentative", the key
     * onCreate reads back, so the value survives recreation of the fragment.
     */
    public static ChequeCollectFragment newInstance(SalesRepresentative sp) {
        ChequeCollectFragment fragment = new ChequeCollectFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesRepresentative",sp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and back item handler would not be
        // invoked.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
           // When the fragment is created without arguments, salesRepresentative stays null.
           salesRepresentative = getArguments().getParcelable("salesRepresentative");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_cheque_collect,container,false);
        ListView lv = (ListView)view.findViewById(R.id.lvCollectionList);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        // Cancelable lets the user close the dialog with back while a request is still running;
        // the response and error handlers cancel it again.
        progressDialog.setCancelable(true);
        // Built from the application context; its app URL is the base of every request path here,
        // and its employee id is sent with receive notes.
        user = new User(getActivity().getApplicationContext());

        collectionAdapter = new ChequeListAdapter(getContext(),collectionListTemp.getCollectionArray());
        lv.setAdapter(collectionAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final View vSelect = view;
                TextView txtId = (TextView) view.findViewById(R.id.txtSL);
                // ChequeListAdapter stores each row's Collection as the tag of the serial-number
                // view, so the clicked item is read from the row itself rather than looked up by
                // position in the filtered list.
                final Collection collection = (Collection) txtId.getTag();

                LayoutInflater inflater = getLayoutInflater();
                View popupView = inflater.inflate(R.layout.popup_collection_details, null);
                // A new popup is built on every click and covers the whole window; the only state
                // it shares with earlier popups is the note list.
                final PopupWindow popup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                TextView btnClose = (TextView) popupView.findViewById(R.id.btnClose);
                TextView btnReceive = (TextView) popupView.findViewById(R.id.btnReceive);
                ViewPager vpImageSlide = (ViewPager) popupView.findViewById(R.id.vpChequeImage);
                ListView lvNoteList = (ListView) popupView.findViewById(R.id.lvNoteList);

                TextView txtCollectionId = (TextView) popupView.findViewById(R.id.txtCollectionId);
                TextView txtCollectionCode = (TextView) popupView.findViewById(R.id.txtCollectionCode);
                TextView txtBankName = (TextView) popupView.findViewById(R.id.txtBankName);
                TextView txtChequeNo = (TextView) popupView.findViewById(R.id.txtChequeNo);
                TextView txtChequeDate = (TextView) popupView.findViewById(R.id.txtChequeDate);
                TextView txtChequeAmount = (TextView) popupView.findViewById(R.id.txtChequeAmount);
                TextView txtCarryingTime = (TextView) popupView.findViewById(R.id.txtCarryingTime);
                TextView txtCarryingBy = (TextView) popupView.findViewById(R.id.txtCarryingBy);

                txtCollectionId.setText(collection.getCollectionId());
                txtCollectionCode.setText(collection.getCollectionCode());
                txtBankName.setText(collection.getBankName());
                txtChequeNo.setText(collection.getChequeNo());
                txtChequeDate.setText(collection.getChequeDate());
                // Appending an empty string turns the numeric amount into text for setText.
                txtChequeAmount.setText(collection.getAmount()+"");
                // The carrying time is shown with a fixed " Day" suffix, e.g. a value of 3 shows
                // as "3 Day".
                txtCarryingTime.setText(collection.getCarryingDateTime()+" Day");
                txtCarryingBy.setText(collection.getCarryingEmpName());

                // A focusable popup receives key input, so back closes it.
                popup.setFocusable(true);
                popupView.requestFocus();

                // The image pager is made visible and given an adapter only when the collection
                // has images; getImageString() is used for the check and getViewImageString()
                // supplies the pages.
                if (collection.getImageString().size() > 0) {
                    vpImageSlide.setVisibility(View.VISIBLE);
                    ChequeImageNetAdapter viewPagerAdapter = new ChequeImageNetAdapter(getActivity(), collection.getViewImageString());
                    vpImageSlide.setAdapter(viewPagerAdapter);
                }
                // Built on the shared note array before collectionNoteList refills it, so the note
                // response notifies this adapter.
                adapter = new ChequeNoteListAdapter(getActivity(),chequeNoteArray.getChequeNoteArray());
                lvNoteList.setAdapter(adapter);

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });

                btnReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View subView = inflater.inflate(R.layout.popup_cheque_note_comment, null);

                        final EditText etNoteComment = (EditText)subView.findViewById(R.id.etNoteComment);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setView(subView);
                        // The dialog has only a Submit button; closing it by back or by an outside
                        // touch sends nothing.
                        builder.setCancelable(true).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty comment sends nothing and the dialog simply closes.
                                if(!etNoteComment.getText().toString().isEmpty()){
                                    // The token joins the current time in milliseconds with the
                                    // employee id and is sent as the note's token field.
                                    String token = System.currentTimeMillis()+user.getEmpId()+"";
                                    receiveCheque(user.appCountry.getAppUrl()+"mobile_api/index.php/api/Collection/collectionTrackingReceive",
                                            collection.getCollectionId(),etNoteComment.getText().toString(),token+"");
                                }
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();

                    }
                });

                // An empty ColorDrawable gives the popup a transparent background drawable, which
                // PopupWindow uses to handle outside touches and back on some platform versions.
                popup.setBackgroundDrawable(new ColorDrawable());

                int location[] = new int[2];
                vSelect.getLocationOnScreen(location);
                // The popup is placed at x 0 and y equal to the row height, and its MATCH_PARENT
                // size fills the window.
                popup.showAtLocation(vSelect, Gravity.NO_GRAVITY, 0, 0 + vSelect.getHeight());
                // Notes are requested after the popup is shown, so the note list fills in only
                // once the response arrives.
                collectionNoteList(collection.getCollectionId());

            }
        });

        txtSearch=(SearchView) view.findViewById(R.id.txtSearch);

        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering has
                // already happened on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // An empty query restores the full list; otherwise each keystroke filters
                // collectionList again from scratch, not the previous result, e.g. deleting a
                // character widens the match.
                if(TextUtils.isEmpty(newText)){
                    collectionListTemp.setCollectionArray(collectionList.getCollectionArray());
                }
                else {
                    collectionListTemp.setCollectionArray(collectionList.filterCollectionByText(newText));
                }
                collectionAdapter.notifyDataSetChanged();
                // Returning true marks the text change as handled here.
                return true;
            }
        });

        // The list is loaded as soon as the view is created, so it is fetched again each time the
        // fragment's view is rebuilt.
        collection();

        return view;
    }

    /**
     * Posts collection_id and rebuilds chequeNoteArray from receive_data.data, one ChequeNote per
     * element; it runs when a popup opens and after a note is saved.
     */
    public void collectionNoteList(final String collectionId) {

        // Emptied before the request is sent; the note adapter is notified only after the response
        // has been parsed.
        chequeNoteArray.clear();
        progressDialog.show();

        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, user.appCountry.getAppUrl() + "mobile_api/index.php/api/Collection/collectionTrackingNoteList",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        // This clears the notes before the ones in the response are added.
                        chequeNoteArray.clear();
                        progressDialog.cancel();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The reply must hold an object receive_data with an array data; a
                            // missing key or field throws JSONException, which ends the loop,
                            // keeps the notes parsed so far and skips the adapter notification.
                            JSONArray responseArray = jsonObject.getJSONObject("receive_data").getJSONArray("data");
                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject obj = responseArray.getJSONObject(i);
                                ChequeNote chequeNote = new ChequeNote();
                                chequeNote.setCollectionId(obj.getString("collection_id"));
                                chequeNote.setNote(obj.getString("note"));
                                chequeNote.setDateTime(obj.getString("date_time"));
                                chequeNote.setNoteBy(obj.getString("note_by"));
                                chequeNoteArray.add(chequeNote);
                            }

                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // getActivity() is null if the fragment has been detached before the error
                        // arrives, so the toast is skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Collection Problem", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these entries as form parameters in the POST body.
                Map<String, String> MyData = new HashMap();
                MyData.put("collection_id", collectionId + "");
                Log.e("updata", MyData.toString());
                return MyData;
            }
        };
        // A new request queue is created on every call; getActivity() is null once the fragment is
        // detached, so this method needs an attached fragment.
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(postRequest);
    }

    /**
     * Posts a receive note for one collection to the given url. On success the raw server reply is
     * shown as a toast, and that collection's notes are reloaded so the new note appears in the
     * open popup.
     */
    public void receiveCheque(String url, final String collectionId, final String comment, final String token) {
        progressDialog.show();
        RequestQueue socket = Volley.newRequestQueue(getActivity());

        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("netData", response);
                        progressDialog.cancel();
                        Toast.makeText(getContext(), response, Toast.LENGTH_SHORT).show();
                        collectionNoteList(collectionId);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "Note Not Saved", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap();
                MyData.put("collection_id", collectionId + "");
                MyData.put("token", token + "");
                MyData.put("comment", comment+"");
                MyData.put("emp_id", user.getEmpId()+"");
                MyData.put("type_id", "2");
                Log.e("emp_data", MyData.toString());
                return MyData;
            }
        };
        // Sets an initial timeout of 5000 ms with Volley's default retry count and backoff
        // multiplier; the other two requests keep Volley's default policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        socket.add(postRequest);
    }

    /**
     * Fetches the representative's collections by emp_id and rebuilds collectionList, turning each
     * element of receive_data.data into one Collection.
     */
    public void collection() {
        progressDialog.show();

        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, user.appCountry.getAppUrl() + "mobile_api/index.php/api/Collection/collectionTrackingOther",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        // The list is cleared only when a reply arrives, so the previous rows stay
                        // in place if the request fails.
                        collectionList.clear();
                        progressDialog.cancel();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray responseArray = jsonObject.getJSONObject("receive_data").getJSONArray("data");
                            for (int i = 0; i < responseArray.length(); i++) {
                                JSONObject obj = responseArray.getJSONObject(i);
                                Collection c = new Collection();
                                c.setCollectionId(obj.getString("collection_id"));
                                c.setCollectionCode(obj.getString("collection_code"));
                                // getDouble throws JSONException for a missing or non-numeric
                                // payment_amount, and that ends parsing for the whole reply.
                                c.setAmount(obj.getDouble("payment_amount"));
                                c.setChequeDate(obj.getString("cheque_date"));
                                c.setChequeNo(obj.getString("cheque_no"));
                                c.setBankName(obj.getString("bank_name"));
                                c.setCarryingDateTime(obj.getString("carrying_time"));
                                c.setCarryingEmpName(obj.getString("carrying_emp_name"));

                                // org.json's getString returns the text "null" for a JSON null, so
                                // collections without images are skipped. Otherwise the names are
                                // split on commas: "a.jpg,b.jpg" adds two Image objects, each
                                // built with the name as both arguments, and StringTokenizer drops
                                // empty pieces between commas.
                                if (!obj.getString("image_name").equalsIgnoreCase("null")) {
                                    StringTokenizer tok = new StringTokenizer(obj.getString("image_name"), ",");
                                    while (tok.hasMoreTokens()) {
                                        String token = tok.nextToken();
                                        Image image = new Image(token, token);
                                        c.addImage(image);
                                    }
                                }

                                collectionList.add(c);
                            }

                            // An empty reply triggers a toast only while the fragment is attached;
                            // the list is still cleared and refreshed.
                            if (responseArray.length() == 0 && getActivity() != null) {
                                Toast.makeText(getActivity().getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
                            }

                            // The displayed rows are reset to the full list, so any search text
                            // stops filtering until the query changes again.
                            collectionListTemp.setCollectionArray(collectionList.getCollectionArray());
                            collectionAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity().getApplicationContext(), "Internet Collection Problem", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> MyData = new HashMap();
                // The employee id comes from the representative passed to newInstance, not from
                // the logged-in user.
                MyData.put("emp_id", salesRepresentative.getEmpId() + "");
                Log.e("updata", MyData.toString());
                return MyData;
            }
        };
        RequestQueue rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(postRequest);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back item swaps the container to ChequeTrakingFragment for the same representative
        // without adding to the back stack; the method still returns the result of super.
        if (item.getItemId() == R.id.back) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.container, ChequeTrakingFragment.newInstance(salesRepresentative));
            fragmentTransaction.commit();
        }

        return super.onOptionsItemSelected(item);
    }
}
