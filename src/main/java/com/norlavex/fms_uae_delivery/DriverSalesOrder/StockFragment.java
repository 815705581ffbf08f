/*
 * Fragment that lists a trip's item stock through StockAdapter. newInstance packs the Trip as a
 * parcelable under "trip", and onCreate unpacks it into the trip field. onCreateView then queries
 * the trip's items by id from TripItemModel and binds them to the lvStock list. Because
 * onCreateView reads trip.getTripId(), the fragment has to be built through newInstance with a
 * non-null Trip.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StockFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StockFragment extends Fragment {
    Trip trip;
    TripItemModel tripItemModel;
    TripItemList tripItemList = new TripItemList();

    public StockFragment() {
        // Required empty public constructor
    }

    public static StockFragment newInstance(Trip obj) {
        StockFragment fragment = new StockFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip", obj);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the bare constructor, and trip then
        // stays null.
        if (getArguments() != null) {
            trip = (Trip) getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_stock, container, false);
        tripItemModel = new TripItemModel(getActivity().getContentResolver());
        // Items are loaded only when the view is created, and nothing here refreshes them, so
        // later changes appear only after the view is recreated.
        tripItemList.setTripItemArray(tripItemModel.getDriverTripDetails(trip.getTripId()).getTripItemArray());
        StockAdapter stockAdapter = new StockAdapter(getActivity().getApplicationContext(), tripItemList.getTripItemArray());
        ListView stockListView = (ListView)view.findViewById(R.id.lvStock);
        stockListView.setAdapter(stockAdapter);
        return view;
    }
}
