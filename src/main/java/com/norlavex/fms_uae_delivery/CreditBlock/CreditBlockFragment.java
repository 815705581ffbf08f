/*
 * Loads the credit-blocked orders in onCreateView and shows them through an adapter bound to a
 * second, filtered list. salesOrderList keeps the full result. salesOrderListTemp is refilled on
 * each search change, either with every order or with the matches from filterOrderByOrderId, and
 * the adapter is then notified. A tapped row gives its SalesOrder from the view tag and replaces
 * this fragment with CreditBlockLineFragment.
 */
package com.norlavex.fms_uae_delivery.CreditBlock;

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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.Model.CreditBlockOrderModel;
import com.norlavex.fms_uae_delivery.R;

/**
 * Lists credit-blocked orders with search by order id; tapping an order opens its lines.
 */
public class CreditBlockFragment extends Fragment {

    CreditBlockOrderAdapter creditBlockOrderAdapter;
    SalesOrderList salesOrderList = new SalesOrderList();
    /**
     * The filtered list that the adapter displays. The full list is left untouched, so clearing
     * the search can restore every order.
     */
    SalesOrderList salesOrderListTemp = new SalesOrderList();

    public CreditBlockFragment() {
    }

    public static CreditBlockFragment newInstance() {
        CreditBlockFragment fragment = new CreditBlockFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credit_block, container, false);
        ListView lvCreditBlockOrder = (ListView) view.findViewById(R.id.lvCreditBlockOrder);
        SearchView srInvoice = (SearchView) view.findViewById(R.id.srInvoice);

        // The query runs every time the view is created, so coming back to this fragment reloads
        // the orders.
        salesOrderList.setOrderArray(new CreditBlockOrderModel(getActivity().getContentResolver()).creditBlockOrder().getOrderArray());
        // The displayed list starts with all orders, to match an empty search box.
        salesOrderListTemp.setOrderArray(salesOrderList.getOrderArray());
        creditBlockOrderAdapter = new CreditBlockOrderAdapter(getActivity().getApplicationContext(), salesOrderListTemp.getOrderArray());
        lvCreditBlockOrder.setAdapter(creditBlockOrderAdapter);

        lvCreditBlockOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order comes from the tag on the row's txtOrderId view, so that tag must be
                // set whenever a row is bound.
                SalesOrder order = (SalesOrder) view.findViewById(R.id.txtOrderId).getTag();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // No back stack entry is added, so Back from the line screen leaves the activity
                // instead of returning here.
                transaction.replace(R.id.container, CreditBlockLineFragment.newInstance(order));
                transaction.commit();
            }
        });

        srInvoice.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, because
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores every order. Any other text is matched by
                // filterOrderByOrderId, and the adapter is told to redraw in both cases.
                if (TextUtils.isEmpty(newText)) {
                    salesOrderListTemp.setOrderArray(salesOrderList.getOrderArray());
                } else {
                    salesOrderListTemp.setOrderArray(salesOrderList.filterOrderByOrderId(newText));
                }
                creditBlockOrderAdapter.notifyDataSetChanged();
                return true;
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Back closes the whole host activity, since no fragment back stack is kept.
        if (item.getItemId() == R.id.back) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
