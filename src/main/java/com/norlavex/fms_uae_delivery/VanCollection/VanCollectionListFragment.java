/*
 * Shows all cash collections of one trip. newInstance puts the Trip into the arguments, onCreate
 * reads it back, and onCreateView loads the trip's CollectionList through CollectionModel, then
 * shows its net total and the list. A row tap swaps this fragment in R.id.container for the
 * receipt view, and the back menu item swaps it for the van sale summary; both pass the same trip
 * along.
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

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.CollectionList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.VanSales.VanSaleSummaryFragment;

/**
 * Every cash collection of the trip with their total; a tap opens the receipt.
 */
public class VanCollectionListFragment extends Fragment {
    /**
     * Read from the arguments in onCreate; stays null when there are none and is then handed to
     * the model as is.
     */
    Trip trip;

    public static VanCollectionListFragment newInstance(Trip trip) {
        VanCollectionListFragment fragment = new VanCollectionListFragment();
        Bundle args = new Bundle();
        // The key "trip" must match the one read in onCreate.
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The system rebuilds fragments through this empty constructor, so state travels only in the
     * arguments.
     */
    public VanCollectionListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the back item does not appear.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            trip = getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_van_collection_list, container, false);
        getActivity().setTitle("Cash Collection");
        // Loaded again each time the view is created, so coming back to this screen shows the
        // current collections.
        CollectionList collectionList = new CollectionModel(getActivity().getContentResolver()).tripCollectionList(trip);
        ((TextView) view.findViewById(R.id.txtTotalAmount)).setText(Maths.formatPrice(collectionList.netTotalAmount()));
        ListView lvCollection = (ListView) view.findViewById(R.id.lvCollection);
        lvCollection.setAdapter(new VanCollectionListAdapter(getContext(), collectionList.getCollectionArray()));
        lvCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the Collection stored as the tag of the row's txtId view instead of
                // indexing the list by position.
                Collection collection = (Collection) view.findViewById(R.id.txtId).getTag();
                // replace without addToBackStack: the system back key does not come back here, so
                // the menu item handles the way back.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, VanCollectionViewPrintFragment.newInstance(collection, trip)).commit();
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
            // Leaves for the trip's sale summary, passing the same trip this list was built from.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, VanSaleSummaryFragment.newInstance(trip)).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
