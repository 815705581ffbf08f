/*
 * Lists the van returns (credit notes) of one site on one trip. onCreateView takes the trip id and
 * site id from the SalesOrder argument, asks VanReturnOrderModel for their returns, and shows them
 * through VanMarketReturnAdapter. A row tap opens VanGrvMemoFragment with the SalesOrder and the
 * tapped MarketReturn. The back menu item returns to SiteActivityFragment with the same
 * SalesOrder.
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

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.Model.VanReturnOrderModel;
import com.norlavex.fms_uae_delivery.R;

/**
 * Credit note list: the van returns of this site on this trip; a tap opens the memo.
 */
public class VanGrvViewFragment extends Fragment {
    /**
     * Read from the arguments in onCreate; its trip and site select which returns are listed.
     */
    SalesOrder salesOrder;
    /**
     * Created with the fragment; only its array is replaced when the view is built again.
     */
    MarketReturnList marketReturnList = new MarketReturnList();

    public static VanGrvViewFragment newInstance(SalesOrder salesOrder) {
        VanGrvViewFragment fragment = new VanGrvViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    public VanGrvViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the back item shows.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_van_grv_view, container, false);
        getActivity().setTitle("Credit Note List");
        ListView lvReturnList = (ListView) view.findViewById(R.id.lvReturnList);
        VanReturnOrderModel vanReturnOrderModel = new VanReturnOrderModel(getActivity().getContentResolver());
        // Requires the order's trip and site to be set, as both are dereferenced here without
        // checks.
        marketReturnList.setMarketReturnArray(vanReturnOrderModel.getVanReturnOrder(salesOrder.getTrip().getTripId(), salesOrder.getSite().getSiteId()).getMarketReturnArray());
        lvReturnList.setAdapter(new VanMarketReturnAdapter(getContext(), marketReturnList.getMarketReturnArray()));
        lvReturnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The MarketReturn comes from the tag of the row's txtReturnId view, not from the
                // position.
                MarketReturn marketReturn = (MarketReturn) view.findViewById(R.id.txtReturnId).getTag();
                // The memo gets both the order and the return, so it can come back to this list or
                // the site.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, VanGrvMemoFragment.newInstance(salesOrder, marketReturn)).commit();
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
            // Back goes to the site activity screen with the same order, since nothing is put on
            // the back stack.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, SiteActivityFragment.newInstance(salesOrder)).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
