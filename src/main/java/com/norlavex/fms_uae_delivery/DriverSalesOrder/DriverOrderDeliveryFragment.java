/*
 * Shows one sales order for delivery, lets the driver change delivered quantities line by line,
 * and then either creates an invoice, records a status change with a reason, or prints the order.
 * When the view is created it loads the order's promotions, its lines and the trip's stock. It
 * then applies that stock to the lines, works out promotion discounts and shows the lines and
 * totals. Each quantity edit repeats the discount and stock steps, then redraws the list and
 * totals. Saving and status change both write through the models, swap in the memo screen and
 * request an upload sync. Printing opens a web page or sends ESC command bytes to a print service
 * that is bound only while the view exists.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.app.AlertDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.StatusChangeReason;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.Model.SalesOrderLineModel;
import com.norlavex.fms_uae_delivery.Model.SalesOrderModel;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.Promotion.PromotionSlabList;
import com.norlavex.fms_uae_delivery.PromotionModel.DMPromotionModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.VanOrder.SlabPromotionAdapter;
import com.norlavex.fms_uae_delivery.command.EscCommand;
import com.norlavex.fms_uae_delivery.command.GpCom;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * Holds the order from the arguments and the models built in onCreateView. Quantity edits change
 * the order object in place, and that same object is later passed to the memo screen.
 */
public class DriverOrderDeliveryFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the parcelable order under and onCreate reads it back
     * from.
     */
    private static final String ARG_PARAM1 = "salesOrder";

    /**
     * Order being delivered. onCreate sets it from the arguments, and onCreateView and every
     * handler use it without a null check, so the arguments must be present.
     */
    SalesOrder salesOrder;
    SalesOrderLineModel salesOrderLineModel;
    SalesOrderModel salesOrderModel;
    InvoiceModel invoiceModel;
    DMPromotionModel dmPromotionModel;
    TripItemModel tripItemModel;
    User user;
    /**
     * Kept as a field so the OK and Cancel buttons of the quantity dialog can hide the keyboard
     * that was forced open when the dialog appeared.
     */
    InputMethodManager imgr;
    SalesOrderLineAdapter salesOrderLineAdapter;
    /**
     * Last reason picked in the status-change spinner. It is null until a row is selected and
     * keeps its value when the picker is opened again.
     */
    StatusChangeReason statusChangeReason;
    /**
     * Stock for the order's trip. resetStock checks the order lines against it once after loading
     * and again after every quantity edit.
     */
    TripItemList tripItemList=new TripItemList();

    TextView txtTotalExclExciseDuty,txtExciseDuty,txtTotalDiscount,txtExciseNetAmount,txtInclVatAmount,txtVatAmount;

    /**
     * Remote print interface. It is non-null only between onServiceConnected and a disconnect or
     * view destruction, and printing checks it before sending.
     */
    private GpService mGpService = null;
    private  PrinterServiceConnection conn = null;
    /**
     * Printer slot passed to sendEscCommand. Nothing here changes it, so every receipt goes to
     * index 0.
     */
    private int mPrinterIndex = 0;
    /**
     * Binds to the print service by action inside this app's own package, and BIND_AUTO_CREATE
     * starts the service if it is not running. mGpService is filled later by the connection
     * callback, so a print tapped right after the screen opens can find it still null.
     */
    private  void connection() {
        conn = new  PrinterServiceConnection();
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(getActivity().getPackageName());
        getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }
    public DriverOrderDeliveryFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the order in the fragment arguments so it survives the fragment being recreated.
     */
    public static DriverOrderDeliveryFragment newInstance(SalesOrder salesOrder) {
        DriverOrderDeliveryFragment fragment = new DriverOrderDeliveryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments salesOrder stays null, and onCreateView then fails on its first use of
        // it.
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_driver_order_delivery, container, false);
        // Each model works through the activity's content resolver, and these fields are used by
        // the dialog handlers below.
        salesOrderLineModel=new SalesOrderLineModel(getActivity().getContentResolver());
        salesOrderModel=new SalesOrderModel(getActivity().getContentResolver());
        invoiceModel=new InvoiceModel(getActivity().getContentResolver());
        tripItemModel=new TripItemModel(getActivity().getContentResolver());
        user=new User(getActivity().getApplicationContext());
        ListView lvOrderLineList = (ListView) v.findViewById(R.id.lvOrderLineList);
        txtTotalExclExciseDuty = (TextView) v.findViewById(R.id.txtTotalExclExciseDuty);
        txtExciseDuty = (TextView) v.findViewById(R.id.txtExciseDuty);
        txtTotalDiscount = (TextView) v.findViewById(R.id.txtTotalDiscount);
        txtExciseNetAmount = (TextView) v.findViewById(R.id.txtExciseNetAmount);
        txtInclVatAmount = (TextView) v.findViewById(R.id.txtInclVatAmount);
        txtVatAmount = (TextView) v.findViewById(R.id.txtVatAmount);

        Button btnSaveMemo=(Button)v.findViewById(R.id.btnSaveMemo);
        Button btnPrintMemo=(Button)v.findViewById(R.id.btnPrintMemo);

        dmPromotionModel=new DMPromotionModel(getContext().getContentResolver());

        // The order of these steps matters. Promotions and lines are loaded first, then trip stock
        // is applied to the lines, and discounts are computed last so they see the lines as
        // loaded.
        salesOrder.setPromotionList(dmPromotionModel.promotionListBySiteDM(salesOrder.getSite().getSiteId(),salesOrder.getOrderId()));
        salesOrder.setSalesOrderLineList(salesOrderLineModel.salesOrderLines(salesOrder));
        // Only the item array is copied into the existing field, so resetStock always receives the
        // same list instance.
        tripItemList.setTripItemArray(tripItemModel.getDriverTripDetails(salesOrder.getTripId()).getTripItemArray());
        salesOrder.getSalesOrderLineList().resetStock(tripItemList);
        salesOrder.getPromotionList().calculateDiscountPromotion(salesOrder);
        // The adapter wraps the order's own line array. setDeliveryQty in the edit dialog
        // therefore appears after notifyDataSetChanged, without building a new adapter.
        salesOrderLineAdapter= new SalesOrderLineAdapter(getContext(),salesOrder.getSalesOrderLineList().getSalesOrderLineArray());
        lvOrderLineList.setAdapter(salesOrderLineAdapter);

        // Totals are filled once here and again after every quantity edit.
        refreshTotal();
        lvOrderLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The line is read from the tag on the row's product view. The clicked position is
                // still used below to write back into the order's line array.
                final SalesOrderLine salesOrderLine=(SalesOrderLine) view.findViewById(R.id.txtProductId).getTag();
                // A rate of zero or less marks a line that cannot be edited, and the toast calls
                // it a promotional product.
                if (salesOrderLine.getRate()>0) {

                    final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                    final View ctnPcsInputView = layoutInflater.inflate(R.layout.item_ctn_pcs_input, null);

                    AlertDialog.Builder Editalert = new AlertDialog.Builder(getActivity());
                    final EditText etStockCTN=(EditText) ctnPcsInputView.findViewById(R.id.etStockCTN);
                    final EditText etStockPCS=(EditText) ctnPcsInputView.findViewById(R.id.etStockPCS);

                    ListView promoSlabList=(ListView)ctnPcsInputView.findViewById(R.id.lvSlabPromoText);
                    PromotionSlabList promotionSlabList=new PromotionSlabList();
                    // Shows the slabs of the promotion that applies to this line's sku, sorted by
                    // quantity so the thresholds appear in order.
                    promotionSlabList.setPromotionSlabArray(salesOrder.getPromotionList().promotionBySku(salesOrderLine.getSku()).promotionSlabBySku().getPromotionSlabArray());
                    promotionSlabList.sortByQty();
                    SlabPromotionAdapter slabPromotionAdapter= new SlabPromotionAdapter(getContext(),promotionSlabList.getPromotionSlabArray());
                    promoSlabList.setAdapter(slabPromotionAdapter);

                    imgr = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the keyboard open so the carton field, which gets focus next, can be
                    // typed into at once.
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
                    etStockCTN.requestFocus();
                    // The current quantity is split into cartons and pieces. A zero leaves the
                    // field blank instead of showing 0.
                    etStockCTN.setText((salesOrderLine.ctn()==0)?"":salesOrderLine.ctn()+"");
                    etStockPCS.setText((salesOrderLine.pcs() == 0)?"":salesOrderLine.pcs()+"");

                    Editalert.setView(ctnPcsInputView);
                    Editalert.setCancelable(false).setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // A blank field counts as 0 cartons or 0 pieces.
                                    int ctn=Integer.parseInt((etStockCTN.getText().toString().isEmpty())?"0":etStockCTN.getText().toString());
                                    int pcs=Integer.parseInt((etStockPCS.getText().toString().isEmpty())?"0":etStockPCS.getText().toString());

                                    // Total quantity in pieces. For example, 2 cartons of size 12
                                    // plus 5 pieces gives 2*12+5 = 29.
                                    int TotalQty=ctn*salesOrderLine.getSku().getCtnSize()+pcs;
                                    // Per-unit discounts are taken from the confirmed quantity so
                                    // the default discount can be scaled down when less is
                                    // delivered.
                                    Double defDisPerUnit=salesOrderLine.getDefConfirmDiscount()/salesOrderLine.getConfirmQty();
                                    Double spDisPerUnit=salesOrderLine.getFocConfirmDiscount()/salesOrderLine.getConfirmQty();
                                    salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setDeliveryQty(TotalQty);
                                    // The amount is the quantity in cartons times the carton rate.
                                    // For example, 29 pieces with carton size 12 and rate 60 gives
                                    // 29/12*60 = 145.0; the double cast keeps the fraction that
                                    // integer division would drop.
                                    salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setTotalDeliveryAmount((double)TotalQty/salesOrderLine.getSku().getCtnSize()*salesOrderLine.getRate());

                                    // A short delivery drops the special discount and scales the
                                    // default one by the units delivered. For example, a default
                                    // discount of 10 on 20 confirmed units is 0.5 per unit, so 12
                                    // delivered keeps 6. A full or larger delivery restores both
                                    // confirmed discounts unchanged.
                                    if(salesOrderLine.getDeliveryQty()<salesOrderLine.getConfirmQty()){
                                        salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setSpDeliveryDiscount((double) 0);
                                        salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setDefDeliveryDiscount((double)defDisPerUnit*salesOrderLine.getDeliveryQty());
                                    }
                                    else{
                                        salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setSpDeliveryDiscount((double)salesOrderLine.getSpConfirmDiscount());
                                        salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setDefDeliveryDiscount((double)salesOrderLine.getDefConfirmDiscount());
                                    }

                                    // Discounts are recomputed first, then stock is reset, and
                                    // only then are the list and totals redrawn from the updated
                                    // order.
                                    salesOrder.getPromotionList().calculateDiscountPromotion(salesOrder);
                                    salesOrder.getSalesOrderLineList().resetStock(tripItemList);
                                    salesOrderLineAdapter.notifyDataSetChanged();
                                    refreshTotal();
                                    // Hides the keyboard that was forced open when the dialog
                                    // appeared.
                                    imgr.hideSoftInputFromWindow(ctnPcsInputView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                                }
                            })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog, int id) {
                                            imgr.hideSoftInputFromWindow(ctnPcsInputView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                                        }
                                    });

                    // create an alert dialog
                    AlertDialog alertD = Editalert.create();
                    // Tapping outside the dialog closes it and leaves the line unchanged, as
                    // Cancel does.
                    alertD.setCanceledOnTouchOutside(true);
                    alertD.show();

                }
                else {
                    // Lines rejected by the rate check get this message instead of the edit
                    // dialog.
                    Toast.makeText(getActivity(),"Promotional Product can't Edit",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Save Button Init
        btnSaveMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                final View confirmDialogView = layoutInflater.inflate(R.layout.confirm_dialog, null);

                final AlertDialog.Builder confirmDialogAlert = new AlertDialog.Builder(getActivity());
                // One dialog offers three outcomes: NO does nothing, Status Change opens a reason
                // picker, and Yes creates the invoice.
                confirmDialogAlert.setTitle("Are you Sure Create Invoice or Change Status?");
                AlertDialog confirmDialog=confirmDialogAlert.create();
                confirmDialog.setCancelable(true);
                confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                confirmDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"Status Change", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                        final View statusChangeSpinnerLayout = layoutInflater.inflate(R.layout.status_change_reason_spinner, null);

                        AlertDialog.Builder Spinneralert = new AlertDialog.Builder(getActivity());
                        final Spinner statusChangeReasonSpinner = (Spinner) statusChangeSpinnerLayout
                                .findViewById(R.id.spStatusChangeReason);
                        // The reasons are read again from master data each time the picker opens.
                        final StatusChangeReasonSpinnerAdapter statusChangeReasonSpinnerAdapter=new StatusChangeReasonSpinnerAdapter(getContext(),new MasterDataModel(getActivity().getContentResolver()).statusChangeReasonList().getStatusChangeReasonArray());
                        statusChangeReasonSpinner.setAdapter(statusChangeReasonSpinnerAdapter);
                        statusChangeReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The spinner can report a selection with a null row view; the
                                // stored reason is then left as it was.
                                if (view!=null) {
                                    statusChangeReason = (StatusChangeReason) view.findViewById(R.id.sptextView).getTag();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        Spinneralert.setView(statusChangeSpinnerLayout);
                        Spinneralert.setCancelable(false).setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A reason id of 0, or no reason picked at all, is refused
                                        // and the driver is asked to pick a reason. Only a
                                        // non-zero id changes the status.
                                        if (statusChangeReason != null && statusChangeReason.getId()!=0) {
                                            // The same status value is passed to the model and set
                                            // on the in-memory order, so the memo screen opened
                                            // next shows the new status.
                                            Integer newStatus=8;
                                            salesOrderModel.salesOrderStatusChange(salesOrder,newStatus,statusChangeReason);
                                            salesOrder.setStatusId(newStatus);
                                            // The memo screen replaces this one in R.id.container,
                                            // and then an upload sync is requested so the change
                                            // is sent.
                                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.container, MemoFragment.newInstance(salesOrder));
                                            transaction.commit();
                                            SyncUtils.TriggerRefresh("up");
                                        }else {
                                            Toast.makeText(
                                                    getActivity().getApplicationContext(),
                                                    "Please Select Reason",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog, int id) {
                                            }
                                        });
                        AlertDialog alertD=Spinneralert.create();
                        alertD.setCanceledOnTouchOutside(true);
                        alertD.show();

                    }
                });

                confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The invoice is created only when four checks pass. Promotions must be
                        // synced for the lines, stock must be available, there must be at least
                        // one line, and the rounded payable amount must be above zero. Otherwise a
                        // toast names the failed group of checks.
                        if (salesOrder.getPromotionList().promotionSynced(salesOrder.getSalesOrderLineList())) {
                            if(salesOrder.getSalesOrderLineList().isStockAvaiable()&&salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size()>0&&salesOrder.getSalesOrderLineList().netAmountFraction(user.appCountry.getRoundDigit())>0) {
                                // Writes happen in this order: lines, then status, then invoice,
                                // all before leaving the screen. The invoice is built from the
                                // same in-memory line list that was just saved.
                                salesOrderLineModel.updateSalesOrderLine(salesOrder, salesOrder.getSalesOrderLineList());
                                Integer newStatus=11;
                                salesOrderModel.salesOrderStatusChange(salesOrder,newStatus);
                                salesOrder.setStatusId(newStatus);
                                // The invoice is built from the in-memory order and line list
                                // together with the signed-in user.
                                invoiceModel.saveInvoice(salesOrder, salesOrder.getSalesOrderLineList(),7,user,20);
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.container, MemoFragment.newInstance(salesOrder));
                                transaction.commit();
                                SyncUtils.TriggerRefresh("up");
                            }else {
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    "Stock not Available or Net Amount Can't Zero",
                                    Toast.LENGTH_SHORT).show();
                        }
                        }else {
                            Toast.makeText(
                                    getActivity().getApplicationContext(),
                                    "Promotion Not Synced Yet Please Sync Again",
                                    Toast.LENGTH_SHORT).show();;
                        }
                    }
                });
                confirmDialog.show();
            }
        });

        //Print Button Init
        btnPrintMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                final View confirmDialogView = layoutInflater.inflate(R.layout.confirm_dialog, null);

                final AlertDialog.Builder confirmDialogAlert = new AlertDialog.Builder(getActivity());
                confirmDialogAlert.setTitle("Please Select Print Option!");
                AlertDialog confirmDialog=confirmDialogAlert.create();
                confirmDialog.setCancelable(true);
                confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE,"Web Print", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Web print builds the report address from the country's app URL and the
                        // order id, then opens it in a browser.
                        String url=user.appCountry.getAppUrl()+"group_head/m_print_new_order_vat.php?order_id="+salesOrder.getSalesOrderID();
                        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // One browser package is tried first. If no activity handles it, the
                        // package is cleared so any app that can view the URL may open it.
                        launchBrowser.setPackage("com.android.chrome");
                        try {
                            startActivity(launchBrowser);
                        }catch (ActivityNotFoundException ex) {
                            launchBrowser.setPackage(null);
                            startActivity(launchBrowser);
                        }
                    }
                });
                confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"Bluetooth Print", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Bluetooth print is skipped with no message when promotions are not
                        // synced for the lines.
                        if (salesOrder.getPromotionList().promotionSynced(salesOrder.getSalesOrderLineList())) {
                            printReceiptOneByOne(salesOrder,salesOrder.getSalesOrderLineList());
                        }
                    }
                });
                confirmDialog.show();
            }
        });

        // The print service is bound at the end of view creation, and onDestroyView unbinds it.
        connection();
        salesOrder.getPromotionList().calculateDiscountPromotion(salesOrder);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check stops a second destroy from unbinding twice. Clearing mGpService stops
        // any print being sent through a dropped binding.
        if (conn != null) {
            getActivity().unbindService(conn);
            conn = null;
            mGpService = null;
        }
    }


    /**
     * Builds the receipt as ESC commands: a centered title, a shop and order header, a column
     * header, two rows per line (the name, then the quantities and amounts), and right-aligned
     * totals. The bytes are then Base64-encoded and sent to the print service.
     */
    public void printReceiptOneByOne(SalesOrder salesOrder, SalesOrderLineList salesOrderLineList) {
        EscCommand esc = new EscCommand();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // getOptimizedText cuts text to a width and getSpace pads it; together they line up the
        // columns. The header uses 48 characters per line in font A.
        esc.addText(getOptimizedText(24,"Order")+"\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText(getOptimizedText(48,"Shop Name: "+salesOrder.getSiteName())+"\n");
        esc.addText(getOptimizedText(48,"Shop Id: " + salesOrder.getSiteId())+"\n");
        esc.addText("SR Id = " + salesOrder.getSrId()+"\n");
        // When the order id is 16 characters or longer, getSpace gets zero or a negative number
        // and adds nothing.
        esc.addText(getOptimizedText(48,"Order ID:" +salesOrder.getOrderId())+getSpace(16-salesOrder.getOrderId().length())+"\n");
        esc.addText(getOptimizedText(48,"Order Date:" + salesOrder.getDate())+getSpace(12-salesOrder.getDate().length()) +"\n");
        esc.addPrintAndLineFeed();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Each column label is padded on the left by 7 spaces (6 for the last) so the labels sit
        // over the amounts printed below.
        esc.addText(getSpace(7)+"Qty");
        esc.addText(getSpace(7)+"Rate");
        esc.addText(getSpace(7)+"Disc");
        esc.addText(getSpace(7)+"Amnt");
        esc.addText(getSpace(7)+"VAT");
        esc.addText(getSpace(6)+"InVAT");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addText("\n");
        int sl=0;
        for (SalesOrderLine salesOrderLine:salesOrderLineList.getSalesOrderLineArray()){
            sl++;
            // The serial number is right-aligned in 3 characters and followed by a dot: 7 prints
            // as "  7." and 12 as " 12.".
            esc.addText(getSpace(3-String.valueOf(sl).length())+sl+".");
            // The name is padded to 60 characters and then cut to 60, so every name row has the
            // same width.
            esc.addText(getOptimizedText(60,salesOrderLine.getSku().getSkuName()+getSpace(60-salesOrderLine.getSku().getSkuName().length())));
            esc.addText("\n");
            // The quantity prints as cartons-pieces, right-aligned in 10 columns. For example,
            // "2-5" gets 7 leading spaces.
            esc.addText(getSpace(10-(salesOrderLine.ctn()+"-"+salesOrderLine.pcs()).length())+salesOrderLine.ctn()+"-"+salesOrderLine.pcs());
            // Rate, discount and amount are each right-aligned in 11 columns, VAT in 10, and the
            // VAT-inclusive total in 11, matching the header spacing.
            esc.addText(getSpace(11-Maths.formatPrice(salesOrderLine.getGSTRate()).length())+""+Maths.formatPrice(salesOrderLine.getGSTRate()));
            esc.addText(getSpace(11-Maths.formatPrice(salesOrderLine.totalDisocunt()).length())+""+ Maths.formatPrice(salesOrderLine.totalDisocunt()));
            // The amount column is net total plus excise duty, and the last column adds VAT to
            // that sum.
            esc.addText(getSpace(11-Maths.formatPrice(Double.valueOf(salesOrderLine.netTotalAmount()+salesOrderLine.exciseDuty())).length())+""+Maths.formatPrice(Double.valueOf(salesOrderLine.netTotalAmount()+salesOrderLine.exciseDuty())));
            esc.addText(getSpace(10-Maths.formatPrice(salesOrderLine.vatAmount()).length())+""+Maths.formatPrice(salesOrderLine.vatAmount()));
            esc.addText(getSpace(11-Maths.formatPrice(salesOrderLine.netTotalAmount()+salesOrderLine.exciseDuty()+salesOrderLine.vatAmount()).length())+""+Maths.formatPrice(salesOrderLine.netTotalAmount()+salesOrderLine.exciseDuty()+salesOrderLine.vatAmount()));
            esc.addText("\n");
        }
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // Gross is net plus excise plus discount, which is the value before discount. Each total
        // line is right-aligned to 48 characters.
        esc.addText(getSpace(48-("Gross Amount ="+Maths.formatPrice(salesOrderLineList.netAmount()+salesOrderLineList.totalExciseDuty()+salesOrderLineList.grossDiscount())).length())+"Gross Amount =" + Maths.formatPrice(salesOrderLineList.netAmount()+salesOrderLineList.totalExciseDuty()+salesOrderLineList.grossDiscount())+"\n");
        esc.addText(getSpace(48-("Total Discount =" + Maths.formatPrice(salesOrderLineList.grossDiscount())).length())+"Total Discount =" + Maths.formatPrice(salesOrderLineList.grossDiscount())+"\n");
        esc.addText(getSpace(48-("Net Amount =" + Maths.formatPrice(salesOrderLineList.netAmount()+salesOrderLineList.totalExciseDuty())).length())+"Net Amount =" +Maths.formatPrice(salesOrderLineList.netAmount()+salesOrderLineList.totalExciseDuty())+"\n");
        esc.addText(getSpace(48-("Total VAT=" + Maths.formatPrice(salesOrderLineList.totalVatAmount())).length())+"Total VAT=" + Maths.formatPrice(salesOrderLineList.totalVatAmount())+"\n");
        esc.addText(getSpace(48-("Total Incl VAT=" + Maths.formatPrice(salesOrderLineList.totalNetAmount())).length())+"Total Incl VAT=" + Maths.formatPrice(salesOrderLineList.totalNetAmount())+"\n");
        // Shows the difference the country's rounding makes to the total. For example, a payable
        // of 145.50 against a VAT-inclusive total of 145.37 prints 0.13.
        esc.addText(getSpace(48-("Round Amount=" + Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit())-salesOrderLineList.totalNetAmount())).length())+"Round Amount=" + Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit())-salesOrderLineList.totalNetAmount())+"\n");
        esc.addText(getSpace(48-("Payable Amount=" + Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit()))).length())+"Payable Amount=" +Maths.formatPrice(salesOrderLineList.netAmountFraction(user.appCountry.getRoundDigit()))+"\n\n");
        esc.addPrintAndFeedLines((byte) 2);

        // The command vector holds boxed Bytes. They are converted to a primitive array and then
        // to Base64 because sendEscCommand takes a string.
        Vector<Byte> datas = esc.getCommand();
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        String sss = Base64.encodeToString(bytes, Base64.DEFAULT);
        int rs;
        // With no service connected the receipt is built but not sent, and a toast says so.
        if (mGpService == null) {
            Toast.makeText(getActivity().getApplicationContext(), "Printer service not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            rs = mGpService.sendEscCommand(mPrinterIndex, sss);
            // The returned int is used as an index into the error code enum. Any result other than
            // SUCCESS shows that code's error text from GpCom.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getActivity()
                                .getApplicationContext(), GpCom
                                .getErrorText(r),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns len spaces, so getSpace(3) is "   ". Zero or a negative len gives an empty string,
     * so callers can pass a width smaller than their text.
     */
    public String getSpace(int len){
        String s="";
        if (len>0) {
            for (int i = 0; i < len; i++) {
                s += " ";
            }
        }
        return s;
    }

    /**
     * Cuts text to at most len characters and returns shorter text unchanged. For example, (5,
     * "Order ID") gives "Order".
     */
    public String getOptimizedText(int len,String string){
        if (string.length()>len) {
            return string.substring(0,len);
        }
        else {
            return string;
        }
    }
    /**
     * Fills six totals from the order's line list: the discount, the amount before excise (gross
     * minus discount), the excise, the amount after excise, the VAT, and the payable rounded with
     * the country's digit setting. For example, gross 200, discount 20 and excise 10 show 180 and
     * 190.
     */
    public void refreshTotal() {
        txtTotalDiscount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().grossDiscount()));
        txtTotalExclExciseDuty.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().grossAmount() - salesOrder.getSalesOrderLineList().grossDiscount()));
        txtExciseDuty.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().totalExciseDuty()) + "");
        txtExciseNetAmount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().grossAmount() + salesOrder.getSalesOrderLineList().totalExciseDuty() - salesOrder.getSalesOrderLineList().grossDiscount()));
        txtVatAmount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().totalVatAmount()) + "");
        txtInclVatAmount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().netAmountFraction(user.appCountry.getRoundDigit())) + "");
    }

    /**
     * An inner class, so its callbacks set the fragment's mGpService directly: connecting sets it
     * from the binder and disconnecting clears it.
     */
    class PrinterServiceConnection implements ServiceConnection{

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
}
