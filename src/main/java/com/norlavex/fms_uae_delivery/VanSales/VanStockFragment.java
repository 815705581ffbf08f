/*
 * Shows the trip's sales stock on the van: newInstance stores the trip, onCreate reads it back,
 * and onCreateView loads the items and total through VanTripModel.getVanStock. The menu's return
 * icon opens StockMoveActivity with the trip and a stock type of 1, where the move itself is done.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.StockAdapter;
import com.norlavex.fms_uae_delivery.Model.VanTripModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.StockMove.StockMoveActivity;
import com.norlavex.fms_uae_delivery.Utility.Maths;

/**
 * The trip's sales stock on the van with its value; the return item moves sales stock back.
 */
public class VanStockFragment extends Fragment {
    /**
     * The trip whose stock is shown and which is handed on to StockMoveActivity.
     */
    Trip trip;

    public static VanStockFragment newInstance(Trip trip) {
        VanStockFragment fragment = new VanStockFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    public VanStockFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to add the return icon.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            trip = getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_van_stock, container, false);
        getActivity().setTitle("Van Stock");
        // Read once per view creation, so stock moved elsewhere shows only after this view is
        // rebuilt.
        TripItemList tripItemList = new VanTripModel(getActivity().getContentResolver()).getVanStock(trip);
        ((TextView) view.findViewById(R.id.txtTotalAmount)).setText(Maths.formatPrice(tripItemList.getTotalStockAmount()));
        ((ListView) view.findViewById(R.id.lvStock)).setAdapter(new StockAdapter(getContext(), tripItemList.getTripItemArray()));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // return_request supplies return_icon, the only item handled below.
        inflater.inflate(R.menu.return_request, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.return_icon) {
            Intent intent = new Intent(getContext(), StockMoveActivity.class);
            intent.putExtra("trip", trip);
            // stockType 1 is the value StockMoveActivity receives from this screen;
            // VanGrvStockFragment starts no move at all.
            intent.putExtra("stockType", 1);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
