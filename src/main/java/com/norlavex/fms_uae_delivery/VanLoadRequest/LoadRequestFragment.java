/*
 * Lets the user edit a van load request. It lists the lines of a SalesOrder received as an
 * argument. Tapping a line opens a carton/piece dialog that changes the line's quantity and amount
 * or deletes it. refreshTotal updates the total label after each change. Saving asks for
 * confirmation, then checks the trip's available credit, less the value of the current van stock,
 * against the order's gross amount before inserting the order and triggering a sync. The options
 * menu can swap in AddSkuFragment, handing it this same order.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
import com.norlavex.fms_uae_delivery.Model.VanTripModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;

/**
 * Every listener built in onCreateView closes over the fields below, so the fragment's order,
 * adapter and models are shared by all dialogs it opens.
 */
public class LoadRequestFragment extends Fragment {

    TextView txtTotalAmount;
    Button btnSave, btnReset;
    SalesOrder salesOrder;
    OrderLineAdapter orderLineAdapter;
    VanSalesOrderModel vanSalesOrderModel;
    /**
     * Set when a line's dialog opens, and used by that dialog's Ok and Cancel handlers to hide the
     * keyboard it showed.
     */
    InputMethodManager imgr;
    /**
     * Van stock for the order's trip, read once when the view is built; its total stock amount is
     * deducted from available credit when saving.
     */
    TripItemList tripItemList;
    VanTripModel vanTripModel;

    /**
     * Packs the order under the "salesOrder" key that onCreate reads back; fragment arguments are
     * kept when the system re-creates the fragment, unlike constructor fields.
     */
    public static LoadRequestFragment newInstance(SalesOrder salesOrder) {
        LoadRequestFragment fragment = new LoadRequestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_request, container, false);
        final ListView lvLoadRequestOrderLine = (ListView) view.findViewById(R.id.lvLoadRequestOrderLine);
        vanSalesOrderModel = new VanSalesOrderModel(getActivity().getContentResolver());

        txtTotalAmount = (TextView) view.findViewById(R.id.txtTotalAmount);
        btnSave = (Button) view.findViewById(R.id.btnSave);
        btnReset = (Button) view.findViewById(R.id.btnReset);

        // The adapter gets the list returned by getSalesOrderLineArray; the handlers below change
        // the order through the same getter and then call notifyDataSetChanged.
        orderLineAdapter = new OrderLineAdapter(getContext(), salesOrder.getSalesOrderLineList().getSalesOrderLineArray());
        lvLoadRequestOrderLine.setAdapter(orderLineAdapter);

        vanTripModel = new VanTripModel(getActivity().getContentResolver());
        tripItemList = vanTripModel.getVanStock(salesOrder.getTrip());

        // Shows the total before any edit; every later change path calls refreshTotal again.
        refreshTotal();

        lvLoadRequestOrderLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row's SalesOrderLine comes from the tag OrderLineAdapter sets on txtSkuId,
                // while the Ok handler writes back through the clicked position.
                final SalesOrderLine salesOrderLine = (SalesOrderLine) view.findViewById(R.id.txtSkuId).getTag();
                final View loadrequest_dialog = LayoutInflater.from(getActivity()).inflate(R.layout.item_ctn_pcs_input, null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                final EditText etStockCTN = (EditText) loadrequest_dialog.findViewById(R.id.etStockCTN);
                final EditText etStockPCS = (EditText) loadrequest_dialog.findViewById(R.id.etStockPCS);

                imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard up so the carton field, focused next, can be typed into at
                // once; Ok and Cancel hide it again.
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                etStockCTN.requestFocus();

                // Zero quantities show as empty fields rather than as 0.
                etStockCTN.setText(salesOrderLine.orderCtn() == 0 ? "" : salesOrderLine.orderCtn() + "");
                etStockPCS.setText(salesOrderLine.orderPcs() == 0 ? "" : salesOrderLine.orderPcs() + "");

                alertDialog.setView(loadrequest_dialog);
                alertDialog.setCancelable(false).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        salesOrder.getSalesOrderLineList().removeOrder(salesOrderLine);
                        orderLineAdapter.notifyDataSetChanged();
                        refreshTotal();
                    }
                })
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Empty fields count as 0, so clearing both boxes sets the order
                                // quantity to zero.
                                int ctn = Integer.parseInt(etStockCTN.getText().toString().isEmpty() ? "0" : etStockCTN.getText().toString());
                                int pcs = Integer.parseInt(etStockPCS.getText().toString().isEmpty() ? "0" : etStockPCS.getText().toString());

                                // Quantity is held in pieces: 2 cartons of size 12 plus 5 pieces
                                // gives 29.
                                int loadqty = (ctn * salesOrderLine.getSku().getCtnSize()) + pcs;
                                double d1 = loadqty;
                                double d2 = salesOrderLine.getSku().getCtnSize();

                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setOrderQty((ctn * salesOrderLine.getSku().getCtnSize()) + pcs);
                                // Done in double so partial cartons are priced fractionally: with
                                // a rate of 60, 29 / 12 * 60 = 145.0, where integer division would
                                // give 2 * 60 = 120.
                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setTotalOrderAmount(d1 / d2 * salesOrderLine.getRate());

                                orderLineAdapter.notifyDataSetChanged();

                                refreshTotal();
                                imgr.hideSoftInputFromWindow(loadrequest_dialog.getWindowToken(), 0);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                imgr.hideSoftInputFromWindow(loadrequest_dialog.getWindowToken(), 0);
                            }
                        });
                AlertDialog alert = alertDialog.create();
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
                View mView = layoutInflaterAndroid.inflate(R.layout.confirm_dialog, null);
                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());

                AlertDialog.Builder dialogBuilder = alertDialogBuilderUserInput;
                dialogBuilder.setTitle("Are you sure submit load request?");

                final AlertDialog conform_dialog = dialogBuilder.create();

                conform_dialog.setCancelable(true);

                conform_dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                conform_dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A trip id of 0 is refused with the same message as a credit shortfall.
                        if (salesOrder.getTrip().getTripId() != 0) {
                            // Credit left after the current van stock: available 1000 with stock
                            // worth 300 leaves 700, so an order of 650 passes and one of 750 is
                            // refused.
                            double checkcreditamount = salesOrder.getTrip().getSiteCreditLimit().availableAmount() - tripItemList.getTotalStockAmount();

                            // Compared against the gross amount of all lines, the same figure
                            // refreshTotal shows.
                            if (checkcreditamount >= salesOrder.getSalesOrderLineList().orderGrossAmount()) {

                                vanSalesOrderModel.insertSalesOrder(salesOrder);
                                SyncUtils.TriggerRefresh();
                                getActivity().finish();
                                Toast.makeText(getContext(), "Load Requested Successfully", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getContext(), "Please contact distribution for Trip Or Credit Not Available", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Please contact distribution for Trip Or Credit Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                conform_dialog.show();
            }
        });


        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every line from the order itself, after which the total shows the empty
                // order's amount.
                salesOrder.getSalesOrderLineList().clear();
                orderLineAdapter.notifyDataSetChanged();
                refreshTotal();
            }
        });


        return view;
    }

    /**
     * Shows the gross amount of all current lines; each edit, delete and reset calls it after
     * notifying the adapter.
     */
    public void refreshTotal() {
        txtTotalAmount.setText(Maths.formatPrice(salesOrder.getSalesOrderLineList().orderGrossAmount()));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.add_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.add:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replaces this fragment in R.id.container, passing this order so AddSkuFragment
                // works on it.
                fragmentTransaction.replace(R.id.container, AddSkuFragment.newInstance(salesOrder));
                fragmentTransaction.commit();
                return true;
            case R.id.back:
                // Back finishes the hosting activity rather than returning to an earlier fragment.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
