/*
 * Shows every price list that PreSalesModel holds locally. Tapping a list replaces this fragment
 * in the activity's container with PriceListDetailsFragment for that Price. The back menu item
 * closes the whole activity.
 */
package com.norlavex.fms_uae_delivery.PriceList;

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
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.Price;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.R;

/**
 * Lists the stored price lists; a tap opens that list's SKUs.
 */
public class PriceListFragment extends Fragment {

    public PriceListFragment() {
    }

    public static PriceListFragment newInstance() {
        PriceListFragment fragment = new PriceListFragment();
        // The arguments bundle is empty and is never read.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is required for onCreateOptionsMenu below to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price_list, container, false);
        getActivity().setTitle("Price List");
        ListView lvPriceList = (ListView) view.findViewById(R.id.lvPriceList);
        PreSalesModel preSalesModel = new PreSalesModel(getActivity().getContentResolver());
        // The price lists are read once, each time the view is created.
        lvPriceList.setAdapter(new PriceListAdapter(getContext(), preSalesModel.getPriceList().getPriceArray()));
        lvPriceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Price is read from the tag on the tapped row's txtSL view, not looked up by
                // position.
                Price price = (Price) view.findViewById(R.id.txtSL).getTag();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // No back-stack entry is added, so system Back does not return to this list.
                transaction.replace(R.id.container, PriceListDetailsFragment.newInstance(price));
                transaction.commit();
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
            // Finishes the activity instead of going back to a previous fragment.
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
