/*
 * Lets the user add products to the market return of the visit's SalesOrder. A sub-category
 * spinner filters the order's SKU list into skuListTemp, whose array backs the list adapter.
 * Tapping a SKU that is not yet returned opens a dialog for cartons, pieces and a reason, and
 * confirming appends a MarketReturnLine to the order's return list. The order arrives through the
 * fragment arguments, and the back menu item hands the same SalesOrder object to
 * PreMarketReturnFragment. masterDataModel is created in onCreateView and must exist before
 * returnInput runs.
 */
package com.norlavex.fms_uae_delivery.PreSales;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.ReturnReason;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategory;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.VanLoadRequest.SubCategorySpinnerAdapter;
import com.norlavex.fms_uae_delivery.VanOrder.ReturnReasonSpinnerAdapter;
import com.norlavex.fms_uae_delivery.VanOrder.VanReturnSkuListAdapter;

/**
 * Adds market return lines: SKUs of the outlet's price list by sub-category, a carton/piece
 * quantity and a return reason, priced at the GRV price without VAT.
 */
public class PreReturnSkuAddFragment extends Fragment {
    SalesOrder salesOrder;
    /**
     * Working SKU list for the chosen sub-category; the spinner listener refills it and then
     * notifies skuListAdapter.
     */
    SKUList skuListTemp = new SKUList();
    MasterDataModel masterDataModel;
    VanReturnSkuListAdapter skuListAdapter;

    public PreReturnSkuAddFragment() {
    }

    /**
     * Stores the order under "salesOrder", the key that onCreate reads back.
     */
    public static PreReturnSkuAddFragment newInstance(SalesOrder salesOrder) {
        PreReturnSkuAddFragment fragment = new PreReturnSkuAddFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_return_sku_add, container, false);
        getActivity().setTitle("Market Return");
        Spinner spSubCategory = (Spinner) view.findViewById(R.id.spSubCategory);
        ListView lvSkuList = (ListView) view.findViewById(R.id.lvSkuList);
        masterDataModel = new MasterDataModel(getActivity().getContentResolver());

        // The adapter is given the order as well as the working SKU array.
        skuListAdapter = new VanReturnSkuListAdapter(getActivity(), skuListTemp.getSkuArray(), salesOrder);
        lvSkuList.setAdapter(skuListAdapter);
        spSubCategory.setAdapter(new SubCategorySpinnerAdapter(getContext(),
                new PreSalesModel(getActivity().getContentResolver()).getPreSubCategoryPriceListOrderAble().getSubCategoryArray()));
        // A Spinner also reports its initial selection, so the list fills for the first
        // sub-category without any user action.
        spSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The sub-category is read from the tag on the selected row's sptextView, not
                // looked up by position.
                SubCategory subCategory = (SubCategory) view.findViewById(R.id.sptextView).getTag();
                // Filtering starts from the order's own SKU list, so only SKUs on the outlet's
                // price list can appear.
                skuListTemp.setSkuArray(salesOrder.getSkuList().filterSkuBySubCategory(subCategory).getSkuArray());
                skuListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        lvSkuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped SKU is read from the tag on the row's skuName view.
                SKU sku = (SKU) view.findViewById(R.id.skuName).getTag();
                // Allows one return line per SKU; tapping a SKU that is already in the return list
                // only shows a toast.
                if (!salesOrder.getMarketReturn().getMarketReturnLineList().isOrderedSKU(sku)) {
                    returnInput(sku);
                } else {
                    Toast.makeText(getContext(), "Already Added", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    void returnInput(final SKU sku) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.item_return_ctn_pcs_input, null);
        final EditText etCtn = (EditText) dialogView.findViewById(R.id.etStockCTN);
        final EditText etPcs = (EditText) dialogView.findViewById(R.id.etStockPCS);
        final Spinner spReturnReason = (Spinner) dialogView.findViewById(R.id.spReturnReason);
        spReturnReason.setAdapter(new ReturnReasonSpinnerAdapter(getContext(), masterDataModel.returnReasonList().getReturnReasonArray()));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(sku.getSkuName());
        builder.setView(dialogView);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty field counts as zero, so either cartons or pieces may be left blank.
                int ctn = Integer.parseInt(etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString());
                int pcs = Integer.parseInt(etPcs.getText().toString().isEmpty() ? "0" : etPcs.getText().toString());
                // Quantity is in pieces; for example, 2 cartons of 12 plus 5 pieces gives 24 + 5 =
                // 29.
                int qty = ctn * sku.getCtnSize() + pcs;
                ReturnReason returnReason = (ReturnReason) spReturnReason.getSelectedItem();
                // A zero quantity or a missing reason adds nothing; the dialog still closes, and a
                // toast asks for both values.
                if (qty > 0 && returnReason != null) {
                    // The cast avoids integer division: 29 pieces of a 12-piece carton at a GRV
                    // price of 60 gives 29/12 × 60 = 145.0, where integer division would give 2 ×
                    // 60 = 120.
                    double totalAmount = ((double) qty / sku.getCtnSize()) * sku.getGrvPrice();
                    MarketReturnLine returnLine = new MarketReturnLine();
                    returnLine.setProductId(sku.getSkuId());
                    returnLine.setProductName(sku.getSkuName());
                    // The carton price is the SKU's GRV price, not its selling rate.
                    returnLine.setCtnPrice(sku.getGrvPrice());
                    returnLine.setCtnSize(sku.getCtnSize());
                    // Ordered and delivered quantities and amounts are both set to the entered
                    // values, so the line counts as delivered as soon as it is added.
                    returnLine.setQtyOrdered(qty);
                    returnLine.setQtyDelivered(qty);
                    returnLine.setTotalAmount(totalAmount);
                    returnLine.setTotalAmountDelivered(totalAmount);
                    returnLine.setReturnReason(returnReason);
                    // Lines created here carry no VAT, GST or discount.
                    returnLine.setVat(0);
                    returnLine.setGst(0);
                    returnLine.setDiscountRatio(0);
                    returnLine.setVatRefNo("");
                    returnLine.setExpireDate("");
                    // The line goes into the order's own list, so PreMarketReturnFragment sees it
                    // when it is handed the same order object.
                    salesOrder.getMarketReturn().getMarketReturnLineList().add(returnLine);
                    skuListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), "Please set quantity and reason", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("Cancel", null);
        builder.create().show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The fragment is replaced without a back-stack entry, and the order goes to the
            // return screen as a new argument.
            transaction.replace(R.id.container, PreMarketReturnFragment.newInstance(salesOrder));
            transaction.commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
