/*
 * Lets the user pick SKUs for a market return against a sales order and add them as return lines.
 * onCreateView loads every SKU and the SKU sub-categories. Choosing a sub-category copies the
 * matching SKUs into skuListTemp, whose array backs the VanReturnSkuListAdapter. Tapping a SKU not
 * yet among the return lines asks whether a VAT reference applies. One answer collects cartons,
 * pieces and a reason in a dialog and builds the line here; the other starts
 * VanMarketReturnSkuAddActivity and takes the line back in onActivityResult. Added lines go into
 * salesOrder's market return line list, which the back item hands on to VanMarketReturnFragment.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.ReturnReason;
import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategory;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategoryList;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.Model.SKUModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.VanLoadRequest.SubCategorySpinnerAdapter;

public class VanReturnSkuAddFragment extends Fragment {
    SKUModel skuModel;
    /**
     * Every SKU from the model; sub-category filtering reads from it without changing it.
     */
    SKUList skuList = new SKUList();
    /**
     * The SKUs of the selected sub-category; its array is the one handed to the list adapter.
     */
    SKUList skuListTemp = new SKUList();
    SubCategoryList subCategoryList = new SubCategoryList();
    SubCategory subCategory =new SubCategory();
    MasterDataModel masterDataModel;
    VanReturnSkuListAdapter skuListAdapter;
    /**
     * Order received through the arguments; lines added on this screen accumulate in its market
     * return line list, and the same object is passed on when navigating back.
     */
    SalesOrder salesOrder;
    /**
     * Kept as a field so the Ok and Cancel buttons of the quantity dialog can hide the keyboard
     * that the dialog setup forces open.
     */
    InputMethodManager imgr;
    /**
     * Last reason delivered by the reason spinner's listener; the Ok button copies whatever it
     * holds at that moment onto the new line.
     */
    ReturnReason returnReason;


    public static VanReturnSkuAddFragment newInstance(SalesOrder salesOrder) {
        VanReturnSkuAddFragment fragment = new VanReturnSkuAddFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    public VanReturnSkuAddFragment() {
        // Required empty public constructor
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_van_return_sku_add, container, false);
        getActivity().setTitle("Market Return");
        final Spinner spSubCategory = view.findViewById(R.id.spSubCategory);
        final ListView skuListView = (ListView) view.findViewById(R.id.lvSkuList);
        skuModel = new SKUModel(getActivity().getContentResolver());

        // Copies the array out of the model's list, so later filtering works on the fragment's own
        // SKUList.
        skuList.setSkuArray(skuModel.getSkuList().getSkuArray());
        subCategoryList=skuModel.getSkuSubCategoryList();
        masterDataModel = new MasterDataModel(getActivity().getContentResolver());

        spSubCategory.setAdapter(new SubCategorySpinnerAdapter(getContext(), subCategoryList.getSubCategoryArray()));

        // skuListAdapter is only assigned further down, so this listener relies on the spinner
        // delivering its selection after onCreateView has created the adapter.
        spSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The selected sub-category is taken from the tag on the row's sptextView, which
                // SubCategorySpinnerAdapter is expected to set.
                subCategory = (SubCategory) view.findViewById(R.id.sptextView).getTag();

                // Replaces the listed SKUs with those of the chosen sub-category, then notifies
                // the adapter so the list redraws.
                skuListTemp.setSkuArray(skuList.filterSkuBySubCategory(subCategory).getSkuArray());
                skuListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        skuListAdapter = new VanReturnSkuListAdapter(getActivity(),skuListTemp.getSkuArray(),salesOrder);
        skuListView.setAdapter(skuListAdapter);
        // Lets typed text reach the adapter's filter, which matches against SKU names.
        skuListView.setTextFilterEnabled(true);
        skuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("InflateParams")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The SKU comes from the tag that VanReturnSkuListAdapter sets on the skuName
                // view.
                final SKU sku = (SKU) view.findViewById(R.id.skuName).getTag();

                // A SKU that is already among the return lines gets the "Already Added" toast, and
                // no dialog opens.
                if (!salesOrder.getMarketReturn().getMarketReturnLineList().isOrderedSKU(sku)) {

                    LayoutInflater.from(getActivity()).inflate(R.layout.confirm_dialog, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("With Vat Reference?");

                    AlertDialog alertDialog = builder.create();
                    alertDialog.setCancelable(true);
                    // The positive button is labelled "No": without a VAT reference, the line is
                    // built inside this fragment with zero VAT and GST.
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "No", new DialogInterface.OnClickListener() {
                        @SuppressLint("InflateParams")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            ReturnReasonSpinnerAdapter returnReasonSpinnerAdapter = new ReturnReasonSpinnerAdapter(getContext(), masterDataModel.returnReasonList().getReturnReasonArray());
                            final View dialogView = inflater.inflate(R.layout.item_return_ctn_pcs_input, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            final EditText etCtn = dialogView.findViewById(R.id.etStockCTN);
                            final EditText etPcs = dialogView.findViewById(R.id.etStockPCS);
                            final Spinner spReturnReason = dialogView.findViewById(R.id.spReturnReason);
                            spReturnReason.setAdapter(returnReasonSpinnerAdapter);

                            spReturnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view,
                                                           int position, long id) {
                                    returnReason = (ReturnReason) view.findViewById(R.id.sptextView).getTag();

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                            // Forces the soft keyboard open and focuses the cartons field so entry
                            // can start at once; each of the two dialog buttons hides it again.
                            imgr = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                            imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                            etCtn.requestFocus();

                            etCtn.setText("");
                            etPcs.setText("");
                            builder.setView(dialogView);
                            builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Empty fields count as zero, so the user may enter only
                                    // pieces or only cartons.
                                    int ctn = Integer.parseInt(etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString());
                                    int pcs = Integer.parseInt(etPcs.getText().toString().isEmpty() ? "0" : etPcs.getText().toString());
                                    // Quantity is counted in pieces: with a carton size of 12, 2
                                    // cartons and 3 pieces give 27.
                                    int qty = ((ctn * sku.getCtnSize()) + pcs);
                                    if (qty > 0) {
                                        // The amount is the quantity in cartons times the GRV
                                        // carton price: 27 pieces with a carton size of 12 at 24.0
                                        // give 27/12 × 24.0 = 54.0. The cast to double keeps the
                                        // part-carton fraction.
                                        double totalAmount = (((double) qty / sku.getCtnSize()) * sku.getGrvPrice());
                                        MarketReturnLine returnLine = new MarketReturnLine();
                                        // Zeroes VAT and GST on the SKU object itself, which is
                                        // the same object held in the SKU lists.
                                        sku.setVat(0);
                                        sku.setGst(0);
                                        returnLine.setProductId(sku.getSkuId());
                                        returnLine.setProductName(sku.getSkuName());
                                        returnLine.setCtnPrice(sku.getGrvPrice());
                                        // The ordered and delivered fields both receive the
                                        // entered quantity, and the two amount fields both receive
                                        // the computed amount.
                                        returnLine.setQtyOrdered(qty);
                                        returnLine.setQtyDelivered(qty);
                                        returnLine.setTotalAmount(totalAmount);
                                        returnLine.setTotalAmountDelivered(totalAmount);
                                        returnLine.setReturnReason(returnReason);
                                        returnLine.setVat(0);
                                        returnLine.setGst(0);
                                        returnLine.setDiscountRatio(0);
                                        returnLine.setVatRefNo("");
                                        returnLine.setCtnSize(sku.getCtnSize());
                                        returnLine.setExpireDate("");
                                        // Appending to the order's list makes the adapter
                                        // highlight this SKU and makes the next tap on it show
                                        // "Already Added".
                                        salesOrder.getMarketReturn().getMarketReturnLineList().add(returnLine);

                                    } else {
                                        Toast.makeText(getActivity(), "Quantity must be more then zero", Toast.LENGTH_SHORT).show();
                                    }
                                    // Runs for both outcomes and redraws the list, so a newly
                                    // added SKU takes the highlight.
                                    skuListAdapter.notifyDataSetChanged();
                                    imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.setCanceledOnTouchOutside(true);

                            alert.show();
                        }

                    });
                    // The negative button is labelled "Yes": with a VAT reference, the line is
                    // built in VanMarketReturnSkuAddActivity, which is started with the order and
                    // SKU under request code 101.
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getContext(), VanMarketReturnSkuAddActivity.class);
                            intent.putExtra("salesOrder", salesOrder);
                            intent.putExtra("sku", sku);
                            startActivityForResult(intent, 101);
                        }
                    });
                    alertDialog.show();


                } else {
                    Toast.makeText(getContext(), "Already Added", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only a result for request 101 with RESULT_OK and a non-null Intent is used, so a
        // cancelled activity adds nothing.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            MarketReturnLine marketReturnLine = data.getParcelableExtra("marketReturnLine");
            // The parcelled line is appended to this fragment's salesOrder, and the list is then
            // redrawn to highlight its SKU.
            salesOrder.getMarketReturn().getMarketReturnLineList().add(marketReturnLine);
            skuListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.back, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.back) {
            FragmentManager fm= getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Hands the same salesOrder, including the lines added here, to
            // VanMarketReturnFragment.
            ft.replace(R.id.container,VanMarketReturnFragment.newInstance(salesOrder));
            ft.commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
