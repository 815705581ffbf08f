/*
 * Lists the collections of one outlet on one trip. It uses the same layout and adapter as the
 * trip-wide list, but loads with outletCollectionList from the trip and site of the SalesOrder
 * argument. The title is the site name. The add menu item opens VanCollectionFragment to take a
 * new collection, and back returns to SiteActivityFragment; both hand on the same SalesOrder.
 */
package com.norlavex.fms_uae_delivery.VanCollection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.CollectionList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.VanOrder.SiteActivityFragment;

/**
 * The collections of the visited outlet on this trip; "add" collects its pending invoices.
 */
public class VanSiteCollectionListFragment extends Fragment {
    /**
     * Carries both the trip and the site that scope this list; filled from the arguments in
     * onCreate.
     */
    SalesOrder salesOrder;

    public static VanSiteCollectionListFragment newInstance(SalesOrder salesOrder) {
        VanSiteCollectionListFragment fragment = new VanSiteCollectionListFragment();
        Bundle args = new Bundle();
        // The key "salesOrder" must match the one read in onCreate.
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    public VanSiteCollectionListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the add and back items to appear.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_van_collection_list, container, false);
        // Precondition: salesOrder and its site must be set, since they are dereferenced here
        // without checks.
        getActivity().setTitle(salesOrder.getSite().getSiteName());
        // Each creation queries the model again, so a collection just added appears when this
        // screen is shown anew.
        CollectionList collectionList = new CollectionModel(getActivity().getContentResolver()).outletCollectionList(salesOrder.getTrip(), salesOrder.getSite());
        ((TextView) view.findViewById(R.id.txtTotalAmount)).setText(Maths.formatPrice(collectionList.netTotalAmount()));
        ListView lvCollection = (ListView) view.findViewById(R.id.lvCollection);
        lvCollection.setAdapter(new VanCollectionListAdapter(getContext(), collectionList.getCollectionArray()));
        lvCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Collection comes from the tag of the row's txtId view.
                Collection collection = (Collection) view.findViewById(R.id.txtId).getTag();
                // The receipt gets only the trip from the order, not the site.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, VanCollectionViewPrintFragment.newInstance(collection, salesOrder.getTrip())).commit();
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add_back menu supplies both ids handled in onOptionsItemSelected.
        inflater.inflate(R.menu.add_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Begun for every item, but committed only in the add and back branches.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if (item.getItemId() == R.id.add) {
            // Opens the collection entry screen for this outlet with the same SalesOrder.
            ft.replace(R.id.container, VanCollectionFragment.newInstance(salesOrder)).commit();
            return true;
        } else if (item.getItemId() == R.id.back) {
            ft.replace(R.id.container, SiteActivityFragment.newInstance(salesOrder)).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
