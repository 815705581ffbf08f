/*
 * Lets the user add SKUs from the trip's van stock to an invoice, filtered by a subcategory
 * spinner. It loads all SKUs and adjusts their stock from the trip's van stock. Each spinner
 * choice then refills skuListTemp, which backs the list. Tapping an SKU not yet on the order opens
 * a carton/piece dialog that shows its promotion slabs. A valid quantity is checked against the
 * remaining stock, becomes a new order line, and triggers a promotion recalculation over the whole
 * order. The back item returns to VanOrderFragment with the same salesOrder.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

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
import com.norlavex.fms_uae_delivery.Promotion.PromotionSlabList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.VanLoadRequest.SubCategorySpinnerAdapter;

public class SkuAddFragment extends Fragment {
    SalesOrder salesOrder;
    SKUModel skuModel;
    /**
     * All SKUs with stock adjusted from the van; skuListTemp holds the subset for the selected
     * subcategory, and the list view shows that subset.
     */
    SKUList skuList = new SKUList();
    SKUList skuListTemp = new SKUList();
    TripItemModel tripItemModel;
    TripItemList tripItemList = new TripItemList();
    VanSkuListAdapter skuListAdapter;
    /**
     * Shared by the OK and Cancel handlers so each can hide the keyboard the item click forced
     * open.
     */
    InputMethodManager imgr;

    SubCategory subCategory = new SubCategory();
    SubCategoryList subCategoryList = new SubCategoryList();

    public SkuAddFragment()
    {}

    public static SkuAddFragment newInstance(SalesOrder salesOrder){
        SkuAddFragment fragment = new SkuAddFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder",salesOrder);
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
        View v = inflater.inflate(R.layout.fragment_sku_add, container, false);
        getActivity().setTitle("Invoice");
        Spinner spSubCategory = (Spinner)v.findViewById(R.id.spSubCategory);
        skuModel = new SKUModel(getActivity().getContentResolver());
        skuList.setSkuArray(skuModel.getSkuList().getSkuArray());
        tripItemModel = new TripItemModel(getActivity().getContentResolver());
        subCategoryList = skuModel.getVanStockSkuSubCategoryList();
        spSubCategory.setAdapter(new SubCategorySpinnerAdapter(getContext(),subCategoryList.getSubCategoryArray()));
        spSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The SubCategory comes from the tag on the spinner row's sptextView. The filter
                // runs over skuList, so it only sees the stock-adjusted SKUs set up below. This
                // listener uses skuListAdapter, which is built later in this method, so it depends
                // on the selection callback arriving after onCreateView has finished.
                subCategory = (SubCategory) view.findViewById(R.id.sptextView).getTag();
                skuListTemp.setSkuArray(skuList.filterSkuBySubCategory(subCategory).getSkuArray());
                skuListAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Van stock is loaded for the order's trip id. skuList's stock is reset from it, and
        // removeNotStockItem is applied before any subcategory filtering.
        tripItemList.setTripItemArray(tripItemModel.getVanStock(salesOrder.getTrip().getTripId()).getTripItemArray());
        skuList.resetStock(tripItemList);
        skuList.removeNotStockItem();
        // The adapter also gets the order's line list and the order itself, alongside the filtered
        // SKU array.
        skuListAdapter = new VanSkuListAdapter(getActivity(), skuListTemp.getSkuArray(),salesOrder.getSalesOrderLineList(),salesOrder);
        ListView lvItemList = (ListView) v.findViewById(R.id.lvLoadRequestItemList);
        lvItemList.setAdapter(skuListAdapter);
        lvItemList.setTextFilterEnabled(true);

        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final SKU sku =(SKU) view.findViewById(R.id.skuName).getTag();
                // Only an SKU with no existing order line opens the dialog. Otherwise the toast
                // says it is already added, so this screen adds at most one line per SKU.
                if(salesOrder.getSalesOrderLineList().isSkuNotOrdered(sku)) {
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_ctn_pcs_input, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    final EditText etCtn = (EditText) v.findViewById(R.id.etStockCTN);
                    final EditText etPcs = (EditText) v.findViewById(R.id.etStockPCS);

                    ListView lvSlabPromoText = (ListView) v.findViewById(R.id.lvSlabPromoText);
                    PromotionSlabList promotionSlabList = new PromotionSlabList();
                    // Shows the promotion slabs that apply to this SKU, sorted by quantity, in the
                    // dialog.
                    promotionSlabList.setPromotionSlabArray(salesOrder.getPromotionList().promotionBySku(sku).promotionSlabBySku().getPromotionSlabArray());
                    promotionSlabList.sortByQty();
                    lvSlabPromoText.setAdapter(new SlabPromotionAdapter(getContext(),promotionSlabList.getPromotionSlabArray()));

                    imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is forced open for the carton field. Both dialog buttons
                    // hide it again using the dialog view's window token.
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    etCtn.requestFocus();
                    // Prefills the stock split into cartons and loose pieces, using blanks instead
                    // of zeros. With stock 27 and carton size 12 this gives 2 and 3. Stock 24
                    // gives 2 and a blank piece field, and stock 5 gives a blank carton field and
                    // 5.
                    etCtn.setText((sku.getStockQty() / sku.getCtnSize()) == 0 ? "" : "" + (sku.getStockQty() / sku.getCtnSize()));
                    etPcs.setText((sku.getStockQty() % sku.getCtnSize()) != 0 ? "" + (sku.getStockQty() % sku.getCtnSize()) : "");

                    builder.setView(v);
                    builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Blank fields count as 0, so an empty pieces field with 2 cartons
                            // still yields a quantity.
                            int reqCtn = Integer.parseInt((etCtn.getText().toString().isEmpty()) ? "0" : etCtn.getText().toString());
                            int reqPcs = Integer.parseInt((!etPcs.getText().toString().isEmpty()) ? etPcs.getText().toString() : "0");

                            // Total quantity in pieces: 2 cartons of 12 plus 3 pieces gives 27.
                            int reqQty = reqCtn * sku.getCtnSize() + reqPcs;
                                // The quantity must be positive and must fit in the stock left
                                // after lines already ordered for this SKU. With stock 27 and
                                // nothing ordered, 27 passes but 28 or 0 shows "Stock Not
                                // Available".
                                if (  reqQty <= ( sku.getStockQty() - salesOrder.getSalesOrderLineList().orderedQty(sku)) && reqQty > 0) {
                                    // The price is per carton, so the quantity is turned into
                                    // fractional cartons. For example, 27 pieces at carton size 12
                                    // is 2.25 cartons, and at a carton price of 40 both totals
                                    // become 90.
                                    double orderedCtn = reqQty / (double) sku.getCtnSize();
                                    SalesOrderLine salesOrderLine = new SalesOrderLine();
                                    salesOrderLine.setSku(sku);
                                    salesOrderLine.setOrderQty(reqQty);
                                    // Confirm and delivery quantities start equal to the ordered
                                    // quantity for a new line.
                                    salesOrderLine.setConfirmQty(reqQty);
                                    salesOrderLine.setDeliveryQty(reqQty);
                                    salesOrderLine.setRate(sku.getCtnPrice());
                                    salesOrderLine.setCtnPrice(sku.getCtnPrice());
                                    salesOrderLine.setTotalOrderAmount(sku.getCtnPrice() * orderedCtn);
                                    salesOrderLine.setTotalDeliveryAmount(sku.getCtnPrice() * orderedCtn);
                                    salesOrderLine.setSalesOrderLine(true);
                                    salesOrderLine.setPromoRef("");
                                    salesOrder.getSalesOrderLineList().add(salesOrderLine);
                                    // Discounts are recalculated over the whole order after each
                                    // added line, not only for this SKU.
                                    salesOrder.getPromotionList().calculateDiscountPromotion(salesOrder);
                                } else {
                                    Toast.makeText(getActivity(), "Stock Not Available", Toast.LENGTH_SHORT).show();
                                }
                            // Runs after both outcomes so the list reflects the order's current
                            // lines.
                            skuListAdapter.notifyDataSetChanged();
                            imgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            imgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }else{
                    Toast.makeText(getContext(), "Already Added",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.back) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Returns to the order screen with the same salesOrder, including any lines added
            // here.
            transaction.replace(R.id.container, VanOrderFragment.newInstance(salesOrder));
            transaction.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
