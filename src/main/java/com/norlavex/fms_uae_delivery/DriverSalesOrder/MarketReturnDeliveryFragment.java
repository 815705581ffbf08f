/*
 * Lets a driver set how much of one market return is actually taken back, shows the resulting
 * totals, and then either saves a return invoice or records a status change with a reason.
 * onCreateView loads the site's invoices and the return's lines through the model classes and
 * binds the lines to a MarketReturnLineAdapter. It then wires two flows: tapping a row opens a
 * carton/piece quantity dialog that edits that line and calls refreshTotal, and the save button
 * opens a three-way confirm dialog. Both finishing paths write through the models, replace the
 * container with MarketReturnMemoFragment and trigger an "up" sync, with the fragment's fields as
 * the state shared by all these handlers.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLineList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.StatusChangeReason;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.Model.MarketReturnLineModel;
import com.norlavex.fms_uae_delivery.Model.MarketReturnModel;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

public class MarketReturnDeliveryFragment extends Fragment {
    private static final String ARG_PARAM1 = "marketReturn";
    private static final String ARG_PARAM2 = "site";
    private static final String ARG_PARAM3 = "salesRepresentative";

    TextView txtDisAmnt,txtExciseDuty,txtExciseNetAmount,txtTotalGross,txtInclVatAmount,txtVatAmount;
    Button btnSaveReturnMemo;
    MarketReturnLineList marketReturnLineList;
    MarketReturn marketReturn;
    Site site;
    SalesRepresentative salesRepresentative;
    /**
     * Last reason picked in the status-change spinner; it lives on the fragment so the Ok handler
     * can read it, and it keeps its value between openings of the reason dialog.
     */
    StatusChangeReason statusChangeReason;
    MarketReturnLineModel marketReturnLineModel;
    MarketReturnLineAdapter marketReturnLineAdapter;
    MarketReturnModel marketReturnModel;
    InvoiceModel invoiceModel;
    /**
     * Filled in onCreateView with the site's invoices for this trip and sales representative; its
     * netAmount is the upper limit the save flow compares the return amount against.
     */
    InvoiceList invoiceList = new InvoiceList();
    User user;
    /**
     * Set each time a row's quantity dialog opens and used by both of that dialog's buttons to
     * hide the keyboard again.
     */
    InputMethodManager imgr;

    public MarketReturnDeliveryFragment() {
    }
    /**
     * Packs the three objects into the arguments bundle as parcelables so the framework can
     * recreate the fragment with them; onCreateView dereferences all three, so the fragment is
     * meant to be built here rather than with the empty constructor.
     */
    public static MarketReturnDeliveryFragment newInstance(MarketReturn marketReturn,Site site, SalesRepresentative salesRepresentative) {
        MarketReturnDeliveryFragment fragment = new MarketReturnDeliveryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, marketReturn);
        args.putParcelable(ARG_PARAM2, site);
        args.putParcelable(ARG_PARAM3, salesRepresentative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null.
        if (getArguments() != null) {
            marketReturn = getArguments().getParcelable(ARG_PARAM1);
            site = getArguments().getParcelable(ARG_PARAM2);
            salesRepresentative = getArguments().getParcelable(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_market_return_delivery, container, false);
        // User supplies appCountry, whose round digit drives every net amount shown and compared
        // here, so it must exist before refreshTotal runs at the end of this method.
        user = new User(getContext());
        ListView lvReturnOrderLine = (ListView) rootView.findViewById(R.id.lvReturnOrderLineList);
        txtTotalGross = (TextView) rootView.findViewById(R.id.txtTotalGross);
        txtDisAmnt = (TextView) rootView.findViewById(R.id.txtDisAmnt);
        txtExciseDuty = (TextView) rootView.findViewById(R.id.txtExciseDuty);
        txtExciseNetAmount = (TextView) rootView.findViewById(R.id.txtExciseNetAmount);
        txtInclVatAmount = (TextView) rootView.findViewById(R.id.txtInclVatAmount);
        txtVatAmount = (TextView) rootView.findViewById(R.id.txtVatAmount);
        btnSaveReturnMemo = (Button) rootView.findViewById(R.id.btnSaveReturnMemo);
        marketReturnLineModel = new MarketReturnLineModel(getActivity().getContentResolver());
        marketReturnModel = new MarketReturnModel(getActivity().getContentResolver());
        invoiceModel = new InvoiceModel(getActivity().getContentResolver());
        marketReturnLineList = new MarketReturnLineList();

        // Invoices are fetched by site id and trip id for this sales representative, and only
        // their array is stored into invoiceList for the save check.
        invoiceList.setInvoiceArray(invoiceModel.getSiteInvoice(site.getSiteId(),site.getTripId(),salesRepresentative).getInvoiceArray());
        // The adapter is built over the array held by marketReturnLineList, which the quantity
        // dialog later edits through get(position) before calling notifyDataSetChanged.
        marketReturnLineList.setMarketReturnLineArray(marketReturnLineModel.getReturnOrderLine(marketReturn).getMarketReturnLineArray());
        marketReturnLineAdapter = new MarketReturnLineAdapter(getActivity().getApplicationContext(), marketReturnLineList.getMarketReturnLineArray());
        lvReturnOrderLine.setAdapter(marketReturnLineAdapter);

        lvReturnOrderLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row's MarketReturnLine comes from the tag MarketReturnLineAdapter puts on
                // txtProductId; it supplies the carton size, carton price and ordered limit used
                // below.
                final MarketReturnLine marketReturnLine = (MarketReturnLine)view.findViewById(R.id.txtProductId).getTag();
                final View dlView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ctn_pcs_input, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final EditText etCtn = (EditText) dlView.findViewById(R.id.etStockCTN);
                final EditText etPcs = (EditText) dlView.findViewById(R.id.etStockPCS);
                // The keyboard is toggled open and focus moved to the carton field so the driver
                // can type at once; each dialog button hides it again using the dialog view's
                // window token.
                imgr = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                imgr.toggleSoftInput(2,1);
                etCtn.requestFocus();
                // Zero cartons or zero pieces are shown as an empty field rather than 0.
                String extPcs = (marketReturnLine.ctn() == 0)?"":marketReturnLine.ctn()+"";
                etCtn.setText(extPcs);
                extPcs = (marketReturnLine.pcs() == 0)?"":marketReturnLine.pcs()+"";
                etPcs.setText(extPcs);
                builder.setView(dlView);
                // Back does not dismiss this dialog, but touching outside it does (set below), and
                // that closes it without running either button.
                builder.setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Blank fields count as 0, so pressing Ok with both fields empty
                                // sets the delivered quantity to zero.
                                String extCtn = (etCtn.getText().toString().isEmpty())?"0":etCtn.getText().toString();
                                String extPcs = (etPcs.getText().toString().isEmpty())?"0":etPcs.getText().toString();
                                // Cartons are converted to pieces and loose pieces added, e.g.
                                // carton size 12 with 2 cartons and 5 pieces gives 29; packQty is
                                // then 29 / 12 ≈ 2.417 cartons, and the delivered amount is that
                                // fraction times the carton price.
                                int qty = (Integer.parseInt(extCtn) * marketReturnLine.getCtnSize()) + Integer.parseInt(extPcs);
                                double tempQty = qty;
                                double packQty = tempQty / marketReturnLine.getCtnSize();
                                // Only quantities up to the ordered quantity are stored; an
                                // over-limit entry leaves the line unchanged and shows a toast,
                                // but the list and totals are still refreshed after it.
                                if(qty <= marketReturnLine.getQtyOrdered()){
                                    marketReturnLineList.getMarketReturnLineArray().get(position).setQtyDelivered(qty);
                                    marketReturnLineList.getMarketReturnLineArray().get(position).setTotalAmountDelivered(packQty * marketReturnLine.getCtnPrice());
                                }else {
                                    Toast.makeText(getActivity().getApplicationContext(),"You Can't take More Then Order",Toast.LENGTH_LONG).show();
                                }
                                marketReturnLineAdapter.notifyDataSetChanged();
                                refreshTotal();
                                imgr.hideSoftInputFromWindow(dlView.getWindowToken(), 0);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                imgr.hideSoftInputFromWindow(dlView.getWindowToken(), 0);
                            }
                        });
                AlertDialog dialog1 = builder.create();
                dialog1.setCanceledOnTouchOutside(true);
                dialog1.show();

            }
        });

        // The confirm dialog offers three outcomes: NO does nothing, Status Change opens a reason
        // picker, and Yes tries to save the delivered quantities as a return invoice.
        btnSaveReturnMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("Are you Sure Create Invoice or Change Status?");
                final AlertDialog dialog =  alertDialog.create();
                dialog.setCancelable(true);

                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,"NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                dialog.setButton(DialogInterface.BUTTON_NEUTRAL,"Status Change", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The spinner is filled from the master data's status change reasons, and
                        // each selection is read from the tag of the row's sptextView, so this
                        // depends on StatusChangeReasonSpinnerAdapter tagging that view.
                        View dlView = LayoutInflater.from(getActivity()).inflate(R.layout.status_change_reason_spinner, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        final Spinner spStatusChangeReason = (Spinner) dlView.findViewById(R.id.spStatusChangeReason);
                        StatusChangeReasonSpinnerAdapter statusChangeReasonAdapter = new StatusChangeReasonSpinnerAdapter(getContext(), new MasterDataModel(getActivity().getContentResolver()).statusChangeReasonList().getStatusChangeReasonArray());
                        spStatusChangeReason.setAdapter(statusChangeReasonAdapter);
                        spStatusChangeReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The selected view can be null, in which case the reason picked
                                // earlier is kept.
                                if (view != null) {
                                    statusChangeReason = (StatusChangeReason) view.findViewById(R.id.sptextView).getTag();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        builder.setView(dlView);
                        builder.setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // A reason id of 0 means no real reason was picked. If no
                                        // item was ever selected, statusChangeReason is null and
                                        // the driver is asked to select a reason.
                                        if(statusChangeReason != null && statusChangeReason.getId() != 0) {
                                            // Records status 8 with the chosen reason on the
                                            // return; on this path no return lines or invoice are
                                            // written.
                                            marketReturnModel.returnOrderStatusChange(marketReturn, 8,statusChangeReason);

                                            // After the status change the screen is swapped for
                                            // the memo fragment and a sync is started with the
                                            // "up" argument, the same ending as the save path.
                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.replace(R.id.container, MarketReturnMemoFragment.newInstance(marketReturn));
                                            fragmentTransaction.commit();
                                            SyncUtils.TriggerRefresh("up");
                                        }else {
                                            Toast.makeText(getActivity().getApplicationContext(),"Please Select Reason",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                        AlertDialog dialog1 = builder.create();
                        dialog1.setCanceledOnTouchOutside(true);
                        dialog1.show();

                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Saving needs a positive return net amount at the country's rounding and
                        // either site invoices worth at least that much or a site whose collection
                        // type is "credit" in any letter case. E.g. invoices 500 and return 120
                        // pass the first test; invoices 100 and return 120 pass only on a credit
                        // site; a return of 0 always gets the toast.
                        if(invoiceList.netAmount() >= marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit()) && marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit()) > 0) {
                            // Lines are updated first, then the return invoice is saved from the
                            // same in-memory list passing 20, then status 11 is set, which is the
                            // value MarketReturnFragment routes to the memo screen.
                            marketReturnLineModel.updateReturnOrderLine(marketReturn, marketReturnLineList);
                            invoiceModel.saveReturnInvoice(marketReturn, marketReturnLineList, user, 20);
                            marketReturnModel.returnOrderStatusChange(marketReturn, 11);

                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container, MarketReturnMemoFragment.newInstance(marketReturn));
                            fragmentTransaction.commit();
                            SyncUtils.TriggerRefresh("up");
                        }else if(site.getCollectionType().equalsIgnoreCase("credit") && marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit()) > 0) {
                            marketReturnLineModel.updateReturnOrderLine(marketReturn, marketReturnLineList);
                            invoiceModel.saveReturnInvoice(marketReturn, marketReturnLineList, user, 20);
                            marketReturnModel.returnOrderStatusChange(marketReturn, 11);

                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container, MarketReturnMemoFragment.newInstance(marketReturn));
                            fragmentTransaction.commit();
                            SyncUtils.TriggerRefresh("up");
                        }else {
                            Toast.makeText(getActivity().getApplicationContext(),"Invoice Amount Must getter then Return Amount Or Can't Zero ",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dialog.show();
            }
        });

        refreshTotal();
        return rootView;
    }

    /**
     * Writes the line list's totals into the summary views; it relies on the TextViews and user
     * set in onCreateView, and is called at the end of that method and after each quantity edit.
     */
    public void refreshTotal(){
        txtTotalGross.setText(Maths.formatPrice(marketReturnLineList.grossAmount()));
        txtExciseDuty.setText(Maths.formatPrice(marketReturnLineList.totalExciseDuty()));
        // The excise-inclusive net is gross minus discount plus excise duty, e.g. 100 − 10 + 45 =
        // 135.
        txtExciseNetAmount.setText(Maths.formatPrice(marketReturnLineList.grossAmount()- marketReturnLineList.discountAmount() +marketReturnLineList.totalExciseDuty()));
        txtVatAmount.setText(Maths.formatPrice(marketReturnLineList.totalVatAmount()));
        txtDisAmnt.setText(Maths.formatPrice(marketReturnLineList.discountAmount()));
        // The VAT-inclusive figure is the same rounded netAmountFraction that the save flow
        // compares with the invoice total.
        txtInclVatAmount.setText(Maths.formatPrice(marketReturnLineList.netAmountFraction(user.appCountry.getRoundDigit())));
    }
}
