/*
 * Lists one trip's credit invoices, as returned by InvoiceModel.dmCreditInvoiceList for the trip
 * id, and shows their total from InvoiceList.dmCreditAmount. newInstance packs the trip into the
 * arguments and onCreate unpacks it. onCreateView loads the invoices, binds them through
 * DmCreditAdapter and fills in the total.
 */
package com.norlavex.fms_uae_delivery.TripEot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CreditViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CreditViewFragment extends Fragment {
    InvoiceModel invoiceModel;
    Trip trip;
    /**
     * Holds the invoices loaded in onCreateView. The adapter and refreshTotal both read its array.
     */
    InvoiceList invoiceList = new InvoiceList();
    TextView txtTotalNetAmount;
    public CreditViewFragment() {
        // Required empty public constructor
    }

    public static CreditViewFragment newInstance(Trip trip) {
        CreditViewFragment fragment = new CreditViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip",trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trip = getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view  = inflater.inflate(R.layout.fragment_credit_view, container, false);
        ListView lvCollection = (ListView)view.findViewById(R.id.lvCollection);
        txtTotalNetAmount = (TextView)view.findViewById(R.id.txtTotalNetAmount);
        invoiceModel = new InvoiceModel(getActivity().getContentResolver());
        // trip is dereferenced here, and it is set only when the fragment was built through
        // newInstance with a trip argument.
        invoiceList.setInvoiceArray(invoiceModel.dmCreditInvoiceList(trip.getTripId()).getInvoiceArray());
        DmCreditAdapter dmCreditAdapter = new DmCreditAdapter(getActivity().getApplicationContext(),
                invoiceList.getInvoiceArray());
        lvCollection.setAdapter(dmCreditAdapter);
        refreshTotal();
        return view;
    }

    public void refreshTotal()
    {
        // The total comes from dmCreditAmount over the loaded invoices, not from the figures shown
        // in each row. Changing how rows sign their amounts therefore does not change this figure.
        txtTotalNetAmount.setText(Maths.formatPrice(invoiceList.dmCreditAmount() ) +"");
    }
}
