/*
 * Lets the user mark which must-sell products were collected for an order, then saves the result
 * once. onCreateView loads the trip's van stock into tripItemList and binds MustSellAdapter to the
 * order's must-sell product array. It passes the same SalesOrder, so status changes made in the
 * list apply to the order that gets saved. Saving turns the statuses into order lines against van
 * stock, flags the record as saved, persists it and moves to VanOrderFragment. The back item
 * returns to SiteActivityFragment.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.Model.MustSellModel;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.R;

public class MustSellFragment extends Fragment {
    SalesOrder salesOrder;
    MustSellAdapter mustSellAdapter;
    TripItemModel tripItemModel;
    MustSellModel mustSellModel;
    /**
     * The list is created along with the field, so it exists before onCreateView copies the van
     * stock array into it.
     */
    TripItemList tripItemList = new TripItemList();

    public static MustSellFragment newInstance(SalesOrder salesOrder) {
        MustSellFragment fragment = new MustSellFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            this.salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_must_sell, container, false);
        getActivity().setTitle("Must Sell");
        this.tripItemModel = new TripItemModel(getActivity().getContentResolver());
        // The van stock comes from the order's trip and is captured when the view is built;
        // generateMustSellOrder later works from this copy.
        this.tripItemList.setTripItemArray(this.tripItemModel.getVanStock(this.salesOrder.getTrip().getTripId()).getTripItemArray());
        mustSellModel = new MustSellModel(getActivity().getContentResolver());
        final ListView listView = (ListView)view.findViewById(R.id.lvMustSell);
        Button btnSaveStock = (Button)view.findViewById(R.id.btnSaveStock);

        mustSellAdapter = new MustSellAdapter(getContext(),salesOrder.getMustSell().getMustSellProductList().getMustSellProductArray(),this.salesOrder);
        listView.setAdapter(mustSellAdapter);

        // A saved record hides the save button, in the same way the adapter hides its checkboxes.
        if(salesOrder.getMustSell().getSaved()){
            btnSaveStock.setVisibility(View.GONE);
        }

        btnSaveStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs three things: every product has a status, the record is not yet
                // saved, and the list has at least one product. An empty list or a second save
                // shows the toast instead.
                if(salesOrder.getMustSell().getMustSellProductList().allStatusSet() && !salesOrder.getMustSell().getSaved() && salesOrder.getMustSell().getMustSellProductList().getMustSellProductArray().size() > 0) {
                    salesOrder.getSalesOrderLineList().generateMustSellOrder(tripItemList, salesOrder.getMustSell().getMustSellProductList());
                    // The saved flag is set before saveMustSellStock, so the order it persists
                    // already carries the flag, and so does the order handed to VanOrderFragment.
                    salesOrder.getMustSell().setSaved(true);
                    mustSellModel.saveMustSellStock(salesOrder);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container,VanOrderFragment.newInstance(salesOrder));
                    fragmentTransaction.commit();

                }else{
                    Toast.makeText(getContext(),"Please Set All Stock Or Already Saved",Toast.LENGTH_SHORT).show();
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
        if (item.getItemId() == R.id.back) {
            // Back here swaps in SiteActivityFragment instead of finishing the activity, and
            // returns true so the item is not passed on.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container,SiteActivityFragment.newInstance(salesOrder));
            fragmentTransaction.commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
