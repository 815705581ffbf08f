/*
 * Lists overdue block sales orders read through OverDueBlockOrderModel and the activity's content
 * resolver, lets the user filter them by order ID, and opens the line view for a tapped order.
 * salesOrderList keeps every loaded order and salesOrderListtmp holds what the adapter shows. The
 * search listener refills salesOrderListtmp from salesOrderList and then notifies the adapter. The
 * back menu item finishes the hosting activity.
 */
package com.norlavex.fms_uae_delivery.OverDueBlock;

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
import com.norlavex.fms_uae_delivery.Model.OverDueBlockOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

public class OverDueBlockFragment extends Fragment {

    User user;
    OverDueBlockOrderAdapter overDueBlockOrderAdapter;
    SearchView searchInvoice;
    /**
     * The full set of orders loaded in onCreateView; filtering always starts from this list.
     */
    SalesOrderList salesOrderList = new SalesOrderList();
    /**
     * The displayed orders; the adapter is created on this list's array.
     */
    SalesOrderList salesOrderListtmp = new SalesOrderList();


    public OverDueBlockFragment() {
    }

    public static OverDueBlockFragment newInstance() {
        OverDueBlockFragment fragment = new OverDueBlockFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add the back item through onCreateOptionsMenu.
        setHasOptionsMenu(true);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_due_block, container, false);
        final ListView lvSpecialBlockOrder = (ListView) view.findViewById(R.id.lvSpecialBlockOrder);

        user = new User(getActivity().getApplicationContext());

        OverDueBlockOrderModel overDueBlockOrderModel = new OverDueBlockOrderModel(getActivity().getContentResolver());
        // The orders are loaded each time the view is created, so the list reflects the local data
        // as it stands at that moment.
        salesOrderList.setOrderArray(overDueBlockOrderModel.overDueBlockOrder().getOrderArray());
        // The display list starts as the full list, so every order shows before any search.
        salesOrderListtmp.setOrderArray(salesOrderList.getOrderArray());

        overDueBlockOrderAdapter = new OverDueBlockOrderAdapter(getActivity().getApplicationContext(), salesOrderListtmp.getOrderArray());
        lvSpecialBlockOrder.setAdapter(overDueBlockOrderAdapter);




        searchInvoice = (SearchView) view.findViewById(R.id.srInvoice);


        lvSpecialBlockOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gets back the SalesOrder that OverDueBlockOrderAdapter tagged on txtOrderId in
                // this row, so the line view opens for the order the row shows, even when the list
                // is filtered.
                TextView txtOrderId = (TextView) view.findViewById(R.id.txtOrderId);
                SalesOrder order = (SalesOrder) txtOrderId.getTag();

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, OverDueblockLineFragment.newInstance(order));
                transaction.commit();

            }
        });


        searchInvoice.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text restores every order, and any other text keeps only what
                // filterOrderByOrderId returns for it; the adapter redraws after either.
                if (TextUtils.isEmpty(newText)) {
                    salesOrderListtmp.setOrderArray(salesOrderList.getOrderArray());
                } else {
                    salesOrderListtmp.setOrderArray(salesOrderList.filterOrderByOrderId(newText));
                }
                overDueBlockOrderAdapter.notifyDataSetChanged();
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
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            case R.id.back: {

                // Closes the whole activity and returns to the screen that started it.
                getActivity().finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
