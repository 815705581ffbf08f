/*
 * Shows the van's market return stock for a trip: newInstance stores the trip in the arguments,
 * onCreate reads it back, and onCreateView loads the stock through VanTripModel and shows its
 * items and total stock amount. It adds no menu items of its own, as setHasOptionsMenu is never
 * called.
 */
package com.norlavex.fms_uae_delivery.VanSales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.StockAdapter;
import com.norlavex.fms_uae_delivery.Model.VanTripModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

/**
 * The market return (GRV) stock on the van with its value.
 */
public class VanGrvStockFragment extends Fragment {
    Trip trip;

    public static VanGrvStockFragment newInstance(Trip trip) {
        VanGrvStockFragment fragment = new VanGrvStockFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    public VanGrvStockFragment() {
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
        // Shares fragment_van_stock with VanStockFragment; only the title and the loader call
        // differ.
        View view = inflater.inflate(R.layout.fragment_van_stock, container, false);
        getActivity().setTitle("GRV Stock");
        // getVanGrvStock, rather than getVanStock, selects the return stock for this trip.
        TripItemList tripItemList = new VanTripModel(getActivity().getContentResolver()).getVanGrvStock(trip);
        ((TextView) view.findViewById(R.id.txtTotalAmount)).setText(Maths.formatPrice(tripItemList.getTotalStockAmount()));
        ((ListView) view.findViewById(R.id.lvStock)).setAdapter(new StockAdapter(getContext(), tripItemList.getTripItemArray()));
        return view;
    }
}
