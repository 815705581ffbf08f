/*
 * Summarises one trip's progress and sends the end-of-trip request once every task is done.
 * onCreateView loads the trip's sites, sales orders, market returns, collections and credit
 * invoices once, then writes done-over-total counts into the text views. The button handler reuses
 * those loaded lists, so its checks see the data as of view creation. The one exception is the
 * unsynced count, which User is asked for at click time. On success the trip moves from status 20
 * to 5, both in storage and in the in-memory Trip, and an "up" sync is triggered.
 */
package com.norlavex.fms_uae_delivery.TripEot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.CollectionList;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.Model.MarketReturnModel;
import com.norlavex.fms_uae_delivery.Model.SalesOrderModel;
import com.norlavex.fms_uae_delivery.Model.TripModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EotFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EotFragment extends Fragment {
    Trip trip;
    TripModel tripModel;
    CollectionModel collectionModel;
    InvoiceModel invoiceModel;
    MarketReturnModel marketReturnModel;
    SalesOrderModel salesOrderModel;
    User user;

    /**
     * Filled in onCreateView and read again by the button handler. They are not reloaded when the
     * handler runs.
     */
    SiteList siteList = new SiteList();
    SalesOrderList salesOrderList = new SalesOrderList();
    MarketReturnList marketReturnList= new MarketReturnList();
    CollectionList collectionList = new CollectionList();
    InvoiceList cashCredit = new InvoiceList();


    public EotFragment() {
        // Required empty public constructor
    }

    public static EotFragment newInstance(Trip trip) {
        EotFragment fragment = new EotFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip",trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Every load in onCreateView dereferences trip, so the fragment must be created
            // through newInstance with a trip.
            trip = getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_eot, container, false);
        user = new User(getContext());
        Button btnEotRequest = (Button)view.findViewById(R.id.btnEotRequest);

        TextView txtCustomer = (TextView)view.findViewById(R.id.txtCustomer);
        TextView txtOrderCount = (TextView)view.findViewById(R.id.txtOrderCount);
        TextView txtGrvCount = (TextView)view.findViewById(R.id.txtGrvCount);
        TextView txtCashCollectionCount = (TextView)view.findViewById(R.id.txtCashCollectionCount);
        TextView txtCreditCollectionCount = (TextView)view.findViewById(R.id.txtCreditCollectionCount);
        TextView txtCashCreditCount = (TextView)view.findViewById(R.id.txtCashCreditCount);


        marketReturnModel = new MarketReturnModel(getActivity().getContentResolver());
        salesOrderModel = new SalesOrderModel(getActivity().getContentResolver());
        collectionModel = new CollectionModel(getActivity().getContentResolver());
        tripModel = new TripModel(getActivity().getContentResolver());
        invoiceModel = new InvoiceModel(getActivity().getContentResolver());

        siteList.setSiteArray(salesOrderModel.getSiteListByTripStatus(trip).getSiteArray());
        salesOrderList.setOrderArray(salesOrderModel.getSlesOrder(trip).getOrderArray());
        marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip).getMarketReturnArray());
        collectionList.setCollectionArray(collectionModel.collectionList(trip).getCollectionArray());
        cashCredit.setInvoiceArray(invoiceModel.dmCreditInvoiceList(trip.getTripId()).getInvoiceArray());


        // Java evaluates left to right, so the two int counts are added before the slash is
        // appended. For example, 4 orders at status 11 and 2 at status 8 out of 9 show as 6/9. The
        // returns line below works the same way.
        txtOrderCount.setText(salesOrderList.filterOrderCountByStatusId(11) + salesOrderList.filterOrderCountByStatusId(8) +"/"+ salesOrderList.getOrderArray().size());
        txtGrvCount.setText(marketReturnList.filterReturnOrderCountByStatusId(11) + marketReturnList.filterReturnOrderCountByStatusId(8) +"/"+ marketReturnList.getMarketReturnArray().size());
        // Each of these two lines pairs filterCashCollected for one collection type, given the
        // loaded collections, with filterSiteByType for the same type.
        txtCashCollectionCount.setText(siteList.filterCashCollected("cash",collectionList) + "/" + siteList.filterSiteByType("cash"));
        txtCreditCollectionCount.setText(siteList.filterCashCollected("credit",collectionList) + "/" + siteList.filterSiteByType("credit"));
        // Credit invoices at status 2 over all credit invoices. The button requires these two
        // numbers to be equal.
        txtCashCreditCount.setText(cashCredit.getByStatus(2) + "/"+ cashCredit.getInvoiceArray().size());
        txtCustomer.setText(siteList.getSiteArray().size()+"");

        btnEotRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four checks must pass: no order or return at status 23, cashCollected true
                // for the loaded collections, no unsynced data, and every credit invoice at status
                // 2. An empty invoice list passes the last check, because 0 equals 0.
                if ((salesOrderList.filterOrderCountByStatusId(23) + marketReturnList.filterReturnOrderCountByStatusId(23)) ==0 && siteList.cashCollected(collectionList) && user.notSyncDataCount() == 0 && cashCredit.getByStatus(2) == cashCredit.getInvoiceArray().size()) {
                    // Only a trip at status 20 is changed. Any other status, including the 5 set
                    // just below, is reported as already requested, so a second tap does not
                    // repeat the change.
                    if (trip.getStatusId() == 20)
                    {
                        tripModel.driverTripStatusChange(trip, 5);
                        // Updating the in-memory trip as well means later taps on this same view
                        // see status 5 in the test above.
                        trip.setStatusId(5);
                        SyncUtils.TriggerRefresh("up");
                        Toast.makeText(getActivity().getApplicationContext(),"EOT Requested Successful", Toast.LENGTH_SHORT).show();
                    } else
                    {
                        Toast.makeText(getActivity().getApplicationContext(),"Already EOT Requested", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // When a check fails, TriggerRefresh is still called, but without the "up"
                    // argument used on success.
                    SyncUtils.TriggerRefresh();
                    Toast.makeText(getActivity().getApplicationContext(), "Please Complete All Task", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
