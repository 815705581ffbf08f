/*
 * Shows the outstanding invoices for the site of a van sales order, with their positive, negative
 * and net totals, and turns them into one Collection on save. The order arrives through
 * newInstance's arguments, is read in onCreate, and supplies the site, trip and sales
 * representative that onCreateView and the save handler use. Saving stores the collection with the
 * invoice list, reloads the invoices, requests a sync of all data and swaps the container back to
 * SiteActivityFragment. The back menu item returns to the same screen without saving.
 */
package com.norlavex.fms_uae_delivery.VanCollection;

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
import androidx.fragment.app.FragmentManager;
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
import com.norlavex.fms_uae_delivery.VanOrder.SiteActivityFragment;

public class VanCollectionFragment extends Fragment {



    SalesOrder salesOrder;
    Trip trip;
    User user;
    Site site;
    SalesRepresentative salesRepresentative;
    InvoiceModel invoiceModel;
    InvoiceAdapter invoiceAdapter;
    CollectionModel collectionModel;

    TextView txtPositiveAmount, txtNegativeAmount, txtTotalNetAmount;
    Button btnSaveCollection;

    InvoiceList invoiceList = new InvoiceList();

    /**
     * The order is passed as a parcelable argument so that it is restored along with the fragment;
     * onCreateView reads it and needs it to be present.
     */
    public static VanCollectionFragment newInstance(SalesOrder salesOrder) {
        VanCollectionFragment fragment = new VanCollectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    public VanCollectionFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the back item is shown.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_van_collection, container, false);
        user = new User(getContext());
        user = new User(this.getActivity().getApplicationContext());
        invoiceModel = new InvoiceModel(this.getActivity().getContentResolver());
        collectionModel = new CollectionModel(this.getActivity().getContentResolver());

        // Site, trip and representative are cached in fields so the save handler can use them
        // later.
        site = salesOrder.getSite();
        trip = salesOrder.getTrip();
        salesRepresentative = salesOrder.getSalesRepresentative();
        // The list is filled from the van invoice query for this site, order and representative,
        // and the adapter is then given that array to display.
        invoiceList.setInvoiceArray(invoiceModel.getVanSiteInvoice(salesOrder.getSite().getSiteId(), salesOrder, salesOrder.getSalesRepresentative()).getInvoiceArray());
        invoiceAdapter = new InvoiceAdapter(this.getActivity().getApplicationContext(), invoiceList.getInvoiceArray());
        ListView lvInvoice = view.findViewById(R.id.lvInvoice);
        txtPositiveAmount = view.findViewById(R.id.txtPositiveAmount);
        txtNegativeAmount = view.findViewById(R.id.txtNegativeAmount);
        txtTotalNetAmount = view.findViewById(R.id.txtTotalNetAmount);
        btnSaveCollection = view.findViewById(R.id.btnSaveCollection);

        lvInvoice.setAdapter(invoiceAdapter);
        // Totals are computed only after the list is loaded, so the three labels match the rows on
        // screen.
        refreshTotal();


        btnSaveCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A collection is saved only when at least one invoice is listed; otherwise a
                // toast is shown and nothing is written.
                if (invoiceList.getInvoiceArray().size()>0){
                    Collection collection = new Collection();
                    collection.setEmpId(user.getEmpId());
                    collection.setSrId(salesOrder.getSalesRepresentative().getSrId());
                    // The id is the user name followed by the current epoch milliseconds, so "abc"
                    // at 1234 ms gives "abc1234".
                    collection.setCollectionId(user.getUserName()+""+System.currentTimeMillis());
                    collection.setOutletId(site.getOutletId());
                    collection.setSiteId(site.getSiteId());
                    collection.setDate(SSCalendar.getCurrentDate());
                    collection.setOuId(salesRepresentative.getOuId());
                    // The amount stored is the same net shown in txtTotalNetAmount: positive 500
                    // and negative 120 give 380.
                    collection.setAmount(invoiceList.positiveAmount()-invoiceList.negativeAmount());
                    collection.setPaymentType(1);
                    collection.setTripId(trip.getTripId());

                    // The invoice list is passed along with the collection so the model receives
                    // the invoices this amount covers.
                    collectionModel.saveCollection(collection, invoiceList);

                    // Reloads with the site and trip query, which is not the van query used when
                    // the screen opened, then redraws the rows and totals.
                    invoiceList.setInvoiceArray(invoiceModel.getSiteInvoice(site.getSiteId(), trip.getTripId(), salesRepresentative).getInvoiceArray());
                    invoiceAdapter.notifyDataSetChanged();
                    refreshTotal();
                    // Requests a sync of all data so the new collection can be uploaded.
                    SyncUtils.TriggerRefresh("all");


                    // Once the save is done, the container goes back to the site activity screen
                    // for the same order.
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.container, SiteActivityFragment.newInstance(salesOrder));
                    ft.commit();
                }else {
                    Toast.makeText(getActivity().getApplicationContext(), "No Invoice Found for Collection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
    /**
     * The negative total is shown with a leading minus, and the net is positive minus negative: p
     * 500 and n 120 show 500, -120 and 380, each formatted by Maths.formatPrice.
     */
    public void refreshTotal() {
        double p = invoiceList.positiveAmount();
        txtPositiveAmount.setText(Maths.formatPrice(p));
        double n = invoiceList.negativeAmount();
        txtNegativeAmount.setText("-" + Maths.formatPrice(n));

        txtTotalNetAmount.setText(Maths.formatPrice(p - n));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Returns to SiteActivityFragment for the same order and reports the item as handled;
        // other items go to the default handling.
        if (id == R.id.back) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container, SiteActivityFragment.newInstance(salesOrder));
            ft.commit();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
