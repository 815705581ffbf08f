/*
 * Shows the lines of one credit-blocked sales order, lets the user change each line's delivered
 * quantity, and then either approves the order or cancels it with a reason. The order arrives
 * through the fragment arguments. Its lines are loaded through CreditBlockOrderModel into
 * salesOrderLineList, which is the shared state: the edit dialog changes it, refreshTotal sums it
 * and the save path writes it back. A Volley request fills the credit fields, and the save dialog
 * later reads them to work out how much credit is still required. Approving or cancelling replaces
 * this fragment with CreditBlockFragment and starts a sync.
 */
package com.norlavex.fms_uae_delivery.CreditBlock;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.norlavex.fms_uae_delivery.BusinessObject.OrderCancelReason;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.CreditBlockOrderModel;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditBlockLineFragment extends Fragment {


    /**
     * Order being reviewed. It is set from the arguments in onCreate and read by every later step,
     * including the request parameters.
     */
    SalesOrder salesOrder;

    /**
     * Shown while the credit request runs and closed by both Volley listeners.
     */
    private ProgressDialog progressDialog;


    /**
     * Lines of the order. The quantity dialog edits them in place, and refreshTotal and the save
     * dialog sum them.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();

    CreditBlockOrderLineAdapter creditBlockOrderLineAdapter;


    CreditBlockOrderModel creditBlockOrderModel;

    TextView txtTotalGross;
    TextView txtDiscount;
    TextView txtTotalNetAmount;

    /**
     * Line of the row last clicked, taken from the row's tag. The dialog's OK handler reads it
     * after the click handler has returned.
     */
    SalesOrderLine salesOrderLine;

    /**
     * Kept as a field so the dialog buttons can hide the keyboard that the click handler forced
     * open.
     */
    InputMethodManager imgr;

    User user;

    /**
     * These credit figures are filled by response() and read by the save dialog. requiredAmount is
     * computed when that dialog opens and checked by its Yes button.
     */
    double availableAmount=0;
    double primaryCredit=0;
    double dueAmount=0;
    double orderAmount=0;
    double requiredAmount=0;

    /**
     * Last reason picked in the cancel dialog's spinner, read by that dialog's OK button.
     */
    OrderCancelReason orderCancelReason;

    /**
     * Packs the order under the key "salesOrder", the same key onCreate reads, so the order is
     * restored with the arguments when the fragment is recreated.
     */
    public static CreditBlockLineFragment newInstance(SalesOrder salesOrder) {
        CreditBlockLineFragment fragment = new CreditBlockLineFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the back item never appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // When the fragment was built without arguments, salesOrder stays null, and
            // onCreateView then passes null to the model.
            salesOrder = getArguments().getParcelable("salesOrder");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_credit_block_line, container, false);


        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        ListView listView = (ListView) view.findViewById(R.id.lvBlockOrder);

        txtTotalGross = (TextView) view.findViewById(R.id.txtTotalGross);
        txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);
        txtTotalNetAmount = (TextView) view.findViewById(R.id.txtTotalNetAmount);
        Button btnSave = (Button) view.findViewById(R.id.btnSave);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);


        // User supplies the employee code and id used by the request and by the status change.
        user = new User(getActivity().getApplicationContext());
        creditBlockOrderModel = new CreditBlockOrderModel(getActivity().getContentResolver());

        // Lines come from the model for this order, so salesOrder must already be set by onCreate
        // before the view is created.
        salesOrderLineList.setSalesOrderLineArray(creditBlockOrderModel.creditBlockOrderLine(salesOrder).getSalesOrderLineArray());
        creditBlockOrderLineAdapter = new CreditBlockOrderLineAdapter(getActivity().getApplicationContext(), salesOrderLineList.getSalesOrderLineArray());
        listView.setAdapter(creditBlockOrderLineAdapter);

        listView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The line comes from the tag on the row's item-id view rather than from position,
                // while the edits below also write to the array element at position.
                salesOrderLine = (SalesOrderLine) view.findViewById(R.id.txtItemId).getTag();

                // Lines whose rate is zero or below cannot be edited and only get a toast.
                if (salesOrderLine.getRate() > 0) {
                    final View editTextPopupDialogueView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ctn_pcs_input, null);
                    AlertDialog.Builder edittextBuilder = new AlertDialog.Builder(getActivity());
                    final EditText etCtn = (EditText) editTextPopupDialogueView.findViewById(R.id.etStockCTN);
                    final EditText etPcs = (EditText) editTextPopupDialogueView.findViewById(R.id.etStockPCS);

                    imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the keyboard open; each dialog button hides it again through imgr.
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);

                    etCtn.requestFocus();
                    // A zero quantity is shown as an empty field, and an empty field is read back
                    // as 0.
                    etCtn.setText(salesOrderLine.ctn() == 0 ? "" : "" + salesOrderLine.ctn());


                    etPcs.setText(salesOrderLine.pcs() == 0 ? "" : "" + salesOrderLine.pcs());


                    edittextBuilder.setView(editTextPopupDialogueView);


                    edittextBuilder
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Entry is in cartons plus loose pieces, and empty
                                            // text becomes 0.
                                            int ctn = Integer.parseInt(etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString());
                                            int pcs = Integer.parseInt(etPcs.getText().toString().isEmpty() ? "0" : etPcs.getText().toString());

                                            // Total in pieces: 2 cartons of size 12 plus 3 pieces
                                            // gives 27.
                                            int qnt = (ctn * salesOrderLine.getSku().getCtnSize()) + pcs;

                                            // Per-unit discounts of the confirmed quantity
                                            double defDis = salesOrderLine.getDefConfirmDiscount()/((double)salesOrderLine.getConfirmQty());
                                            double focDis = salesOrderLine.getFocConfirmDiscount()/((double)salesOrderLine.getConfirmQty());
                                            double spDis = salesOrderLine.getSpConfirmDiscount()/((double)salesOrderLine.getConfirmQty());

                                            // Quantity in cartons as a fraction, so the rate is
                                            // applied per carton. For example, 27 pieces with
                                            // carton size 12 give 2.25, and a rate of 40 then
                                            // gives a delivery amount of 90.
                                            double netQnt=qnt/((double)salesOrderLine.getSku().getCtnSize());



                                            // The array element at position and salesOrderLine
                                            // both receive the new quantity and amount.
                                            // salesOrderLine must be updated before the comparison
                                            // below, which reads its delivery quantity.
                                            salesOrderLineList.getSalesOrderLineArray().get(position).setDeliveryQty(qnt);
                                            salesOrderLineList.getSalesOrderLineArray().get(position).setTotalDeliveryAmount(salesOrderLine.getRate()*netQnt);

                                            salesOrderLine.setTotalDeliveryAmount(salesOrderLine.getRate()*netQnt);
                                            salesOrderLine.setDeliveryQty(qnt);

                                            if(salesOrderLine.getDeliveryQty()<=salesOrderLine.getConfirmQty()){
                                                // When no more than the confirmed quantity is
                                                // delivered, free items are recalculated from this
                                                // line and unordered free lines are removed. Each
                                                // discount is then scaled to the new quantity: a
                                                // default discount of 60 confirmed over 30 pieces is
                                                // 2 per piece, so 27 pieces get 54.
                                                salesOrderLineList.freeItemInRatio(salesOrderLine);
                                                salesOrderLineList.removeFreeNotOrder();

                                                salesOrderLineList.getSalesOrderLineArray().get(position).setSpDeliveryDiscount(spDis*qnt);
                                                salesOrderLineList.getSalesOrderLineArray().get(position).setFocDeliveryDiscount(focDis*qnt);
                                                salesOrderLineList.getSalesOrderLineArray().get(position).setDefDeliveryDiscount(defDis*qnt);

                                            }
                                            else {
                                                // Above the confirmed quantity, the discounts stay
                                                // at their confirmed totals and do not grow with the
                                                // extra pieces.
                                                salesOrderLineList.getSalesOrderLineArray().get(position).setFocDeliveryDiscount(salesOrderLine.getFocConfirmDiscount());
                                                salesOrderLineList.getSalesOrderLineArray().get(position).setSpDeliveryDiscount(salesOrderLine.getSpConfirmDiscount());
                                                salesOrderLineList.getSalesOrderLineArray().get(position).setDefDeliveryDiscount(salesOrderLine.getDefConfirmDiscount());
                                            }


                                            // Redraws the rows and the totals after the list
                                            // changed.
                                            creditBlockOrderLineAdapter.notifyDataSetChanged();
                                            refreshTotal();
                                            imgr.hideSoftInputFromWindow(editTextPopupDialogueView.getWindowToken(), 0);
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            imgr.hideSoftInputFromWindow(editTextPopupDialogueView.getWindowToken(), 0);
                                        }
                                    });


                    AlertDialog alertEditTextBox = edittextBuilder.create();
                    // Touching outside closes the dialog without running either button handler.
                    alertEditTextBox.setCanceledOnTouchOutside(true);
                    alertEditTextBox.show();


                } else {
                    Toast.makeText(getActivity(), "Promotional Product can't Edit", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;

                builder = new AlertDialog.Builder(getActivity());
                final View dialogueView = LayoutInflater.from(getActivity()).inflate(R.layout.credit_block_order_aprove_dialog, null);


                final TextView txtSiteId = (TextView) dialogueView.findViewById(R.id.txtSiteId);
                TextView txtSiteName = (TextView) dialogueView.findViewById(R.id.txtSiteName);
                TextView txtPrimaryAmount = (TextView) dialogueView.findViewById(R.id.txtPrimaryAmount);
                TextView txtDueAmount = (TextView) dialogueView.findViewById(R.id.txtDueAmount);
                TextView txtOrderAmount = (TextView) dialogueView.findViewById(R.id.txtOrderAmount);
                TextView txtRequired = (TextView) dialogueView.findViewById(R.id.txtRequired);
                TextView txtThisOrderAmount = (TextView) dialogueView.findViewById(R.id.txtThisOrderAmount);


                builder.setView(dialogueView);


                txtSiteId.setText("" + salesOrder.getSiteId());
                txtSiteName.setText(salesOrder.getSiteName());
                txtPrimaryAmount.setText(Maths.formatPrice(primaryCredit));
                txtDueAmount.setText(Maths.formatPrice(dueAmount));
                txtOrderAmount.setText(Maths.formatPrice(orderAmount));
                // Required credit is the amount by which the net amount exceeds available credit,
                // never below 0. Available 500 with net 800 gives 300, and available 900 gives 0.
                // Before response() succeeds, available is 0, so the whole net amount counts as
                // required.
                if(availableAmount>salesOrderLineList.netAmount()){
                    requiredAmount=0;
                }else {
                    requiredAmount=(salesOrderLineList.netAmount()-availableAmount);
                }

                txtRequired.setText(Maths.formatPrice(requiredAmount));
                txtThisOrderAmount.setText(Maths.formatPrice(salesOrderLineList.netAmount()));


                final AlertDialog alertDialog = builder.create();

                alertDialog.setCancelable(true);

                // NO only closes the dialog.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });


                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Approval goes through when the order was edited or no extra
                                // credit is required; otherwise the user is asked to edit the
                                // order first.
                                if (salesOrderLineList.isOrderEdit() || requiredAmount==0) {

                                    // The edited lines are written before the status change. That
                                    // change passes status 1, the list's special and net amounts
                                    // and the approving employee's code. The fragment then returns
                                    // to the order list and starts a sync with "all".
                                    creditBlockOrderModel.updateSalesOrderLine(salesOrderLineList);
                                    creditBlockOrderModel.salesOrderStatusChange(salesOrder, 1, salesOrderLineList.specialAmount(),salesOrderLineList.netAmount(), user.getEmpCode());

                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.container, CreditBlockFragment.newInstance());
                                    fragmentTransaction.commit();
                                    SyncUtils.TriggerRefresh("all");

                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), "Please Edit the Order", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                alertDialog.show();


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialogueView = LayoutInflater.from(getActivity()).inflate(R.layout.order_cancel_reason_spinner, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                final Spinner spinner = (Spinner) dialogueView.findViewById(R.id.spCancelReason);

                MasterDataModel masterDataModel = new MasterDataModel(getActivity().getContentResolver());
                // Cancel reasons come from master data, and each spinner row carries its
                // OrderCancelReason as a tag.
                OrderCancelReasonSpinnerAdapter orderCancelReasonSpinnerAdapter = new OrderCancelReasonSpinnerAdapter(getContext(), masterDataModel.orderCancelReasonList().getOrderCancelReasonArray());
                spinner.setAdapter(orderCancelReasonSpinnerAdapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Reads the reason from the selected row's tag; the null check skips calls
                        // that arrive without a row view.
                        if (view != null)
                            orderCancelReason = (OrderCancelReason) view.findViewById(R.id.sptextView).getTag();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                builder.setView(dialogueView);

                builder.setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // An id of -1 counts as no reason chosen, so the order is
                                        // cancelled only once a real reason is picked. This path
                                        // syncs with "up" rather than "all".
                                        if (orderCancelReason.getId() != -1) {

                                            creditBlockOrderModel.salesOrderCancel(salesOrder, orderCancelReason.getId());

                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.replace(R.id.container, CreditBlockFragment.newInstance());
                                            fragmentTransaction.commit();
                                            SyncUtils.TriggerRefresh("up");
                                        } else {
                                            Toast.makeText(getContext(), "Please Select Reason", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });


                AlertDialog alertBox = builder.create();
                alertBox.setCanceledOnTouchOutside(true);
                alertBox.show();
            }
        });

        // Fills the totals once for the lines just loaded; the text views must be bound before
        // this call.
        refreshTotal();
        // Credit figures load asynchronously; until the response arrives, all four values stay 0.
        // If the request fails, they keep those values and the progress dialog is closed.
        response(user.getEmpCode(), user.appCountry.getAppUrl() + "mobile_api/index.php/api/CreditBlockOrder/siteCreditInfo");
        return view;
    }

    /**
     * Posts the order's site and ou ids and the user's employee id, and on success stores the
     * credit figures in the fields the save dialog reads.
     */
    public void response(final int supervisorCode, final String URL) {

        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info", response);

                        progressDialog.cancel();
                        try {

                            // Expects receive_data.data holding four numeric fields. A missing key
                            // throws JSONException, which is only logged. Fields assigned before
                            // the failing key keep their new values, and the rest keep their old
                            // ones.
                            JSONObject joResult = new JSONObject(response);

                            JSONObject joReceiveData = joResult.getJSONObject("receive_data");

                            JSONObject jsonObject = joReceiveData.getJSONObject("data");


                            // The server figures are shifted by this order's net amount at
                            // response time. It is added to the available amount and taken off the
                            // order amount, so available 200 with a net of 800 gives 1000.
                            availableAmount = jsonObject.getDouble("availableAmount")+salesOrderLineList.netAmount();
                            primaryCredit = jsonObject.getDouble("primaryCredit");
                            dueAmount = jsonObject.getDouble("dueAmount");
                            orderAmount = jsonObject.getDouble("orderAmount")-salesOrderLineList.netAmount();

                        } catch (JSONException e) {
                            Log.e("Response Data Status:", e.getLocalizedMessage());
                            progressDialog.cancel();

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and error responses land here, and the credit fields
                        // stay unchanged.
                        progressDialog.cancel();
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form parameters of the POST body; the ids become strings by concatenation.
                Map<String, String> params = new HashMap<String, String>();
                params.put("site_id", salesOrder.getSiteId() + "");
                params.put("ou_id", salesOrder.getOuId() + "");
                params.put("emp_id", user.getEmpId() + "");


                Log.e("emp_data", params.toString());

                return params;
            }


        };
        // 35-second timeout with one retry. A backoff multiplier of 1.0 adds the full timeout
        // again, so the retry may wait up to 70 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(35000,
                1,
                1.0f));
        requestQueue.add(postRequest);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
        // Adds the back item; this runs only because onCreate enabled the options menu.
        menuInflater.inflate(R.menu.back, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back returns to the order list without saving the edited lines, and the item is still
        // passed on to the superclass.
        if (id == R.id.back) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, CreditBlockFragment.newInstance());
            fragmentTransaction.commit();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the list's gross, discount and net totals. It is called when the view is created and
     * after each quantity edit.
     */
    public void refreshTotal() {


        txtTotalGross.setText(Maths.formatPrice(salesOrderLineList.grossAmount()));
        txtDiscount.setText(Maths.formatPrice(salesOrderLineList.grossDiscount()));
        txtTotalNetAmount.setText(Maths.formatPrice(salesOrderLineList.netAmount()));


    }
}
