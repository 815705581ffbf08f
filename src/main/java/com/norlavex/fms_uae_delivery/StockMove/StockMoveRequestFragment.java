package com.norlavex.fms_uae_delivery.StockMove;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.Model.VanReturnOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.VanOrder.VanReturnOrderLineAdapter;

/**
 * The stock move request being built: its lines (a tap removes one), the total, and Save, which
 * stores the move with its invoice row and uploads it.
 */
public class StockMoveRequestFragment extends Fragment {
    MarketReturn marketReturn;
    VanReturnOrderLineAdapter lineAdapter;
    TextView txtTotalAmount;

    public static StockMoveRequestFragment newInstance(MarketReturn marketReturn) {
        StockMoveRequestFragment fragment = new StockMoveRequestFragment();
        Bundle args = new Bundle();
        args.putParcelable("marketReturn", marketReturn);
        fragment.setArguments(args);
        return fragment;
    }

    public StockMoveRequestFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            marketReturn = getArguments().getParcelable("marketReturn");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_move_request, container, false);
        txtTotalAmount = (TextView) view.findViewById(R.id.txtTotalAmount);
        ListView lvReturnOrderLine = (ListView) view.findViewById(R.id.lvReturnOrderLine);
        lineAdapter = new VanReturnOrderLineAdapter(getContext(), marketReturn.getMarketReturnLineList().getMarketReturnLineArray());
        lvReturnOrderLine.setAdapter(lineAdapter);
        refreshTotal();
        lvReturnOrderLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final MarketReturnLine line = (MarketReturnLine) view.findViewById(R.id.txtSkuId).getTag();
                new AlertDialog.Builder(getActivity()).setTitle("Remove " + line.getProductName() + "?")
                        .setNegativeButton("No", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                marketReturn.getMarketReturnLineList().removeReturnOrder(line);
                                lineAdapter.notifyDataSetChanged();
                                refreshTotal();
                            }
                        }).show();
            }
        });
        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marketReturn.getMarketReturnLineList().getMarketReturnLineArray().size() == 0) {
                    Toast.makeText(getContext(), "Please add product", Toast.LENGTH_SHORT).show();
                    return;
                }
                new AlertDialog.Builder(getActivity()).setTitle("Are you sure submit stock move?")
                        .setNegativeButton("NO", null)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new VanReturnOrderModel(getActivity().getContentResolver()).insertStockMoveOrder(marketReturn);
                                new InvoiceModel(getActivity().getContentResolver()).saveStockMoveInvoice(marketReturn);
                                SyncUtils.TriggerRefresh("up");
                                Toast.makeText(getContext(), "Stock Move Requested Successfully", Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        }).show();
            }
        });
        return view;
    }

    void refreshTotal() {
        txtTotalAmount.setText(Maths.formatPrice(marketReturn.getMarketReturnLineList().grossAmount()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, StockMoveAddSkuFragment.newInstance(marketReturn)).commit();
            return true;
        } else if (item.getItemId() == R.id.back) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
