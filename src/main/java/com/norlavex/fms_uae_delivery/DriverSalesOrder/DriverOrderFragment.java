/*
 * Shows the site's trip orders, passed in as a SalesOrderList. On a tap it attaches the site to
 * the tapped order and swaps the container to a screen chosen by the order's status id. Both
 * inputs arrive as parcelables in the arguments set by newInstance, and onCreate reads them back
 * under the same keys.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.R;

/**
 * Lists the site's trip orders and opens each one on the screen that matches its status.
 */
public class DriverOrderFragment extends Fragment {

    SalesOrderList salesOrderList;
    Site site;

    public DriverOrderFragment() {
    }

    public static DriverOrderFragment newInstance(SalesOrderList salesOrderList, Site site) {
        DriverOrderFragment fragment = new DriverOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrderList", salesOrderList);
        args.putParcelable("site", site);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            salesOrderList = getArguments().getParcelable("salesOrderList");
            site = getArguments().getParcelable("site");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_driver_order, container, false);
        ListView lvSalesOrder = (ListView) rootView.findViewById(R.id.lvSalesOrder);
        // The adapter gets the list's order array; a tap is resolved from the tapped row view, not
        // from its position.
        lvSalesOrder.setAdapter(new SalesOrderListAdapter(getActivity().getApplicationContext(), salesOrderList.getOrderArray()));
        lvSalesOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order is read from the tag of the row's txtOrderId view, so the adapter must
                // store the SalesOrder there.
                SalesOrder salesOrder = (SalesOrder) view.findViewById(R.id.txtOrderId).getTag();
                // The stored orders carry no site; the delivery screen reads it from the order.
                salesOrder.setSite(site);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Status 23 opens DriverOrderDeliveryFragment and 11 opens MemoFragment, each
                // replacing R.id.container; any other status only shows "Status Changed", and the
                // transaction is then never committed.
                if (salesOrder.getStatusId() == 23) {
                    fragmentTransaction.replace(R.id.container, DriverOrderDeliveryFragment.newInstance(salesOrder));
                    fragmentTransaction.commit();
                } else if (salesOrder.getStatusId() == 11) {
                    fragmentTransaction.replace(R.id.container, MemoFragment.newInstance(salesOrder));
                    fragmentTransaction.commit();
                } else {
                    Toast.makeText(getActivity(), "Status Changed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }
}
