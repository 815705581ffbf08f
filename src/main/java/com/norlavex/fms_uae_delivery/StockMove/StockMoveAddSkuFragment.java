/*
 * Lets the user pick SKUs from a trip's stock and add each one, with a carton and piece quantity,
 * as a line of the MarketReturn passed in the arguments. onCreateView loads every SKU and applies
 * the trip's van stock or GRV stock to them, chosen by the order's stock type. It then fills a
 * subcategory spinner. Choosing a subcategory copies the matching SKUs into skuListTemp, whose
 * array backs the list adapter. Tapping a SKU opens a quantity dialog, which checks the quantity
 * against the remaining stock before adding a line. The back menu item returns to
 * StockMoveRequestFragment with the same order.
 */
package com.norlavex.fms_uae_delivery.StockMove;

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

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturn;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategory;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategoryList;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.Model.SKUModel;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.VanLoadRequest.SubCategorySpinnerAdapter;

public class StockMoveAddSkuFragment extends Fragment {
    TripItemList tripItemList = new TripItemList();
    SKUList skuList = new SKUList();
    /**
     * Holds only the SKUs shown for the selected subcategory; the list adapter is built from its
     * array, while skuList keeps the full set.
     */
    SKUList skuListTemp = new SKUList();
    SubCategoryList subCategoryList = new SubCategoryList();
    SKUModel skuModel;
    SubCategory subCategory = new SubCategory();
    StockMoveSkuListAdapter vanReturnOrderLineAdapter;
    TripItemModel tripItemModel;
    InputMethodManager imgr;

    /**
     * Set from the arguments in onCreate, which runs before onCreateView, where it is dereferenced
     * without a null check.
     */
    MarketReturn marketReturn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view= inflater.inflate(R.layout.fragment_stock_move_add_sku, container, false);

        final ListView lvItemList= (ListView) view.findViewById(R.id.lvLoadRequestItemList);
        final Spinner subCategorySpinner= (Spinner) view.findViewById(R.id.spSubCategory);
        skuModel = new SKUModel(getActivity().getContentResolver());
        skuList.setSkuArray(skuModel.getSkuList().getSkuArray());
        // Stock type 2 uses the GRV subcategories and 1 the van-stock ones; any other value keeps
        // the empty list from the field initializer.
        if(marketReturn.getStockType() == 2){
            subCategoryList = skuModel.getVanGrvSkuSubCategoryList();
        }else if(marketReturn.getStockType() == 1){
            subCategoryList = skuModel.getVanStockSkuSubCategoryList();
        }

        final SubCategorySpinnerAdapter subCategorySpinnerAdapter = new SubCategorySpinnerAdapter(getContext(),subCategoryList.getSubCategoryArray());


        subCategorySpinner.setAdapter(subCategorySpinnerAdapter);
        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // The subcategory comes from the tag on the selected row's text view, not from the
                // adapter by position.
                subCategory = (SubCategory) arg1.findViewById(R.id.sptextView).getTag();
                skuListTemp.setSkuArray(skuList.filterSkuBySubCategory(subCategory).getSkuArray());
                // Depends on the adapter created further down in this method being assigned before
                // the first selection callback arrives.
                vanReturnOrderLineAdapter.notifyDataSetChanged();
            }
        });

        tripItemModel = new TripItemModel(getActivity().getContentResolver());
        if(marketReturn.getStockType() == 2){
            tripItemList.setTripItemArray(tripItemModel.getVanGrvStock(marketReturn.getTrip().getTripId()).getTripItemArray());
        }else if (marketReturn.getStockType() == 1){
            tripItemList.setTripItemArray(tripItemModel.getVanStock(marketReturn.getTrip().getTripId()).getTripItemArray());
        }
        // The trip's stock must be applied before the adapter is built, so the rows and the
        // quantity checks below see each SKU's trip stock.
        skuList.resetStock(tripItemList);
        skuList.removeNotStockItem();
        // The adapter also receives the order's line list, the same list that the quantity dialog
        // appends to.
        vanReturnOrderLineAdapter = new StockMoveSkuListAdapter(getActivity(),skuListTemp.getSkuArray(),marketReturn.getMarketReturnLineList());
        lvItemList.setAdapter(vanReturnOrderLineAdapter);
        lvItemList.setTextFilterEnabled(true);

        lvItemList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The SKU comes from the tag on the clicked row's name view.
                final SKU sku = (SKU) view.findViewById(R.id.skuName).getTag();

                // Each SKU can be added only once; a second tap shows "Already Added" instead of
                // the dialog.
                if (marketReturn.getMarketReturnLineList().isOrderedSKU(sku) == false) {
                    final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ctn_pcs_input, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    final EditText etCtn= dialogView.findViewById(R.id.etStockCTN);
                    final EditText etPcs= dialogView.findViewById(R.id.etStockPCS);
                    imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    etCtn.requestFocus();
                    // Prefills the current stock split into cartons and pieces: stock 27 with
                    // carton size 12 gives 2 cartons and 3 pieces. A zero part is left blank.
                    etCtn.setText((sku.getStockQty()/sku.getCtnSize()) == 0?"": ""+sku.getStockQty()/sku.getCtnSize());
                    etPcs.setText((sku.getStockQty()%sku.getCtnSize()) == 0?"":""+sku.getStockQty()%sku.getCtnSize());
                    dialogBuilder.setView(dialogView);

                    dialogBuilder.setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    // Blank fields count as 0, so a carton-only or piece-only
                                    // entry works.
                                    int ctnQty = Integer.parseInt(etCtn.getText().toString().isEmpty()?"0":etCtn.getText().toString());
                                    int pcsQty = Integer.parseInt(etPcs.getText().toString().isEmpty()?"0":etPcs.getText().toString());

                                    // Total in pieces: 2 cartons × 12 + 3 pieces = 27.
                                    int orderTotal=ctnQty*sku.getCtnSize()+pcsQty;

                                    // The total must be positive and no more than stock minus what
                                    // the order already holds for this SKU. With stock 27 and none
                                    // ordered, 30 is rejected with "Stock Not Available".
                                    if(orderTotal <= sku.getStockQty()- marketReturn.getMarketReturnLineList().orderedQty(sku) && orderTotal > 0 ){
                                        // GRV price is per carton, so pieces are converted to
                                        // cartons first. The double cast keeps the fraction: 27
                                        // pieces at carton size 12 and price 60 gives 2.25 × 60 =
                                        // 135.0.
                                        double totalAmount = (double)orderTotal/sku.getCtnSize()*sku.getGrvPrice();

                                        MarketReturnLine marketReturnLine =new MarketReturnLine();
                                        // VAT and GST are zeroed on the SKU object taken from the
                                        // row tag itself, as well as on the new line.
                                        sku.setVat(0.0);
                                        sku.setGst(0.0);
                                        marketReturnLine.setSku(sku);
                                        marketReturnLine.setProductId(sku.getSkuId());
                                        marketReturnLine.setProductName(sku.getSkuName());
                                        marketReturnLine.setCtnPrice(sku.getGrvPrice());
                                        // Ordered and delivered quantities and amounts start
                                        // equal.
                                        marketReturnLine.setQtyOrdered(orderTotal);
                                        marketReturnLine.setQtyDelivered(orderTotal);
                                        marketReturnLine.setTotalAmount(totalAmount);
                                        marketReturnLine.setTotalAmountDelivered(totalAmount);
                                        marketReturnLine.setVat(0.0);
                                        marketReturnLine.setGst(0.0);
                                        marketReturnLine.setDiscountRatio(0.0);
                                        marketReturnLine.setVatRefNo("");
                                        marketReturnLine.setCtnSize(sku.getCtnSize());
                                        marketReturnLine.setExpireDate("");
                                        marketReturn.getMarketReturnLineList().add(marketReturnLine);
                                    }else{
                                        Toast.makeText(getActivity(),"Stock Not Available",Toast.LENGTH_SHORT).show();
                                    }
                                    // Refreshes the list after both an added line and a rejected
                                    // one.
                                    vanReturnOrderLineAdapter.notifyDataSetChanged();
                                    imgr.hideSoftInputFromWindow(dialogView.getWindowToken(),0);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    imgr.hideSoftInputFromWindow(dialogView.getWindowToken(),0);

                                }
                            });
                    AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(true);

                    // Showing Alert Message
                    alertDialog.show();

                }else{
                    Toast.makeText(getContext(),"Already Added",Toast.LENGTH_SHORT).show();
                }

            }
        });


        return view;
    }

    /**
     * Packs the order into the arguments bundle as a Parcelable; onCreate reads it back under the
     * same "marketReturn" key.
     */
    public static StockMoveAddSkuFragment newInstance(MarketReturn marketReturn1) {
        StockMoveAddSkuFragment fragment = new StockMoveAddSkuFragment();
        Bundle args = new Bundle();
        args.putParcelable("marketReturn",marketReturn1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the back menu item from onCreateOptionsMenu appears in the toolbar.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            marketReturn = (MarketReturn) getArguments().getParcelable("marketReturn");
        }

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rebuilds the request fragment from this fragment's order, so the lines added here go
        // with it.
        if (item.getItemId() == R.id.back) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            StockMoveRequestFragment marketReturnRequestFragment = StockMoveRequestFragment.newInstance(marketReturn);
            ft.replace(R.id.container, marketReturnRequestFragment);
            ft.commit();

        }
        return super.onOptionsItemSelected(item);
    }

}
