/*
 * Shows one van sales order's lines and totals, read from the local content provider, and offers
 * to print an invoice when the order's status allows it. The print button leads to one of two
 * paths. One opens a server-rendered invoice page in a browser. The other POSTs the order id to
 * the server, parses the JSON reply into `onlineSalesOrderTemp`, turns it into an ESC printer
 * command stream in `printReceiptOneByOne` and sends it through a bound print service.
 * `connection()` binds that service from `onCreateView`, `PrinterServiceConnection` sets and
 * clears `mGpService`, and `onDestroy` unbinds it. Both print paths first require that the user
 * has no unsynced local data.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.MemoAdapter;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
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

public class VanMemoViewFragment extends Fragment{
    /**
     * Used only to rebuild the previous `VanOrderViewFragment` when the back menu item is chosen.
     */
    SalesOrder salesOrderTemp;
    VanSalesOrderModel vanSalesOrderModel;
    /**
     * Filled from the local database in `onCreateView`, and the on-screen totals are computed from
     * it. `printReceiptOneByOne` has a parameter with the same name, so the printed totals come
     * from the server lines instead.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
    OrganizationUnitModel organizationUnitModel;
    User user;
    SalesOrder salesOrder;
    /**
     * Reused across online print requests; its line list is cleared at the start of each response
     * so that repeated prints do not pile up lines from earlier replies.
     */
    SalesOrder onlineSalesOrderTemp = new SalesOrder();

    private ProgressDialog progressDialog;

    /**
     * Stays null until `onServiceConnected` runs, and becomes null again on disconnect; printing
     * and the printer menu both check it.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    /**
     * Only ever set here, so every command goes to printer slot 0 of the service.
     */
    private int mPrinterIndex = 0;

    /**
     * Creates a fresh connection object and binds to the print-service action inside this app's
     * own package, but only while no service is held. The `conn` field kept here is the one
     * `onDestroy` later unbinds.
     */
    private void connection() {
        conn = new PrinterServiceConnection();
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(getActivity().getPackageName());
        if(mGpService==null){
            getActivity().bindService(intent,conn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Loaded in `onCreateView`; the `ou_id` from the server reply is looked up in it to get the
     * unit whose name, phone, email and TRNs head the receipt.
     */
    OrganizationUnitList organizationUnitList = new OrganizationUnitList();

    /**
     * The two orders are stored under the keys that `onCreate` reads back, so the keys in both
     * places must match. `onCreateView` reads `salesOrder` directly, so the fragment is meant to
     * be built through this method.
     */
    public static VanMemoViewFragment newInstance(SalesOrder salesOrder, SalesOrder salesOrderTemp){
        VanMemoViewFragment fragment = new VanMemoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("salesOrder",salesOrder);
        bundle.putParcelable("salesOrderTemp",salesOrderTemp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that `onCreateOptionsMenu` and `onOptionsItemSelected` are called for this
        // fragment.
        setHasOptionsMenu(true);

        if(getArguments()!=null){
            salesOrder = getArguments().getParcelable("salesOrder");
            salesOrderTemp = getArguments().getParcelable("salesOrderTemp");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_van_memo_view,container,false);

        user = new User(getActivity().getApplicationContext());
        // Shown and cancelled by `orderDataResponse`; it is cancelable, so the user can dismiss it
        // while a request is still running.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        /*Organization Unit*/
        organizationUnitModel = new OrganizationUnitModel(getActivity().getContentResolver());
        // Copies the array out of the model's list into this fragment's own list object.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        getActivity().setTitle(salesOrder.getSite().getSiteName());

        vanSalesOrderModel = new VanSalesOrderModel(getActivity().getContentResolver());

        final ListView lvOrderLineList = (ListView) view.findViewById(R.id.lvOrderLineList);
        TextView txtTotalExclExciseDuty = (TextView) view.findViewById(R.id.txtTotalExclExciseDuty);
        TextView txtTotalDiscount = (TextView) view.findViewById(R.id.txtTotalDiscount);
        TextView txtExciseDuty = (TextView) view.findViewById(R.id.txtExciseDuty);
        TextView txtExciseNetAmount = (TextView) view.findViewById(R.id.txtExciseNetAmount);
        TextView txtInclVatAmount = (TextView) view.findViewById(R.id.txtInclVatAmount);
        TextView txtVatAmount = (TextView) view.findViewById(R.id.txtVatAmount);
        Button btnPrint = (Button)view.findViewById(R.id.btnPrint);


        // Loads the stored lines for this order; every figure set on the views below is derived
        // from this list.
        salesOrderLineList.setSalesOrderLineArray(vanSalesOrderModel.getVanSalesOrderLines(salesOrder).getSalesOrderLineArray());

        txtTotalExclExciseDuty.setText(Maths.formatPrice(salesOrderLineList.netAmount()));
        txtTotalDiscount.setText(Maths.formatPrice(salesOrderLineList.grossDiscount()));
        txtExciseDuty.setText(Maths.formatPrice(salesOrderLineList.totalExciseDuty()));
        // Net amount plus excise duty, for example 100.00 net and 50.00 excise shows 150.00.
        txtExciseNetAmount.setText(Maths.formatPrice(salesOrderLineList.netAmount()+salesOrderLineList.totalExciseDuty()));

        MemoAdapter memoAdapter = new MemoAdapter(getContext(),salesOrderLineList.getSalesOrderLineArray());

        txtVatAmount.setText(""+ Maths.formatPrice(salesOrderLineList.totalVatAmount()));
        // Uses `netAmountFraction` with the country's round digit, so this figure is the rounded
        // total, not the raw VAT-inclusive sum.
        txtInclVatAmount.setText(""+Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit())));

        lvOrderLineList.setAdapter(memoAdapter);

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Printing is offered only when the order's status id is 11; any other status just
                // shows a toast.
                if(salesOrder.getStatusId()==11){
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    li.inflate(R.layout.confirm_dialog, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Print");

                    // Buttons are attached to the built dialog rather than the builder, so both
                    // print choices appear on one dialog.
                    final AlertDialog dialog = builder.create();
                    dialog.setCancelable(true);

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Web Print", new AlertDialog.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both print paths read the order from the server, so they run only
                            // when nothing is waiting to upload. Otherwise an upload sync is
                            // triggered and the user is asked to try again.
                            if(user.notSyncDataCount()==0){
                                // The page is addressed by the local order id appended to the
                                // country's base app URL.
                                String url = user.appCountry.getAppUrl()+"group_head/m_print_invoice_round.php?order_id="+salesOrder.getSalesOrderID();
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Targets one browser package first; the catch below clears the
                                // package so the system chooses any app able to view the URL.
                                i.setPackage("com.android.chrome");
                                try {
                                    startActivity(i);
                                } catch (ActivityNotFoundException e) {
                                    // Chrome is probably not installed
                                    // Try with the default browser
                                    i.setPackage(null);
                                    startActivity(i);
                                }
                            }else{
                                SyncUtils.TriggerRefresh("up");
                                Toast.makeText(getActivity().getApplicationContext(), "Data Uploading Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Online Bluetooth Print", new AlertDialog.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog1, int which) {
                            if(user.notSyncDataCount()==0){
                                // The endpoint is built from the country's base app URL and handed
                                // to `orderDataResponse`, which does the request and the printing.
                                String getBootsNotVisitUrl = user.appCountry.getAppUrl()+"mobile_api/index.php/api/SalesOrder/vanOrderBluetoothPrintReport";
                                orderDataResponse(getBootsNotVisitUrl);
                            }else{
                                SyncUtils.TriggerRefresh("up");
                                Toast.makeText(getActivity().getApplicationContext(), "Data Uploading Please Try Again",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    dialog.show();
                }else{
                    Toast.makeText(getActivity().getApplicationContext(), "Print Not Available",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Binding is asynchronous, so it starts when the view is created, leaving time for the
        // service to connect before the user asks for a Bluetooth print.
        connection();
        return view;
    }

    /**
     * Sends `order_id` and `emp_id` as form parameters in a POST request. On success it parses
     * `receive_data` and prints it; a JSON error is logged and the progress dialog closed; a
     * network error closes the dialog and shows a toast.
     */
    public void orderDataResponse(String url) {
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("Supervisor info",response);

                        // Clears lines left over from a previous print before the new ones are
                        // added.
                        onlineSalesOrderTemp.getSalesOrderLineList().clear();

                        progressDialog.cancel();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.getJSONObject("receive_data");

                            // The organization unit is resolved from the locally loaded list by
                            // id, not taken from the reply.
                            onlineSalesOrderTemp.setOrganizationUnit(organizationUnitList.filterWithId(jsonObject.getInt("ou_id")));
                            onlineSalesOrderTemp.setTripId(jsonObject.getInt("trip_id"));
                            onlineSalesOrderTemp.setSrId(jsonObject.getString("sr_id"));
                            onlineSalesOrderTemp.setSrName(jsonObject.getString("sr_name"));
                            onlineSalesOrderTemp.setSiteId(jsonObject.getInt("site_id"));
                            onlineSalesOrderTemp.setSiteName(jsonObject.getString("site_name"));

                            onlineSalesOrderTemp.setOrderId(jsonObject.getString("order_id"));
                            // The local reference printed on the receipt comes from the displayed
                            // order, not from the server.
                            onlineSalesOrderTemp.setLocalOrderId(salesOrder.getSalesOrderID());
                            onlineSalesOrderTemp.setDate(jsonObject.getString("order_date"));
                            onlineSalesOrderTemp.setDeliveryDate(jsonObject.getString("delivery_date"));
                            Site site = new Site();
                            site.setSiteId(jsonObject.getInt("site_id"));
                            site.setSiteName(jsonObject.getString("site_name"));
                            site.setVatTrnNumber(jsonObject.getString("site_trn"));
                            onlineSalesOrderTemp.setSite(site);

                            onlineSalesOrderTemp.setVatNumber(jsonObject.getString("vat_number"));
                            // `invoice_amount` becomes the order amount that the receipt prints as
                            // Payable Amount.
                            onlineSalesOrderTemp.setOrderAmount(jsonObject.getDouble("invoice_amount"));

                            JSONArray orderLineJsonArray = jsonObject.getJSONArray("orderLine");


                            // Each element of `orderLine` becomes one `SKU` plus one
                            // `SalesOrderLine`. Any missing key throws `JSONException`, which ends
                            // parsing and skips printing entirely.
                            for (int i = 0; i < orderLineJsonArray.length();i++) {
                                JSONObject lineJsonObj = orderLineJsonArray.getJSONObject(i);

                                SKU sku = new SKU();
                                sku.setSkuId(lineJsonObj.getInt("product_id"));
                                sku.setSkuName(lineJsonObj.getString("product_name"));
                                sku.setCtnSize(lineJsonObj.getInt("ctn_size"));
                                sku.setGst(lineJsonObj.getDouble("gst"));
                                sku.setVat(lineJsonObj.getDouble("vat"));

                                SalesOrderLine salesOrdrLineJsonTemp = new SalesOrderLine();

                                salesOrdrLineJsonTemp.setSku(sku);
                                salesOrdrLineJsonTemp.setRate(lineJsonObj.getDouble("unit_price"));

                                salesOrdrLineJsonTemp.setDeliveryQty(lineJsonObj.getInt("delivary_qty"));
                                salesOrdrLineJsonTemp.setTotalDeliveryAmount(lineJsonObj.getDouble("total_delivered_amount"));
                                salesOrdrLineJsonTemp.setDefDeliveryDiscount(lineJsonObj.getDouble("def_discount_delivery"));
                                salesOrdrLineJsonTemp.setSpDeliveryDiscount(lineJsonObj.getDouble("delivery_discount"));
                                salesOrdrLineJsonTemp.setFocDeliveryDiscount(lineJsonObj.getDouble("promo_discount_delivery"));

                                salesOrdrLineJsonTemp.setConfirmQty(lineJsonObj.getInt("confirm_qty"));
                                salesOrdrLineJsonTemp.setDefConfirmDiscount(lineJsonObj.getDouble("def_discount_confirm"));
                                salesOrdrLineJsonTemp.setSpConfirmDiscount(lineJsonObj.getDouble("confirm_discount"));
                                salesOrdrLineJsonTemp.setFocConfirmDiscount(lineJsonObj.getDouble("promo_discount_confirm"));

                                salesOrdrLineJsonTemp.setPromoRef(lineJsonObj.getString("promo_ref"));

                                onlineSalesOrderTemp.getSalesOrderLineList().add(salesOrdrLineJsonTemp);
                            }

                            // Only runs after every line has parsed, so a partial reply never
                            // reaches the printer.
                            printReceiptOneByOne(onlineSalesOrderTemp,onlineSalesOrderTemp.getSalesOrderLineList());

                        } catch (JSONException e) {
                            Log.e("Response Data Status:",e.getLocalizedMessage());
                            progressDialog.cancel();
                        }

                    }
                }, new Response.ErrorListener() {
            // Network errors close the progress dialog and tell the user.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Internet Connection Problem", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("order_id",""+salesOrder.getSalesOrderID());
                params.put("emp_id",""+user.getEmpId());
                Log.e("emp_data",params.toString());
                return params;
            }
        };

        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the whole receipt as one ESC command stream: company header, ship-to block, column
     * header, two rows per line, totals, terms and signature blocks. It then converts the stream
     * to Base64 and sends it to the print service. Font A lines are laid out for 48 characters;
     * font B lines use wider 63-character rules.
     */
    public void printReceiptOneByOne(SalesOrder salesOrder, SalesOrderLineList salesOrderLineList){

        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // `getOptimizedText` cuts text that is wider than the given width, so long values are
        // truncated instead of wrapping.
        esc.addText(getOptimizedText(24,"Tax Invoice")+"\n");

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48,salesOrder.getOrganizationUnit().getName())+"\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48,"Tel:"+salesOrder.getOrganizationUnit().getMobileNo()+"Email:"+salesOrder.getOrganizationUnit().getEmail())+"\n");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The excise TRN line is printed only when the unit's excise number is not an empty
        // string.
        if(!"".equals(salesOrder.getOrganizationUnit().getExciseNumber())){
            esc.addText(getOptimizedText(48,"Excise TRN:"+salesOrder.getOrganizationUnit().getExciseNumber())+"\n");
        }
        esc.addText(getOptimizedText(48,"VAT TRN:"+salesOrder.getOrganizationUnit().getVatNumber())+"\n");

        esc.addPrintAndFeedLines((byte) 1);


        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48,"Ship To:")+"\n");
        esc.addText(getOptimizedText(48,"Shop Name: "+salesOrder.getSite().getSiteName())+"\n");
        esc.addText(getOptimizedText(48,"Shop Id: "+salesOrder.getSiteId())+"\n");
        esc.addText(getOptimizedText(48,"Customer TRN: "+salesOrder.getSite().getVatTrnNumber())+"\n");
        esc.addText(getOptimizedText(48,"Trip Id: "+salesOrder.getTripId())+"\n");
        // Trailing spaces pad the value toward 16 characters, for example an id of "1234" gets 12
        // spaces. `getSpace` returns nothing for a negative count, so longer values get no
        // padding.
        esc.addText(getOptimizedText(48,"Local Ref Id: "+salesOrder.getLocalOrderId())+getSpace(16-salesOrder.getLocalOrderId().length())+"\n");
        esc.addText(getOptimizedText(48,"Ref Id: "+salesOrder.getOrderId())+getSpace(16-salesOrder.getOrderId().length())+"\n");
        esc.addText(getOptimizedText(48,"Tax Invoice No: "+salesOrder.getVatNumber())+getSpace(16-salesOrder.getVatNumber().length())+"\n");
        esc.addText(getOptimizedText(48,"Order Date: "+salesOrder.getDate())+getSpace(12-salesOrder.getDate().length())+"\n");
        esc.addText(getOptimizedText(48,"Invoice Date: "+salesOrder.getDeliveryDate())+getSpace(12-salesOrder.getDate().length())+"\n");
        esc.addText(getOptimizedText(48,"Delivery Date: "+salesOrder.getDeliveryDate()+getSpace(9-salesOrder.getDeliveryDate().length()))+"\n");
        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Column labels, each preceded by 7 spaces except `InVAT` with 6, line up over the
        // right-aligned value columns below.
        String txHead = "";
        txHead += getSpace(7);
        txHead += "Qty";
        txHead += getSpace(7);
        txHead += "Rate";
        txHead += getSpace(7);
        txHead += "Disc";
        txHead += getSpace(7);
        txHead += "Amnt";
        txHead += getSpace(7);
        txHead += "VAT";
        txHead += getSpace(6);
        txHead += "InVAT";

        esc.addText(txHead);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("\n");

        // One-based line counter printed before each product name.
        int c = 0;
        for(SalesOrderLine soLine : salesOrderLineList.getSalesOrderLineArray()){
            c = c+1;
            String strColOne = "";
            // Right-aligns the number in three characters, for example 7 gives "  7." and 12 gives
            // " 12.".
            strColOne += getSpace(3-String.valueOf(c).length());
            strColOne += c;
            strColOne += ".";

            // The name is padded to 60 and then cut at 60, so the name cell is always exactly 60
            // characters, for example a 20-character name gets 40 spaces.
            String strColTwo = getSpace(60-soLine.getSku().getSkuName().length());

            esc.addText(strColOne+getOptimizedText(60,soLine.getSku().getSkuName()+strColTwo));

            esc.addText("\n");

            String strColThree = "";
            // Each value is right-aligned in a fixed width: qty 10, rate 11, discount 11, amount
            // 11, VAT 10 and incl VAT 11, which is 64 in total. For example "2-5" (cartons-pieces)
            // gets 7 leading spaces.
            strColThree += getSpace(10-(soLine.ctn()+"-"+soLine.pcs()).length());
            strColThree += soLine.ctn()+"-"+soLine.pcs();
            strColThree += getSpace(11-Maths.formatPrice(soLine.getGSTRate()).length());
            strColThree += Maths.formatPrice(soLine.getGSTRate());
            strColThree += getSpace(11-Maths.formatPrice(soLine.totalDisocunt()).length());
            strColThree += Maths.formatPrice(soLine.totalDisocunt());
            strColThree += getSpace(11-Maths.formatPrice(soLine.netTotalAmount()+soLine.exciseDuty()).length());
            // The amount column includes excise duty, matching the Net Amount total printed below.
            strColThree += Maths.formatPrice(soLine.netTotalAmount()+soLine.exciseDuty());

            strColThree += getSpace(10-Maths.formatPrice(soLine.vatAmount()).length());
            strColThree += Maths.formatPrice(soLine.vatAmount());
            strColThree += getSpace(11-Maths.formatPrice(soLine.netFractionAmount()).length());
            strColThree += Maths.formatPrice(soLine.netFractionAmount());

            esc.addText(strColThree);
            esc.addText("\n");

        }


        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        // Each total is right-aligned to 48 characters: the spaces are 48 minus the length of
        // label plus value. For example "Net Amount =" (12) with "150.00" (6) gets 30 spaces.
        // Gross is net plus excise plus discount.
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineList.netAmount()+salesOrderLineList.totalExciseDuty()+salesOrderLineList.grossDiscount())+"Gross Amount =").length())+"Gross Amount ="+Maths.formatPrice(salesOrderLineList.netAmount()+salesOrderLineList.totalExciseDuty()+salesOrderLineList.grossDiscount())+"\n");
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineList.grossDiscount())+"Total Discount =").length())+"Total Discount =" + Maths.formatPrice(salesOrderLineList.grossDiscount())+"\n");
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineList.netAmount()+salesOrderLineList.totalExciseDuty())+"Net Amount =").length())+"Net Amount ="+Maths.formatPrice(salesOrderLineList.netAmount()+salesOrderLineList.totalExciseDuty())+"\n");
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineList.totalVatAmount())+"Total VAT=").length())+"Total VAT="+ Maths.formatPrice(salesOrderLineList.totalVatAmount())+"\n");
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineList.totalNetAmount())+"Total Incl VAT=").length())+"Total Incl VAT="+Maths.formatPrice(salesOrderLineList.totalNetAmount())+"\n");
        // The round amount is `netAmountFraction(roundDigit)` minus `totalNetAmount`, for example
        // 105.25 − 105.23 = 0.02.
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit())-salesOrderLineList.totalNetAmount())+"Round Amount=").length())+"Round Amount="+Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit())-salesOrderLineList.totalNetAmount())+"\n");
        // Payable Amount is the server's `invoice_amount`, not recomputed from the printed lines.
        esc.addText(getSpace(48-(Maths.formatPrice(salesOrder.getOrderAmount())+"Payable Amount=").length())+"Payable Amount="+ Maths.formatPrice(salesOrder.getOrderAmount())+"\n\n");

        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        esc.addText("Terms and Conditions \n");
        esc.addText("---------------------------------------------------------------\n");
        esc.addText("* Received complete invoiced quantity in good condition\n"+
                "* Official receipt is mandatory for payments\n");
        esc.addText("---------------------------------------------------------------\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("Customers Signature"+ getSpace(5)+"\n");
        esc.addText("-----------------------------------------------\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addText("-----------------------------------------------\n");

        esc.addText(getOptimizedText(48,"For "+salesOrder.getOrganizationUnit().getName())+"\n");
        esc.addText("-----------------------------------------------\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addText("-----------------------------------------------\n");
        esc.addText("SR    = ("+user.getUserName()+") "+user.getFullName()+"\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("---------------------------------------------------------------\n");

        esc.addPrintAndFeedLines((byte) 2);

        // `EscCommand` returns boxed `Byte`s, which `toPrimitive` turns into a `byte[]`; they are
        // Base64-encoded because `sendEscCommand` takes a string.
        Vector<Byte> datas = esc.getCommand(); //发送数据
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bs = ArrayUtils.toPrimitive(Bytes);
        String Str = Base64.encodeToString(bs, Base64.DEFAULT);
        int rel;
        if (mGpService == null) {
            Toast.makeText(getActivity().getApplicationContext(), "Printer Service Not Connected", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // mGpService is set only after the bind in connection() completes, and is cleared
            // again on disconnect; if it is null, nothing is sent and a toast is shown instead.
            rel = mGpService.sendEscCommand(mPrinterIndex,Str);
            // The service's integer result is used as an ordinal into `ERROR_CODE`; any value
            // other than `SUCCESS` is shown as its error text. A `RemoteException` is only
            // printed.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if(r != GpCom.ERROR_CODE.SUCCESS){
                Toast.makeText(getActivity().getApplicationContext(), GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a run of blanks; a zero or negative count gives an empty string, so a callers'
     * subtraction may go below zero without effect. For example `getSpace(3)` gives three spaces.
     */
    public String getSpace(int noOfSpace){
        String strSpace = "";
        if(noOfSpace>0){
            for(int i=0;i<noOfSpace;i++){
                strSpace += " ";
            }
        }
        return strSpace;
    }

    /**
     * Returns text no longer than `optWidth`; shorter text is unchanged. For example width 5 with
     * "Invoice" gives "Invoi".
     */
    public String getOptimizedText(int optWidth, String text){
        String optText = text;
        if(optWidth < text.length()){
            optText = text.substring(0,optWidth);
        }
        return optText;
    }

    /**
     * Queries printer slots 0 to 2 and marks each one that reports status 3. A `RemoteException`
     * leaves that slot false, and the array is passed to the printer dialog as "connect.status".
     */
    public boolean[] getConnectState() {
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        for (int i = 0; i < 3; i++) {
            try {
                // status 3 means the printer is connected
                if (mGpService.getPrinterConnectStatus(i) == 3) {
                    state[i] = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.print_back,menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.printer_menu:
                // Opens the printer dialog only once the service is bound; otherwise the tap is
                // consumed without any feedback.
                if (mGpService != null) {
                    Intent intent = new Intent(getContext(),PrinterConnectDialog.class);
                    intent.putExtra("connect.status",getConnectState());
                    startActivity(intent);
                }
                return true;
            case R.id.back:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replaces the container with the order view built from `salesOrderTemp`. No
                // back-stack entry is added, so this is the way back.
                fragmentTransaction.replace(R.id.container,VanOrderViewFragment.newInstance(salesOrderTemp));
                fragmentTransaction.commit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Service callbacks that set `mGpService` on connect and clear it on disconnect; every print
     * and menu action reads that field.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpService = GpService.Stub.asInterface(service);
            Log.i("ServiceConnection", "onServiceConnected() called");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the connection created in `connection()` when the fragment is destroyed.
        getActivity().unbindService(conn);
    }
}
