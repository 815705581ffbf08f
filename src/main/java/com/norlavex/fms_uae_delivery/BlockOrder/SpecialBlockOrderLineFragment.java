/*
 * Shows the lines of one blocked sales order so a supervisor can lower special discounts or
 * quantities, check them against a budget, and then approve or cancel the order. The order arrives
 * as a parcelable argument, its lines are loaded through SpecialBlockOrderModel, and edits are
 * written into salesOrderLineList, after which refreshTotal updates the summary totals. The budget
 * and used amounts come back from an asynchronous Volley POST started at the end of onCreateView,
 * and the approve button compares against whatever values have arrived by then. Approving or
 * cancelling saves through the model, replaces the container with SpecialBlockOrderFragment and
 * triggers a sync.
 */
package com.norlavex.fms_uae_delivery.BlockOrder;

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
import com.norlavex.fms_uae_delivery.CreditBlock.OrderCancelReasonSpinnerAdapter;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.Model.SpecialBlockOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialBlockOrderLineFragment extends Fragment {

    /**
     * Shown when the budget request starts and cancelled in both the success and the error
     * callbacks.
     */
    private ProgressDialog progressDialog;

    SpecialBlockOrderModel specialBlockOrderModel;

    InputMethodManager imgr;

    SpecialBlockOrderLineAdapter specialBlockOrderLineAdapter;

    TextView txtTotalGross, txtDiscount, txtTotalNetAmount;

    /**
     * The adapter is built from this list's array, and the edit dialog writes changes back into
     * the same list by row position before notifying the adapter.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();

    SalesOrder salesOrder;

    User user;

    /**
     * Both values are filled by response from the server reply and stay zero until it arrives; the
     * remaining balance used throughout is budgetAmount minus availAmount.
     */
    double budgetAmount = 0, availAmount = 0;

    /**
     * Holds the reason last chosen in the cancel dialog's spinner, kept in the field across
     * openings of that dialog and null until a selection has been reported.
     */
    OrderCancelReason orderCancelReason;


    /**
     * Packs the order under the key "salesOrder", which onCreate reads back.
     */
    public static SpecialBlockOrderLineFragment newInstance(SalesOrder salesOrder) {

        SpecialBlockOrderLineFragment fragment = new SpecialBlockOrderLineFragment();

        Bundle args = new Bundle();

        args.putParcelable("salesOrder", salesOrder);

        fragment.setArguments(args);

        return fragment;

    }

    public SpecialBlockOrderLineFragment() {

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without this call onCreateOptionsMenu is not invoked and the back item never appears.
        setHasOptionsMenu(true);

        if (getArguments() != null) {

            salesOrder = (SalesOrder) getArguments().getParcelable("salesOrder");

        }

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_special_block_order_line, container, false);

        progressDialog = new ProgressDialog(getContext());

        progressDialog.setMessage("Please Wait");

        progressDialog.setCancelable(true);

        final ListView lvBlockOrderLine = (ListView) view.findViewById(R.id.lvBlockOrder);

        txtTotalGross = (TextView) view.findViewById(R.id.txtTotalGross);

        txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);

        txtTotalNetAmount = (TextView) view.findViewById(R.id.txtTotalNetAmount);

        Button btnApprove = (Button) view.findViewById(R.id.btnSave);

        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        user = new User(getActivity().getApplicationContext());

        specialBlockOrderModel = new SpecialBlockOrderModel(getActivity().getContentResolver());

        // Lines are loaded from the content resolver through the model before the adapter is
        // built, so the list is complete when the view is returned.
        salesOrderLineList.setSalesOrderLineArray(specialBlockOrderModel.specialBlockOrderLine(salesOrder).getSalesOrderLineArray());

        specialBlockOrderLineAdapter = new SpecialBlockOrderLineAdapter(getActivity().getApplicationContext(), salesOrderLineList.getSalesOrderLineArray());

        lvBlockOrderLine.setAdapter(specialBlockOrderLineAdapter);

        lvBlockOrderLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The line is read from the tag on the row's txtItemId view, while the later
                // write-back goes through the list by position.
                final SalesOrderLine salesOrderLine = (SalesOrderLine) view.findViewById(R.id.txtItemId).getTag();

                // Because && binds tighter than ||, a line is editable either when it has a
                // confirmed special discount and a positive amount, or when it has a confirmed
                // quantity, a zero amount and an empty promo reference; for example, discount 5
                // with amount 100 opens the discount editor, and quantity 10 with amount 0 and
                // promo "" opens the quantity editor.
                if ((salesOrderLine.getSpConfirmDiscount() > 0 && salesOrderLine.getTotalOrderAmount() > 0) || salesOrderLine.getConfirmQty() > 0 && salesOrderLine.getTotalOrderAmount() == 0 && salesOrderLine.getPromoRef().equalsIgnoreCase("")) {

                    LayoutInflater factory = LayoutInflater.from(getActivity());

                    final View alertDialogView = factory.inflate(R.layout.special_item_ctn_pcs_input, null);

                    AlertDialog.Builder alertDialogConfirm = new AlertDialog.Builder(getActivity());

                    final TextView txtCtn = (TextView) alertDialogView.findViewById(R.id.txtCtn);

                    final TextView txtPcs = (TextView) alertDialogView.findViewById(R.id.txtPcs);

                    final TextView txtDiscount = (TextView) alertDialogView.findViewById(R.id.txtDiscount);

                    final EditText etCtn = (EditText) alertDialogView.findViewById(R.id.etCTN);

                    final EditText etPcs = (EditText) alertDialogView.findViewById(R.id.etPCS);

                    final EditText etDiscount = (EditText) alertDialogView.findViewById(R.id.etDiscount);

                    // A line with a positive amount gets only the discount field, prefilled with
                    // the current order discount; otherwise the carton and piece fields are shown,
                    // left blank when their value is zero.
                    if (salesOrderLine.getTotalOrderAmount() > 0) {

                        txtDiscount.setVisibility(View.VISIBLE);

                        etDiscount.setVisibility(View.VISIBLE);

                        etDiscount.setText("" + salesOrderLine.getSpOrderDiscount());

                    } else {

                        txtCtn.setVisibility(View.VISIBLE);

                        txtPcs.setVisibility(View.VISIBLE);

                        etCtn.setVisibility(View.VISIBLE);

                        etPcs.setVisibility(View.VISIBLE);

                        etCtn.setText(salesOrderLine.orderCtn() == 0 ? "" : salesOrderLine.orderCtn() + "");

                        etPcs.setText(salesOrderLine.orderPcs() == 0 ? "" : salesOrderLine.orderPcs() + "");

                    }

                    imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Forces the keyboard open for the dialog; both the Ok and the Cancel handlers
                    // hide it again using the dialog view's window token.
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    etCtn.requestFocus();

                    alertDialogConfirm.setView(alertDialogView);

                    AlertDialog dlgConfirm = alertDialogConfirm.setCancelable(false)

                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                @Override

                                public void onClick(DialogInterface dialogInterface, int which) {

                                    if (salesOrderLine.getTotalOrderAmount() > 0) {

                                        // The discount may only stay equal or go down: with a
                                        // confirmed discount of 10, entering 8 stores 8, while
                                        // entering 12 shows a toast and leaves the line unchanged.
                                        if (Maths.parseDouble(etDiscount.getText().toString()) <= salesOrderLine.getSpConfirmDiscount()) {

                                            salesOrderLineList.getSalesOrderLineArray().get(position).setSpOrderDiscount(Maths.parseDouble(etDiscount.getText().toString()));

                                        } else {

                                            Toast.makeText(getActivity().getApplicationContext(), "Discount Decrease  Only ", Toast.LENGTH_SHORT).show();

                                        }

                                    } else {

                                        // An empty carton or piece field counts as 0.
                                        int orderCtn = Integer.parseInt(etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString());

                                        int orderPcs = Integer.parseInt(etPcs.getText().toString().isEmpty() ? "0" : etPcs.getText().toString());

                                        // The requested total in pieces is cartons times carton
                                        // size plus loose pieces and may not exceed the confirmed
                                        // quantity; with a carton size of 12, 2 cartons and 3
                                        // pieces give 27, which is stored against a confirmed 30,
                                        // while 3 cartons give 36, which is rejected.
                                        if ((orderCtn * salesOrderLine.getSku().getCtnSize()) + orderPcs <= salesOrderLine.getConfirmQty()) {

                                            salesOrderLineList.getSalesOrderLineArray().get(position).setOrderQty((orderCtn * salesOrderLine.getSku().getCtnSize()) + orderPcs);

                                        } else {

                                            Toast.makeText(getActivity().getApplicationContext(), "QTY Decrease Only ", Toast.LENGTH_SHORT).show();

                                        }

                                    }

                                    // Totals and the list are refreshed even after a rejected
                                    // entry, so the screen always matches the stored values.
                                    refreshTotal();

                                    imgr.hideSoftInputFromWindow(alertDialogView.getWindowToken(), 0);

                                    specialBlockOrderLineAdapter.notifyDataSetChanged();

                                }

                            })

                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override

                                public void onClick(DialogInterface dialogInterface, int which) {

                                    imgr.hideSoftInputFromWindow(alertDialogView.getWindowToken(), 0);

                                }

                            })

                            .create();

                    dlgConfirm.setCanceledOnTouchOutside(true);

                    dlgConfirm.show();


                } else {

                    Toast.makeText(getActivity().getApplicationContext(), "This Item Don't Have Special ", Toast.LENGTH_SHORT).show();

                }

            }

        });

        // Shows the initial totals for the freshly loaded lines.
        refreshTotal();

        btnApprove.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                AlertDialog.Builder alertDialogConfirm = new AlertDialog.Builder(getActivity());

                LayoutInflater factory = LayoutInflater.from(getActivity());

                final View alertDialogView = factory.inflate(R.layout.special_block_order_aprove_dialog, null);

                TextView txtBudget = (TextView) alertDialogView.findViewById(R.id.txtBudget);

                TextView txtBalanceAmount = (TextView) alertDialogView.findViewById(R.id.txtBalanceAmount);

                TextView txtSpecial = (TextView) alertDialogView.findViewById(R.id.txtSpecial);

                TextView txtRequired = (TextView) alertDialogView.findViewById(R.id.txtRequired);

                alertDialogConfirm.setView(alertDialogView);

                // The budget is shown as is and the balance as budget minus used. Required shows
                // the special amount when the balance exceeds it, and otherwise the shortfall:
                // with budget 1000 and used 700 the balance is 300, so a special of 200 shows 200,
                // and a special of 500 shows 500 - 300 = 200.
                txtBudget.setText(Maths.formatPrice(budgetAmount));

                txtBalanceAmount.setText(Maths.formatPrice((budgetAmount - availAmount)));

                txtSpecial.setText(Maths.formatPrice(salesOrderLineList.specialAmount()));

                txtRequired.setText(Maths.formatPrice((budgetAmount - availAmount) > salesOrderLineList.specialAmount() ? salesOrderLineList.specialAmount() : salesOrderLineList.specialAmount() - (budgetAmount - availAmount)));

                AlertDialog dlgConfirm = alertDialogConfirm.setCancelable(false)

                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialogInterface, int which) {

                                // Approval needs the balance to be strictly greater than the
                                // special amount, so an exact match is refused. If the budget
                                // reply has not arrived yet, both amounts are zero and the balance
                                // is zero.
                                if ((budgetAmount - availAmount) > salesOrderLineList.specialAmount()) {

                                    // The edited lines are saved before the status change, which
                                    // records status 1 with the special amount, the net amount and
                                    // the employee code.
                                    specialBlockOrderModel.updateSalesOrderLine(salesOrderLineList);

                                    specialBlockOrderModel.salesOrderStatusChange(salesOrder, 1, salesOrderLineList.specialAmount(), salesOrderLineList.orderNetAmount(), user.getEmpCode());


                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                    fragmentTransaction.replace(R.id.container, SpecialBlockOrderFragment.newInstance());

                                    fragmentTransaction.commit();

                                    // Approval syncs with "all", while cancellation below syncs
                                    // with "up".
                                    SyncUtils.TriggerRefresh("all");

                                } else {

                                    Toast.makeText(getActivity().getApplicationContext(), "Budget Not Available", Toast.LENGTH_SHORT).show();

                                }

                            }

                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialogInterface, int which) {

                            }

                        })

                        .create();

                dlgConfirm.setCanceledOnTouchOutside(true);

                dlgConfirm.show();

            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                LayoutInflater factory = LayoutInflater.from(getActivity());

                final View alertDialogView = factory.inflate(R.layout.order_cancel_reason_spinner, null);

                AlertDialog.Builder alertDialogConfirm = new AlertDialog.Builder(getActivity());

                Spinner spCancelReason = (Spinner) alertDialogView.findViewById(R.id.spCancelReason);

                // The spinner is filled from the cancel reasons held in master data.
                spCancelReason.setAdapter(new OrderCancelReasonSpinnerAdapter(getContext(), new MasterDataModel(getActivity().getContentResolver()).orderCancelReasonList().getOrderCancelReasonArray()));

                spCancelReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override

                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The null check guards against a callback that carries no row view; the
                        // reason object is read from the tag of the row's sptextView.
                        if (view != null) {

                            orderCancelReason = (OrderCancelReason) view.findViewById(R.id.sptextView).getTag();

                        }

                    }

                    @Override

                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

                alertDialogConfirm.setView(alertDialogView);

                AlertDialog dlgConfirm = alertDialogConfirm.setCancelable(false)

                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialogInterface, int which) {

                                // A reason id of -1 is treated as no reason chosen and only
                                // prompts the user.
                                if (orderCancelReason.getId() != -1) {

                                    // Cancels the order with the chosen reason id, then returns to
                                    // the order list and syncs.
                                    specialBlockOrderModel.salesOrderCancel(salesOrder, orderCancelReason.getId());


                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                    fragmentTransaction.replace(R.id.container, SpecialBlockOrderFragment.newInstance());

                                    fragmentTransaction.commit();

                                    SyncUtils.TriggerRefresh("up");

                                } else {

                                    Toast.makeText(getContext(), "Please Select Reason", Toast.LENGTH_SHORT).show();

                                }

                            }

                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            @Override

                            public void onClick(DialogInterface dialogInterface, int which) {

                            }

                        })

                        .create();

                dlgConfirm.setCanceledOnTouchOutside(true);

                dlgConfirm.show();

            }

        });


        // The budget is requested once each time the view is created, from the app country's base
        // URL plus a fixed path. The reply arrives asynchronously, so the approve dialog may still
        // see zeros if it is opened first.
        response(user.getEmpCode(), user.appCountry.getAppUrl() + "mobile_api/index.php/api/DashBoard/supervisorBudget");

        return view;

    }

    /**
     * This method posts the employee code and stores budget and avail from receive_data.data. A
     * JSON error logs the message and leaves both values unchanged. Network errors close the dialog,
     * tell the user and also leave the values unchanged.
     */
    public void response(final int empId, String url) {

        progressDialog.show();

        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {

                    @Override

                    public void onResponse(String response) {

                        Log.e("Supervisor info", response);

                        progressDialog.cancel();

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // The reply is expected to have the shape receive_data.data with
                            // numeric budget and avail fields.
                            JSONObject jsonObjectData = jsonObject.getJSONObject("receive_data").getJSONObject("data");

                            budgetAmount = jsonObjectData.getDouble("budget");

                            availAmount = jsonObjectData.getDouble("avail");

                        } catch (JSONException e) {

                            Log.e("Response Data Status:", e.getLocalizedMessage());

                            progressDialog.cancel();

                        }

                    }

                },

                new Response.ErrorListener() {

                    @Override

                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // The progress dialog's context is used for the toast.
                        Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

                    }

                }) {

            @Override

            protected Map<String, String> getParams() throws AuthFailureError {

                // Sent as form parameters, with the employee code written as a decimal string,
                // e.g. 1042 becomes "1042".
                Map<String, String> postData = new HashMap<String, String>();

                postData.put("emp_id", "" + empId);

                Log.e("emp_data", postData.toString());

                return postData;

            }

        };

        requestQueue.add(stringRequest);

    }

    /**
     * Writes the list's gross amount, gross discount and net amount into the three summary views.
     * It is called after loading and after each Ok in the edit dialog, and needs onCreateView to
     * have bound the views first.
     */
    public void refreshTotal() {

        txtTotalGross.setText(Maths.formatPrice(salesOrderLineList.orderGrossAmount()));

        txtDiscount.setText(Maths.formatPrice(salesOrderLineList.orderGrossDiscount()));

        txtTotalNetAmount.setText(Maths.formatPrice(salesOrderLineList.orderNetAmount()));

    }

    @Override

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds the single back item to the options menu.
        inflater.inflate(R.menu.back, menu);

    }

    @Override

    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The back item replaces the container with the block order list; other items fall
        // through, and the superclass result is returned in both cases.
        switch (menuItem.getItemId()) {

            case R.id.back:

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.container, SpecialBlockOrderFragment.newInstance());

                fragmentTransaction.commit();

                break;

        }

        return super.onOptionsItemSelected(menuItem);

    }

}
