/*
 * Shows the orders recorded for one site on one trip and lets the user open the memo view for an
 * order. newInstance packs a SalesOrder into the arguments, and onCreate reads it back into
 * salesOrderTemp. onCreateView uses that order's trip and site ids to load the site's orders
 * through VanSalesOrderModel into a list. Tapping a row copies salesOrderTemp's trip and site onto
 * the tapped order before swapping fragments, and the back menu item returns to
 * SiteActivityFragment with the same order.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.SalesOrderListAdapter;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
import com.norlavex.fms_uae_delivery.R;

public class VanOrderViewFragment extends Fragment {
    /**
     * Order passed in through the arguments; its site supplies the title and the trip and site ids
     * for the query, and its trip and site are copied onto tapped orders.
     */
    SalesOrder salesOrderTemp;
    SalesOrderList salesOrderList = new SalesOrderList();
    VanSalesOrderModel vanSalesOrderModel;

    /**
     * The fragment should be created this way, because onCreateView reads salesOrderTemp's site
     * without a null check and relies on the "salesOrder" argument having been read in onCreate.
     */
    public static VanOrderViewFragment newInstance(SalesOrder salesOrder) {
        VanOrderViewFragment fragment = new VanOrderViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    public VanOrderViewFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrderTemp = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_van_order_view, container, false);

        getActivity().setTitle(salesOrderTemp.getSite().getSiteName());

        ListView orderList = (ListView) view.findViewById(R.id.lvOrderList);

        vanSalesOrderModel = new VanSalesOrderModel(getActivity().getContentResolver());

        // Copies the order array from the model's result into the fragment's own list, which then
        // backs the adapter.
        salesOrderList.setOrderArray(vanSalesOrderModel.getSiteOrderByTrip(salesOrderTemp.getSite().getTrip().getTripId(),salesOrderTemp.getSite().getSiteId()).getOrderArray());

        orderList.setAdapter(new SalesOrderListAdapter(getContext(), salesOrderList.getOrderArray()));
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's order comes from the tag on its txtOrderId view, which the list
                // adapter is expected to set; the position argument is not used.
                SalesOrder salesOrder = (SalesOrder) view.findViewById(R.id.txtOrderId).getTag();
                // Gives the tapped order the trip and site of the order this fragment was opened
                // with, so the memo view receives both.
                salesOrder.setTrip(salesOrderTemp.getTrip());
                salesOrder.setSite(salesOrderTemp.getSite());
                FragmentManager fm= getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Only an order whose status id equals 11 opens VanMemoViewFragment in
                // R.id.container; for any other status the user sees "Print Not Available" and the
                // transaction is never committed.
                if(salesOrder.getStatusId()==11) {
                    ft.replace(R.id.container, VanMemoViewFragment.newInstance(salesOrder,salesOrderTemp));
                    ft.commit();
                }else{
                    Toast.makeText(getActivity(),"Print Not Available",Toast.LENGTH_SHORT).show();
                }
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
        int id = item.getItemId();
        if(id==R.id.back){
            FragmentManager fm= getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Sends back the order this fragment was opened with, so the site screen reopens for
            // the same site.
            ft.replace(R.id.container,SiteActivityFragment.newInstance(salesOrderTemp));
            ft.commit();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
