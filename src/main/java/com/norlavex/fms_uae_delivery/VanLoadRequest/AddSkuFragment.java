/*
 * Lets the user pick SKUs for a van load request and add them as lines to the shared SalesOrder.
 * The van SKU list and its subcategories fill a spinner. Choosing a subcategory copies the
 * matching SKUs into skuListTemp, which the list adapter shows. Tapping an SKU not yet in the
 * order opens a carton/piece dialog prefilled from the SKU's default quantity. Confirming converts
 * the input to pieces and appends a SalesOrderLine to the order's line list, which the adapter
 * also receives. The back menu hands the same order to LoadRequestFragment.
 */
package com.norlavex.fms_uae_delivery.VanLoadRequest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategory;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategoryList;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.Model.SKUModel;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.R;

public class AddSkuFragment extends Fragment {

    /**
     * skuList holds every van SKU; skuListTemp holds only the current subcategory's SKUs and backs
     * the list adapter.
     */
    SKUList skuList = new SKUList(), skuListTemp = new SKUList();
    SubCategoryList subCategoryList = new SubCategoryList();
    TripItemList tripItemList = new TripItemList();
    SKUModel skuModel;
    SubCategory subCategory = new SubCategory();
    TripItemModel tripItemModel;
    SkuListAdapter skuListAdapter;
    SalesOrder salesOrder;
    InputMethodManager imgr;

    public static AddSkuFragment newInstance(SalesOrder salesOrder) {
        AddSkuFragment fragment = new AddSkuFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_sku, container, false);
        ListView lvSKU = (ListView) view.findViewById(R.id.lvLoadRequestItemList);
        Spinner spSubCategory = (Spinner) view.findViewById(R.id.spSubCategory);
        skuModel = new SKUModel(getActivity().getContentResolver());
        skuList.setSkuArray(skuModel.getVanSkuList().getSkuArray());
        // The spinner's subcategories come from the same model as the van SKU list.
        subCategoryList = skuModel.getVanSkuSubCategoryList();
        spSubCategory.setAdapter(new SubCategorySpinnerAdapter(getContext(), subCategoryList.getSubCategoryArray()));
        spSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected SubCategory is read from the tag on the row's sptextView, not from
                // the adapter position.
                subCategory = (SubCategory) view.findViewById(R.id.sptextView).getTag();
                // Replaces the shown SKUs with those of the chosen subcategory, then redraws the
                // list.
                skuListTemp.setSkuArray(skuList.filterSkuBySubCategory(subCategory).getSkuArray());
                skuListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tripItemModel = new TripItemModel(getActivity().getContentResolver());
        tripItemList.setTripItemArray(tripItemModel.getVanStock(salesOrder.getTrip().getTripId()).getTripItemArray());
        // The SKU stock figures are reset from the van stock of the order's trip, so the order
        // must carry a trip.
        skuList.resetStock(tripItemList);

        // The adapter receives the order's line list as well as the filtered SKUs, so rows can
        // reflect what is already ordered.
        skuListAdapter = new SkuListAdapter(getActivity(), skuListTemp.getSkuArray(), salesOrder.getSalesOrderLineList());
        lvSKU.setAdapter(skuListAdapter);

        lvSKU.setTextFilterEnabled(true);

        lvSKU.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped SKU comes from the tag on the row's skuName view.
                final SKU sku = (SKU) view.findViewById(R.id.skuName).getTag();
                // An SKU already on the order is refused with a toast, so each SKU appears in at
                // most one line.
                if (!salesOrder.getSalesOrderLineList().isOrderedSKU(sku)) {
                    final View subView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ctn_pcs_input, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    final EditText etCtn = (EditText) subView.findViewById(R.id.etStockCTN);
                    final EditText etPcs = (EditText) subView.findViewById(R.id.etStockPCS);
                    imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard open for the carton field; both dialog buttons
                    // close it again.
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    etCtn.requestFocus();
                    // The default quantity is split into cartons and leftover pieces, with zero
                    // parts left blank. A default of 26 with a carton size of 12 shows 2 cartons
                    // and 2 pieces.
                    etCtn.setText(sku.getDefaultQty() / sku.getCtnSize() == 0 ? "" : sku.getDefaultQty() / sku.getCtnSize() + "");
                    etPcs.setText(sku.getDefaultQty() % sku.getCtnSize() == 0 ? "" : sku.getDefaultQty() % sku.getCtnSize() + "");
                    alertDialogBuilder.setView(subView);
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    int ctnQty = 0, pcsQty = 0;
                                    // A blank field counts as zero.
                                    ctnQty = Integer.parseInt(etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString());
                                    pcsQty = Integer.parseInt((!etPcs.getText().toString().isEmpty()) ? etPcs.getText().toString() : "0");
                                    // Total pieces are cartons times carton size plus pieces, so 2
                                    // cartons of 12 plus 2 pieces gives 26.
                                    int qty = ctnQty * sku.getCtnSize() + pcsQty;
                                    // A total of zero or less adds nothing and shows a toast
                                    // instead.
                                    if (qty > 0) {
                                        SalesOrderLine salesOrderLine = new SalesOrderLine();
                                        // VAT and GST are set to zero on the SKU object before it
                                        // is attached to the line.
                                        sku.setVat(0.00);
                                        sku.setGst(0.00);
                                        salesOrderLine.setSku(sku);
                                        salesOrderLine.setOrderQty(qty);
                                        // The rate is the carton price, and the line amount is
                                        // pieces divided by carton size times that price. For
                                        // example, 26 pieces with a carton size of 12 at a carton
                                        // price of 60 gives 130.
                                        salesOrderLine.setRate(sku.getCtnPrice());
                                        salesOrderLine.setTotalOrderAmount((double) qty / (double) sku.getCtnSize() * sku.getCtnPrice());
                                        // Adding to the order's own line list also updates what
                                        // the adapter sees, because it holds that same list.
                                        salesOrder.getSalesOrderLineList().add(salesOrderLine);
                                    } else {
                                        Toast.makeText(getActivity(), "Quantity must be more then zero", Toast.LENGTH_SHORT).show();
                                    }
                                    // The list is redrawn after either outcome, so a newly ordered
                                    // SKU shows its changed state.
                                    skuListAdapter.notifyDataSetChanged();
                                    imgr.hideSoftInputFromWindow(subView.getWindowToken(), 0);
                                }
                            })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            imgr.hideSoftInputFromWindow(subView.getWindowToken(), 0);
                                        }
                                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                } else {
                    Toast.makeText(getContext(), "Already Added", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Back passes the same order, with any added lines, to LoadRequestFragment.
        if (id == R.id.back) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, LoadRequestFragment.newInstance(salesOrder));
            ft.commit();
        }

        return super.onOptionsItemSelected(item);
    }
}
