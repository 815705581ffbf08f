/*
 * Lists the must-sell products of the order passed in, lets each one be marked through
 * PreMustSellAdapter, and on save turns them into pre-order lines before moving to the order
 * screen. Saving needs every product status set, the must-sell not yet saved and at least one
 * product. After a save the button is hidden and the adapter hides its checkboxes, so a saved
 * must-sell is shown read-only.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.Model.MustSellModel;
import com.norlavex.fms_uae_delivery.R;

public class PreMustSellFragment extends Fragment {
    private static final String ARG_PARAM1 = "salesOrder";

    PreMustSellAdapter preMustSellAdapter;
    SalesOrder salesOrder;
    MustSellModel mustSellModel;


    public PreMustSellFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PreMustSellFragment.
     */
    public static PreMustSellFragment newInstance(SalesOrder salesOrder) {
        PreMustSellFragment fragment = new PreMustSellFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // With no arguments salesOrder stays null and onCreateView fails on first use, so the
        // fragment has to be made through newInstance.
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=  inflater.inflate(R.layout.fragment_pre_must_sell, container, false);
        getActivity().setTitle("Must Sell");
        // The model is used only when the stock is saved.
        mustSellModel = new MustSellModel(getActivity().getContentResolver());

        ListView lvMustSell = (ListView) view.findViewById(R.id.lvMustSell);
        Button btnSaveStock = (Button) view.findViewById(R.id.btnSaveStock);

        // The adapter gets the order itself, so it can check the saved flag and set statuses
        // through the order's product list.
        preMustSellAdapter = new PreMustSellAdapter(getContext(),salesOrder.getMustSell().getMustSellProductList().getMustSellProductArray(),salesOrder);
        lvMustSell.setAdapter(preMustSellAdapter);
        // The button is hidden once saved; the click handler also refuses a second save on its
        // own.
        if(salesOrder.getMustSell().getSaved() == true){
            btnSaveStock.setVisibility(View.GONE);
        }
        btnSaveStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three conditions must hold: every status set, not yet saved, and a non-empty
                // list. One toast message covers any of them failing.
                if(salesOrder.getMustSell().getMustSellProductList().allStatusSet() && salesOrder.getMustSell().getSaved() == false && salesOrder.getMustSell().getMustSellProductList().getMustSellProductArray().size()>0){
                    // Order lines are generated from the order's SKU list and the marked must-sell
                    // list before the saved flag is set or anything is stored.
                    salesOrder.getSalesOrderLineList().generateMustSellPreOrder(salesOrder.getSkuList(),salesOrder.getMustSell().getMustSellProductList());
                    // The flag is set before saveMustSellStock, so the order it receives is
                    // already marked saved.
                    salesOrder.getMustSell().setSaved(true);
                    mustSellModel.saveMustSellStock(salesOrder);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Moves on to the order screen with the same order, which now carries the
                    // generated lines; no back stack entry is added.
                    transaction.replace(R.id.container, PreOrderFragment.newInstance(salesOrder));
                    transaction.commit();

                }else{
                    Toast.makeText(getContext(), "Please Set All Stock Or Already Saved",Toast.LENGTH_SHORT ).show();
                }
            }
        });


        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The back menu supplies the only item handled below.
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {

            case R.id.back:
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Goes to the site screen with the current order, whether or not the must-sell has
                // been saved.
                transaction.replace(R.id.container, PreSiteActivityFragment.newInstance(salesOrder));
                transaction.commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
