/*
 * Shows the lines and totals of one sales order and prints its invoice, either through a browser
 * page or on a Bluetooth printer reached through a bound print service. newInstance puts the order
 * into the arguments, onCreate reads it back, and onCreateView loads its lines from the content
 * resolver to fill the list and the total fields. For an order with status id 11, the Print button
 * offers two options. Web print opens a browser view. Bluetooth print posts to the server,
 * rebuilds the order into salesOrderTemp from the JSON reply and passes it to
 * printReceiptOneByOne. That method lays out an ESC command stream and sends it as Base64 through
 * mGpService, which PrinterServiceConnection sets once the bind started in onCreateView completes,
 * and which is cleared on disconnect or in onDestroyView. Both print options run only when the
 * user has no unsynced records; otherwise an upload sync is triggered.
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
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.Model.SalesOrderLineModel;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MemoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MemoFragment extends Fragment {
    /**
     * Order whose memo is shown, set in onCreate from the arguments; the print button and the
     * request parameters read it, so it stays null if the fragment was created without arguments.
     */
    SalesOrder salesOrder;
    /**
     * Lines of the shown order, filled in onCreateView; its total methods feed both the summary
     * fields and nothing else in this class.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
    User user;
    /**
     * Order rebuilt from the server reply for Bluetooth printing; the same instance is reused for
     * every print, so its line list is cleared at the start of each reply.
     */
    SalesOrder salesOrderTemp = new SalesOrder();
    /**
     * Created in onCreateView, shown when the print-data request starts and cancelled on reply,
     * parse failure or error.
     */
    private ProgressDialog progressDialog;
    OrganizationUnitModel organizationUnitModel;
    SalesOrderLineModel salesOrderLineModel;

    //Print variables
    private GpService mGpService = null;
    /**
     * Non-null from connection() until onDestroyView, which uses it to decide whether an unbind is
     * needed.
     */
    private MemoFragment.PrinterServiceConnection conn = null;
    /**
     * Printer slot passed to sendEscCommand; nothing here changes it from 0.
     */
    private int mPrinterIndex = 0;

    /**
     * Organization units loaded from the local content provider, kept so the reply handler can
     * turn the server's ou_id into a full unit for the invoice header.
     */
    OrganizationUnitList organizationUnitList = new OrganizationUnitList();
    public MemoFragment() {
        // Required empty public constructor
    }

    /**
     * Parcels the order under the key salesOrder so it survives fragment re-creation; onCreate
     * reads it back under the same key.
     */
    public static MemoFragment newInstance(SalesOrder salesOrderData) {
        MemoFragment fragment = new MemoFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder",salesOrderData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
           salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_memo, container, false);
        // User supplies the country settings (app URL, round digit), the employee id, the names
        // printed on the receipt and the unsynced record count checked before printing.
        user = new User(getActivity().getApplicationContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        // Cancelable so the user can dismiss the wait dialog while a print-data request is still
        // pending.
        progressDialog.setCancelable(true);

        organizationUnitModel = new OrganizationUnitModel(getActivity().getContentResolver());
        // Copies the unit array into the field list now, because the Volley reply handler later
        // looks units up by id from it.
        organizationUnitList.setOrganizationUnitArray( organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        final ListView listView = (ListView)view.findViewById(R.id.lvOrderLineList);
        TextView txtTotalExclExciseDuty = (TextView)view.findViewById(R.id.txtTotalExclExciseDuty);
        TextView txtTotalDiscount = (TextView)view.findViewById(R.id.txtTotalDiscount);
        TextView txtExciseDuty = (TextView)view.findViewById(R.id.txtExciseDuty);
        TextView txtExciseNetAmount = (TextView)view.findViewById(R.id.txtExciseNetAmount);
        TextView txtInclVatAmount = (TextView)view.findViewById(R.id.txtInclVatAmount);
        TextView txtVatAmount = (TextView)view.findViewById(R.id.txtVatAmount);
        Button btnPrint = (Button)view.findViewById(R.id.btnPrint);

        salesOrderLineModel = new SalesOrderLineModel(getActivity().getContentResolver());

        // Loads the order's lines from the local store; this must run before the total fields
        // below, which all read from salesOrderLineList.
        salesOrderLineList.setSalesOrderLineArray(salesOrderLineModel.salesOrderLines(salesOrder).getSalesOrderLineArray());

        txtTotalExclExciseDuty.setText(Maths.formatPrice(salesOrderLineList.netAmount()));
        txtTotalDiscount.setText(Maths.formatPrice(salesOrderLineList.grossDiscount()));
        txtExciseDuty.setText(Maths.formatPrice(salesOrderLineList.totalExciseDuty()));
        // Excise net amount is the net amount plus total excise duty, e.g. net 100.00 with excise
        // 50.00 shows 150.00.
        txtExciseNetAmount.setText(Maths.formatPrice(salesOrderLineList.netAmount() + salesOrderLineList.totalExciseDuty()));

        MemoAdapter adapter = new MemoAdapter(getContext(),salesOrderLineList.getSalesOrderLineArray());
        /*Vat amount and net amount fraction*/
        txtVatAmount.setText(""+Maths.formatPrice(salesOrderLineList.totalVatAmount()));
        // Incl-VAT total is the net amount passed through netAmountFraction with the country's
        // round digit setting.
        txtInclVatAmount.setText(""+Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit())));

        listView.setAdapter(adapter);
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only orders with status id 11 get the print options; any other status just shows
                // a toast.
                if(salesOrder.getStatusId()==11) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View view = inflater.inflate(R.layout.confirm_dialog, null);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("Please Select Print Option!");
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.setCancelable(true);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Web Print", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Printing waits until the unsynced count is 0, because both options
                            // read the order from the server; otherwise an upload sync starts and
                            // the user is asked to retry.
                            if (user.notSyncDataCount() == 0) {
                                // goto web view
                                String targetUrl = user.appCountry.getAppUrl() + "group_head/m_print_invoice_round.php?order_id=" + salesOrder.getSalesOrderID();
                                Intent printIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(targetUrl));
                                printIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Pins the browser package first; if it is not installed, the
                                // ActivityNotFoundException is caught and the intent is retried
                                // with no package so the system picks any handler.
                                printIntent.setPackage("com.android.chrome");
                                try {
                                    startActivity(printIntent);
                                } catch (ActivityNotFoundException ex) {

                                    // Chrome browser presumably not installed so allow user to choose instead
                                    printIntent.setPackage(null);
                                    startActivity(printIntent);
                                }
                            } else {
                                // refresh call
                                SyncUtils.TriggerRefresh("up");
                                Toast.makeText(getActivity().getApplicationContext(), "Data Uploading Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Bluetooth Print", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(user.notSyncDataCount() == 0){
                                // get data service call
                                String data_url = user.appCountry.getAppUrl() + "mobile_api/index.php/api/SalesOrder/orderBluetoothPrintReport";
                                // Only sends the request; parsing and printing happen later in the
                                // Volley response callback.
                                orderDataResponse(data_url);
                            }else{
                                //upload
                                SyncUtils.TriggerRefresh("up");
                                Toast.makeText(getActivity().getApplicationContext(), "Data Uploading Please Try Again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    alertDialog.show();
                }else{
                    Toast.makeText(getActivity().getApplicationContext(), "Print Not Available", Toast.LENGTH_SHORT).show();
                }

            }
        });
        /*Bluetooth connection*/
        connection();
        return view;
    }
    /**
     * Unbinds the service bound in onCreateView and nulls both references, so a later
     * printReceiptOneByOne reports the printer as not connected.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (conn != null) {
            getActivity().unbindService(conn);
            conn = null;
            mGpService = null;
        }
    }
    //Connection
    private void connection() {
        conn = new MemoFragment.PrinterServiceConnection();
        // Binds by action name restricted to this app's own package, and BIND_AUTO_CREATE starts
        // the service if needed; mGpService stays null until onServiceConnected runs.
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(getActivity().getPackageName());
        getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }
    /**
     * Posts order_id and emp_id to data_url with Volley, parses the receive_data object into
     * salesOrderTemp and prints it; a new request queue is created for each call.
     */
    public void orderDataResponse(String data_url){
        progressDialog.show();
        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        StringRequest stringRequest= new StringRequest(Request.Method.POST, data_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Supervisor info",response);
                // remove old data
                salesOrderTemp.getSalesOrderLineList().clear();
                // Dismisses the dialog before parsing, so a parse failure leaves no spinner
                // behind; the catch block cancels it again, which has no further effect.
                progressDialog.cancel();
                try {
                    JSONObject dataObject = new JSONObject(response).getJSONObject("receive_data");
                    // Resolves ou_id against the locally loaded units rather than reading unit
                    // details from the reply.
                    salesOrderTemp.setOrganizationUnit(organizationUnitList.filterWithId(dataObject.getInt("ou_id")));
                    salesOrderTemp.setTripId(dataObject.getInt("trip_id"));
                    salesOrderTemp.setSrId(dataObject.getString("sr_id"));
                    salesOrderTemp.setSrName(dataObject.getString("sr_name"));
                    salesOrderTemp.setSiteId(dataObject.getInt("site_id"));
                    salesOrderTemp.setSiteName(dataObject.getString("site_name"));
                    salesOrderTemp.setOrderId(dataObject.getString("order_id"));
                    salesOrderTemp.setDate(dataObject.getString("order_date"));
                    salesOrderTemp.setDeliveryDate(dataObject.getString("delivery_date"));
                    // A separate Site is built because the printout reads the customer TRN through
                    // order.getSite().
                    Site site = new Site();
                    site.setSiteId(dataObject.getInt("site_id"));
                    site.setSiteName(dataObject.getString("site_name"));
                    site.setVatTrnNumber(dataObject.getString("site_trn"));
                    salesOrderTemp.setSite(site);
                    salesOrderTemp.setVatNumber(dataObject.getString("vat_number"));
                    salesOrderTemp.setOrderAmount(dataObject.getDouble("invoice_amount"));
                    // Each element becomes a SKU plus a SalesOrderLine with delivery and confirm
                    // quantities and discounts; any missing key throws JSONException, which aborts
                    // the whole parse so nothing is printed.
                    JSONArray orderLine = dataObject.getJSONArray("orderLine");
                    for (int i =0;i<orderLine.length();i++){
                        JSONObject lineData = orderLine.getJSONObject(i);
                        SKU sku = new SKU();
                        sku.setSkuId(lineData.getInt("product_id"));
                        sku.setSkuName(lineData.getString("product_name"));
                        sku.setCtnSize(lineData.getInt("ctn_size"));
                        sku.setGst(lineData.getDouble("gst"));
                        sku.setVat(lineData.getDouble("vat"));
                        SalesOrderLine salesOrderLine = new SalesOrderLine();
                        salesOrderLine.setSku(sku);
                        salesOrderLine.setRate(lineData.getDouble("unit_price"));
                        salesOrderLine.setDeliveryQty(lineData.getInt("delivary_qty"));
                        salesOrderLine.setTotalDeliveryAmount(lineData.getDouble("total_delivered_amount"));
                        salesOrderLine.setDefDeliveryDiscount(lineData.getDouble("def_discount_delivery"));
                        salesOrderLine.setSpDeliveryDiscount(lineData.getDouble("delivery_discount") );
                        salesOrderLine.setFocDeliveryDiscount(lineData.getDouble("promo_discount_delivery") );
                        salesOrderLine.setConfirmQty(lineData.getInt("confirm_qty"));
                        salesOrderLine.setDefConfirmDiscount(lineData.getDouble("def_discount_confirm") );
                        salesOrderLine.setSpConfirmDiscount(lineData.getDouble("confirm_discount"));
                        salesOrderLine.setFocConfirmDiscount(lineData.getDouble("promo_discount_confirm"));
                        salesOrderLine.setPromoRef(lineData.getString("promo_ref"));
                        salesOrderTemp.getSalesOrderLineList().add(salesOrderLine);
                    }
                    // Printing starts only after every line has been parsed into salesOrderTemp.
                    printReceiptOneByOne(salesOrderTemp,salesOrderTemp.getSalesOrderLineList());

                } catch (JSONException e) {
                    // A parse failure is only logged; the user sees no toast in this case.
                    Log.e("Response Data Status:",e.getLocalizedMessage());
                    progressDialog.cancel();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){
                // Network or server errors cancel the dialog and show a retry message; no print is
                // attempted.
                progressDialog.cancel();
                Toast.makeText(progressDialog.getContext(), "Print Data Not Available, Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("order_id",""+salesOrder.getSalesOrderID());
                params.put("emp_id",""+user.getEmpId());
                Log.e("emp_data",""+params.toString());
                return params;
            }
        };

        requestQueue.add(stringRequest);

    }
    /*Bluetooth Print Response*/
    public void printReceiptOneByOne(SalesOrder order,SalesOrderLineList orderLineList){
        EscCommand esc = new EscCommand();
        /*Print Reciept Header*/
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // Title is cut to 24 characters.
        esc.addText(getOptimizedText(24,"Tax Invoice")+"\n");

        /*Organization unit Details*/
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48, order.getOrganizationUnit().getName())+"\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48,"Tel:"+order.getOrganizationUnit().getMobileNo()+"Email:"+order.getOrganizationUnit().getEmail())+"\n");

        /*TRN Details*/
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The Excise TRN line is printed only when the unit's excise number is not the empty
        // string.
        if(!"".equals(order.getOrganizationUnit().getExciseNumber())) {
            esc.addText(getOptimizedText(48, "Excise TRN:" + order.getOrganizationUnit().getExciseNumber()) + "\n");
        }
        esc.addText(getOptimizedText(48, "VAT TRN:" + order.getOrganizationUnit().getVatNumber())+"\n");
        esc.addPrintAndFeedLines((byte) 1);

        /*Site / Retailer Details*/
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48, "Ship To:")+"\n");
        esc.addText(getOptimizedText(48, "Shop Name: " + order.getSiteName())+"\n");
        esc.addText(getOptimizedText(48, "Shop Id: " + order.getSiteId())+"\n");
        esc.addText(getOptimizedText(48, "Customer TRN: " + order.getSite().getVatTrnNumber())+"\n");
        esc.addText(getOptimizedText(48,"Trip Id: "+order.getTripId())+"\n");
        // Each detail line is cut to 48 characters and then padded; the pad is 16 minus the value
        // length, so a 10-character ref id gets 6 spaces and a value of 16 or more characters gets
        // none.
        esc.addText(getOptimizedText(48, "Ref Id: " + order.getOrderId())+ getSpace(16-order.getOrderId().length())+"\n");
        esc.addText(getOptimizedText(48, "Tax Invoice No: " + order.getVatNumber())+ getSpace(16-order.getVatNumber().length())+"\n");
        esc.addText(getOptimizedText(48, "Order Date: " + order.getDate())+ getSpace(12-order.getDate().length())+"\n");
        esc.addText(getOptimizedText(48, "Invoice Date: " + order.getDeliveryDate())+ getSpace(12-order.getDeliveryDate().length())+"\n");
        esc.addText(getOptimizedText(48, "Delivery Date: " + order.getDeliveryDate()+ getSpace(9-order.getDeliveryDate().length()))+"\n");
        esc.addPrintAndLineFeed();

        // orderline list
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Column titles are right-aligned by leading spaces in fields that roughly match the
        // widths used for each row below.
        esc.addText(getSpace(7)+"Qty");
        esc.addText(getSpace(7)+"Rate");
        esc.addText(getSpace(7)+"Disc");
        esc.addText(getSpace(7)+"Amnt");

        esc.addText(getSpace(7)+"VAT");
        esc.addText(getSpace(6)+"InVAT");

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("\n");
        int i = 0;
        for (SalesOrderLine orderLine :orderLineList.getSalesOrderLineArray()  ){
            i++;
            // Line number is right-aligned in 3 columns plus a dot, e.g. 7 prints as two spaces, 7
            // and a dot, and 12 prints as one space, 12 and a dot.
            esc.addText(getSpace(3-String.valueOf(i).length())+i+".");
            // SKU name is padded to 60 and cut at 60, so every name takes one fixed-width line
            // before the figures row.
            esc.addText(getOptimizedText(60,orderLine.getSku().getSkuName()+getSpace(60-orderLine.getSku().getSkuName().length())));
            esc.addText("\n");
            // Quantity printed as cartons-pieces right-aligned in 10 columns, e.g. 2 cartons and 5
            // pieces gives 2-5 after 7 spaces.
            esc.addText(getSpace(10-(orderLine.ctn()+"-"+orderLine.pcs()).length())+orderLine.ctn()+"-"+orderLine.pcs());
            // The remaining figures are right-aligned in fields of 11, 11, 11, 10 and 11
            // characters; a value longer than its field gets no padding and pushes the later
            // columns right.
            esc.addText(getSpace(11-Maths.formatPrice(orderLine.getGSTRate()).length())+Maths.formatPrice(orderLine.getGSTRate()));
            esc.addText(getSpace(11-Maths.formatPrice(orderLine.totalDisocunt()).length())+Maths.formatPrice(orderLine.totalDisocunt()));
            // Amount column includes excise duty, matching the Net Amount total printed below.
            esc.addText(getSpace(11-Maths.formatPrice(orderLine.netTotalAmount()+orderLine.exciseDuty()).length())+Maths.formatPrice(orderLine.netTotalAmount()+orderLine.exciseDuty()));
            esc.addText(getSpace(10-Maths.formatPrice(orderLine.vatAmount()).length())+Maths.formatPrice(orderLine.vatAmount()));
            esc.addText(getSpace(11-Maths.formatPrice(orderLine.netFractionAmount()).length())+Maths.formatPrice(orderLine.netFractionAmount()));
            esc.addText("\n");
        }
         /*Price details*/
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Gross is net plus excise plus gross discount, so gross minus Total Discount equals the
        // Net Amount two lines later. Each total is right-aligned to 48 columns by padding 48
        // minus the label-plus-value length.
        esc.addText(getSpace(48-("Gross Amount =" + Maths.formatPrice(orderLineList.netAmount()+ orderLineList.totalExciseDuty()+orderLineList.grossDiscount())).length())+"Gross Amount =" + Maths.formatPrice(orderLineList.netAmount()+ orderLineList.totalExciseDuty()+orderLineList.grossDiscount()) + "\n");
        esc.addText(getSpace(48-("Total Discount ="+Maths.formatPrice(orderLineList.grossDiscount())).length())+"Total Discount ="+Maths.formatPrice(orderLineList.grossDiscount()) + "\n");
        esc.addText(getSpace(48-("Net Amount =" + Maths.formatPrice(orderLineList.netAmount() + orderLineList.totalExciseDuty())).length())+"Net Amount =" + Maths.formatPrice(orderLineList.netAmount() + orderLineList.totalExciseDuty()) + "\n");
        /*Vat Amount and incl vat value*/
        esc.addText(getSpace(48-("Total VAT="+Maths.formatPrice(orderLineList.totalVatAmount())).length())+"Total VAT="+Maths.formatPrice(orderLineList.totalVatAmount()) + "\n");
        esc.addText(getSpace(48-("Total Incl VAT="+Maths.formatPrice(orderLineList.totalNetAmount())).length())+"Total Incl VAT="+Maths.formatPrice(orderLineList.totalNetAmount()) + "\n");
        /*Round amount*/
        esc.addText(getSpace(48-("Round Amount="+Maths.formatPrice(orderLineList.netAmountFraction(user.appCountry.getRoundDigit()) - orderLineList.totalNetAmount())).length())+"Round Amount="+Maths.formatPrice(orderLineList.netAmountFraction(user.appCountry.getRoundDigit()) - orderLineList.totalNetAmount()) + "\n");
        /*Payable amount*/
        esc.addText(getSpace(48-("Payable Amount="+Maths.formatPrice(order.getOrderAmount())).length())+"Payable Amount="+Maths.formatPrice(order.getOrderAmount()) + "\n\n");

        // terms and condition
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("Terms and Conditions \n");
        esc.addText("---------------------------------------------------------------\n");
        esc.addText("* Received complete invoiced quantity in good condition\n* Official receipt is mandatory for payments\n");
        esc.addText("---------------------------------------------------------------\n");

        // organization unit info
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("Customers Signature"+getSpace(5)+"\n");
        esc.addText("-----------------------------------------------\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addText("-----------------------------------------------\n");
        esc.addText(getOptimizedText(48, "For " + order.getOrganizationUnit().getName())+"\n");
        esc.addText("-----------------------------------------------\n");
        esc.addPrintAndFeedLines((byte) 1);
        esc.addText("-----------------------------------------------\n");
        esc.addText("SR Id = " + order.getSrId()+"\n");
        esc.addText("DM    = ("+user.getUserName()+") " + user.getFullName()+"\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("---------------------------------------------------------------\n");
        esc.addPrintAndFeedLines((byte) 2);

        // The command bytes are unboxed and Base64 encoded because sendEscCommand takes the stream
        // as a string.
        Vector<Byte> datas = esc.getCommand(); //发送数据
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes =  ArrayUtils.toPrimitive(Bytes);
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        // The check comes after the layout is built; if the bind has not completed yet or the
        // service disconnected, the user only gets a toast and nothing is sent.
        if (mGpService == null) {
            Toast.makeText(getActivity().getApplicationContext(), "Printer Service Not Connected", Toast.LENGTH_SHORT).show();
            return;
        }
        int rs;
        try {
            // The return code is used as an index into GpCom.ERROR_CODE, and any value other than
            // SUCCESS shows that code's text; a RemoteException is only printed.
            rs = mGpService.sendEscCommand(mPrinterIndex, sss);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if(r != GpCom.ERROR_CODE.SUCCESS){
                Toast.makeText(getActivity().getApplicationContext(),GpCom.getErrorText(r),Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Receives bind callbacks on the main thread and keeps mGpService in step with the service's
     * state.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the service interface; from here on printReceiptOneByOne can
            // send commands.
            mGpService = GpService.Stub.asInterface(service);
            Log.i("ServiceConnection", "onServiceConnected() called");
        }
    }

    /**
     * Returns length spaces; zero or a negative length gives an empty string, so callers can pass
     * a width minus a text length without checking whether the text already overflows.
     */
    public String getSpace(int length){
        String space ="";
        if(length>0){
            for (int i =0;i<length;i++){
                space +=" ";
            }
        }
        return space;
    }
    /**
     * Cuts data to at most length characters and returns shorter text unchanged; it never pads, so
     * alignment comes only from getSpace.
     */
    public String getOptimizedText(int length,String data){
        String optimizedData = data;
        if(data.length()>length){
            optimizedData = data.substring(0,length);
        }
        return optimizedData;
    }

}
