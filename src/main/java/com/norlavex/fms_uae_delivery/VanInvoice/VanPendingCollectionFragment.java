/*
 * Lists a sales order's pending van invoices for its site and records a cash collection against
 * them. The order arrives through fragment arguments. onCreateView loads the invoices into the
 * shared invoiceList, binds them to the list view and fills the three total fields through
 * refreshTotal. The save button opens a Yes/No dialog. A confirmed save writes a Collection
 * together with the invoice list, reloads the invoices, refreshes the totals, requests a sync of
 * all data and swaps in VanPendingInvoiceFragment. The back menu item returns to that same
 * fragment without saving anything.
 */
package com.norlavex.fms_uae_delivery.VanInvoice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.InvoiceAdapter;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

public class VanPendingCollectionFragment extends Fragment {

    /**
     * Read from the "salesOrder" argument in onCreate; onCreateView dereferences it, so the
     * fragment must be created through newInstance.
     */
    SalesOrder salesOrder;
    Site site;
    Trip trip;
    SalesRepresentative salesRepresentative;
    /**
     * Holds the invoices shown in the list and totalled by refreshTotal; the save handler replaces
     * its array after each saved collection.
     */
    InvoiceList invoiceList = new InvoiceList();
    InvoiceAdapter invoiceAdapter;
    InvoiceModel invoiceModel;
    CollectionModel collectionModel;

    TextView txtPositiveAmount, txtNegativeAmount, txtTotalNetAmount;
    Button btnSaveCollection;

    User user;


    /**
     * Packs the order as a parcelable under "salesOrder", the key onCreate reads back.
     */
    public static VanPendingCollectionFragment newInstance(SalesOrder salesOrder) {
        VanPendingCollectionFragment fragment = new VanPendingCollectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add the back item from R.menu.back to the action bar.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = (SalesOrder) getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_van_pending_collection, container, false);
        user = new User(getContext());
        user = new User(getActivity().getApplicationContext());
        invoiceModel = new InvoiceModel(getActivity().getContentResolver());
        collectionModel = new CollectionModel(getActivity().getContentResolver());
        // Site, trip and representative are cached from the order here because the confirm handler
        // reads them later to fill the collection.
        site = salesOrder.getSite();
        trip = salesOrder.getTrip();
        salesRepresentative = salesOrder.getSalesRepresentative();
        // Loads the invoices for the order's site, scoped by the order and its sales
        // representative.
        invoiceList.setInvoiceArray(invoiceModel.getVanSiteInvoice(salesOrder.getSite().getSiteId(), salesOrder, salesOrder.getSalesRepresentative()).getInvoiceArray());

        // The adapter gets the array that invoiceList holds at this point.
        invoiceAdapter = new InvoiceAdapter(getActivity().getApplicationContext(), invoiceList.getInvoiceArray());

        ListView lvInvoice = (ListView) view.findViewById(R.id.lvInvoice);
        txtPositiveAmount = (TextView) view.findViewById(R.id.txtPositiveAmount);
        txtNegativeAmount = (TextView) view.findViewById(R.id.txtNegativeAmount);
        txtTotalNetAmount = (TextView) view.findViewById(R.id.txtTotalNetAmount);
        btnSaveCollection = (Button) view.findViewById(R.id.btnSaveCollection);

        lvInvoice.setAdapter(invoiceAdapter);

        refreshTotal();
        btnSaveCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inflated subView is never attached to the dialog; only its title and two
                // buttons are shown.
                View subView = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle("Are you Sure Cash Collected?");
                AlertDialog alertD = alertDialogBuilder.create();
                alertD.setCancelable(true);
                // "NO" has an empty handler, so the dialog simply closes and nothing is saved.
                alertD.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                alertD.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A save needs at least one invoice and a net amount of zero or more;
                        // otherwise only a toast is shown.
                        if (invoiceList.getInvoiceArray().size()>0 && invoiceList.netAmount()>=0.00)
                        {
                            Collection collection = new Collection();
                            collection.setEmpId(user.getEmpId());
                            collection.setSrId(salesOrder.getSalesRepresentative().getSrId());
                            // The collection ID is the user name followed by the current epoch
                            // milliseconds, so user "u1" at millisecond 12345 gives "u112345".
                            collection.setCollectionId(user.getUserName() + System.currentTimeMillis());
                            collection.setOutletId(site.getOutletId());
                            collection.setSiteId(site.getSiteId());
                            collection.setDate(SSCalendar.getCurrentDate());
                            collection.setOuId(salesRepresentative.getOuId());
                            // The stored amount is positives minus negatives; for example 500 of
                            // positive and 120 of negative invoices gives 380.
                            collection.setAmount(invoiceList.positiveAmount() - invoiceList.negativeAmount());
                            // The payment type is fixed at 1 for every collection saved here.
                            collection.setPaymentType(1);
                            collection.setTripId(trip.getTripId());
                            collectionModel.saveCollection(collection, invoiceList);
                            // Reloads the site's invoices after the save so the list and totals
                            // reflect the stored collection.
                            invoiceList.setInvoiceArray(invoiceModel.getVanSiteInvoice(site.getSiteId(), salesOrder, salesRepresentative).getInvoiceArray());
                            invoiceAdapter.notifyDataSetChanged();
                            refreshTotal();
                            // Asks the sync layer to push everything, including the new
                            // collection.
                            SyncUtils.TriggerRefresh("all");
                            // After a save, control moves to the pending invoice screen for the
                            // same order.
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.container, VanPendingInvoiceFragment.newInstance(salesOrder));
                            ft.commit();
                        }
                        else
                        {
                            Toast.makeText(getActivity().getApplicationContext(), "No Invoice Found or Net can't Negative", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                alertD.show();
            }
        });

        return view;
    }

    /**
     * Fills the three total fields. The negative total is shown with a leading "-", and the net
     * equals positive minus negative: 500 and 120 show 500, -120 and 380.
     */
    public void refreshTotal() {
        txtPositiveAmount.setText(Maths.formatPrice(invoiceList.positiveAmount()));
        txtNegativeAmount.setText("-" + Maths.formatPrice(invoiceList.negativeAmount()));
        txtTotalNetAmount.setText(Maths.formatPrice(invoiceList.positiveAmount() - invoiceList.negativeAmount()));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Back replaces this fragment with VanPendingInvoiceFragment for the same order, and
            // returns true so the selection counts as handled.
            case R.id.back:
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, VanPendingInvoiceFragment.newInstance(salesOrder));
                ft.commit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
