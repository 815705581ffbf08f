/*
 * Lets the user add free-of-charge lines to a sales order from the stock on the van. When the view
 * is built, it loads the van's SKUs and overwrites their stock with the van stock for the order's
 * trip. It then drops SKUs with no stock and lists the rest through VanSkuListAdapter. Tapping a
 * SKU opens a carton and piece dialog, prefilled with what is left after quantities already on the
 * order. A valid entry appends a new SalesOrderLine flagged as not a sales line. The back menu
 * item returns the changed order to VanOrderFragment.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

import android.app.AlertDialog;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.Model.SKUModel;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.R;

public class VanSpecialFOCFragment extends Fragment {

    SKUModel skuModel;
    SKUList skuList = new SKUList();
    TripItemModel tripItemModel;
    TripItemList tripItemList = new TripItemList();
    VanSkuListAdapter skuListAdapter;
    InputMethodManager imgr;
    SalesOrder salesOrder;


    public VanSpecialFOCFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the order under the "salesOrder" key, which onCreate reads back. onCreateView needs
     * salesOrder to get the trip and the line list.
     */
    public static VanSpecialFOCFragment newInstance(SalesOrder mSalesorder) {
        VanSpecialFOCFragment fragment = new VanSpecialFOCFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", mSalesorder);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the back item in the menu reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_van_special_foc, container, false);
        getActivity().setTitle("Invoice");

        skuModel = new SKUModel(getActivity().getContentResolver());
        // Fills the skuList field, which is created at declaration, with every van SKU before
        // stock is applied.
        skuList.setSkuArray(skuModel.getVanSkuList().getSkuArray());
        tripItemModel = new TripItemModel(getActivity().getContentResolver());
        // Van stock is looked up by the order's trip id, so the order must carry a trip.
        tripItemList.setTripItemArray(tripItemModel.getVanStock(salesOrder.getTrip().getTripId()).getTripItemArray());
        // Stock must be reset from the trip's items before the removal step. Otherwise
        // out-of-stock items would be judged on the SKUs' old stock figures.
        skuList.resetStock(tripItemList);
        skuList.removeNotStockItem();


        // Passing the order's line list lets the adapter colour SKUs already on the order green.
        skuListAdapter = new VanSkuListAdapter(getActivity(),skuList.getSkuArray(),salesOrder.getSalesOrderLineList(),salesOrder);

        ListView listView = (ListView) rootView.findViewById(R.id.lvLoadRequestItemList);
        listView.setAdapter(skuListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter set the SKU as the tag on the row's name view in getView.
                final SKU sku = (SKU) view.findViewById(R.id.skuName).getTag();
                salesOrder.getSalesOrderLineList().orderedQty(sku);

                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                final View dialogView = inflater.inflate(R.layout.item_ctn_pcs_input, null);
                final AlertDialog.Builder builder= new AlertDialog.Builder(getActivity());
                final EditText etCtn =(EditText) dialogView.findViewById(R.id.etStockCTN);
                final EditText etPcs = (EditText) dialogView.findViewById(R.id.etStockPCS);

                imgr = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                etCtn.requestFocus();

                // Both fields are prefilled with the remaining quantity, which is stock less the
                // quantity already ordered. For example, stock 30, ordered 6 and carton size 12
                // leave 24, so cartons shows 2. A zero part is left empty.
                etCtn.setText((sku.getStockQty()-salesOrder.getSalesOrderLineList().orderedQty(sku))/sku.getCtnSize()==0?"":(sku.getStockQty()-salesOrder.getSalesOrderLineList().orderedQty(sku))/sku.getCtnSize()+"");
                // The pieces field follows the same remaining-quantity split and is empty when the
                // remainder is zero. For example, 25 remaining with carton size 12 gives 1.
                etPcs.setText((sku.getStockQty()-salesOrder.getSalesOrderLineList().orderedQty(sku))%sku.getCtnSize()!=0?(sku.getStockQty()-salesOrder.getSalesOrderLineList().orderedQty(sku))%sku.getCtnSize()+"":"");

                builder.setView(dialogView);
                builder.setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                int vCtn = 0;
                                int vPcs = 0;
                                int vQty = 0;
                                // An empty field counts as 0 cartons or 0 pieces.
                                vCtn = Integer.parseInt(etCtn.getText().toString().isEmpty()?"0":etCtn.getText().toString());
                                vPcs = Integer.parseInt(!etPcs.getText().toString().isEmpty()?etPcs.getText().toString():"0");

                                // Converts to total pieces: 1 carton and 5 pieces with carton size
                                // 12 gives 17.
                                vQty = (vCtn*sku.getCtnSize()) + vPcs;
                                // The quantity must be positive and no more than what remains. The
                                // remainder is worked out again at click time, so it reflects
                                // lines added since the dialog opened.
                                if (vQty <= (sku.getStockQty()-salesOrder.getSalesOrderLineList().orderedQty(sku)) && vQty>0 ) {
                                    int focQty = sku.getCtnSize();

                                    SalesOrderLine salesOrderLine = new SalesOrderLine();
                                    salesOrderLine.setSku(sku);
                                    salesOrderLine.setOrderQty(vQty);
                                    salesOrderLine.setConfirmQty(vQty);
                                    salesOrderLine.setDeliveryQty(vQty);
                                    // Rate and carton price both take the SKU's carton price.
                                    salesOrderLine.setRate(sku.getCtnPrice());
                                    salesOrderLine.setCtnPrice(sku.getCtnPrice());
                                    salesOrderLine.setPromoRef("");
                                    // Marking the line as not a sales line makes
                                    // VanSpecialDiscountFragment treat it as a free item and
                                    // refuse a discount on it.
                                    salesOrderLine.setSalesOrderLine(false);
                                    // Appending to the order's own line list makes the adapter's
                                    // ordered check see this SKU, so the row turns green on the
                                    // refresh below.
                                    salesOrder.getSalesOrderLineList().add(salesOrderLine);

                                } else {
                                    Toast.makeText(getActivity(),"Stock Not Available",Toast.LENGTH_SHORT).show();
                                }
                                // The list refresh and keyboard hide run whether or not a line was
                                // added.
                                skuListAdapter.notifyDataSetChanged();
                                imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                            }
                        });
                AlertDialog dialog = builder.create();
                // Touching outside closes the dialog without adding a line.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_back, menu);
    }
    /**
     * Only the back item is handled here. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.back:

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, VanOrderFragment.newInstance(salesOrder));
                transaction.commit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
