/*
 * Shows the collections recorded for one trip in a list, with their net total below it.
 * newInstance puts the trip into the argument bundle and onCreate reads it back. onCreateView then
 * loads the collections through CollectionModel, binds them with CollectionListAdapter and writes
 * the total. refreshTotal writes to txtTotalNetAmount, so it can only run after onCreateView has
 * assigned that view.
 */
package com.norlavex.fms_uae_delivery.TripEot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.CollectionList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CollectionViewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CollectionViewFragment extends Fragment {
    CollectionModel collectionModel;
    Trip trip;
    /**
     * Holds the trip's collections. The adapter and refreshTotal both read them through
     * getCollectionArray.
     */
    CollectionList collectionList = new CollectionList();
    TextView txtTotalNetAmount;
    public CollectionViewFragment() {
        // Required empty public constructor
    }
    public static CollectionViewFragment newInstance(Trip trip) {
        CollectionViewFragment fragment = new CollectionViewFragment();
        Bundle args = new Bundle();
        // Passing the trip as a Parcelable argument lets the framework restore it when it
        // recreates the fragment through the empty constructor.
        args.putParcelable("trip",trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trip = getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view  = inflater.inflate(R.layout.fragment_collection_view, container, false);
        ListView lvCollection = (ListView)view.findViewById(R.id.lvCollection);
        txtTotalNetAmount = (TextView)view.findViewById(R.id.txtTotalNetAmount);
        collectionModel = new CollectionModel(getActivity().getContentResolver());
        // The collections are loaded once per view creation and never reloaded here, so the rows
        // and the total show the data as it was when the view was built.
        collectionList.setCollectionArray(collectionModel.collectionList(trip).getCollectionArray());
        CollectionListAdapter collectionListAdapter = new CollectionListAdapter(getActivity().getApplicationContext(),
                collectionList.getCollectionArray());
        lvCollection.setAdapter(collectionListAdapter);
        refreshTotal();
        return view;
    }

    public void refreshTotal()
    {
        // Sums the loaded collections with netTotalAmount, formats the result and appends an empty
        // string, so a String reaches setText.
        txtTotalNetAmount.setText(Maths.formatPrice(collectionList.netTotalAmount() ) +"");
    }
}
