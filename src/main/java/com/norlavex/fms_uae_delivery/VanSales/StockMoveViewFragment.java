/*
 * Shows one stock move document passed in as a MarketReturn: its id and date, its lines from
 * VanReturnOrderModel and their gross total. newInstance puts the document in the arguments,
 * onCreate reads it back, onCreateView reads the lines from the content resolver on each view
 * creation, and the back item returns to the stock move list of the document's trip.
 */
package com.norlavex.fms_uae_delivery.VanSales;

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

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLineList;
import com.norlavex.fms_uae_delivery.Model.VanReturnOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.VanOrder.VanReturnOrderLineAdapter;

/**
 * One stock move document: header, lines and total.
 */
public class StockMoveViewFragment extends Fragment {
    /**
     * The shown document, read from the arguments in onCreate; onCreateView and the back item both
     * depend on it.
     */
    MarketReturn marketReturn;

    /**
     * The document travels as a parcelable under "marketReturn", the key onCreate reads back.
     */
    public static StockMoveViewFragment newInstance(MarketReturn marketReturn) {
        StockMoveViewFragment fragment = new StockMoveViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("marketReturn", marketReturn);
        fragment.setArguments(args);
        return fragment;
    }

    public StockMoveViewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu adds the back item.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            marketReturn = getArguments().getParcelable("marketReturn");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_move_view, container, false);
        getActivity().setTitle("Stock Move");
        // Lines are read fresh from the content resolver for this document; the total shown below
        // is their grossAmount.
        MarketReturnLineList lineList = new VanReturnOrderModel(getActivity().getContentResolver()).getVanStockMoveLine(marketReturn);
        ((TextView) view.findViewById(R.id.txtReturnId)).setText(marketReturn.getReturnId());
        ((TextView) view.findViewById(R.id.txtDate)).setText(marketReturn.getDate());
        ((TextView) view.findViewById(R.id.txtTotalAmount)).setText(Maths.formatPrice(lineList.grossAmount()));
        ((ListView) view.findViewById(R.id.lvReturnOrderLine)).setAdapter(new VanReturnOrderLineAdapter(getContext(), lineList.getMarketReturnLineArray()));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            // Back replaces this screen with the stock move list for the trip this document
            // belongs to.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, StockMoveFragment.newInstance(marketReturn.getTrip())).commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
