/*
 * Shows the lines and money totals of one market return passed in as a fragment argument, and
 * prints the return as a tax credit note, either through a web page or through a bound printer
 * service. onCreate reads the return from the arguments. onCreateView loads its lines from the
 * content resolver into a list adapter, fills the totals, wires the print button and binds the
 * printer service. Both print options need User.notSyncDataCount() to be zero; otherwise an upload
 * sync is triggered instead. The Bluetooth path posts the return id to the server, rebuilds a
 * MarketReturn from the JSON reply, turns it into ESC commands and sends them base64-encoded to
 * the printer service, which is unbound in onDestroyView.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.MarketReturnLineModel;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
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

public class MarketReturnMemoFragment extends Fragment {
    private static final String ARG_PARAM1 = "marketReturn";
    /**
     * Set from the fragment arguments in onCreate. onCreateView, the web print URL and the POST
     * parameters all read it, so it must be present before the view is built.
     */
    MarketReturn marketReturn;

    OrganizationUnitModel organizationUnitModel;

    /**
     * Total fields that refreshTotal fills from marketReturnLineList.
     */
    TextView txtDisAmnt,txtExciseDuty,txtExciseNetAmount, txtTotalGross, txtVatAmount, txtInclVatAmount;

    MarketReturnLineAdapter marketReturnLineAdapter;
    MarketReturnLineList marketReturnLineList;
    MarketReturnLineModel marketReturnLineModel;

    User user;

    /**
     * Reused target for every Bluetooth print reply. Its line list is cleared and its fields are
     * overwritten on each reply, so it holds the last reply that parsed.
     */
    MarketReturn onlineSalesOrderTemp=new MarketReturn();
    private ProgressDialog progressDialog;
    /**
     * Set by PrinterServiceConnection when the bind completes, and cleared on disconnect or view
     * teardown. printReceiptOneByOne checks it for null before sending.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    /**
     * Printer slot passed to sendEscCommand; nothing in this class changes it from 0.
     */
    private int mPrinterIndex=0;
    /**
     * Filled in onCreateView and used by the print reply to resolve the reply's ou_id into an
     * organization unit.
     */
    OrganizationUnitList organizationUnitList =new OrganizationUnitList();

    /**
     * Binds to the print service by its action name, limited with setPackage to this app's own
     * package. The connection object is kept so onDestroyView can unbind it. The bind is
     * asynchronous, so mGpService stays null until onServiceConnected runs.
     */
    private void connection() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(getActivity().getPackageName());
        getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds only if a bind was made. Both fields are nulled so that a later print reports
        // the service as not connected instead of using a stale binder.
        if (conn != null) {
            getActivity().unbindService(conn);
            conn = null;
            mGpService = null;
        }
    }

    public MarketReturnMemoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.

     * @return A new instance of fragment MarketReturnMemoFragment.
     */
    public static MarketReturnMemoFragment newInstance(MarketReturn marketReturn) {
        MarketReturnMemoFragment fragment = new MarketReturnMemoFragment();
        Bundle args = new Bundle();
        // The return is stored as a Parcelable under ARG_PARAM1, and onCreate reads it back under
        // the same key when the fragment is created or recreated.
        args.putParcelable(ARG_PARAM1, marketReturn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments are set, marketReturn keeps its null default.
        if (getArguments() != null) {
            marketReturn = getArguments().getParcelable(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_market_return_memo, container, false);
        // Created here because it needs a context. orderDataResponse shows it, and both response
        // listeners cancel it. It is cancelable, so the user can dismiss it while a request is
        // pending.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        organizationUnitModel =new OrganizationUnitModel(getActivity().getContentResolver());
        // Copies the units read through the content resolver into the field list, so print replies
        // can look up an organization unit by id later.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());
        ListView lvProductList = (ListView) v.findViewById(R.id.lvReturnOrderLineList);
        user=new User(getActivity().getApplicationContext());

        txtTotalGross =(TextView) v.findViewById(R.id.txtTotalGross);
        txtExciseDuty =(TextView) v.findViewById(R.id.txtExciseDuty);
        txtExciseNetAmount =(TextView) v.findViewById(R.id.txtExciseNetAmount);
        txtInclVatAmount =(TextView) v.findViewById(R.id.txtInclVatAmount);
        txtDisAmnt =(TextView) v.findViewById(R.id.txtDisAmnt);
        txtVatAmount =(TextView) v.findViewById(R.id.txtVatAmount);
        Button btnPrint=(Button) v.findViewById(R.id.btnPrint);

        marketReturnLineList=new MarketReturnLineList();
        marketReturnLineModel =new MarketReturnLineModel(getActivity().getContentResolver());
        // Lines for this return are read through the content resolver and handed to the adapter.
        // The same list backs refreshTotal, so the on-screen totals match the listed lines.
        marketReturnLineList.setMarketReturnLineArray(marketReturnLineModel.getReturnOrderLine(marketReturn).getMarketReturnLineArray());

        marketReturnLineAdapter = new MarketReturnLineAdapter(getActivity().getApplicationContext(), marketReturnLineList.getMarketReturnLineArray());
        lvProductList.setAdapter(marketReturnLineAdapter);
        // Must run after the TextViews are found and the list is loaded, because refreshTotal
        // writes into those views from that list.
        refreshTotal();

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater li = LayoutInflater.from(getActivity());
                View promptsView = li.inflate(R.layout.confirm_dialog, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Please Select Print Option!");

                // Buttons are added with setButton on the created dialog, not on the builder. The
                // positive button starts the web print and the neutral button the Bluetooth print.
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(true);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Web Print",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Web print runs only when no local records are waiting for
                                // upload, so the server page can reflect this return. Otherwise an
                                // upload sync is requested and the user is asked to retry.
                                if (user.notSyncDataCount() == 0) {

                                    // The server page is addressed by the return's order id,
                                    // appended to the country-specific base URL from
                                    // user.appCountry.
                                    String qryStr = user.appCountry.getAppUrl() + "group_head/m_print_grv_invoice_round.php?id=" + marketReturn.getReturnOrderId();

                                    Intent viewIntent =
                                            new Intent("android.intent.action.VIEW",
                                                    Uri.parse(qryStr));
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // A fixed browser package is tried first. If that app is
                                    // missing, startActivity throws ActivityNotFoundException, and
                                    // the intent is retried with no package so any app that
                                    // handles the URL can open it.
                                    viewIntent.setPackage("com.android.chrome");
                                    try {
                                        startActivity(viewIntent);
                                    } catch (ActivityNotFoundException ex) {
                                        viewIntent.setPackage(null);
                                        startActivity(viewIntent);
                                    }
                                } else {
                                    // Requests an upload sync so the pending records reach the
                                    // server before the user tries again.
                                    SyncUtils.TriggerRefresh("up");
                                    Toast.makeText(getActivity().getApplicationContext(), "Data Uploading Please Try Again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Bluetooth Print",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (user.notSyncDataCount() == 0) {
                                    // Uses the same upload check as the web print, because the
                                    // server builds the print data from what it already holds for
                                    // this return.
                                    orderDataResponse(user.appCountry.getAppUrl() + "mobile_api/index.php/api/MarketReturn/returnOrderBluetoothPrint");
                                } else {
                                    SyncUtils.TriggerRefresh("up");
                                    Toast.makeText(getActivity().getApplicationContext(), "Data Uploading Please Try Again", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                alertDialog.show();
            }
        });
        // The service is bound when the view is created and unbound in onDestroyView, which ties
        // it to the view's lifetime.
        connection();
        return v;
    }

    /**
     * Posts order_id and emp_id to the given path and, on a reply, rebuilds the return into
     * onlineSalesOrderTemp and prints it. The progress dialog is shown before the request and
     * cancelled on success, on a JSON failure or on a network error. Each call creates a new
     * request queue.
     */
    public void orderDataResponse(String path){

        progressDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest sr = new StringRequest(Request.Method.POST,path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info",response);
                // Clearing first keeps lines from an earlier print out of this one, since
                // onlineSalesOrderTemp is a field reused across calls.
                onlineSalesOrderTemp.getMarketReturnLineList().clear();

                progressDialog.cancel();
                try {
                    JSONObject jsonObjectResponse=new JSONObject(response);
                    // All reply data sits under receive_data. Any missing key or wrong type throws
                    // JSONException, which skips printing and is only logged.
                    JSONObject obj=jsonObjectResponse.getJSONObject("receive_data");
                    // The unit comes from the locally stored list, looked up by the reply's ou_id.
                    // The unit name, phone, email and TRNs printed in the header therefore come
                    // from local data.
                    onlineSalesOrderTemp.setOrganizationUnit(organizationUnitList.filterWithId(obj.getInt("ou_id")));
                    onlineSalesOrderTemp.setTripId(obj.getInt("trip_id"));
                    onlineSalesOrderTemp.setSrId(obj.getString("sr_id"));
                    onlineSalesOrderTemp.setSrName(obj.getString("sr_name"));
                    onlineSalesOrderTemp.setSiteId(obj.getInt("site_id"));
                    onlineSalesOrderTemp.setSiteName(obj.getString("site_name"));
                    onlineSalesOrderTemp.setReturnId(obj.getString("order_id"));
                    onlineSalesOrderTemp.setVatNumber(obj.getString("vat_order_number"));
                    onlineSalesOrderTemp.setReturnOrderId(1);
                    onlineSalesOrderTemp.setDate(obj.getString("order_date"));
                    onlineSalesOrderTemp.setDeliveryDate(obj.getString("delivery_date"));
                    onlineSalesOrderTemp.setSiteId(obj.getInt("site_id"));
                    onlineSalesOrderTemp.setSiteName(obj.getString("site_name"));
                    onlineSalesOrderTemp.setVatTRN(obj.getString("vat_number"));
                    // Keeps the local return id next to the server's order_id, which was stored
                    // with setReturnId.
                    onlineSalesOrderTemp.setLocalReturnId(marketReturn.getReturnId());

                    JSONArray orderLine= obj.getJSONArray("orderLine");
                    // Each JSON order line becomes a MarketReturnLine with an attached SKU that
                    // carries the product id, name, carton size and tax rates.
                    for(int m=0;m<orderLine.length();m++){
                        JSONObject orderLineObj= orderLine.getJSONObject(m);
                        SKU sku =new SKU();
                        sku.setSkuId(orderLineObj.getInt("product_id"));
                        sku.setSkuName(orderLineObj.getString("product_name"));
                        sku.setCtnSize(orderLineObj.getInt("ctn_size"));
                        sku.setGst(orderLineObj.getDouble("gst"));
                        sku.setVat(orderLineObj.getDouble("vat"));
                        MarketReturnLine marketReturnLine=new MarketReturnLine();
                        marketReturnLine.setSku(sku);

                        marketReturnLine.setReturnId(obj.getString("order_id"));
                        marketReturnLine.setProductId(orderLineObj.getInt("product_id"));
                        marketReturnLine.setProductName(orderLineObj.getString("product_name"));
                        marketReturnLine.setCtnSize(orderLineObj.getInt("ctn_size"));
                        marketReturnLine.setCtnPrice(orderLineObj.getDouble("unit_price"));
                        // Both the ordered and the delivered quantity are set from
                        // quantity_delivered.
                        marketReturnLine.setQtyOrdered(orderLineObj.getInt("quantity_delivered"));
                        marketReturnLine.setQtyDelivered(orderLineObj.getInt("quantity_delivered"));
                        marketReturnLine.setTotalAmount(orderLineObj.getDouble("total_amount"));
                        marketReturnLine.setTotalAmountDelivered(orderLineObj.getDouble("total_amount_delivered"));
                        marketReturnLine.setReturnType(orderLineObj.getInt("retrun_type"));

                        marketReturnLine.setGst(orderLineObj.getDouble("gst"));
                        marketReturnLine.setVat(orderLineObj.getDouble("vat"));
                        marketReturnLine.setVatRefNo(orderLineObj.getString("order_ref_no"));

                        marketReturnLine.setDiscountRatio(orderLineObj.getDouble("discount_ratio"));
                        onlineSalesOrderTemp.getMarketReturnLineList().add(marketReturnLine);
                    }
                    // Printing uses the reply's lines, not the lines shown on screen, so the
                    // printed figures are the server's figures.
                    printReceiptOneByOne(onlineSalesOrderTemp,onlineSalesOrderTemp.getMarketReturnLineList());
                }catch (JSONException e){
                    Log.e("Response Data Status:",e.getLocalizedMessage());
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                // Any Volley error, including an error status from the server, is reported to the
                // user as a connection problem.
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body. The ids are sent as form
                // fields, turned into strings by concatenation with an empty string.
                Map<String, String> params = new HashMap<>();
                params.put("order_id",""+marketReturn.getReturnId());
                params.put("emp_id",""+user.getEmpId());
                Log.e("emp_data",params.toString());
                return params;
            }
        };
        requestQueue.add(sr);
    }

    /**
     * Net before VAT is excise duty plus gross minus discount. For example, gross 100.00, discount
     * 5.00 and excise 10.00 give 105.00. The VAT-inclusive field uses netAmountFraction with the
     * country's rounding digit, the same figure printed as Payable Amount.
     */
    public void refreshTotal(){

        txtTotalGross.setText(Maths.formatPrice(marketReturnLineList.grossAmount()));
        txtExciseDuty.setText(Maths.formatPrice(marketReturnLineList.totalExciseDuty()));
        txtExciseNetAmount.setText(Maths.formatPrice(marketReturnLineList.totalExciseDuty()+(marketReturnLineList.grossAmount()-marketReturnLineList.discountAmount())));
        txtVatAmount.setText(Maths.formatPrice(marketReturnLineList.totalVatAmount()));
        txtDisAmnt.setText(Maths.formatPrice(marketReturnLineList.discountAmount()));
        txtInclVatAmount.setText(Maths.formatPrice(marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit())));
    }

    public void printReceiptOneByOne(MarketReturn marketReturn, MarketReturnLineList marketReturnLineList){
        // Builds the receipt as an ESC command stream: a header in font A, a six-column line table
        // in font B, right-aligned totals and a signature block. It then sends the stream
        // base64-encoded to the printer service. Header text is cut to 48 characters, and totals
        // are padded to 64 characters.
        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // The title is cut to 24 characters; the other header lines are cut to 48.
        esc.addText(getOptimizedText(24,"TAX CREDIT NOTE")+"\n");
        esc.addText(getOptimizedText(48,marketReturn.getOrganizationUnit().getName())+"\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48,"Tel:"+marketReturn.getOrganizationUnit().getMobileNo()+"Email:"+marketReturn.getOrganizationUnit().getEmail())+"\n\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The excise TRN line is printed only when the unit's excise number is not the empty
        // string.
        if(!"".equals(marketReturn.getOrganizationUnit().getExciseNumber()))
            esc.addText(getOptimizedText(48,"Excise TRN:"+marketReturn.getOrganizationUnit().getExciseNumber())+"\n");
        esc.addText(getOptimizedText(48,"VAT TRN:"+marketReturn.getOrganizationUnit().getVatNumber())+"\n");

        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48,"Shop name: "+marketReturn.getSiteName())+"\n");
        esc.addText(getOptimizedText(48,"Shop Id: "+marketReturn.getSiteId())+"\n");
        esc.addText(getOptimizedText(48,"Customer TRN: "+marketReturn.getVatTRN())+"\n");
        esc.addText(getOptimizedText(48,"Trip Id: "+marketReturn.getTripId())+"\n");
        esc.addText(getOptimizedText(48,"Ref Id: "+marketReturn.getReturnId())+"\n");
        esc.addText(getOptimizedText(48,"Invoice Code: "+marketReturn.getVatNumber())+"\n");
        esc.addText(getOptimizedText(48,"Order Date: "+marketReturn.getDate())+"\n");
        esc.addText(getOptimizedText(48,"Invoice Date: "+marketReturn.getDeliveryDate())+"\n");
        esc.addText(getOptimizedText(48,"Delivery Date: "+marketReturn.getDeliveryDate())+"\n");
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Column headings sit at the right of space-padded fields whose widths, 10, 11, 11, 11, 10
        // and 11, match the row values below and add up to 64.
        esc.addText(getSpace(7)+"Qty");
        esc.addText(getSpace(7)+"Rate");
        esc.addText(getSpace(7)+"Amnt");
        esc.addText(getSpace(7)+"Disc");
        esc.addText(getSpace(7)+"VAT");
        esc.addText(getSpace(6)+"InVAT");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        int count=0;
        for(MarketReturnLine marketReturnLine:marketReturnLineList.getMarketReturnLineArray()) {
            count++;
            // The item number is right-aligned in three characters and followed by a dot; item 7
            // gives two spaces, then "7.". getSpace returns nothing for a count of zero or less,
            // so a number with three or more digits just runs wider.
            esc.addText(getSpace(3 - String.valueOf(count).length())+count+".");
            // The name is cut to 60 characters and padded to 60, so with the 4-character number
            // prefix the line fills 64. For longer names the pad count goes negative and getSpace
            // adds nothing.
            esc.addText(getOptimizedText(60,marketReturnLine.getProductName())+getSpace(60-marketReturnLine.getProductName().length()));
            esc.addText("\n");
            // Quantity is shown as cartons-pieces from ctn() and pcs(), right-aligned in 10
            // characters; "2-6" gets seven leading spaces.
            esc.addText(getSpace(10 - (marketReturnLine.ctn() + "-" + marketReturnLine.pcs()).length()) + marketReturnLine.ctn() + "-" + marketReturnLine.pcs());
            esc.addText(getSpace(11 - Maths.formatPrice(marketReturnLine.getGSTRate()).length()) + Maths.formatPrice(marketReturnLine.getGSTRate()));
            // The amount column is the delivered total plus excise duty, right-aligned in 11
            // characters like the other money columns.
            esc.addText(getSpace(11 - Maths.formatPrice(marketReturnLine.getTotalAmountDelivered()+marketReturnLine.exciseDuty()).length()) + Maths.formatPrice(marketReturnLine.getTotalAmountDelivered()+marketReturnLine.exciseDuty()));
            esc.addText(getSpace(11 - Maths.formatPrice(marketReturnLine.deliveryDiscountAmount()).length()) + Maths.formatPrice(marketReturnLine.deliveryDiscountAmount()));
            esc.addText(getSpace(10 - Maths.formatPrice(marketReturnLine.vatAmount()).length()) + Maths.formatPrice(marketReturnLine.vatAmount()));
            esc.addText(getSpace(11 - Maths.formatPrice(marketReturnLine.totalAmountWithRoundFraction()).length()) + Maths.formatPrice(marketReturnLine.totalAmountWithRoundFraction()));
            esc.addText("\n");

        }
        // Each total is right-aligned to 64 characters by padding with 64 minus the length of
        // label plus value. For example, the 13-character "Total Amount=" with an 8-character
        // value gets 43 spaces.
        esc.addText(getSpace(64-(Maths.formatPrice(marketReturnLineList.grossAmount())+"Total Amount=").length())+"Total Amount="+Maths.formatPrice(marketReturnLineList.grossAmount()));
        esc.addText(getSpace(64-(Maths.formatPrice(marketReturnLineList.discountAmount())+"Total Discount=").length())+"Total Discount="+Maths.formatPrice(marketReturnLineList.discountAmount()));
        esc.addText(getSpace(64-(Maths.formatPrice(marketReturnLineList.totalVatAmount())+"Total VAT=").length())+"Total VAT="+Maths.formatPrice(marketReturnLineList.totalVatAmount())+"\n");
        esc.addText(getSpace(64-(Maths.formatPrice(marketReturnLineList.netAmount())+"Total Incl VAT=").length())+"Total Incl VAT="+Maths.formatPrice(marketReturnLineList.netAmount())+"\n");
        // The round amount is the rounded payable figure minus the unrounded net, so it can be
        // negative. The payable figure below uses the same netAmountFraction as the on-screen
        // incl-VAT total.
        esc.addText(getSpace(64-(Maths.formatPrice(marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit())-marketReturnLineList.netAmount())+"Round Amount=").length())+"Round Amount="+Maths.formatPrice(marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit())-marketReturnLineList.netAmount())+"\n");
        esc.addText(getSpace(64-(Maths.formatPrice(marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit()))+"Payable Amount=").length())+"Payable Amount="+Maths.formatPrice(marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit()))+"\n\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addPrintAndFeedLines((byte) 3);

        esc.addText("SR Id = " + marketReturn.getSrId() + "\n");
        esc.addText("DM    = (" + user.getUserName() + ") " + user.getFullName() + "\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("---------------------------------------------------------------\n");
        esc.addPrintAndFeedLines((byte) 3);
        // getCommand yields boxed bytes. They are unboxed and base64-encoded because
        // sendEscCommand takes the command as a string.
        Vector<Byte> datas = esc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        String str = Base64.encodeToString(ArrayUtils.toPrimitive(Bytes), Base64.DEFAULT);
        try {
            // The bind in connection() is asynchronous, so a print before onServiceConnected, or
            // after a disconnect, stops here with a toast.
            if (mGpService == null) {
                Toast.makeText(getActivity().getApplicationContext(),
                        "Printer service not connected", Toast.LENGTH_SHORT).show();
                return;
            }
            int rel = mGpService.sendEscCommand(mPrinterIndex, str);
            // The service returns an index into GpCom.ERROR_CODE. Any code other than SUCCESS is
            // shown as a toast with its text from GpCom.getErrorText.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getActivity().getApplicationContext(),
                        GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns count spaces, or an empty string when count is zero or negative. Callers can
     * therefore pass a width minus a text length without checking that the text fits.
     */
    public String getSpace(int count){
        String space="";
        if(count>0) {
            for (int i = 0; i < count; i++) {
                space=space+" ";
            }
        }
        return space;
    }

    /**
     * Truncates text to maxLength characters and returns shorter text unchanged; it never pads.
     */
    public String getOptimizedText(int maxLength, String text){

        if(text.length()>maxLength){
            return text.substring(0,maxLength);
        }
        return text;
    }

    /**
     * Printer server connection
     *
     */
    class PrinterServiceConnection implements ServiceConnection {

        /**
         * Runs when the service connection is lost. Clearing the field makes prints report "not
         * connected" until onServiceConnected sets it again.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the GpService AIDL proxy; from this point printReceiptOneByOne
            // can send commands.
            mGpService = GpService.Stub.asInterface(service);
            Log.i("ServiceConnection", "onServiceConnected() called");

        }
    }

}
