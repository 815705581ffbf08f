/*
 * Loads the lines of one blocked order through OverDueBlockOrderModel into salesOrderLineList,
 * which backs both the list adapter and the three total views. Tapping an eligible line opens
 * editLine, which changes that line in place, redraws the list and calls refreshTotal. Approving
 * writes the edited lines before the status change, while cancelling writes only the order and the
 * chosen reason, so edits made here are not stored on that path. Both paths leave through
 * backToList and then trigger a sync. onCreate must supply salesOrder before onCreateView runs,
 * and refreshTotal needs the text views bound there.
 */
package com.norlavex.fms_uae_delivery.OverDueBlock;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.OrderCancelReason;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.CreditBlock.OrderCancelReasonSpinnerAdapter;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.Model.OverDueBlockOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

/**
 * Lines of one over-due blocked order: the supervisor may lower special quantities or discounts,
 * then approves (status 1) or cancels with a reason, and returns to OverDueBlockFragment.
 */
public class OverDueblockLineFragment extends Fragment {

    /**
     * Set only from the "salesOrder" argument in onCreate, so the fragment has to be built through
     * newInstance for the header to exist.
     */
    SalesOrder salesOrder;
    /**
     * Created with the fragment so it is never null; onCreateView swaps in the model's lines, and
     * approval saves exactly this list and its totals.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
    OverDueBlockOrderModel overDueBlockOrderModel;
    OverDueBlockOrderLineAdapter overDueBlockOrderLineAdapter;
    TextView txtTotalGross, txtDiscount, txtTotalNetAmount;
    /**
     * Holds the reason last picked in the cancel dialog's spinner; it stays null until a selection
     * arrives with a non-null row view.
     */
    OrderCancelReason orderCancelReason;
    User user;

    public OverDueblockLineFragment() {
    }

    /**
     * Packs the order under the "salesOrder" key that onCreate reads back.
     */
    public static OverDueblockLineFragment newInstance(SalesOrder salesOrder) {
        OverDueblockLineFragment fragment = new OverDueblockLineFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the back item from onCreateOptionsMenu is never shown and
        // onOptionsItemSelected is never called.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_over_due_block_line, container, false);
        ListView lvBlockOrder = (ListView) view.findViewById(R.id.lvBlockOrder);
        txtTotalGross = (TextView) view.findViewById(R.id.txtTotalGross);
        txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);
        txtTotalNetAmount = (TextView) view.findViewById(R.id.txtTotalNetAmount);
        Button btnSave = (Button) view.findViewById(R.id.btnSave);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        user = new User(getActivity().getApplicationContext());
        overDueBlockOrderModel = new OverDueBlockOrderModel(getActivity().getContentResolver());
        // Only the line array is taken from the model's result, so the adapter, the edit dialogs
        // and the totals all work on the same array.
        salesOrderLineList.setSalesOrderLineArray(overDueBlockOrderModel.overDueBlockOrderLine(salesOrder).getSalesOrderLineArray());
        overDueBlockOrderLineAdapter = new OverDueBlockOrderLineAdapter(getActivity().getApplicationContext(), salesOrderLineList.getSalesOrderLineArray());
        lvBlockOrder.setAdapter(overDueBlockOrderLineAdapter);

        lvBlockOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The line comes from the tag on the row's txtItemId view rather than from the
                // position.
                SalesOrderLine salesOrderLine = (SalesOrderLine) view.findViewById(R.id.txtItemId).getTag();
                // Same editable lines as the adapter marks green: a special discount, or a free
                // non-promotion quantity.
                if ((salesOrderLine.getSpConfirmDiscount() > 0 && salesOrderLine.getTotalOrderAmount() > 0) || (salesOrderLine.getConfirmQty() > 0 && salesOrderLine.getTotalOrderAmount() == 0 && salesOrderLine.getPromoRef().equalsIgnoreCase(""))) {
                    editLine(salesOrderLine);
                } else {
                    // For example, a line with an order amount of 0 that carries a promotion
                    // reference, or a paid line with no confirmed special discount, lands here.
                    Toast.makeText(getActivity().getApplicationContext(), "This Item Don't Have Special ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks first: nothing is written unless Yes is pressed. The message sets the
                // header's due amount beside the net amount of the edited lines.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Approve Order " + salesOrder.getOrderId() + "?")
                        .setMessage("Due Amount: " + Maths.formatPrice(salesOrder.getDueAmount()) + "\nNet Amount: " + Maths.formatPrice(salesOrderLineList.orderNetAmount()))
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Lines are saved before the status change, so the stored lines
                                // agree with the special and net amounts passed next, which come
                                // from the same list.
                                overDueBlockOrderModel.updateSalesOrderLine(salesOrderLineList);
                                // Status 1 is passed with the employee code turned into a string
                                // by concatenation.
                                overDueBlockOrderModel.salesOrderStatusChange(salesOrder, 1, salesOrderLineList.specialAmount(), salesOrderLineList.orderNetAmount(), "" + user.getEmpCode());
                                backToList();
                                // A sync of "all" is requested after the screen has already been
                                // swapped back to the list.
                                SyncUtils.TriggerRefresh("all");
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because the view only becomes part of the AlertDialog
                // built below.
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.order_cancel_reason_spinner, null);
                Spinner spCancelReason = (Spinner) dialogView.findViewById(R.id.spCancelReason);
                // The reasons are read again from MasterDataModel each time the cancel dialog
                // opens.
                spCancelReason.setAdapter(new OrderCancelReasonSpinnerAdapter(getContext(), new MasterDataModel(getActivity().getContentResolver()).orderCancelReasonList().getOrderCancelReasonArray()));
                spCancelReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The selected row view can be null, so the reason is only read when a
                        // view exists.
                        if (view != null) {
                            orderCancelReason = (OrderCancelReason) view.findViewById(R.id.sptextView).getTag();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                new AlertDialog.Builder(getActivity())
                        .setView(dialogView)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An id of -1 is treated like no selection. The positive button
                                // still closes the dialog, so after the toast the user has to
                                // press Cancel again.
                                if (orderCancelReason != null && orderCancelReason.getId() != -1) {
                                    // Only the order and reason id are written; any line edits
                                    // made on this screen are not saved on this path.
                                    overDueBlockOrderModel.salesOrderCancel(salesOrder, orderCancelReason.getId());
                                    backToList();
                                    SyncUtils.TriggerRefresh("up");
                                } else {
                                    Toast.makeText(getContext(), "Please Select Reason", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });

        refreshTotal();
        return view;
    }

    /**
     * Lines with an order amount edit only the special discount, free lines only the quantity;
     * both may only go down.
     */
    void editLine(final SalesOrderLine salesOrderLine) {
        // All input fields start hidden in this layout; isDiscount chooses which group is shown
        // and later which check runs on Ok.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.special_item_ctn_pcs_input, null);
        final EditText etCtn = (EditText) dialogView.findViewById(R.id.etCTN);
        final EditText etPcs = (EditText) dialogView.findViewById(R.id.etPCS);
        final EditText etDiscount = (EditText) dialogView.findViewById(R.id.etDiscount);
        final boolean isDiscount = salesOrderLine.getTotalOrderAmount() > 0;
        if (isDiscount) {
            dialogView.findViewById(R.id.txtDiscount).setVisibility(View.VISIBLE);
            etDiscount.setVisibility(View.VISIBLE);
            // Prefilled with the current order discount; the confirmed special discount is the
            // upper limit checked on Ok.
            etDiscount.setText("" + salesOrderLine.getSpOrderDiscount());
        } else {
            dialogView.findViewById(R.id.txtCtn).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.txtPcs).setVisibility(View.VISIBLE);
            etCtn.setVisibility(View.VISIBLE);
            etPcs.setVisibility(View.VISIBLE);
            // Zero is shown as an empty field; on Ok an empty field is read as 0.
            etCtn.setText(salesOrderLine.orderCtn() == 0 ? "" : salesOrderLine.orderCtn() + "");
            etPcs.setText(salesOrderLine.orderPcs() == 0 ? "" : salesOrderLine.orderPcs() + "");
        }
        new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isDiscount) {
                            double discount = Maths.parseDouble(etDiscount.getText().toString());
                            // For example, with a confirmed discount of 10, entering 8 sets 8,
                            // while entering 12 only shows the toast and leaves the old value.
                            if (discount <= salesOrderLine.getSpConfirmDiscount()) {
                                salesOrderLine.setSpOrderDiscount(discount);
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), "Discount Decrease  Only ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Cartons are turned into pieces. For example, with a carton size of
                            // 24, 2 cartons and 5 pieces give 53. Text that is not an integer
                            // makes Integer.parseInt throw NumberFormatException.
                            int qty = Integer.parseInt(etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString()) * salesOrderLine.getSku().getCtnSize()
                                    + Integer.parseInt(etPcs.getText().toString().isEmpty() ? "0" : etPcs.getText().toString());
                            // The confirmed quantity stays as the ceiling because only the order
                            // quantity is changed, so a later edit can raise a line back up to it.
                            // For example, with 53 confirmed, 60 is refused.
                            if (qty <= salesOrderLine.getConfirmQty()) {
                                salesOrderLine.setOrderQty(qty);
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), "QTY Decrease Only ", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs on every Ok, including rejected input, so the list and totals
                        // always match the line's current values.
                        overDueBlockOrderLineAdapter.notifyDataSetChanged();
                        refreshTotal();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * Swaps in a new instance of the list fragment instead of popping the back stack.
     */
    void backToList() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, OverDueBlockFragment.newInstance());
        transaction.commit();
    }

    /**
     * All three figures come from salesOrderLineList, so this is called after every line change;
     * it needs the views bound in onCreateView.
     */
    public void refreshTotal() {
        txtTotalGross.setText(Maths.formatPrice(salesOrderLineList.orderGrossAmount()));
        txtDiscount.setText(Maths.formatPrice(salesOrderLineList.orderGrossDiscount()));
        txtTotalNetAmount.setText(Maths.formatPrice(salesOrderLineList.orderNetAmount()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns to the list and still passes the item on to super, returning its result.
        if (item.getItemId() == R.id.back) {
            backToList();
        }
        return super.onOptionsItemSelected(item);
    }
}
