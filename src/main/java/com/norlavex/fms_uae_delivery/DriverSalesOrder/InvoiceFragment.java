/*
 * Shows the invoices of one site for a trip and sales representative, lets the driver apply a cash
 * amount to them and saves the result as a collection. newInstance packs the site, trip and
 * representative into the arguments, onCreate reads them back, and onCreateView loads the invoices
 * into invoiceList, which backs both the list adapter and the totals. The Other Amount dialog
 * changes invoiceList, then refreshes the adapter and the totals. Saving builds a Collection from
 * the same collected figures, hides the editing buttons and reveals the button that opens the
 * print screen.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

public class InvoiceFragment extends Fragment {

    TextView txtPositiveAmount,txtNegativeAmount,txtTotalNetAmount,txtCreditAmount;
    Button btnSaveCollection,btnCollection,btnOtherAmount;
    InvoiceAdapter invoiceAdapter;
    InvoiceModel invoiceModel;
    /**
     * Holds the loaded invoices and works out every amount shown on screen and saved; both dialogs
     * read it and the amount dialog changes it.
     */
    InvoiceList invoiceList = new InvoiceList();
    CollectionModel collectionModel;
    User user;
    private ProgressDialog progressDialog;
    Site site;
    Trip trip;
    SalesRepresentative salesRepresentative;
    double budgetAmount=0,availAmount=0;
    /**
     * Reused as the id of the saved collection; set once per onCreateView, so a recreated view
     * gets a new id.
     */
    String collectionCode="";
    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_Site = "site";
    private static final String ARG_Trip = "trip";
    private static final String ARG_SalesRepresentative = "salesRepresentative";


    public InvoiceFragment() {
        // Required empty public constructor
    }


    /**
     * Use this rather than the empty constructor, because onCreateView dereferences site, trip and
     * salesRepresentative, which are only set from these arguments.
     */
    public static InvoiceFragment newInstance(Site site, Trip trip, SalesRepresentative salesRepresentative) {
        InvoiceFragment fragment = new InvoiceFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_Site, site);
        args.putParcelable(ARG_Trip, trip);
        args.putParcelable(ARG_SalesRepresentative, salesRepresentative);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null and onCreateView fails when it loads the
        // invoices.
        if (getArguments() != null) {
            site = getArguments().getParcelable(ARG_Site);
            trip = getArguments().getParcelable(ARG_Trip);
            salesRepresentative = getArguments().getParcelable(ARG_SalesRepresentative);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lvInvoice;
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_invoice, container, false);
        user =new User(getActivity().getApplicationContext());
        // Concatenates the user name with the current time in milliseconds, so two saves by the
        // same user in different milliseconds get different ids.
        collectionCode=user.getUserName()+System.currentTimeMillis();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);
        invoiceModel = new InvoiceModel(getActivity().getContentResolver());
        collectionModel=new CollectionModel(getActivity().getContentResolver());
        // Loads the invoices for this site, trip and representative; the adapter below is built on
        // the array held by invoiceList, and each handler calls notifyDataSetChanged after
        // changing invoiceList.
        invoiceList.setInvoiceArray(invoiceModel.getSiteInvoice(site.getSiteId(), trip.getTripId(), salesRepresentative).getInvoiceArray());
        invoiceAdapter= new InvoiceAdapter(getActivity().getApplicationContext(), invoiceList.getInvoiceArray());
        lvInvoice=(ListView)view.findViewById(R.id.lvInvoice);
        txtPositiveAmount=(TextView)view.findViewById(R.id.txtPositiveAmount);
        txtNegativeAmount=(TextView)view.findViewById(R.id.txtNegativeAmount);
        txtTotalNetAmount=(TextView)view.findViewById(R.id.txtTotalNetAmount);
        txtCreditAmount=(TextView)view.findViewById(R.id.txtCreditAmount);
        btnSaveCollection=(Button)view.findViewById(R.id.btnSaveCollection);
        btnCollection=(Button)view.findViewById(R.id.btnCollection);
        btnOtherAmount=(Button)view.findViewById(R.id.btnOtherAmount);
        lvInvoice.setAdapter(invoiceAdapter);
        // Must run after the four total views are looked up, since refreshTotal writes to them.
        refreshTotal();
        btnOtherAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater layoutInflater= LayoutInflater.from(getActivity().getApplicationContext());
                final View subView = layoutInflater.inflate(R.layout.collection_amount_input, null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                final EditText etAmount = (EditText) subView.findViewById(R.id.etAmount);
                final TextView txtNotPaid = (TextView) subView.findViewById(R.id.txtNotPaid);
                final TextView txtAmountLevel=(TextView)subView.findViewById(R.id.txtAmountLevel);
                txtAmountLevel.setText("Cash Amount");
                // The not-paid figure is the full positive minus negative amount, rounded to 3
                // decimals; the input is prefilled with the net amount collected so far.
                txtNotPaid.setText(""+(Maths.round(invoiceList.positiveAmount()-invoiceList.negativeAmount(), 3)));
                etAmount.setText(""+(invoiceList.collectedPositiveAmount()-invoiceList.collectedNegativeAmount()));
                alertDialog.setView(subView);
                alertDialog.setCancelable(false).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Text that is not numeric leaves the amount at 0.
                        double enAmount =0;
                        if (Maths.isNumeric(etAmount.getText().toString())) {
                            enAmount= Maths.round(Double.parseDouble(etAmount.getText().toString()), 3);
                        }
                        double netAmount = Maths.round(invoiceList.positiveAmount()-invoiceList.negativeAmount(), 3);
                        // Picks one of three cases against the full net amount: with positive 100
                        // and negative 20 the net is 80, so entering 50 applies a partial
                        // collection, 80 applies it in full, and 90 is rejected with a toast and
                        // changes nothing. Blank input applies nothing when the net is above 0,
                        // but when the net is 0 it equals 0 and takes the full branch.
                        if(enAmount< netAmount){
                            if (Maths.isNumeric(etAmount.getText().toString())) {
                                invoiceList.partialCollection(enAmount);}
                        }else if(enAmount==netAmount){
                            invoiceList.fullAppllyedCollection();
                        }else{
                            Toast.makeText(getContext(), "You Can't Collected more then matching Amount", Toast.LENGTH_SHORT).show();
                        }
                        // Runs in all three cases, so the list and totals always match invoiceList
                        // after the dialog closes.
                        invoiceAdapter.notifyDataSetChanged();
                        refreshTotal();
                    }
                });
                AlertDialog dialog = alertDialog.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        btnSaveCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only with at least one invoice and a net amount of 0 or more;
                // otherwise a toast explains why.
                if (invoiceList.getInvoiceArray().size() > 0 && invoiceList.netAmount() >= 0) {
                    LayoutInflater layoutInflater=LayoutInflater.from(getActivity());
                    View subView = layoutInflater.inflate(R.layout.confirm_dialog, null);
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                    alertDialog.setView(subView);
                    TextView txtMsg =(TextView)subView.findViewById(R.id.txtMsg);
                    TextView txtCreditText=(TextView)subView.findViewById(R.id.txtCreditTExt);
                    txtMsg.setText("Cash: "+ Maths.formatPrice(invoiceList.collectedPositiveAmount()-invoiceList.collectedNegativeAmount()));
                    txtMsg.setTextSize(30);
                    txtCreditText.setTextSize(30);
                    // The credit line is set and made visible only when the credit amount is above
                    // 0.
                    if(invoiceList.dmCreditAmount()>0){
                        txtCreditText.setVisibility(View.VISIBLE);
                        txtCreditText.setText("Credit: "+Maths.formatPrice(invoiceList.dmCreditAmount()));
                    }
                    AlertDialog dialog = alertDialog.create();
                    dialog.setCancelable(true);
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Checks again at confirm time that the collected net is not
                                    // negative, because that figure becomes the saved amount.
                                    if((invoiceList.collectedPositiveAmount()-invoiceList.collectedNegativeAmount())>=0) {
                                        // Hiding both editing buttons stops the amount from being
                                        // changed or saved again from this view, and the
                                        // collection button takes their place.
                                        btnSaveCollection.setVisibility(View.GONE);
                                        btnOtherAmount.setVisibility(View.GONE);
                                        btnCollection.setVisibility(View.VISIBLE);
                                        Collection collection = new Collection();
                                        collection.setEmpId(user.getEmpId());
                                        collection.setSrId(salesRepresentative.getSrId());
                                        collection.setCollectionId(collectionCode);
                                        collection.setOutletId(site.getOutletId());
                                        collection.setSiteId(site.getSiteId());
                                        collection.setDate(SSCalendar.getCurrentDate());
                                        collection.setOuId(site.getOuId());
                                        // Uses the same figure shown as the total net and as Cash
                                        // in the confirm dialog.
                                        collection.setAmount(invoiceList.collectedPositiveAmount()-invoiceList.collectedNegativeAmount());
                                        collection.setPaymentType(1);
                                        collection.setTripId(trip.getTripId());
                                        // The collection and the invoice list are handed over
                                        // together, so the saved record carries the state set by
                                        // the amount dialog.
                                        collectionModel.saveCollection(collection, invoiceList);
                                        // Asks for a sync right after the local save.
                                        SyncUtils.TriggerRefresh("all");
                                        Toast.makeText(getActivity().getApplicationContext(), "Collection Saved Successfully", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(getActivity().getApplicationContext(), "Collection Amount Can't be Negative", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                    dialog.show();

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "No Invoice Or Net Amount Must not Negative", Toast.LENGTH_SHORT).show();
                }
                // This listener is attached only when the save button is tapped, in either branch,
                // and is replaced on each tap; until then btnCollection has no handler.
                btnCollection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Replaces the screen in the container with the print screen for the same
                        // site and representative.
                        fragmentTransaction.replace(R.id.container, CollectionPrintFragment.newInstance(site, salesRepresentative));
                        fragmentTransaction.commit();
                    }
                });
            }
        });
        return view;
    }

    /**
     * Writes four figures from invoiceList: credit, collected positive, collected negative with a
     * leading minus sign, and their difference, so 120 positive and 20 negative show as 120, -20
     * and 100.
     */
    public void refreshTotal(){
        txtCreditAmount.setText(Maths.formatPrice(invoiceList.dmCreditAmount()));
        txtPositiveAmount.setText(Maths.formatPrice(invoiceList.collectedPositiveAmount()));
        txtNegativeAmount.setText("-"+Maths.formatPrice(invoiceList.collectedNegativeAmount()));
        txtTotalNetAmount.setText(Maths.formatPrice(invoiceList.collectedPositiveAmount()-invoiceList.collectedNegativeAmount()));
    }
}
