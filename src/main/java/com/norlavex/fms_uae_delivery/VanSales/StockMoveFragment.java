/*
 * Lists the stock move orders of one trip and opens a detail fragment for the one tapped. The trip
 * arrives through the argument bundle, and onCreateView uses its id to load orders from
 * VanReturnOrderModel into marketReturnList, shown with VanMarketReturnAdapter. A tap attaches the
 * trip to the tapped MarketReturn before passing it to StockMoveViewFragment. The return icon in
 * the menu starts StockMoveActivity with the trip and a stock type of 2.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnList;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.VanReturnOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.StockMove.StockMoveActivity;
import com.norlavex.fms_uae_delivery.VanOrder.VanMarketReturnAdapter;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StockMoveFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StockMoveFragment extends Fragment {
    VanReturnOrderModel vanReturnOrderModel;
    /**
     * Holds the orders loaded for the trip; its array backs the list view's adapter.
     */
    MarketReturnList marketReturnList = new MarketReturnList();
    /**
     * onCreateView needs its trip id to select the orders, so the fragment must be created through
     * newInstance with a trip.
     */
    Trip trip;

    public StockMoveFragment() {
        // Required empty public constructor
    }

    public static StockMoveFragment newInstance(Trip trip) {
        StockMoveFragment fragment = new StockMoveFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Without arguments trip stays null.
            trip = (Trip) getArguments().getParcelable("trip");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stock_move, container, false);
        ListView lvStockMoveList = (ListView)view.findViewById(R.id.lvStockMoveList);
        vanReturnOrderModel = new VanReturnOrderModel(getActivity().getContentResolver());
        // Loaded each time the view is created; the array from the model's result is set on
        // marketReturnList and handed to the adapter.
        marketReturnList.setMarketReturnArray(vanReturnOrderModel.getVanStockMoveOrder(trip.getTripId()).getMarketReturnArray());
        lvStockMoveList.setAdapter(new VanMarketReturnAdapter(getContext(),marketReturnList.getMarketReturnArray()));

        lvStockMoveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = view.findViewById(R.id.txtReturnId);
                // Expects the adapter to tag each row's return id view with its MarketReturn.
                MarketReturn  marketReturn = (MarketReturn) textView.getTag();
                // The detail fragment receives only the MarketReturn, so the trip is carried on
                // it.
                marketReturn.setTrip(trip);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container,StockMoveViewFragment.newInstance(marketReturn));
                // Replaces the fragment in R.id.container without adding a back-stack entry.
                fragmentTransaction.commit();
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.return_request, menu);
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.return_icon){
            Intent intent = new Intent(getContext(), StockMoveActivity.class);
            intent.putExtra("trip",trip);
            // The started activity receives the trip and the stock type under these keys; the
            // value 2 is passed as it is.
            intent.putExtra("stockType",2);
            startActivity(intent);
        }
        // Reached for every item, the return icon included after it starts the activity, so the
        // result always comes from the default handling.
        return super.onOptionsItemSelected(item);
    }
}
