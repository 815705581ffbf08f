/*
 * Loads the current van trip from VanTripModel, then that trip's pending van-sales invoices from
 * InvoiceModel into invoiceList. invoiceListTemp holds what is shown: it starts as the full array,
 * and on each change of the search text it is pointed at either the full array or
 * filterInvoiceByText's result, after which resetTotal recomputes the total and the adapter is
 * notified. A row tap writes the invoice's code, site and trip into the argument SalesOrder and
 * opens VanPendingCollectionFragment with it.
 */
package com.norlavex.fms_uae_delivery.VanInvoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.Invoice;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.InvoiceAdapter;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.Model.VanTripModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

/**
 * Pending van cash invoices with search and total; a tap collects that invoice.
 */
public class VanPendingInvoiceFragment extends Fragment {
    /**
     * Comes from the arguments; its order id, site and trip are overwritten on each row tap before
     * it is handed on.
     */
    SalesOrder salesOrder;
    Trip trip;
    /**
     * Full list, loaded once per view creation; searches always filter from it.
     */
    InvoiceList invoiceList = new InvoiceList();
    /**
     * The shown subset; both the total and the adapter read from it.
     */
    InvoiceList invoiceListTemp = new InvoiceList();
    InvoiceAdapter invoiceAdapter;
    TextView txtTotalAmount;

    public static VanPendingInvoiceFragment newInstance(SalesOrder salesOrder) {
        VanPendingInvoiceFragment fragment = new VanPendingInvoiceFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    public VanPendingInvoiceFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_van_pending_invoice, container, false);
        getActivity().setTitle("Pending Invoice");
        // The trip comes from VanTripModel, not from the passed SalesOrder, and it is the trip set
        // on the order at a tap.
        trip = new VanTripModel(getActivity().getContentResolver()).getVanTrip();
        invoiceList.setInvoiceArray(new InvoiceModel(getActivity().getContentResolver()).getVanSalesPendingInvoice(trip).getInvoiceArray());
        // Starts equal to the full list, so the screen shows every pending invoice before any
        // search.
        invoiceListTemp.setInvoiceArray(invoiceList.getInvoiceArray());
        txtTotalAmount = (TextView) view.findViewById(R.id.txtTotalAmount);
        ListView lvPendingInvoice = (ListView) view.findViewById(R.id.lvPendingInvoice);
        // Application context for the adapter.
        invoiceAdapter = new InvoiceAdapter(getActivity().getApplicationContext(), invoiceListTemp.getInvoiceArray());
        lvPendingInvoice.setAdapter(invoiceAdapter);
        // Must run after txtTotalAmount is found, because resetTotal writes to it.
        resetTotal();
        lvPendingInvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Invoice invoice = (Invoice) view.findViewById(R.id.txtInvoiceId).getTag();
                // The invoice code becomes the order id of the SalesOrder handed to the collection
                // screen.
                salesOrder.setOrderId(invoice.getInvoiceCode());
                salesOrder.setSite(invoice.getSite());
                salesOrder.setTrip(trip);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, VanPendingCollectionFragment.newInstance(salesOrder)).commit();
            }
        });
        ((SearchView) view.findViewById(R.id.txtSearch)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returns false on submit; filtering already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores the full list; other text filters the full list, so each
                // keystroke starts from scratch rather than narrowing the last result.
                invoiceListTemp.setInvoiceArray(TextUtils.isEmpty(newText) ? invoiceList.getInvoiceArray() : invoiceList.filterInvoiceByText(newText));
                resetTotal();
                // The adapter has to be told the data changed, or the list keeps the old rows.
                invoiceAdapter.notifyDataSetChanged();
                return true;
            }
        });
        return view;
    }

    void resetTotal() {
        // The net of the shown invoices, e.g. positiveAmount 500 and negativeAmount 120 show
        // "380.00".
        txtTotalAmount.setText(Maths.formatPrice(invoiceListTemp.positiveAmount() - invoiceListTemp.negativeAmount()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            // Back closes the host activity instead of swapping fragments.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
