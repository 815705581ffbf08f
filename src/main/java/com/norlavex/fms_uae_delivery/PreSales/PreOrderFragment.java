/*
 * Edits the line list of the order passed in and keeps every figure in step through refreshOrder,
 * which reapplies discounts and promotions, redraws the list and recalculates the totals. The SKU
 * picker from skuAdd and taps on existing lines both go through quantityInput, which adds, changes
 * or deletes lines. save stores the order, adds its amount to the outlet, clears the lines and
 * gives the order a new id. The same order object is then handed to the special discount and site
 * activity fragments.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SKU;
import com.norlavex.fms_uae_delivery.BusinessObject.SKUList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SubCategory;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.Promotion.PromotionSlabList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.VanLoadRequest.SubCategorySpinnerAdapter;
import com.norlavex.fms_uae_delivery.VanOrder.SlabPromotionAdapter;
import com.norlavex.fms_uae_delivery.VanOrder.VanSkuListAdapter;

/**
 * The pre-sales order of one outlet: SKUs by sub-category from the outlet's price list, carton and
 * piece quantities, default discounts and promotions, special discount, and save.
 */
public class PreOrderFragment extends Fragment {

    /**
     * Read from the arguments in onCreate and changed in place by every dialog here before it is
     * passed to the next fragment.
     */
    SalesOrder salesOrder;
    User user;
    PreSalesModel preSalesModel;
    PreOrderLineAdapter orderLineAdapter;
    /**
     * Bound in onCreateView; refreshTotal reads them, so it cannot run before that.
     */
    TextView txtTotalDiscount, txtTotalExclExciseDuty, txtExciseDuty, txtExciseNetAmount, txtVatAmount,
            txtInclVatAmount;

    public PreOrderFragment() {
    }

    public static PreOrderFragment newInstance(SalesOrder salesOrder) {
        PreOrderFragment fragment = new PreOrderFragment();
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
        View view = inflater.inflate(R.layout.fragment_pre_order, container, false);
        getActivity().setTitle("Order");
        user = new User(getContext());
        preSalesModel = new PreSalesModel(getActivity().getContentResolver());

        ListView lvOrderLine = (ListView) view.findViewById(R.id.lvOrderLine);
        txtTotalDiscount = (TextView) view.findViewById(R.id.txtTotalDiscount);
        txtTotalExclExciseDuty = (TextView) view.findViewById(R.id.txtTotalExclExciseDuty);
        txtExciseDuty = (TextView) view.findViewById(R.id.txtExciseDuty);
        txtExciseNetAmount = (TextView) view.findViewById(R.id.txtExciseNetAmount);
        txtVatAmount = (TextView) view.findViewById(R.id.txtVatAmount);
        txtInclVatAmount = (TextView) view.findViewById(R.id.txtInclVatAmount);
        Button btnSave = (Button) view.findViewById(R.id.btnSave);
        Button btnAddSpecial = (Button) view.findViewById(R.id.btnAddSpecial);

        // Must-sell lines arrive without discounts, so every open recalculates them.
        applyDiscount();
        // The adapter shows the order's line array, and refreshOrder notifies it after each add,
        // change or delete.
        orderLineAdapter = new PreOrderLineAdapter(getContext(), salesOrder.getSalesOrderLineList().getSalesOrderLineArray());
        lvOrderLine.setAdapter(orderLineAdapter);
        refreshTotal();

        lvOrderLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The line is read from the tag on the row's txtSkuId view.
                SalesOrderLine salesOrderLine = (SalesOrderLine) view.findViewById(R.id.txtSkuId).getTag();
                // Only lines flagged as sales order lines can be edited. quantityInput gets no
                // picker adapter here because there is no SKU list to redraw.
                if (salesOrderLine.isSalesOrderLine()) {
                    quantityInput(salesOrderLine.getSku(), salesOrderLine, null);
                } else {
                    Toast.makeText(getContext(), "Free Item", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnAddSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The special discount screen replaces this one and receives the same order.
                transaction.replace(R.id.container, PreSpecialDiscountFragment.newInstance(salesOrder));
                transaction.commit();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order with no lines at all is not saved.
                if (salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size() > 0) {
                    save();
                } else {
                    Toast.makeText(getContext(), "Please Add Item", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * Default discount is the SKU's percentage of the line amount; promotions are then worked out
     * by the promotion list, which skips lines that carry a default discount.
     */
    void applyDiscount() {
        for (SalesOrderLine salesOrderLine : salesOrder.getSalesOrderLineList().getSalesOrderLineArray()) {
            // For example, a percentage of 5 on a line amount of 400 gives a discount of 20,
            // written to the order, confirm and delivery discounts alike.
            double percentage = salesOrderLine.getSku().getDiscountParentage();
            double discount = salesOrderLine.getTotalOrderAmount() * percentage / 100;
            salesOrderLine.setDefaultDiscountPercentage(percentage);
            salesOrderLine.setDefOrderDiscount(discount);
            salesOrderLine.setDefConfirmDiscount(discount);
            salesOrderLine.setDefDeliveryDiscount(discount);
        }
        salesOrder.getPromotionList().calculateDiscountPromotion(salesOrder);
    }

    /**
     * Discounts come first so that both the redrawn rows and the totals show the new figures.
     */
    void refreshOrder() {
        applyDiscount();
        orderLineAdapter.notifyDataSetChanged();
        refreshTotal();
    }

    public void refreshTotal() {
        txtTotalDiscount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().grossDiscount()));
        txtTotalExclExciseDuty.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().netAmount()));
        txtExciseDuty.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().totalExciseDuty()));
        // Excise net is the net amount plus excise duty. For example, a net amount of 1000 and
        // excise of 500 give 1500.
        txtExciseNetAmount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().netAmount()
                + salesOrder.getSalesOrderLineList().totalExciseDuty()));
        txtVatAmount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().totalVatAmount()));
        // The VAT-inclusive total uses netAmountFraction with the country's rounding digits and is
        // shown as is, without formatPrice.
        txtInclVatAmount.setText(salesOrder.getSalesOrderLineList().netAmountFraction(user.appCountry.getRoundDigit()) + "");
    }

    /**
     * Carton/piece dialog with the SKU's promotion slabs. A null line adds a new line; otherwise
     * the line is changed or deleted.
     */
    void quantityInput(final SKU sku, final SalesOrderLine salesOrderLine, final ArrayAdapter<SKU> skuListAdapter) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ctn_pcs_input, null);
        final EditText etCtn = (EditText) dialogView.findViewById(R.id.etStockCTN);
        final EditText etPcs = (EditText) dialogView.findViewById(R.id.etStockPCS);
        ListView lvSlabPromoText = (ListView) dialogView.findViewById(R.id.lvSlabPromoText);
        PromotionSlabList promotionSlabList = new PromotionSlabList();
        // Only the slabs of this SKU's promotion are listed, sorted by quantity in a separate list
        // for the dialog.
        promotionSlabList.setPromotionSlabArray(salesOrder.getPromotionList().promotionBySku(sku).promotionSlabBySku().getPromotionSlabArray());
        promotionSlabList.sortByQty();
        lvSlabPromoText.setAdapter(new SlabPromotionAdapter(getContext(), promotionSlabList.getPromotionSlabArray()));
        // When an existing line is edited, its cartons and pieces are prefilled, with zero shown
        // as empty.
        if (salesOrderLine != null) {
            etCtn.setText(salesOrderLine.orderCtn() == 0 ? "" : salesOrderLine.orderCtn() + "");
            etPcs.setText(salesOrderLine.orderPcs() == 0 ? "" : salesOrderLine.orderPcs() + "");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(sku.getSkuName());
        builder.setView(dialogView);
        if (salesOrderLine != null) {
            // Delete is offered only for an existing line; removing it reruns the discounts
            // because promotions depend on the remaining lines.
            builder.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    salesOrder.getSalesOrderLineList().removeOrder(salesOrderLine);
                    refreshOrder();
                }
            });
        }
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty field counts as 0; text that is not an integer makes Integer.parseInt
                // throw NumberFormatException.
                int ctn = Integer.parseInt(etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString());
                int pcs = Integer.parseInt(etPcs.getText().toString().isEmpty() ? "0" : etPcs.getText().toString());
                // For example, with a carton size of 12, 3 cartons and 4 pieces give 40.
                int qty = ctn * sku.getCtnSize() + pcs;
                // A total of zero is refused even for an existing line, so a line is removed only
                // through Delete.
                if (qty > 0) {
                    SalesOrderLine line = salesOrderLine;
                    // A new line is created and added only here, so cancelling the dialog adds
                    // nothing; it takes its rate from the SKU's carton price and gets an empty
                    // promo reference.
                    if (line == null) {
                        line = new SalesOrderLine();
                        line.setSku(sku);
                        line.setRate(sku.getCtnPrice());
                        line.setCtnPrice(sku.getCtnPrice());
                        line.setSalesOrderLine(true);
                        line.setPromoRef("");
                        salesOrder.getSalesOrderLineList().add(line);
                    }
                    // The division is done in double so part cartons are not lost. For example, 40
                    // pieces with a carton size of 12 and a carton price of 60 give 200, where
                    // integer division would give 180.
                    double amount = qty / (double) sku.getCtnSize() * sku.getCtnPrice();
                    // Order, confirm and delivery quantities all start equal.
                    line.setOrderQty(qty);
                    line.setConfirmQty(qty);
                    line.setDeliveryQty(qty);
                    line.setTotalOrderAmount(amount);
                    line.setTotalDeliveryAmount(amount);
                    refreshOrder();
                    // When called from the SKU picker, its list is redrawn after the order
                    // changes.
                    if (skuListAdapter != null) {
                        skuListAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getContext(), "Quantity must be more then zero", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * SKU picker: the price list's sub-categories with orderable items, then that sub-category's
     * orderable SKUs of the outlet's price list.
     */
    void skuAdd() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_pre_sku_add, null);
        Spinner spSubCategory = (Spinner) dialogView.findViewById(R.id.spSubCategory);
        ListView lvSkuList = (ListView) dialogView.findViewById(R.id.lvSkuList);
        // skuListTemp's array is replaced on each sub-category choice and the picker adapter is
        // then notified.
        final SKUList skuListTemp = new SKUList();
        final VanSkuListAdapter skuListAdapter = new VanSkuListAdapter(getActivity(), skuListTemp.getSkuArray(), salesOrder.getSalesOrderLineList(), salesOrder);
        lvSkuList.setAdapter(skuListAdapter);
        // Sub-categories are listed by the outlet's price list id and the main depot id of the
        // order's sub-depot.
        spSubCategory.setAdapter(new SubCategorySpinnerAdapter(getContext(), preSalesModel.getPreSubCategoryPriceList(
                salesOrder.getSite().getPriceListId(), salesOrder.getSubDepot().getMainDepot().getDepotId()).getSubCategoryArray()));
        spSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SubCategory subCategory = (SubCategory) view.findViewById(R.id.sptextView).getTag();
                // Only orderable SKUs of the chosen sub-category are taken from the order's own
                // SKU list.
                skuListTemp.setSkuArray(salesOrder.getSkuList().filterSkuBySubCategoryOrderAble(subCategory).getSkuArray());
                skuListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lvSkuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SKU sku = (SKU) view.findViewById(R.id.skuName).getTag();
                // A SKU that already has a line is refused; its quantity is changed from the order
                // list instead.
                if (salesOrder.getSalesOrderLineList().isSkuNotOrdered(sku)) {
                    quantityInput(sku, null, skuListAdapter);
                } else {
                    Toast.makeText(getContext(), "Already Added", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Done only closes the picker; lines have already been added through quantityInput.
        new AlertDialog.Builder(getActivity()).setView(dialogView).setPositiveButton("Done", null).create().show();
    }

    /**
     * Saves header and lines, adds the order to the outlet's amounts and uploads. An order with a
     * special discount is stored as a special block order (17) for approval.
     */
    void save() {
        Site site = salesOrder.getSite();
        // Read before the lines are cleared below, since clearing would lose the amount.
        double amount = salesOrder.getSalesOrderLineList().totalNetAmount();
        // A special amount above zero chooses status 17; otherwise the status is 1.
        salesOrder.setStatusId(salesOrder.getSalesOrderLineList().specialAmount() > 0 ? 17 : 1);
        preSalesModel.insertPreSalesOrder(salesOrder);
        // Order amount, today's amount and the visited flag are changed on the order's Site
        // object.
        site.setOrderAmount(site.getOrderAmount() + amount);
        site.setTodayOrderAmount(site.getTodayOrderAmount() + amount);
        site.setVisited(true);
        // Cleared so the same lines are not saved twice; a further order gets a new id.
        salesOrder.getSalesOrderLineList().clear();
        salesOrder.generateSalesOrderID();
        // The upload is requested after the insert, so the stored order is included.
        SyncUtils.TriggerRefresh("up");
        Toast.makeText(getContext(), "Order Successfully Created", Toast.LENGTH_SHORT).show();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Returns to the outlet's activity screen with the same, now empty, order.
        transaction.replace(R.id.container, PreSiteActivityFragment.newInstance(salesOrder));
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The add item opens the SKU picker and consumes the event.
        if (id == R.id.add) {
            skuAdd();
            return true;
        }
        if (id == R.id.back) {
            // Back returns to the outlet's activity screen without saving; the current lines stay
            // on the order passed on.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, PreSiteActivityFragment.newInstance(salesOrder));
            transaction.commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
