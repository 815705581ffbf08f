/*
 * Shows a sales representative's orders for a chosen date range as a searchable list with running
 * totals, and lets the user open an order's lines, cancel some orders, and print them. Volley POST
 * requests fill the shared SalesOrderList and SalesOrderLineList objects, and each response
 * notifies the adapter that shows them. The line, cancel and print requests all read the order
 * from the salesOrder field, so a row must be tapped before any of them runs. Bluetooth printing
 * builds an ESC/POS command buffer with EscCommand and sends it, Base64 encoded, to a GpService
 * reached through a ServiceConnection that is bound in onCreateView and unbound in onDestroyView.
 * Web printing opens an order or invoice page from the server in a browser instead.
 */
package com.norlavex.fms_uae_delivery.Report;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.BusinessObject.OrderCancelReason;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.CreditBlock.OrderCancelReasonSpinnerAdapter;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.Printer.PrinterConnectDialog;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.command.EscCommand;
import com.norlavex.fms_uae_delivery.command.GpCom;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that needs a SalesRepresentative argument (see newInstance), because the order request
 * posts its srId and the back menu item passes it on to ReportFragment.
 */
public class OrderFragment extends Fragment {

    /**
     * Bound to salesOrderListTemp's array, so the list shows the filtered orders, not the full
     * salesOrderList.
     */
    SrSalesOrderListAdapter salesOrderListAdapter;

    /**
     * Summary labels. The first three show an order figure followed by a grv figure in brackets,
     * and txtNetAmount shows their difference. They are rewritten both after a load and after each
     * change to the search text.
     */
    TextView txtTotalAmount, txtTotalDevAmount, txtOrderTotalAmount, txtNetAmount;
    /**
     * Filters the loaded orders in memory through salesOrderList.filterByText. It does not call
     * the server.
     */
    SearchView txtSearch;
    /**
     * Each button shows the date it stands for. Both start on today's date from SSCalendar.
     */
    Button btnStartDate, btnEndDate;

    //Object
    SalesOrderList salesOrderList = new SalesOrderList();
    /**
     * Holds the orders currently shown. After a load it is reset to the full set, and the search
     * listener replaces it with the filtered set.
     */
    SalesOrderList salesOrderListTemp = new SalesOrderList();
    /**
     * The last order row the user tapped. The line, cancel, web print and Bluetooth print paths
     * all read this field, so they act on that row until another row is tapped.
     */
    SalesOrder salesOrder;

    //JSON Object
    SalesOrder onlineSalesOrderTemp = new SalesOrder();
    /**
     * Posted as start_date and end_date in yyyy-MM-dd form. The date picker listeners overwrite
     * them, and response() reads them only when Volley builds the request body.
     */
    String  startDate = "", endDate = "";
    /**
     * Reads organization units through the content resolver. Its list is copied into
     * organizationUnitList once in onCreateView so that Bluetooth printing can look up the order's
     * unit by id.
     */
    OrganizationUnitModel organizationUnitModel;

    //Data Model
    SalesRepresentative salesRepresentative;

    //Json Data for Order Line Adapter
    SrOrderLineAdapter srOrderLineAdapter;
    /**
     * Filled by responseLine and shown by srOrderLineAdapter in the line popup. orderCancel also
     * clears it.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
    /**
     * Set by the cancel reason spinner and checked when Ok is pressed. Because it is a field, a
     * reason chosen in an earlier dialog is still held when a later dialog opens.
     */
    OrderCancelReason orderCancelReason;
    // Object
    OrganizationUnitList organizationUnitList = new OrganizationUnitList();
    /**
     * Source of the server base URL, employee and role ids, user name, full name and rounding
     * digits used by every request and by the printed receipt.
     */
    User user;

    //progress dialog
    private ProgressDialog progressDialog;


    // Printer Variable
    private PrinterServiceConnection conn = null;
    /**
     * Printer slot passed to sendEscCommand. It is never reassigned in this class, so every
     * receipt goes to slot 0.
     */
    private int mPrinterIndex = 0;
    /**
     * Null until onServiceConnected runs, and null again after a disconnect or onDestroyView.
     * Printing and the printer menu check it before use.
     */
    private GpService mGpService = null;

    /**
     * Binds to the print service and leaves the returned proxy to be stored later by
     * PrinterServiceConnection.onServiceConnected. The binding is asynchronous, so mGpService is
     * still null when this method returns.
     */
    private void connection() {
        // A new connection object is stored even when binding is skipped, and onDestroyView
        // unbinds whatever is held here.
        conn = new PrinterServiceConnection();
        // Implicit intent for the print service's action name, restricted below to this app's own
        // package.
        Intent intent = new Intent("aidl.GpPrintService");
        // Restricting the intent to this app's package makes the service resolve only to a
        // component inside the app.
        intent.setPackage(getActivity().getPackageName());
        // Binding is skipped when a proxy is already held. BIND_AUTO_CREATE starts the service if
        // it is not already running.
        if (mGpService == null)
            getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    // New Instance
    public static OrderFragment newInstance(SalesRepresentative salesRepresentative) {
        // Factory that puts the representative into the argument bundle, so the fragment can be
        // rebuilt by the framework with the same arguments.
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putParcelable("salesRepresentative", salesRepresentative);
        fragment.setArguments(args);
        return fragment;
    }

    // On Create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the representative back from the arguments. If the fragment was built without
        // arguments, salesRepresentative stays null.
        super.onCreate(savedInstanceState);
        // Without this call the framework would not invoke onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // The representative stays null when no arguments were set, and response()
            // dereferences it when building its parameters.
            salesRepresentative = getArguments().getParcelable("salesRepresentative");
        }
    }

    /**
     * Builds the view, wires the date pickers, search box, list taps and dialogs, then starts the
     * first order load and the printer binding. The progress dialog is created first because
     * response() shows it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The parent is passed with attachToRoot set to false, because the fragment manager
        // attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);

        //progress dialog
        progressDialog = new ProgressDialog(getContext());
        // One progress dialog is shared by all requests. Each response or error handler cancels
        // it.
        progressDialog.setMessage("Please Wait");
        // Being cancelable lets the user close the dialog with back while a request is still
        // running. The request itself continues.
        progressDialog.setCancelable(true);

        // Built from the application context so that it does not hold the activity.
        user = new User(getActivity().getApplicationContext());

        //View Solid
        ListView lvOrderList = (ListView) rootView.findViewById(R.id.lvOrderList);
        // The four labels are kept as fields because the response and search callbacks write to
        // them later.
        txtTotalAmount = (TextView) rootView.findViewById(R.id.txtTotalAmount);
        txtTotalDevAmount = (TextView) rootView.findViewById(R.id.txtTotalDevAmount);
        txtOrderTotalAmount = (TextView) rootView.findViewById(R.id.txtOrderTotalAmount);
        txtNetAmount = (TextView) rootView.findViewById(R.id.txtNetAmount);

        btnStartDate = (Button) rootView.findViewById(R.id.btnStartDate);
        btnEndDate = (Button) rootView.findViewById(R.id.btnEndDate);

        // Both ends default to today, so the first load shows only today's orders.
        this.startDate = SSCalendar.getCurrentDate();
        this.endDate = SSCalendar.getCurrentDate();

        txtSearch = (SearchView) rootView.findViewById(R.id.txtSearch);

        Button btnSearch = (Button) rootView.findViewById(R.id.btnSearch);

        // The organization unit list is loaded here, before any print path can need it for its
        // filterWithId lookup.
        organizationUnitModel = new OrganizationUnitModel(getActivity().getContentResolver());
        // Only the array is copied into this fragment's own OrganizationUnitList, which is then
        // used for lookups by id.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());


        //Date End
        final Calendar myCalendar1 = Calendar.getInstance();
        // Listener for the end date. Its Calendar is kept between picks, so reopening the picker
        // starts on the last chosen end date, or on today at first.
        final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker reports a zero-based month, which matches Calendar.MONTH, so no
                // adjustment is needed.
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The same yyyy-MM-dd pattern is used for the text shown on the button and for the
                // value posted to the server.
                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps ASCII digits whatever the device locale is, so the server always
                // receives the same format.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                String dateTxt = sdf.format(myCalendar1.getTime());
                String dateValue = dateTxt;
                // The button label and endDate are set together, so the label shows exactly what
                // will be posted.
                btnEndDate.setText(dateTxt);
                endDate = dateValue;
            }

        };

        // Shows today's date, which matches the default value of endDate.
        btnEndDate.setText(SSCalendar.getCurrentDate());

        // Opens a picker preset to myCalendar1's current fields. The chosen date takes effect only
        // on the next search.
        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is built again on every click from the saved Calendar.
                new DatePickerDialog(getContext(), date1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        //Date Start
        final Calendar myCalendar = Calendar.getInstance();
        // Listener for the start date, a mirror of date1 that keeps its own Calendar, so the two
        // ends are picked independently. Nothing checks that the start date comes before the end
        // date.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                String dateTxt = sdf.format(myCalendar.getTime());
                String dateValue = dateTxt;
                btnStartDate.setText(dateTxt);
                startDate = dateValue;
            }

        };

        // Shows today's date, which matches the default value of startDate.
        btnStartDate.setText(SSCalendar.getCurrentDate());

        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getContext(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Adapter
        salesOrderListAdapter = new SrSalesOrderListAdapter(getContext(), salesOrderListTemp.getOrderArray());
        // Runs a new search with the current startDate and endDate.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the search box without submitting it, so the reloaded list is not left
                // under an old filter string.
                txtSearch.setQuery("", false);
                // Reloads from the srOrder endpoint. response() clears both order lists before
                // sending.
                response(user.appCountry.getAppUrl() + "mobile_api/index.php/api/Report/srOrder");
            }
        });

        // The adapter is attached once here. Later loads and filters only change its backing data
        // and call notifyDataSetChanged.
        lvOrderList.setAdapter(salesOrderListAdapter);

        // Opens a popup with the tapped order's lines. Depending on the order's type and status,
        // the popup also offers Cancel Order and Print.
        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The order comes from the tag of the row's txtOrderId view, not from position. It
                // is stored in the shared salesOrder field, which the requests below read.
                salesOrder = (SalesOrder) view.findViewById(R.id.txtOrderId).getTag();

                // Inflated with a null parent because the dialog supplies the container.
                View stockAdjustmentViewModel = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.popup_order_line, null);
                AlertDialog.Builder alertDialogBuilderStockAdjustment = new AlertDialog.Builder(getActivity());

                ListView lvOrderLineList = (ListView) stockAdjustmentViewModel.findViewById(R.id.lvOrderLineList);

                // A new line adapter is created for each popup over the shared line array. It must
                // exist before responseLine's callback calls notifyDataSetChanged on it.
                srOrderLineAdapter = new SrOrderLineAdapter(getContext(), salesOrderLineList.getSalesOrderLineArray());

                // The list starts with whatever salesOrderLineList holds. responseLine clears that
                // list at once, and the list refills when the response arrives.
                lvOrderLineList.setAdapter(srOrderLineAdapter);

                //Depends upon Order Line
                if (salesOrder.getTypeId() == 1) {
                    // Type 1 orders load their lines from srOrderLine, and every other type loads
                    // them from srGrvOrderLine. Both endpoints post the same order_id.
                    responseLine(user.appCountry.getAppUrl() + "mobile_api/index.php/api/Report/srOrderLine");
                } else {
                    responseLine(user.appCountry.getAppUrl() + "mobile_api/index.php/api/Report/srGrvOrderLine");
                }

                // The dialog opens at once, while the line request is still running.
                alertDialogBuilderStockAdjustment.setView(stockAdjustmentViewModel);

                // OK has an empty handler. AlertDialog closes itself when any of its buttons is
                // clicked.
                alertDialogBuilderStockAdjustment.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });

                // Cancel and Print are added only for type 1 orders. Other types get a popup with
                // the OK button alone.
                if (salesOrder.getTypeId() == 1) {
                    // Cancel Order is offered only when the status id is 1, 17, 9 or 14.
                    if (salesOrder.getStatusId() == 1 || salesOrder.getStatusId() == 17 || salesOrder.getStatusId() == 9 || salesOrder.getStatusId() == 14) {
                        // Clicking this closes the line popup and opens a second dialog in which a
                        // reason must be picked before the cancel request is sent.
                        alertDialogBuilderStockAdjustment.setCancelable(false).setNegativeButton("Cancel Order", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Ask for the cancel reason before cancelling the order
                                View cancelReasonView = LayoutInflater.from(getActivity()).inflate(R.layout.order_cancel_reason_spinner, null);
                                // A separate builder is used so the reason dialog has its own
                                // buttons and view.
                                AlertDialog.Builder cancelReasonBuilder = new AlertDialog.Builder(getActivity());

                                // The spinner lists the cancel reasons read locally through
                                // MasterDataModel. No server call is made for them.
                                Spinner spCancelReason = (Spinner) cancelReasonView.findViewById(R.id.spCancelReason);
                                // Reasons come from the local master data through the content
                                // resolver.
                                spCancelReason.setAdapter(new OrderCancelReasonSpinnerAdapter(getContext(), new MasterDataModel(getActivity().getContentResolver()).orderCancelReasonList().getOrderCancelReasonArray()));
                                // Each selection stores the OrderCancelReason held as the tag of
                                // the selected row's sptextView into the orderCancelReason field.
                                spCancelReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The framework can pass a null view, for example when the
                                        // selected row is not laid out. The guard keeps the
                                        // previous reason in that case.
                                        if (view != null) {
                                            // The tag must hold an OrderCancelReason for this cast
                                            // to succeed.
                                            orderCancelReason = (OrderCancelReason) view.findViewById(R.id.sptextView).getTag();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                                // Nothing runs on dismissal. The cancel request is sent only from
                                // the Ok handler.
                                cancelReasonBuilder.setView(cancelReasonView);

                                // Ok sends the cancel request only when a reason is held.
                                cancelReasonBuilder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // An id of -1 is rejected the same way as no reason at
                                        // all. Any other id is posted as reason_id.
                                        if (orderCancelReason != null && orderCancelReason.getId() != -1) {
                                            // The preOrderCancel endpoint receives the order id
                                            // from the salesOrder field, the user's employee and
                                            // role ids, and the chosen reason.
                                            orderCancel(user.appCountry.getAppUrl() + "mobile_api/index.php/api/PreSales/preOrderCancel", orderCancelReason.getId());
                                        } else {
                                            // The dialog still closes after this toast, so the
                                            // user has to start the cancellation again.
                                            Toast.makeText(getContext(), "Please Select Reason", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });

                                // Created from the builder so that touch-outside dismissal can be
                                // set on the dialog itself.
                                AlertDialog cancelReasonDialog = cancelReasonBuilder.create();
                                // On a platform Dialog, allowing dismissal by outside touch also
                                // makes the dialog cancelable again, which overrides
                                // setCancelable(false) on the builder.
                                cancelReasonDialog.setCanceledOnTouchOutside(true);
                                cancelReasonDialog.show();
                            }
                        });
                    }
                    // Print opens a third dialog that offers a web print and a Bluetooth print.
                    alertDialogBuilderStockAdjustment.setCancelable(false).setNeutralButton("Print", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {

                            // A fresh builder is used for the print choice dialog.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                            alertDialogBuilder.setTitle("Please Select Print Option!");

                            // The dialog is created before its buttons are added, so setButton is
                            // used on the dialog and not on the builder.
                            final AlertDialog alertDialog = alertDialogBuilder.create();

                            // The choice dialog can be closed with back or by touching outside,
                            // without printing.
                            alertDialog.setCancelable(true);

                            // Web Print builds a server page URL for the order and opens it in a
                            // browser.
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Web Print",  new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    String printurl;

                                    // This default is overwritten on both branches below.
                                    printurl = user.appCountry.getAppUrl() + "group_head/m_print_new_order_vat.php?order_id=" + salesOrder.getSalesOrderID();

                                    // Status 11 opens the rounded invoice page, and any other
                                    // status opens the order page. Both send getSalesOrderID as
                                    // order_id.
                                    if(salesOrder.getStatusId()==11){
                                        printurl = user.appCountry.getAppUrl() + "group_head/m_print_invoice_round.php?order_id=" + salesOrder.getSalesOrderID();
                                    }else{
                                        printurl = user.appCountry.getAppUrl() + "group_head/m_print_new_order_vat.php?order_id=" + salesOrder.getSalesOrderID();
                                    }

                                    // ACTION_VIEW on an http URL hands the page to a browser app.
                                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(printurl));
                                    // The new task flag lets the browser open in its own task,
                                    // separate from this activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // A specific browser package is tried first.
                                    intent.setPackage("com.android.chrome");
                                    // If that package is not installed, startActivity throws
                                    // ActivityNotFoundException and the catch below retries the
                                    // same intent.
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException ex) {
                                        // Chrome browser presumably not installed so allow user to choose instead
                                        intent.setPackage(null);
                                        // With the package cleared, the platform lets any app that
                                        // can view the URL handle it. This second attempt has no
                                        // catch of its own.
                                        startActivity(intent);
                                    }
                                }
                            });
                            // Bluetooth Print fetches the full invoice data for the order and
                            // prints it as an ESC/POS receipt.
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Bluetooth Print", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Only status 11 fetches and prints. Any other status shows
                                    // "Order not delivered" and sends nothing.
                                    if(salesOrder.getStatusId()==11){
                                        // orderDataResponse fills onlineSalesOrderTemp and then
                                        // calls printReceiptOneByOne from its response callback.
                                        orderDataResponse(user.appCountry.getAppUrl() + "mobile_api/index.php/api/SalesOrder/orderBluetoothPrintReport");
                                    }else{
                                        Toast.makeText(getContext(), "Order not delivered", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                            // The choice dialog is shown on top of the line popup, which the Print
                            // click has already closed.
                            alertDialog.show();

                        }
                    });
                }
                // Creating the dialog here applies every button added above, which differ by order
                // type and status.
                AlertDialog alertDialog = alertDialogBuilderStockAdjustment.create();

                //allow dismissing by outside touch
                alertDialog.setCanceledOnTouchOutside(true);

                // Shown at once, while responseLine is still loading the lines.
                alertDialog.show();

            }
        });

        // Filters the loaded orders in memory on every change to the search text and recomputes
        // all totals from the filtered set.
        txtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false on submit leaves the default SearchView handling in place. The
                // filtering itself happens only in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Empty text restores the full loaded list. Any other text replaces the visible
                // list with filterByText's result.
                if (TextUtils.isEmpty(newText)) {
                    // Restores the array of the last loaded result.
                    salesOrderListTemp.setOrderArray(salesOrderList.getOrderArray());
                } else {
                    // The filter always runs against salesOrderList, the full set, so deleting
                    // characters widens the result again.
                    salesOrderListTemp.setOrderArray(salesOrderList.filterByText(newText));
                }

                // Totals are recomputed from the visible set. For example, an order net of 1200
                // and a grv net of 200 show as 1200(200) here, each passed through Maths.format.
                txtTotalAmount.setText(Maths.format(salesOrderListTemp.orderNetAmount()) + "(" + Maths.format(salesOrderListTemp.grvNetAmount()) + ")");
                // Same order(grv) layout, using the total net amounts.
                txtTotalDevAmount.setText(Maths.format(salesOrderListTemp.orderTotalNetAmount()) + "(" + Maths.format(salesOrderListTemp.grvTotalNetAmount()) + ")");
                // For Cancel order
                txtOrderTotalAmount.setText(Maths.format(salesOrderListTemp.orderAmountWithoutCancel()) + "(" + Maths.format(salesOrderListTemp.grvAmountWithoutCancel()) + ")");

                // Net is the order net minus the grv net. With the example above it shows 1000
                // after formatting.
                txtNetAmount.setText("" + Maths.format(salesOrderListTemp.orderNetAmount() - salesOrderListTemp.grvNetAmount()));

                // The adapter redraws from salesOrderListTemp.
                salesOrderListAdapter.notifyDataSetChanged();

                // Returning true marks the text change as handled.
                return true;
            }

        });

        //Json response from server
        response(user.appCountry.getAppUrl() + "mobile_api/index.php/api/Report/srOrder");

        //Printer
        connection();

        // Returned after the first request and the service binding have been started. Both finish
        // later, through callbacks.
        return rootView;

    }

    /**
     * Unbinds the print service when the view is destroyed, so the next onCreateView can bind
     * again.
     */
    @Override
    public void onDestroyView() {
        // The superclass call runs first, and the activity is still available for unbindService.
        super.onDestroyView();
        // Unbinding is done only when a connection object is held, and conn is cleared afterwards
        // so a second call does not unbind twice.
        if (conn != null) {
            // Unbinding is done through the activity, which is the same context that bound the
            // service.
            getActivity().unbindService(conn);
            conn = null;
            mGpService = null;
        }
    }

    //Json response from server
    public void responseLine(String url) {

        // Loads the line items of the order in salesOrder into salesOrderLineList and refreshes
        // srOrderLineAdapter. The item click must have created that adapter before this is called.
        progressDialog.show();
        // A new Volley queue is created for each call and used for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The list is cleared before sending, so the popup is empty until the response arrives and
        // lines from an earlier order are never mixed in.
        salesOrderLineList.clear();
        // POST with form parameters from getParams below. The listener runs on the main thread, so
        // it can touch the views.
        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response is logged before it is parsed.
                Log.e("Supervisor info", response);
                // The progress dialog closes before parsing, so it also closes when the JSON is
                // malformed.
                progressDialog.cancel();
                try {
                    // The response must have receive_data.data as an array. Any missing key throws
                    // JSONException and ends parsing early.
                    JSONObject jsonObject = new JSONObject(response);
                    // Lines already added when a parse error occurs stay in the list and are still
                    // shown, because notifyDataSetChanged runs after the catch.
                    JSONArray jsonArray = jsonObject.getJSONObject("receive_data").getJSONArray("data");
                    // Each element becomes one SalesOrderLine with its own SKU. Order and delivery
                    // quantities, discounts and amounts are all copied as the server sends them.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject singleObject = jsonArray.getJSONObject(i);

                        // Only the fields the line popup needs are set on the SKU. gst and vat are
                        // not read here.
                        SKU sku = new SKU();
                        sku.setCtnSize(singleObject.getInt("ctn_size"));
                        sku.setSkuId(singleObject.getInt("product_id"));
                        sku.setSkuName(singleObject.getString("product_name"));

                        // Order and delivery values are kept side by side, so the popup can show
                        // both.
                        SalesOrderLine salesOrderLine = new SalesOrderLine();
                        salesOrderLine.setSku(sku);
                        salesOrderLine.setRate(singleObject.getDouble("unit_price"));
                        salesOrderLine.setCtnPrice(singleObject.getDouble("ctn_price"));
                        salesOrderLine.setOrderQty(singleObject.getInt("order_qty"));
                        salesOrderLine.setDeliveryQty(singleObject.getInt("delivery_qty"));
                        salesOrderLine.setSpOrderDiscount(singleObject.getDouble("order_discount"));
                        salesOrderLine.setSpDeliveryDiscount(singleObject.getDouble("delivery_discount"));
                        salesOrderLine.setDefOrderDiscount(singleObject.getDouble("order_default_discount"));
                        salesOrderLine.setDefDeliveryDiscount(singleObject.getDouble("delivery_default_discount"));
                        salesOrderLine.setFocOrderDiscount(singleObject.getDouble("order_promo_discount"));
                        salesOrderLine.setFocDeliveryDiscount(singleObject.getDouble("delivery_promo_discount"));
                        salesOrderLine.setTotalOrderAmount(singleObject.getDouble("order_amount"));
                        salesOrderLine.setTotalDeliveryAmount(singleObject.getDouble("delivery_amount"));
                        salesOrderLine.setPromoRef(singleObject.getString("promo_ref"));
                        // Appending to the shared list is what the adapter reads. No copy is made.
                        salesOrderLineList.add(salesOrderLine);

                    }

                } catch (JSONException e) {
                    // getLocalizedMessage is logged as the message. The dialog was already
                    // cancelled above.
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                }

                // Runs on both success and parse failure.
                srOrderLineAdapter.notifyDataSetChanged();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or timeout error the dialog closes and a toast is shown. The list
                // stays empty after the clear above.
                progressDialog.cancel();
                // The toast uses the progress dialog's context.
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only the order id is posted. It is read from salesOrder when Volley builds the
                // body, so it reflects the last tapped row.
                Map<String, String> parramField = new HashMap<>();
                // Lines are fetched with getOrderId, while the print paths send getSalesOrderID.
                parramField.put("order_id", "" + salesOrder.getOrderId());
                Log.e("up_data", parramField.toString());
                return parramField;
            }
        };

        // Volley's DefaultRetryPolicy gives a 35000 ms first timeout and one retry. The multiplier
        // grows the timeout for the retry to 35000 + 35000 × 1.0 = 70000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));

        // The request starts asynchronously. This method returns before any response arrives.
        requestQueue.add(request);

    }

    //Json response from server
    public void orderCancel(String url, final int reason_id) {

        // Sends the cancel request for the order in salesOrder with the given reason id and shows
        // the server's receive_data string as a toast.
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // This clears the shared line list as well, so the line adapter shows no rows after a
        // cancel.
        salesOrderLineList.clear();
        // The response is expected to carry a string under receive_data. That string is shown as
        // it is, without any check of success.
        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                progressDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getString on receive_data throws if the key is missing, and then only the
                    // log line runs.
                    Toast.makeText(getContext(), jsonObject.getString("receive_data"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                }

                // srOrderLineAdapter exists here because cancelling is reachable only from a line
                // popup, which creates it.
                srOrderLineAdapter.notifyDataSetChanged();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the toast is the same as for the other requests, so the user
                // cannot tell a failed cancel from a failed load.
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Four fields are posted: order id, employee id, role id and reason id, all sent
                // as strings.
                Map<String, String> parramField = new HashMap<>();
                parramField.put("order_id", "" + salesOrder.getOrderId());
                parramField.put("emp_id", "" + user.getEmpId());
                parramField.put("role_id", "" + user.getRoleId());
                // reason_id is captured as a final parameter, so later changes to
                // orderCancelReason do not affect this request.
                parramField.put("reason_id", "" + reason_id);
                Log.e("up_data", parramField.toString());
                return parramField;
            }
        };

        // Same policy as the other requests: 35000 ms, then one retry at 70000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));

        requestQueue.add(request);

    }


    /**
     * Loads the representative's orders between startDate and endDate from url, fills
     * salesOrderList, updates the four totals and refreshes the list.
     */
    public void response(String url) {

        // Shown before the request is queued. Each handler below cancels it.
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // Both lists are cleared up front, so a failed request leaves an empty list and not stale
        // rows.
        salesOrderList.clear();
        // The visible list is cleared too, but the adapter is not notified until the response
        // handler runs.
        salesOrderListTemp.clear();
        // Parses receive_data.data into SalesOrder rows. The local salesOrder inside the loop
        // shadows the field, so loading does not change the tapped order.
        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                // The dialog is cancelled before parsing, so it closes on a parse error too.
                progressDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing receive_data or data key throws JSONException, which skips the
                    // totals below.
                    JSONArray jsonArray = jsonObject.getJSONObject("receive_data").getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject singleObject = jsonArray.getJSONObject(i);

                        // This local variable is a different object from the salesOrder field.
                        SalesOrder salesOrder = new SalesOrder();
                        salesOrder.setSiteName(singleObject.getString("site_name"));
                        salesOrder.setDate(singleObject.getString("order_date"));
                        salesOrder.setStatus(singleObject.getString("status"));
                        salesOrder.setStatusId(singleObject.getInt("status_id"));
                        salesOrder.setOrderId(singleObject.getString("order_id"));
                        salesOrder.setOrderAmount(singleObject.getDouble("order_amount"));
                        salesOrder.setTotalAmount(singleObject.getDouble("total_amount"));
                        salesOrder.setInvoiceAmount(singleObject.getDouble("invoice_amount"));
                        salesOrder.setTypeId(singleObject.getInt("type_id"));
                        // Rows are added in the order the server sends them.
                        salesOrderList.add(salesOrder);

                    }

                    // Same order(grv) layout as the search listener, here computed over the full
                    // set because no filter is active after a load.
                    txtTotalAmount.setText(Maths.format(salesOrderList.orderNetAmount()) + "(" + Maths.format(salesOrderList.grvNetAmount()) + ")");
                    // Total net amounts, in the same order(grv) layout.
                    txtTotalDevAmount.setText(Maths.format(salesOrderList.orderTotalNetAmount()) + "(" + Maths.format(salesOrderList.grvTotalNetAmount()) + ")");
                    // For Cancel order
                    txtOrderTotalAmount.setText(Maths.format(salesOrderList.orderAmountWithoutCancel()) + "(" + Maths.format(salesOrderList.grvAmountWithoutCancel()) + ")");

                    // Net is the order net minus the grv net.
                    txtNetAmount.setText("" + Maths.format(salesOrderList.orderNetAmount() - salesOrderList.grvNetAmount()));

                } catch (JSONException e) {
                    // On a parse error the totals keep their old text, while the list below still
                    // shows the rows parsed before the error.
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                }

                // Runs on both success and parse failure. It copies the loaded set into the
                // visible list so the adapter shows it unfiltered.
                salesOrderListTemp.setOrderArray(salesOrderList.getOrderArray());
                // The adapter was built over salesOrderListTemp, so this redraws the list from the
                // new data.
                salesOrderListAdapter.notifyDataSetChanged();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The values are read when Volley builds the body, so a date picked after the
                // click but before sending would be included.
                Map<String, String> parramField = new HashMap<>();
                // A null salesRepresentative would throw here, inside Volley's request building.
                parramField.put("srId", "" + salesRepresentative.getSrId());
                // Dates are posted in the yyyy-MM-dd form that the pickers produce.
                parramField.put("start_date", "" + startDate);
                parramField.put("end_date", "" + endDate);
                Log.e("emp_data", parramField.toString());
                return parramField;
            }
        };

        // Same policy: 35000 ms, then one retry at 70000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));

        requestQueue.add(request);

    }


    //Json get data
    public void orderDataResponse(String url) {

        // Fetches the full invoice data of the order in salesOrder, fills onlineSalesOrderTemp
        // with the header, site and lines, and prints it over Bluetooth.
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        // The receipt is printed from inside the response callback, so printing waits for the
        // network.
        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                // Sales Order Line Array Clear
                onlineSalesOrderTemp.getSalesOrderLineList().clear();
                // The previous order's lines are cleared before parsing. onlineSalesOrderTemp is
                // reused across prints.
                progressDialog.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Here receive_data is a single object holding the header fields and an
                    // orderLine array.
                    JSONObject singleObject = jsonObject.getJSONObject("receive_data");
                    // Organization
                    onlineSalesOrderTemp.setOrganizationUnit(organizationUnitList.filterWithId(singleObject.getInt("ou_id")));

                    // The organization unit lookup on the line above uses the list loaded in
                    // onCreateView. The receipt header reads the unit's name, phone, email and tax
                    // numbers.
                    onlineSalesOrderTemp.setTripId(singleObject.getInt("trip_id"));
                    onlineSalesOrderTemp.setSrId(singleObject.getString("sr_id"));
                    onlineSalesOrderTemp.setSrName(singleObject.getString("sr_name"));
                    onlineSalesOrderTemp.setSiteId(singleObject.getInt("site_id"));
                    onlineSalesOrderTemp.setSiteName(singleObject.getString("site_name"));
                    onlineSalesOrderTemp.setOrderId(singleObject.getString("order_id"));
                    // The local reference comes from the tapped row, not from the response, so the
                    // receipt prints the id the app already has.
                    onlineSalesOrderTemp.setLocalOrderId(salesOrder.getSalesOrderID());
                    onlineSalesOrderTemp.setDate(singleObject.getString("order_date"));
                    onlineSalesOrderTemp.setDeliveryDate(singleObject.getString("delivery_date"));

                    // A Site object is built from the response because the receipt reads the site
                    // name and TRN through getSite().
                    Site site = new Site();
                    site.setSiteId(singleObject.getInt("site_id"));
                    site.setSiteName(singleObject.getString("site_name"));
                    site.setVatTrnNumber(singleObject.getString("site_trn"));
                    onlineSalesOrderTemp.setSite(site);

                    // The receipt prints this value as Tax Invoice No.
                    onlineSalesOrderTemp.setVatNumber(singleObject.getString("vat_number"));
                    // invoice_amount is stored as the order amount, which the receipt prints as
                    // Payable Amount.
                    onlineSalesOrderTemp.setOrderAmount(singleObject.getDouble("invoice_amount"));

                    // Each orderLine entry becomes one printed line. The vat and gst rates are set
                    // on its SKU for the receipt's tax columns.
                    JSONArray jsonArray = singleObject.getJSONArray("orderLine");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject singleObject1 = jsonArray.getJSONObject(i);

                        SKU sku = new SKU();
                        sku.setSkuId(singleObject1.getInt("product_id"));
                        sku.setSkuName(singleObject1.getString("product_name"));
                        sku.setCtnSize(singleObject1.getInt("ctn_size"));
                        sku.setGst(singleObject1.getDouble("gst"));
                        sku.setVat(singleObject1.getDouble("vat"));

                        SalesOrderLine salesOrderLine = new SalesOrderLine();
                        salesOrderLine.setSku(sku);
                        salesOrderLine.setRate(singleObject1.getDouble("unit_price"));
                        // The delivery quantity is read from the key as the server sends it.
                        salesOrderLine.setDeliveryQty(singleObject1.getInt("delivary_qty"));

                        salesOrderLine.setTotalDeliveryAmount(singleObject1.getDouble("total_delivered_amount"));
                        salesOrderLine.setDefDeliveryDiscount(singleObject1.getDouble("def_discount_delivery"));
                        salesOrderLine.setSpDeliveryDiscount(singleObject1.getDouble("delivery_discount"));
                        salesOrderLine.setFocDeliveryDiscount(singleObject1.getDouble("promo_discount_delivery"));

                        // Confirm values are kept alongside the delivery values on each line.
                        salesOrderLine.setConfirmQty(singleObject1.getInt("confirm_qty"));
                        salesOrderLine.setDefConfirmDiscount(singleObject1.getDouble("def_discount_confirm"));
                        salesOrderLine.setSpConfirmDiscount(singleObject1.getDouble("confirm_discount"));
                        salesOrderLine.setFocConfirmDiscount(singleObject1.getDouble("promo_discount_confirm"));

                        // A missing promo_ref key throws and stops the print, like any other
                        // missing key.
                        salesOrderLine.setPromoRef(singleObject1.getString("promo_ref"));

                        // Lines are appended to onlineSalesOrderTemp's own list, which is passed
                        // to the printer together with the order.
                        onlineSalesOrderTemp.getSalesOrderLineList().add(salesOrderLine);

                    }


                    // Reached only when every key parsed. Any JSONException skips printing
                    // completely.
                    printReceiptOneByOne(onlineSalesOrderTemp, onlineSalesOrderTemp.getSalesOrderLineList());


                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parramField = new HashMap<>();
                // The print data is requested by getSalesOrderID, together with the employee id.
                parramField.put("order_id", "" + salesOrder.getSalesOrderID());
                parramField.put("emp_id", "" + user.getEmpId());
                Log.e("emp_data", parramField.toString());
                return parramField;
            }
        };

        // Same policy: 35000 ms, then one retry at 70000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(35000, 1, 1.0f));

        requestQueue.add(request);

    }


    // Print Receipt
    public void printReceiptOneByOne(SalesOrder orderResp, SalesOrderLineList SalesOrderLine) {
        // Builds an ESC/POS receipt: a header, a ship-to block, one two-row entry per line,
        // right-aligned totals, terms and signature lines. It then sends the buffer to the bound
        // print service. Layout widths assume 48 columns in font A and 64 in font B.
        EscCommand esc = new EscCommand();

        // Justification and print mode are sticky printer state. Each block sets them before its
        // text, and later text keeps them until they change.
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // Font A with the three middle flags on for the title. Their meaning is set by
        // EscCommand's parameter order.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // The title is cut at 24 characters. That width suits the enlarged title mode.
        esc.addText(getOptimizedText(24, "Tax Invoice") + "\n");

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // Font B with the same flags for the organization name, cut at 48 characters.
        esc.addText(getOptimizedText(48, orderResp.getOrganizationUnit().getName()) + "\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Phone and email go on one line, cut at 48 characters, so long values are truncated.
        esc.addText(getOptimizedText(48, "Tel:" + orderResp.getOrganizationUnit().getMobileNo() + "Email:" + orderResp.getOrganizationUnit().getEmail()) + "\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The excise line is skipped when the excise number is an empty string.
        if (!"".equals(orderResp.getOrganizationUnit().getExciseNumber())) {
            esc.addText(getOptimizedText(48, "Excise TRN:" + orderResp.getOrganizationUnit().getExciseNumber()) + "\n");
        }

        // The VAT number is always printed, with no emptiness check.
        esc.addText(getOptimizedText(48, "VAT TRN:" + orderResp.getOrganizationUnit().getVatNumber()) + "\n");

        // Feeds one blank line before the ship-to block.
        esc.addPrintAndFeedLines((byte) 1);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Plain font A, left-aligned. Each field is cut at 48 characters, the font A line width.
        esc.addText(getOptimizedText(48, "Ship To:") + "\n");
        esc.addText(getOptimizedText(48, "Shop Name: " + orderResp.getSite().getSiteName()) + "\n");
        esc.addText(getOptimizedText(48, "Shop Id: " + orderResp.getSiteId()) + "\n");
        esc.addText(getOptimizedText(48, "Customer TRN: " + orderResp.getSite().getVatTrnNumber()) + "\n");
        esc.addText(getOptimizedText(48, "Trip Id: " + orderResp.getTripId()) + "\n");
        // Spaces are added after the text, up to 16 minus the id length. getSpace returns an empty
        // string for a zero or negative count, so long ids get no padding.
        esc.addText(getOptimizedText(48, "Local Ref Id: " + orderResp.getLocalOrderId()) + getSpace(16 - (orderResp.getLocalOrderId().length())) + "\n");
        esc.addText(getOptimizedText(48, "Ref Id: " + orderResp.getOrderId()) + getSpace(16 - (orderResp.getOrderId().length())) + "\n");
        esc.addText(getOptimizedText(48, "Tax Invoice No: " + orderResp.getVatNumber()) + getSpace(16 - (orderResp.getVatNumber().length())) + "\n");
        esc.addText(getOptimizedText(48, "Order Date: " + orderResp.getDate()) + getSpace(12 - (orderResp.getDate().length())) + "\n");
        // The padding here is based on the order date's length, not the delivery date's.
        esc.addText(getOptimizedText(48, "Invoice Date: " + orderResp.getDeliveryDate()) + getSpace(12 - (orderResp.getDate().length())) + "\n");
        esc.addText(getOptimizedText(48, "Delivery Date: " + orderResp.getDeliveryDate() + getSpace(9 - orderResp.getDeliveryDate().length())) + "\n");


        // Ends the ship-to block with a line feed before the item table.
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

        // The table uses font B, 64 columns. The header widths are 10+11+11+11+10+11 = 64,
        // matching the item row widths below.
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Each header is right-aligned within its column by leading spaces. For example, 7 spaces
        // plus Qty makes a 10-column field.
        esc.addText(getSpace(7) + "Qty");
        esc.addText(getSpace(7) + "Rate");
        esc.addText(getSpace(7) + "Disc");
        esc.addText(getSpace(7) + "Amnt");
        esc.addText(getSpace(7) + "VAT");
        esc.addText(getSpace(6) + "InVAT");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Ends the header row.
        esc.addText("\n");

        // One-based line number for the receipt.
        int i = 0;
        for (SalesOrderLine temp: SalesOrderLine.getSalesOrderLineArray()) {
            i++;
            esc.addText(getSpace(3 - String.valueOf(i).length()) + i + ".");
            // The name is padded to 60 and cut at 60, so with the 4-column index the row fills
            // exactly 64. A name longer than 60 is truncated.
            esc.addText(getOptimizedText(60, temp.getSku().getSkuName() + getSpace(60 - temp.getSku().getSkuName().length())));
            esc.addText("\n");
            // Quantity is printed as cartons-pieces, right-aligned in 10 columns. For example, 2
            // cartons and 5 pieces print as 7 spaces then "2-5".
            esc.addText(getSpace(10 - (temp.ctn() + "-" + temp.pcs()).length()) + temp.ctn() + "-" + temp.pcs());
            // Rate, right-aligned in 11 columns. A value wider than 11 gets no padding and pushes
            // the later columns right.
            esc.addText(getSpace(11 - Maths.formatPrice(temp.getGSTRate()).length()) + Maths.formatPrice(temp.getGSTRate()));
            // Total discount of the line, right-aligned in 11 columns.
            esc.addText(getSpace(11 - Maths.formatPrice(temp.totalDisocunt()).length()) + Maths.formatPrice(temp.totalDisocunt()));
            // Amount before VAT, which is the net total plus excise duty, right-aligned in 11
            // columns.
            esc.addText(getSpace(11 - Maths.formatPrice(temp.netTotalAmount() + temp.exciseDuty()).length()) + Maths.formatPrice(temp.netTotalAmount() + temp.exciseDuty()));
            // VAT amount, right-aligned in 10 columns.
            esc.addText(getSpace(10 - Maths.formatPrice(temp.vatAmount()).length()) + Maths.formatPrice(temp.vatAmount()));
            // Amount including VAT, right-aligned in 11 columns, which completes 64.
            esc.addText(getSpace(11 - Maths.formatPrice(temp.netFractionAmount()).length()) + Maths.formatPrice(temp.netFractionAmount()));
            esc.addText("\n");
        }

        // The totals switch back to font A, 48 columns. Each line is right-aligned by padding with
        // 48 minus the label and value length.
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Gross is the net plus excise plus the gross discount, so the discount can be subtracted
        // on the next line. For example, the value 125.50 with the 14-character label gets 48 − 20
        // = 28 leading spaces.
        esc.addText(getSpace(48 - ((Maths.formatPrice(SalesOrderLine.netAmount() + SalesOrderLine.totalExciseDuty() + SalesOrderLine.grossDiscount())) + "Gross Amount =").length()) + "Gross Amount =" + Maths.formatPrice(SalesOrderLine.netAmount() + SalesOrderLine.totalExciseDuty() + SalesOrderLine.grossDiscount()) + "\n");
        // The discount total that was added back into the gross figure.
        esc.addText(getSpace(48 - ((Maths.formatPrice(SalesOrderLine.grossDiscount())) + "Total Discount =").length()) + "Total Discount =" + Maths.formatPrice(SalesOrderLine.grossDiscount()) + "\n");
        // Net is the sum of the line nets plus total excise duty. It equals the gross minus the
        // discount.
        esc.addText(getSpace(48 - ((Maths.formatPrice(SalesOrderLine.netAmount() + SalesOrderLine.totalExciseDuty())) + "Net Amount =").length()) + "Net Amount =" + Maths.formatPrice(SalesOrderLine.netAmount() + SalesOrderLine.totalExciseDuty()) + "\n");
        // Sum of the line VAT amounts.
        esc.addText(getSpace(48 - ((Maths.formatPrice(SalesOrderLine.totalVatAmount())) + "Total VAT=").length()) + "Total VAT=" + Maths.formatPrice(SalesOrderLine.totalVatAmount()) + "\n");
        // Total including VAT, before rounding.
        esc.addText(getSpace(48 - ((Maths.formatPrice(SalesOrderLine.totalNetAmount())) + "Total Incl VAT=").length()) + "Total Incl VAT=" + Maths.formatPrice(SalesOrderLine.totalNetAmount()) + "\n");
        // The rounding adjustment is the total rounded to the country's round digits minus the
        // unrounded total. A total of 104.97 that rounds to 105.00 prints 0.03.
        esc.addText(getSpace(48 - ((Maths.formatPrice(SalesOrderLine.netAmountFraction(user.appCountry.getRoundDigit()) - SalesOrderLine.totalNetAmount())) + "Round Amount=").length()) + "Round Amount=" + Maths.formatPrice(SalesOrderLine.netAmountFraction(user.appCountry.getRoundDigit()) - SalesOrderLine.totalNetAmount()) + "\n");
        // The payable amount is the server's invoice_amount, stored in onlineSalesOrderTemp, not a
        // value computed on the device.
        esc.addText(getSpace(48 - ((Maths.formatPrice(orderResp.getOrderAmount())) + "Payable Amount=").length()) + "Payable Amount=" + Maths.formatPrice(orderResp.getOrderAmount()) + "\n\n");

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Terms are printed in font B. The dash rules are 63 characters, one short of the
        // 64-column width.
        esc.addText("Terms and Conditions " + "\n");
        esc.addText("---------------------------------------------------------------" + "\n");
        esc.addText("* Received complete invoiced quantity in good condition" + "\n" + "* Official receipt is mandatory for payments" + "\n");
        esc.addText("---------------------------------------------------------------" + "\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("Customers Signature" + getSpace(5) + "\n");
        esc.addText("-----------------------------------------------" + "\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addText("-----------------------------------------------" + "\n");
        esc.addText(getOptimizedText(48, "For " + orderResp.getOrganizationUnit().getName()) + "\n");
        esc.addText("-----------------------------------------------" + "\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addText("-----------------------------------------------" + "\n");

        // The footer names the logged-in user, not the representative whose orders are listed.
        esc.addText("SR    = (" + user.getUserName() + ") " + user.getFullName() + "\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("---------------------------------------------------------------" + "\n");

        // Feeds two lines so the printed end clears the tear bar.
        esc.addPrintAndFeedLines((byte) 2);

        // The command buffer is a Vector of boxed bytes. It is unboxed and Base64 encoded, because
        // the service takes a string.
        Vector<Byte> datas = esc.getCommand();
        // toArray with a correctly sized array fills that array directly.
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        // ArrayUtils.toPrimitive unboxes the bytes. Base64.DEFAULT output contains line breaks,
        // which the service receives unchanged.
        String str = Base64.encodeToString(ArrayUtils.toPrimitive(Bytes), Base64.DEFAULT);
        // Holds the service's result code, used as an ordinal into GpCom.ERROR_CODE.
        int rs;
        try {
            // mGpService is null until onServiceConnected runs and again after
            // onServiceDisconnected, so nothing is sent until the binding from connection() has
            // completed.
            if (mGpService == null) {
                Toast.makeText(getActivity().getApplicationContext(), "Printer service not connected", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sends the encoded buffer to printer slot mPrinterIndex through the bound service.
            rs = mGpService.sendEscCommand(mPrinterIndex, str);
            // The result is mapped by ordinal position, so the service's codes must line up with
            // the enum order.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            // Success shows nothing. Any other code shows GpCom's text for it as a toast.
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getActivity().getApplicationContext(), GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            // A remote failure is only logged. The user sees no message.
            e.printStackTrace();
        }

    }

    /**
     * Returns a string of the given number of spaces. Zero or a negative count, which column maths
     * produces when text is wider than its field, returns an empty string.
     */
    public String getSpace(int space) {
        String str = "";
        // The guard makes a negative count behave the same as zero.
        if (space > 0) {
            for (int i = 0; i < space; i++) {
                str = str + " ";
            }
        }
        return str;
    }


    /**
     * Cuts text to at most LineLength characters and never pads it. For example, (24, "Tax
     * Invoice") returns the text unchanged, while a 60-character name with 48 keeps the first 48.
     */
    public String getOptimizedText(int LineLength, String text) {
        // A null text would throw here. Callers pass concatenated strings, which are never null.
        if (text.length() > LineLength) {
            text = text.substring(0, LineLength);
        }
        return text;
    }


    //conntect printer
    public boolean[] getConnectState() {
        // Reports, for printer slots 0 to 2, whether the service says each one is connected.
        // mGpService must be non-null, which the printer menu checks before calling this.
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        // Each slot is queried separately, so a RemoteException for one slot leaves it false and
        // the loop continues.
        for (int i = 0; i < 3; i++) {
            try {
                // 3 = printer connected
                if (mGpService.getPrinterConnectStatus(i) == 3) {
                    state[i] = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }


    // Printer service binding
    class PrinterServiceConnection implements ServiceConnection {
        /**
         * Callback for the binding made in connection().
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            // After the service disconnects, printing shows "Printer service not connected" and
            // the printer menu does nothing until onServiceConnected runs again.
            mGpService = null;
        }

        /**
         * Runs once the bind completes. Only from this point can printing and the printer menu
         * reach the service.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL proxy that every printer call goes through.
            mGpService = GpService.Stub.asInterface(service);
            Log.i("ServiceConnection", "onServiceConnected() called");

        }
    }


    //Toolbar Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the back and printer items. This is called only because onCreate enabled the
        // options menu.
        inflater.inflate(R.menu.print_back, menu);
    }

    /**
     * Handles the back item, which returns to the report screen for the same representative, and
     * the printer item, which opens the printer connection screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.back) {
            // Uses the activity's fragment manager, since this fragment replaces itself in the
            // activity's container.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replacing the fragment in R.id.container destroys this fragment's view, and
            // onDestroyView then unbinds the print service.
            fragmentTransaction.replace(R.id.container, ReportFragment.newInstance(salesRepresentative));
            fragmentTransaction.commit();
            return true;
        } else if (id == R.id.printer_menu) {
            // The printer screen opens only while the service is bound. Otherwise the tap is
            // consumed and nothing happens.
            if (mGpService != null) {
                Intent intent = new Intent(getContext(), PrinterConnectDialog.class);
                // Three flags, one per printer slot, true where the service reports the connected
                // state.
                boolean[] flag = getConnectState();
                // The screen receives the slot states under the key connect.status.
                intent.putExtra("connect.status", flag);
                startActivity(intent);
            }
            // Returns true even when the service is not bound, so the click is not passed on.
            return true;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
