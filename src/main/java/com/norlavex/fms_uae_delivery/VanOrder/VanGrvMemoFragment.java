/*
 * The fragment lists the lines of a locally stored van market return, totals them into six labels,
 * and offers two ways to print a credit note once no local data is waiting to upload. Web Print
 * opens a server page for the return's id in a browser. Bluetooth Print posts the return id and
 * employee id to the server, rebuilds a MarketReturn from the JSON reply, renders it as ESC
 * command bytes and sends them Base64-encoded through a bound printer service. onCreateView binds
 * that service and onDestroyView releases it. mGpService stays null until the bind callback fires,
 * so printing and the printer menu depend on that order.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.app.AlertDialog;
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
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
import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.MarketReturnLineAdapter;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.Model.VanReturnOrderModel;
import com.norlavex.fms_uae_delivery.Printer.PrinterConnectDialog;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.command.EscCommand;
import com.norlavex.fms_uae_delivery.command.GpCom;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VanGrvMemoFragment extends Fragment {

    /**
     * Locally stored return whose lines are listed; its return id is sent to the server, used in
     * the web print URL and printed as the local ref id.
     */
    MarketReturn marketReturn;

    /**
     * Created in the constructor and filled from the content provider in onCreateView, so the
     * server's ou_id can be resolved to a full organization unit when a Bluetooth print reply
     * arrives.
     */
    OrganizationUnitList organizationUnitList;

    OrganizationUnitModel organizationUnitModel;
    VanReturnOrderModel vanReturnOrderModel;

    User user;

    TextView txtDisAmnt;
    TextView txtInclVatAmount;
    TextView txtVatAmount;
    TextView txtTotalGross;
    TextView txtExciseDuty;
    TextView txtExciseNetAmount;

    MarketReturnLineList marketReturnLineList;
    MarketReturnLineAdapter marketReturnLineAdapter;

    /**
     * Supplies the site name for the title and is handed back to VanGrvViewFragment when the back
     * item is chosen.
     */
    SalesOrder salesOrder;

    /**
     * Reused for every Bluetooth print; its line list is cleared at the start of each reply so
     * lines from an earlier print do not pile up.
     */
    MarketReturn onlineSalesOrderTemp = new MarketReturn();


    /**
     * Set only by PrinterServiceConnection; null means no print command can be sent.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    /**
     * Only assigned here, so every print and status query in this class targets printer slot 0.
     */
    private int mPrinterIndex = 0;
    /**
     * Built in onCreateView and shown only while the Bluetooth print request is in flight; both
     * response listeners cancel it.
     */
    private ProgressDialog progressDialog;
    public VanGrvMemoFragment() {
        organizationUnitList = new OrganizationUnitList();
        // Required empty public constructor
    }

    /**
     * The package is set so the intent is explicit, which bindService requires on newer Android
     * versions. Binding is asynchronous, so mGpService is filled in later by onServiceConnected
     * rather than here. BIND_AUTO_CREATE starts the service if it is not already running.
     */
    private void connection() {
        conn = new PrinterServiceConnection();
        Intent i = new Intent("aidl.GpPrintService");
        i.setPackage(getActivity().getPackageName());
        getActivity().bindService(i, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param salesOrder the sales order.
     * @param marketReturn the market return.
     * @return A new instance of fragment VanGrvMemoFragment.
     */
    public static VanGrvMemoFragment newInstance(SalesOrder salesOrder, MarketReturn marketReturn) {
        // Both objects travel as parcelables in the arguments bundle, so they survive the fragment
        // being recreated; onCreate reads them back under the same keys.
        VanGrvMemoFragment fragment = new VanGrvMemoFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        args.putParcelable("marketReturn", marketReturn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected would never be invoked
        // for this fragment.
        setHasOptionsMenu(true);
        // onCreateView dereferences both salesOrder and marketReturn, so the fragment has to be
        // built through newInstance.
        if (getArguments() != null) {
            salesOrder = (SalesOrder) getArguments().getParcelable("salesOrder");
            marketReturn = (MarketReturn) getArguments().getParcelable("marketReturn");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_van_market_return_memo, container, false);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        organizationUnitModel = new OrganizationUnitModel(getActivity().getContentResolver());
        // Copies the model's array into the field list so filterWithId can look up the
        // organization unit later without querying again.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        getActivity().setTitle(salesOrder.getSite().getSiteName());

        ListView lVMarketReturnLine = (ListView) v.findViewById(R.id.lvReturnOrderLineList);
        user = new User(getActivity().getApplicationContext());

        txtTotalGross = (TextView) v.findViewById(R.id.txtTotalGross);
        txtExciseDuty = (TextView) v.findViewById(R.id.txtExciseDuty);
        txtExciseNetAmount = (TextView) v.findViewById(R.id.txtExciseNetAmount);

        txtInclVatAmount = (TextView) v.findViewById(R.id.txtInclVatAmount);
        txtDisAmnt = (TextView) v.findViewById(R.id.txtDisAmnt);
        txtVatAmount = (TextView) v.findViewById(R.id.txtVatAmount);
        Button btnPickId = (Button) v.findViewById(R.id.btnPrint);

        marketReturnLineList = new MarketReturnLineList();

        vanReturnOrderModel = new VanReturnOrderModel(getActivity().getContentResolver());

        // The same list object backs the adapter and refreshTotal, so the shown rows and the
        // totals always come from one load of the return's lines.
        marketReturnLineList.setMarketReturnLineArray(vanReturnOrderModel.getVanReturnOrderLine(marketReturn).getMarketReturnLineArray());
        marketReturnLineAdapter = new MarketReturnLineAdapter(getActivity().getApplicationContext(), marketReturnLineList.getMarketReturnLineArray());

        lVMarketReturnLine.setAdapter(marketReturnLineAdapter);

        // Must run after the list is loaded and all six text views are found, or it would total an
        // empty list or write to null views.
        refreshTotal();
        btnPickId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View subView = inflater.inflate(R.layout.confirm_dialog, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Please Select Print Option!");
                // add a button
                final AlertDialog createdDialog = builder.create();
                createdDialog.setCancelable(true);
                // Web Print is the positive button and Bluetooth Print the neutral one on a dialog
                // that has no message or custom view.
                createdDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Web Print", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both print paths require zero unsynced records so the server already
                        // holds this return. Otherwise an upload sync is triggered and the user is
                        // asked to try again, with nothing printed.
                        if (user.notSyncDataCount() == 0) {
                            String url = "";
                            url = user.appCountry.getAppUrl();
                            // Builds the URL from the country's app base URL plus a fixed path,
                            // with the return id as the return_id query value.
                            url = url + "group_head/m_print_grv_invoice_round.php?return_id=" + marketReturn.getReturnId();
                            Intent intent;
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Chrome is preferred; if it is not installed, startActivity throws
                            // ActivityNotFoundException and the package is cleared so any browser
                            // can handle the URL.
                            intent.setPackage("com.android.chrome");
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                intent.setPackage(null);
                                startActivity(intent);
                            }

                        } else {
                            SyncUtils.TriggerRefresh("up");
                            Toast.makeText(getActivity().getApplicationContext(), "Data Uploading Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                // add another button
                createdDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Bluetooth Print", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same sync gate as Web Print; on success the receipt is fetched from the
                        // server and printed by orderDataResponse instead of opening a page.
                        if (user.notSyncDataCount() == 0) {
                            String url = "";
                            url = user.appCountry.getAppUrl();
                            url = url + "mobile_api/index.php/api/MarketReturn/vanReturnOrderBluetoothPrint";
                            orderDataResponse(url);
                        }else {
                            SyncUtils.TriggerRefresh("up");
                            Toast.makeText(getActivity().getApplicationContext(), "Data Uploading Please Try Again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                createdDialog.show();
            }
        });

        // Binds again on every view creation; onDestroyView unbinds, so each bind is paired with
        // one unbind.
        connection();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing conn and mGpService makes the next onCreateView bind afresh and makes print
        // attempts in between see no service.
        if (conn != null) {
            getActivity().unbindService(conn);
            conn = null;
            mGpService = null;
        }
    }

    /**
     * Posts the form parameters from getParams. On success Volley delivers the reply on the main
     * thread, where it is parsed into onlineSalesOrderTemp and printed. A network error only
     * cancels the progress dialog and shows no message.
     */
    public void orderDataResponse(String url) {

        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info", response);
                onlineSalesOrderTemp.getMarketReturnLineList().clear();
                progressDialog.cancel();
                try {
                    JSONObject jsObj = new JSONObject(response);
                    JSONObject jsonData = jsObj.getJSONObject("receive_data");
                    // Resolves ou_id against the locally loaded units; printReceiptOneByOne reads
                    // the name, phone, email and tax numbers from this object.
                    onlineSalesOrderTemp.setOrganizationUnit(organizationUnitList.filterWithId(jsonData.getInt("ou_id")));
                    onlineSalesOrderTemp.setTripId(jsonData.getInt("trip_id"));
                    onlineSalesOrderTemp.setSrId(jsonData.getString("sr_id"));
                    onlineSalesOrderTemp.setSrName(jsonData.getString("sr_name"));
                    onlineSalesOrderTemp.setSiteId(jsonData.getInt("site_id"));
                    onlineSalesOrderTemp.setSiteName(jsonData.getString("site_name"));
                    onlineSalesOrderTemp.setReturnId(jsonData.getString("order_id"));
                    onlineSalesOrderTemp.setVatNumber(jsonData.getString("vat_order_number"));
                    // The return order id is always set to 1 for the printed copy.
                    onlineSalesOrderTemp.setReturnOrderId(1);
                    onlineSalesOrderTemp.setDate(jsonData.getString("order_date"));
                    onlineSalesOrderTemp.setDeliveryDate(jsonData.getString("delivery_date"));
                    onlineSalesOrderTemp.setSiteId(jsonData.getInt("site_id"));
                    onlineSalesOrderTemp.setSiteName(jsonData.getString("site_name"));
                    onlineSalesOrderTemp.setVatTRN(jsonData.getString("vat_number"));
                    // Keeps the device-side return id next to the server's order_id, so the
                    // receipt shows both the Local Ref Id and the Ref Id.
                    onlineSalesOrderTemp.setLocalReturnId(marketReturn.getReturnId());

                    JSONArray jsonArray = jsonData.getJSONArray("orderLine");
                    // Each orderLine element becomes one MarketReturnLine with its own SKU;
                    // quantity_delivered fills both the ordered and the delivered quantity.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject subJsonArray = jsonArray.getJSONObject(j);

                        SKU skuTemp = new SKU();
                        skuTemp.setSkuId(subJsonArray.getInt("product_id"));
                        skuTemp.setSkuName(subJsonArray.getString("product_name"));
                        skuTemp.setCtnSize(subJsonArray.getInt("ctn_size"));
                        skuTemp.setGst(subJsonArray.getDouble("gst"));
                        skuTemp.setVat(subJsonArray.getDouble("vat"));

                        MarketReturnLine salesOrderLineTemp = new MarketReturnLine();
                        salesOrderLineTemp.setSku(skuTemp);
                        salesOrderLineTemp.setReturnId(jsonData.getString("order_id"));
                        salesOrderLineTemp.setProductId(subJsonArray.getInt("product_id"));
                        salesOrderLineTemp.setProductName(subJsonArray.getString("product_name"));
                        salesOrderLineTemp.setCtnSize(subJsonArray.getInt("ctn_size"));
                        salesOrderLineTemp.setCtnPrice(subJsonArray.getDouble("unit_price"));
                        salesOrderLineTemp.setQtyOrdered(subJsonArray.getInt("quantity_delivered"));
                        salesOrderLineTemp.setQtyDelivered(subJsonArray.getInt("quantity_delivered"));
                        salesOrderLineTemp.setTotalAmount(subJsonArray.getDouble("total_amount"));
                        salesOrderLineTemp.setTotalAmountDelivered(subJsonArray.getDouble("total_amount_delivered"));
                        salesOrderLineTemp.setReturnType(subJsonArray.getInt("retrun_type"));
                        salesOrderLineTemp.setGst(subJsonArray.getDouble("gst"));
                        salesOrderLineTemp.setVat(subJsonArray.getDouble("vat"));
                        salesOrderLineTemp.setVatRefNo(subJsonArray.getString("order_ref_no"));
                        salesOrderLineTemp.setDiscountRatio(subJsonArray.getDouble("discount_ratio"));
                        onlineSalesOrderTemp.getMarketReturnLineList().add(salesOrderLineTemp);
                    }
                    // Reached only if every key above parsed; any missing key throws
                    // JSONException, which logs, cancels the dialog and skips printing.
                    printReceiptOneByOne(onlineSalesOrderTemp, onlineSalesOrderTemp.getMarketReturnLineList());

                } catch (JSONException e) {
                    Log.e("Response Data Status:", e.getLocalizedMessage());
                    progressDialog.cancel();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
            }
        }) {
            // Volley sends these pairs as the form-encoded POST body; the empty-string
            // concatenation turns the id values into Strings.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_id", "" + marketReturn.getReturnId());
                params.put("emp_id", "" + user.getEmpId());

                Log.e("emp_data", params.toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Excise net is excise plus gross minus discount; for example gross 100, discount 10 and
     * excise 5 give 5 + (100 - 10) = 95. Incl VAT uses netAmountFraction with the country's round
     * digit, so it matches the Payable Amount on the printed receipt.
     */
    public void refreshTotal() {
        txtTotalGross.setText(Maths.formatPrice(marketReturnLineList.grossAmount()));
        txtExciseDuty.setText(Maths.formatPrice(marketReturnLineList.totalExciseDuty()));
        txtExciseNetAmount.setText(Maths.formatPrice((marketReturnLineList.totalExciseDuty() + (marketReturnLineList.grossAmount() - marketReturnLineList.discountAmount()))));

        txtVatAmount.setText(Maths.formatPrice(marketReturnLineList.totalVatAmount()));
        txtDisAmnt.setText(Maths.formatPrice(marketReturnLineList.discountAmount()));
        txtInclVatAmount.setText(Maths.formatPrice(marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit())));
    }

    /**
     * Appends commands in receipt order: centered title and company, company tax numbers, customer
     * and order details, the line table, totals and signer, then converts the buffer and sends it.
     * Font A text is cut to 48 characters; font B totals are right-aligned in a 64-character
     * field.
     */
    public void printReceiptOneByOne(MarketReturn salesOrder, MarketReturnLineList salesOrderLineList) {

        EscCommand esc = new EscCommand();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.OFF);
        // Title is limited to 24 characters, half the 48 used for other font A lines.
        esc.addText(getOptimizedText(24, "TAX CREDIT NOTE") + "\n");
        esc.addText(getOptimizedText(48, salesOrder.getOrganizationUnit().getName()) + "\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48, "Tel:" + salesOrder.getOrganizationUnit().getMobileNo() +
                "Email:" + salesOrder.getOrganizationUnit().getEmail()) + "\n\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The Excise TRN line is left out when the number equals the empty string.
        if (!"".equals(salesOrder.getOrganizationUnit().getExciseNumber())) {
            esc.addText(getOptimizedText(48, "Excise TRN:" + salesOrder.getOrganizationUnit().getExciseNumber()) + "\n");
        }
        esc.addText(getOptimizedText(48, "VAT TRN:" + salesOrder.getOrganizationUnit().getVatNumber()) + "\n");
        esc.addPrintAndFeedLines((byte) 1);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48, "Shop name: " + salesOrder.getSiteName()) + "\n");
        esc.addText(getOptimizedText(48, "Shop Id: " + salesOrder.getSiteId()) + "\n");
        esc.addText(getOptimizedText(48, "Customer TRN: " + salesOrder.getVatTRN()) + "\n");
        esc.addText(getOptimizedText(48, "Trip Id: " + salesOrder.getTripId()) + "\n");
        esc.addText(getOptimizedText(48, "Local Ref Id: " + salesOrder.getLocalReturnId()) + "\n");
        esc.addText(getOptimizedText(48, "Ref Id: " + salesOrder.getReturnId()) + "\n");
        esc.addText(getOptimizedText(48, "Invoice Code: " + salesOrder.getVatNumber()) + "\n");
        esc.addText(getOptimizedText(48, "Order Date: " + salesOrder.getDate()) + "\n");
        esc.addText(getOptimizedText(48, "Invoice Date: " + salesOrder.getDeliveryDate()) + "\n");
        esc.addText(getOptimizedText(48, "Delivery Date: " + salesOrder.getDeliveryDate()) + "\n");
        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        // Header cells are padded to 10, 11, 11, 11, 10 and 11 characters (for example 7 spaces
        // plus "Qty"), the same widths the row cells below use, so labels sit over their values.
        esc.addText(getSpace(7) + "Qty");
        esc.addText(getSpace(7) + "Rate");
        esc.addText(getSpace(7) + "Amnt");
        esc.addText(getSpace(7) + "Disc");
        esc.addText(getSpace(7) + "VAT");
        esc.addText(getSpace(6) + "InVAT");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        esc.addText("\n");

        int itemNo = 0;
        for (MarketReturnLine salesOrderLine : salesOrderLineList.getMarketReturnLineArray()) {
            itemNo++;

            // Right-aligns the item number in 3 characters before the dot, e.g. 7 becomes two
            // spaces plus "7." and 12 becomes one space plus "12.".
            esc.addText(getSpace(3 - String.valueOf(itemNo).length()) + itemNo + ".");
            // Names longer than 60 are cut; shorter ones are padded to 60 and then followed by a
            // newline, so the figures start on the next line. For cut names getSpace gets a
            // negative count and adds nothing.
            esc.addText(getOptimizedText(60, salesOrderLine.getProductName()) + getSpace(60 - salesOrderLine.getProductName().length()));
            esc.addText("\n");
            // Quantity is printed as cartons dash pieces, right-aligned in 10 characters; "2-5"
            // gets 7 leading spaces.
            esc.addText(getSpace(10 - (salesOrderLine.ctn() + "-" + salesOrderLine.pcs()).length()) + salesOrderLine.ctn() + "-" + salesOrderLine.pcs());
            esc.addText(getSpace(11 - Maths.formatPrice(salesOrderLine.getGSTRate()).length()) + Maths.formatPrice(salesOrderLine.getGSTRate()));
            // The amount column adds the line's excise duty to its delivered total before
            // formatting.
            esc.addText(getSpace(11 - Maths.formatPrice(salesOrderLine.getTotalAmountDelivered()+salesOrderLine.exciseDuty()).length()) + Maths.formatPrice(salesOrderLine.getTotalAmountDelivered()+salesOrderLine.exciseDuty()));
            esc.addText(getSpace(11 - Maths.formatPrice(salesOrderLine.deliveryDiscountAmount()).length()) + Maths.formatPrice(salesOrderLine.deliveryDiscountAmount()));
            esc.addText(getSpace(10 - Maths.formatPrice(salesOrderLine.vatAmount()).length()) + Maths.formatPrice(salesOrderLine.vatAmount()));
            esc.addText(getSpace(11 - Maths.formatPrice(salesOrderLine.totalAmountWithRoundFraction()).length()) + Maths.formatPrice(salesOrderLine.totalAmountWithRoundFraction()));
            esc.addText("\n");
        }

        // Each total is right-aligned by padding the label plus value to 64 characters; a
        // 20-character string gets 44 leading spaces.
        esc.addText(getSpace(64 - ("Total Amount=" + Maths.formatPrice(salesOrderLineList.grossAmount())).length()) + "Total Amount=" + Maths.formatPrice(salesOrderLineList.grossAmount()));
        esc.addText(getSpace(64 - ("Total Discount=" + Maths.formatPrice(salesOrderLineList.discountAmount())).length()) + "Total Discount=" + Maths.formatPrice(salesOrderLineList.discountAmount()));
        esc.addText(getSpace(64 - ("Total VAT=" + Maths.formatPrice(salesOrderLineList.totalVatAmount())).length()) + "Total VAT=" + Maths.formatPrice(salesOrderLineList.totalVatAmount()) + "\n");
        esc.addText(getSpace(64 - ("Total Incl VAT=" + Maths.formatPrice(salesOrderLineList.netAmount())).length()) + "Total Incl VAT=" + Maths.formatPrice(salesOrderLineList.netAmount()) + "\n");
        // Round Amount is netAmountFraction minus netAmount, so Payable Amount on the next line
        // equals Total Incl VAT plus Round Amount.
        esc.addText(getSpace(64 - ("Round Amount=" + Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit())-salesOrderLineList.netAmount())).length()) + "Round Amount=" + Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit())-salesOrderLineList.netAmount()) + "\n");
        esc.addText(getSpace(64 - ("Payable Amount=" + Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit()))).length()) + "Payable Amount=" + Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit())) + "\n\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        esc.addPrintAndFeedLines((byte) 3);

        esc.addText("SR Id = " + salesOrder.getSrId() + "\n");
        esc.addText("DM    = (" + user.getUserName() + ") " + user.getFullName() + "\n");

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF);
        esc.addText("---------------------------------------------------------------\n");

        esc.addPrintAndFeedLines((byte) 3);

        // The Vector of boxed bytes is unboxed to a primitive array and Base64-encoded, because
        // sendEscCommand takes the command as a String.
        Vector<Byte> datas = esc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);

        int rs;
        // mGpService is null until onServiceConnected runs and again after a disconnect, so a
        // print started before the bind finishes is skipped.
        if (mGpService == null) {
            Toast.makeText(getActivity().getApplicationContext(), "Printer service not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            rs = mGpService.sendEscCommand(mPrinterIndex, sss);
            // The returned int is used as an ordinal into ERROR_CODE; any code other than SUCCESS
            // is shown as a toast with its error text.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];

            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getActivity().getApplicationContext(),
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string for zero or negative counts, which lets callers pass width minus
     * text length without checking for overflow.
     */
    public String getSpace(int noOfSpace) {
        String space = "";

        if (noOfSpace > 0) {
            for (int i = 0; i < noOfSpace; i++) {
                space = space + " ";
            }
        }
        return space;
    }

    /**
     * Truncates text longer than length and returns shorter text unchanged, with no padding.
     */
    public String getOptimizedText(int length, String text) {

        if (text.length() > length) {
            return text.substring(0, length);
        } else {
            return text;
        }
    }

    /**
     * Its callbacks are the only place mGpService is set or cleared by the service, keeping the
     * field in step with the binding.
     */
    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy so sendEscCommand and getPrinterConnectStatus
            // can be called on it.
            mGpService = GpService.Stub.asInterface(service);
            Log.i("ServiceConnection", "onServiceConnected() called");

        }
    }

    /**
     * Queries printer slots 0 to 2; a slot stays false if its query throws RemoteException. The
     * only caller checks that mGpService is non-null first.
     */
    public boolean[] getConnectState() {
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        for (int i = 0; i < 3; i++) {
            try {
                // status 3 means the printer is connected
                if (mGpService.getPrinterConnectStatus(i) == 3)
                    state[i] = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**
     * The items of print_back are handled in onOptionsItemSelected below.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.print_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Replaces this fragment in R.id.container with the view fragment for the same sales
            // order, without adding to the back stack; the replacement runs onDestroyView, which
            // unbinds the printer service.
            case R.id.back:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, VanGrvViewFragment.newInstance(salesOrder));
                ft.commit();

                return true;
            // Opens PrinterConnectDialog with the three slot states under "connect.status". When
            // the service is not bound it does nothing but still reports the item as handled.
            case R.id.printer_menu:
                if (mGpService != null) {
                    Intent i1 = new Intent(getContext(), PrinterConnectDialog.class);
                    boolean[] state = getConnectState();
                    i1.putExtra("connect.status", state);
                    startActivity(i1);

                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
