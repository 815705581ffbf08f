/*
 * Lists special block orders read through a content-resolver model and lets the user filter them
 * by order id. Tapping a row opens that order's lines. Two SalesOrderList fields are kept:
 * salesOrderList holds every loaded order, and salesOrderListtmp holds the array currently shown.
 * The search listener rebuilds salesOrderListtmp from salesOrderList on each change and notifies
 * the adapter. The order array is reloaded from the model every time the view is created.
 */
package com.norlavex.fms_uae_delivery.BlockOrder;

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
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.Model.SpecialBlockOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

public class SpecialBlockOrderFragment extends Fragment {
    SpecialBlockOrderAdapter specialBlockOrderAdapter;
    User user;
    SalesOrderList salesOrderList = new SalesOrderList();
    SalesOrderList salesOrderListtmp = new SalesOrderList();
    SearchView searchInvoice;

    public SpecialBlockOrderFragment() {
    }

    public static SpecialBlockOrderFragment newInstance() {
        SpecialBlockOrderFragment fragment = new SpecialBlockOrderFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_special_block_order, container, false);
        ListView lvSpecialInvoice = (ListView) rootView.findViewById(R.id.lvSpecialBlockOrder);
        user = new User(getActivity().getApplicationContext());
        SpecialBlockOrderModel specialInvoiceModel = new SpecialBlockOrderModel(getActivity().getContentResolver());
        salesOrderList.setOrderArray(specialInvoiceModel.specialBlockOrder().getOrderArray());
        // Both lists start with the same full order array; the adapter is built from the displayed
        // one.
        salesOrderListtmp.setOrderArray(salesOrderList.getOrderArray());
        specialBlockOrderAdapter = new SpecialBlockOrderAdapter(getActivity().getApplicationContext(), salesOrderListtmp.getOrderArray());
        lvSpecialInvoice.setAdapter(specialBlockOrderAdapter);
        searchInvoice = (SearchView) rootView.findViewById(R.id.srInvoice);

        lvSpecialInvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView txtOrderId = (TextView) view.findViewById(R.id.txtOrderId);
                // The SalesOrder comes from the tag the adapter set on txtOrderId, not from the
                // position, so it matches whatever row was tapped.
                SalesOrder selectedBlockOrder = (SalesOrder) txtOrderId.getTag();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // The line fragment replaces this one in the same container. The transaction is
                // not added to the back stack.
                ft.replace(R.id.container, SpecialBlockOrderLineFragment.newInstance(selectedBlockOrder));
                ft.commit();
            }
        });

        searchInvoice.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // filtering happens only as text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // An empty query restores the full list. Otherwise filterOrderByOrderId(s)
                // produces the shown subset, for example only orders matching the typed id.
                if (TextUtils.isEmpty(s)) {
                    salesOrderListtmp.setOrderArray(salesOrderList.getOrderArray());
                } else {
                    salesOrderListtmp.setOrderArray(salesOrderList.filterOrderByOrderId(s));
                }
                specialBlockOrderAdapter.notifyDataSetChanged();
                // Returning true marks the text change as handled.
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.back) {
            // Back finishes the whole activity rather than returning to a previous fragment.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
