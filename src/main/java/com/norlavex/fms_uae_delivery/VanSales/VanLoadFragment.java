/*
 * Lists the orders loaded on the van for a trip. onCreateView reads them once through
 * VanSalesOrderModel; tapping an order attaches the trip and replaces this screen with
 * VanLoadOrderDeliveryFragment, "add" starts LoadRequestActivity with the trip, and back returns
 * to the trip's van sale summary. The trip comes from the arguments set in newInstance.
 */
package com.norlavex.fms_uae_delivery.VanSales;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.VanLoadRequest.LoadRequestActivity;

/**
 * Orders loaded on the van for the trip; a tap opens the receipt check, "add" a load request.
 */
public class VanLoadFragment extends Fragment {
    /**
     * The trip passed to every screen this one opens.
     */
    Trip trip;

    public static VanLoadFragment newInstance(Trip trip) {
        VanLoadFragment fragment = new VanLoadFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    public VanLoadFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to add the add and back items.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            trip = getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_van_load, container, false);
        getActivity().setTitle("Van Load");
        // Read once per view creation, so coming back to this screen through a fragment replace
        // reloads the list.
        SalesOrderList salesOrderList = new VanSalesOrderModel(getActivity().getContentResolver()).vanLoadSalesOrderList(trip);
        ListView lvLoadOrder = (ListView) view.findViewById(R.id.lvLoadOrder);
        lvLoadOrder.setAdapter(new VanLoadSalesOrderListAdapter(getContext(), salesOrderList.getOrderArray()));
        lvLoadOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries its SalesOrder as the tag of its txtOrderId view.
                SalesOrder salesOrder = (SalesOrder) view.findViewById(R.id.txtOrderId).getTag();
                // The order gets the trip attached before it moves on, so the next screen has the
                // trip too.
                salesOrder.setTrip(trip);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, VanLoadOrderDeliveryFragment.newInstance(salesOrder)).commit();
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // add_back supplies both items handled below.
        inflater.inflate(R.menu.add_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // Load requests run in their own activity; this screen stays underneath and shows
            // again when that one finishes.
            Intent intent = new Intent(getContext(), LoadRequestActivity.class);
            intent.putExtra("trip", trip);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.back) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, VanSaleSummaryFragment.newInstance(trip)).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
