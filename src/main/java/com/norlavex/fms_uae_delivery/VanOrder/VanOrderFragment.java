/*
 * Shows the lines of one van sales order and lets the user change or delete a line's carton and
 * piece quantity. The quantity is checked against the stock loaded for the order's trip, and
 * summary totals are shown below the list. onCreate takes the SalesOrder from the arguments.
 * onCreateView loads the van stock, resets the lines against it, binds the line array to
 * VanOrderLineAdapter and wires the dialogs. After each edit the order's promotions are
 * recalculated, the list is notified and refreshTotal redraws the totals. Save, Add Special and
 * the menu pass the same SalesOrder object to the next fragment by replacing R.id.container.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
import com.norlavex.fms_uae_delivery.Promotion.PromotionSlabList;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

public class VanOrderFragment extends Fragment {
    /**
     * Reassigned each time a line dialog opens. The Ok and Cancel handlers hide the keyboard
     * through it, so it always refers to the manager fetched on the latest tap.
     */
    InputMethodManager imgr;

    InvoiceList invoiceList = new InvoiceList();

    TextView txtTotalDiscount, txtTotalExclExciseDuty, txtExciseDuty, txtExciseNetAmount, txtVatAmount,
            txtInclVatAmount;

    //BTN
    Button btnSave, btnAddSpecial;

    //OBJECT
    TripItemList tripItemList = new TripItemList();

    //MODEL
    VanSalesOrderModel vanSalesOrderModel;
    InvoiceModel invoiceModel;
    TripItemModel tripItemModel;

    //ADAPTER
    VanOrderLineAdapter orderLineAdapter;

    /**
     * Set only from the fragment arguments in onCreate. Every handler changes this one object in
     * place and hands it to the next fragment, so edits made here carry forward.
     */
    SalesOrder salesOrder;
    User user;

    /**
     * The order is stored as a Parcelable under the key "salesOrder", which onCreate reads back.
     * The two keys must stay equal.
     */
    public static VanOrderFragment newInstance(SalesOrder salesOrder) {
        VanOrderFragment fragment = new VanOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the framework would not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        // If there are no arguments, salesOrder stays null. onCreateView dereferences it right
        // away, so the fragment has to be created through newInstance.
        if (getArguments() != null) {
            salesOrder = (SalesOrder) getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_van_order, container, false);
        // The User object supplies appCountry, whose round digits refreshTotal uses for the
        // VAT-inclusive total.
        user = new User(getContext());
        getActivity().setTitle("Invoice");

        final ListView lvOrderLine = (ListView) rootView.findViewById(R.id.lvLoadRequestOrderLine);
        vanSalesOrderModel = new VanSalesOrderModel(getActivity().getContentResolver());
        invoiceModel = new InvoiceModel(getActivity().getContentResolver());

        txtTotalDiscount = (TextView) rootView.findViewById(R.id.txtTotalDiscount);
        txtTotalExclExciseDuty = (TextView) rootView.findViewById(R.id.txtTotalExclExciseDuty);
        txtExciseDuty = (TextView) rootView.findViewById(R.id.txtExciseDuty);
        txtExciseNetAmount = (TextView) rootView.findViewById(R.id.txtExciseNetAmount);
        txtVatAmount = (TextView) rootView.findViewById(R.id.txtVatAmount);
        txtInclVatAmount = (TextView) rootView.findViewById(R.id.txtInclVatAmount);

        tripItemModel = new TripItemModel(getActivity().getContentResolver());
        // Loads the van stock for the order's trip id. It is kept in a field so the Ok handler can
        // reset the lines against the same stock after every quantity change.
        tripItemList.setTripItemArray(tripItemModel.getVanStock(salesOrder.getTrip().getTripId()).getTripItemArray());

        btnSave = (Button) rootView.findViewById(R.id.btnSave);
        btnAddSpecial = (Button) rootView.findViewById(R.id.btnAddSpecial);

        // This runs before the adapter is built, so the first drawing of the list already reflects
        // the van stock just loaded.
        salesOrder.getSalesOrderLineList().resetStock(tripItemList);

        // Replaces the empty invoiceList created at field initialisation with the pending cash
        // invoices for this trip.
        invoiceList = invoiceModel.getVanSalesPendingInvoiceCash(salesOrder.getTrip());


        // The adapter is given the order's own line array. Later edits made through salesOrder
        // only appear after notifyDataSetChanged.
        orderLineAdapter = new VanOrderLineAdapter(getContext(), salesOrder.getSalesOrderLineList().getSalesOrderLineArray());
        lvOrderLine.setAdapter(orderLineAdapter);
        // Fills the summary from the lines as they stand before any edit.
        refreshTotal();

        lvOrderLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only lines whose isSalesOrderLine() is true open the edit dialog. Any other row
                // just shows a "Free Item" toast.
                final SalesOrderLine salesOrderLine = (SalesOrderLine) view.findViewById(R.id.txtSkuId).getTag();
                if (salesOrderLine.isSalesOrderLine()) {
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    final View dialogView = inflater.inflate(R.layout.item_ctn_pcs_input, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    final EditText etCtn = (EditText) dialogView.findViewById(R.id.etStockCTN);
                    final EditText etPcs = (EditText) dialogView.findViewById(R.id.etStockPCS);
                    final ListView lvSlabPromo = (ListView) dialogView.findViewById(R.id.lvSlabPromoText);
                    PromotionSlabList promotionSlabList = new PromotionSlabList();
                    // The dialog lists the promotion slabs for this line's SKU, sorted by
                    // quantity, for the user's reference while entering a quantity.
                    promotionSlabList.setPromotionSlabArray(salesOrder.getPromotionList().promotionBySku(salesOrderLine.getSku()).promotionSlabBySku().getPromotionSlabArray());
                    promotionSlabList.sortByQty();
                    lvSlabPromo.setAdapter(new SlabPromotionAdapter(getContext(), promotionSlabList.getPromotionSlabArray()));
                    imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard open so the user can type straight into the carton
                    // field, which takes focus next.
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    etCtn.requestFocus();
                    // A zero quantity is shown as an empty field. The Ok handler reads an empty
                    // field back as 0.
                    etCtn.setText(salesOrderLine.orderCtn() == 0 ? "" : salesOrderLine.orderCtn() + "");
                    etPcs.setText(salesOrderLine.orderPcs() == 0 ? "" : salesOrderLine.orderPcs() + "");
                    builder.setView(dialogView);
                    builder.setCancelable(false).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deleting a line can change which promotions apply, so discounts are
                            // recalculated for the whole order before the list and totals are
                            // refreshed.
                            salesOrder.getSalesOrderLineList().removeOrder(salesOrderLine);
                            salesOrder.getPromotionList().calculateDiscountPromotion(salesOrder);
                            orderLineAdapter.notifyDataSetChanged();
                            refreshTotal();
                        }
                    }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Empty fields are replaced with "0" before parsing, so leaving one
                            // field blank means zero of that unit.
                            int ctn = Integer.parseInt(etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString());
                            int pcs = Integer.parseInt(etPcs.getText().toString().isEmpty() ? "0" : etPcs.getText().toString());
                            // The quantity is held in pieces. For example, 2 cartons plus 5 pieces
                            // with a carton size of 12 gives 2 × 12 + 5 = 29.
                            int qty = ctn * salesOrderLine.getSku().getCtnSize() + pcs;
                            // Available stock excludes what other lines of the same SKU have already ordered
                            if (qty <= salesOrderLine.getSku().getStockQty() - (salesOrder.getSalesOrderLineList().orderedQty(salesOrderLine.getSku()) - salesOrderLine.getOrderQty()) && qty > 0) {
                                // Converts pieces to a fractional carton count, and the amounts
                                // below multiply the rate by it. For example, 29 pieces at carton
                                // size 12 is about 2.4167 cartons, and with a rate of 24 both
                                // amounts come to 58.
                                double totalQty = qty / (double) salesOrderLine.getSku().getCtnSize();
                                // Writes through position in the order's array while reading the
                                // SKU and rate from the tagged line. Order, confirm and delivery
                                // quantities all receive the same piece count.
                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setOrderQty(qty);
                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setConfirmQty(qty);
                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setDeliveryQty(qty);
                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setTotalOrderAmount(salesOrderLine.getRate() * totalQty);
                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setTotalDeliveryAmount(totalQty * salesOrderLine.getRate());
                                // The lines are reset against the van stock, then the old
                                // promotion discounts are cleared, and only then are promotions
                                // recalculated for the whole order from the new quantities.
                                salesOrder.getSalesOrderLineList().resetStock(tripItemList);
                                salesOrder.getSalesOrderLineList().removePromoDiscount();
                                salesOrder.getPromotionList().calculateDiscountPromotion(salesOrder);
                                orderLineAdapter.notifyDataSetChanged();
                                refreshTotal();
                                // The keyboard is hidden here only on success. On the stock
                                // failure branch only the toast is shown.
                                imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                            } else
                                Toast.makeText(getActivity(), "Stock Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // Touching outside the dialog cancels it without running any button handler.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    Toast.makeText(getContext(), "Free Item", Toast.LENGTH_SHORT).show();
                }
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A trip id of 0 blocks saving and shows the "contact distribution" toast instead.
                if (salesOrder.getTrip().getTripId() != 0) {
                    // Both ids are generated before any dialog appears. Pressing Save again calls
                    // both generators again, even if the earlier dialogs were dismissed.
                    salesOrder.generateSalesOrderID();
                    salesOrder.generateReturnOrderID();
                    // When the lines carry a special amount, a supervisor-approval warning comes
                    // first, and the return-item question is asked only after OK.
                    if (salesOrder.getSalesOrderLineList().specialAmount() > 0) {
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        View dialogView = inflater.inflate(R.layout.confirm_dialog, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setView(dialogView);
                        TextView txtMsg = (TextView) dialogView.findViewById(R.id.txtMsg);
                        txtMsg.setText("You need to get approval from your supervisor before submit cash, if you cannot, it will deduct from your account!");
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(true);
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The block status id 17 is set only on this path. Dismissing the
                                // warning any other way leaves the order unchanged and navigates
                                // nowhere.
                                salesOrder.setBlockStatusId(17);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("Do you have any Return Item?");
                                AlertDialog returnDialog = builder.create();
                                returnDialog.setCancelable(true);
                                // YES moves to VanMarketReturnFragment and NO to
                                // VanOrderCashFragment, and both receive the same salesOrder.
                                returnDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.container, VanMarketReturnFragment.newInstance(salesOrder));
                                        transaction.commit();
                                    }
                                });
                                returnDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.container, VanOrderCashFragment.newInstance(salesOrder));
                                        transaction.commit();
                                    }
                                });
                                returnDialog.show();
                            }
                        });
                        dialog.show();
                    } else {
                        // Same return-item question as the warning path, but with no warning and
                        // no block status change.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Do you have any Return Item?");
                        AlertDialog dialog = builder.create();
                        dialog.setCancelable(true);
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.container, VanMarketReturnFragment.newInstance(salesOrder));
                                transaction.commit();
                            }
                        });
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.container, VanOrderCashFragment.newInstance(salesOrder));
                                transaction.commit();
                            }
                        });
                        dialog.show();
                    }
                } else
                    Toast.makeText(getContext(), "Please contact distribution for Trip", Toast.LENGTH_SHORT).show();
            }
        });

        // After the approval warning, "Discount" opens VanSpecialDiscountFragment and "FOC" opens
        // VanSpecialFOCFragment, both working on this same order.
        btnAddSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogView = inflater.inflate(R.layout.confirm_dialog, null);
                TextView txtMsg = (TextView) dialogView.findViewById(R.id.txtMsg);
                txtMsg.setText("You need to get approval from your supervisor before submit cash, if you cannot, it will deduct from your account!");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Discount", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container, VanSpecialDiscountFragment.newInstance(salesOrder));
                        transaction.commit();
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "FOC", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, VanSpecialFOCFragment.newInstance(salesOrder)).commit();
                    }
                });

                dialog.show();
            }
        });

        return rootView;
    }

    /**
     * Every figure is recomputed from the current line list, so this must run after any change to
     * the lines. The excise-net figure is netAmount plus totalExciseDuty. The final total comes
     * from netAmountFraction with the country's round digits and is shown by string concatenation,
     * not through formatPrice.
     */
    public void refreshTotal() {

        txtTotalDiscount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().grossDiscount()));
        txtTotalExclExciseDuty.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().netAmount()));
        txtExciseDuty.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().totalExciseDuty()));
        txtExciseNetAmount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().netAmount()
                + salesOrder.getSalesOrderLineList().totalExciseDuty()));
        txtVatAmount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().totalVatAmount()));
        txtInclVatAmount.setText(salesOrder.getSalesOrderLineList().netAmountFraction(user.appCountry.getRoundDigit()) + "");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add_back menu supplies the add and back items handled in onOptionsItemSelected.
        inflater.inflate(R.menu.add_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Both items replace the container without calling addToBackStack. The order, with its
            // current edits, goes to SkuAddFragment or SiteActivityFragment.
            case R.id.add:
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, SkuAddFragment.newInstance(salesOrder));
                transaction.commit();
                return true;
            case R.id.back:
                FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.container, SiteActivityFragment.newInstance(salesOrder));
                transaction1.commit();
                return true;
        }
        // Item ids other than add and back are left to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
