/*
 * Shows the lines of one sales order with its gross and net totals, and lets the user confirm that
 * all goods were received. onCreate reads the order from the fragment arguments. onCreateView
 * loads the order's lines through VanSalesOrderModel, attaches them to the order, binds them to
 * VanLoadItemAdapter and fills the totals. The confirm button is shown for status 23 only. A
 * confirmation needs every line selected, a Yes in the dialog and a positive net amount, and then
 * sets the order to status 11, returns to VanLoadFragment for the order's trip and starts a full
 * sync.
 */
package com.norlavex.fms_uae_delivery.VanSales;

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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLineList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

public class VanLoadOrderDeliveryFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate, so the two must use the same string.
     */
    private static final String ARG_PARAM1 = "salesOrder";
    InputMethodManager imgr;
    SalesOrder salesOrder;
    /**
     * Holds the loaded lines for the whole view lifetime; the totals, the adapter and the confirm
     * handler all read from this one list.
     */
    SalesOrderLineList salesOrderLineList = new SalesOrderLineList();
    VanLoadItemAdapter vanLoadItemAdapter;
    TextView txtTotalExclExciseDuty,txtExciseDuty,txtTotalDiscount,txtExciseNetAmount;
    User user;
    InvoiceModel invoiceModel;
    VanSalesOrderModel vanSalesOrderModel;


    public VanLoadOrderDeliveryFragment() {

    }

    /**
     * Builds the fragment with the order packed into its arguments, so onCreate can read it back
     * after the fragment is created.
     */
    public static VanLoadOrderDeliveryFragment newInstance(SalesOrder salesOrder) {
        VanLoadOrderDeliveryFragment fragment = new VanLoadOrderDeliveryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, salesOrder);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments salesOrder stays null, and onCreateView reads it straight away, so
        // this fragment must be created through newInstance.
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_van_load_order_delivery, container, false);
        vanSalesOrderModel = new VanSalesOrderModel(getActivity().getContentResolver());
        invoiceModel = new InvoiceModel(getActivity().getContentResolver());
        user = new User(getActivity().getApplicationContext());

        final ListView lvOrderLine = (ListView) rootView.findViewById(R.id.lvOrderLineList);
        txtTotalExclExciseDuty= (TextView)rootView.findViewById(R.id.txtTotalExclExciseDuty) ;
        txtExciseDuty= (TextView)rootView.findViewById(R.id.txtExciseDuty) ;
        txtTotalDiscount= (TextView)rootView.findViewById(R.id.txtTotalDiscount) ;
        txtExciseNetAmount= (TextView)rootView.findViewById(R.id.txtExciseNetAmount) ;

        Button btnMemo=(Button) rootView.findViewById(R.id.btnSaveMemo);
        // Only status 23 switches the button on here; for any other status it keeps the visibility
        // set in the layout.
        if(salesOrder.getStatusId()==23)
            btnMemo.setVisibility(View.VISIBLE);
        // Copies the lines read from the content resolver into this list, then attaches the list
        // to the order, so the adapter and later status change work with an order that carries its
        // lines.
        salesOrderLineList.setSalesOrderLineArray(vanSalesOrderModel.salesOrderLines(salesOrder).getSalesOrderLineArray());
        salesOrder.setSalesOrderLineList(salesOrderLineList);

        vanLoadItemAdapter = new VanLoadItemAdapter(getContext(), salesOrderLineList.getSalesOrderLineArray(),salesOrder);
        lvOrderLine.setAdapter(vanLoadItemAdapter);

        // Gross and net totals are computed once at view creation from the loaded lines; they are
        // not recalculated here when selections change.
        txtTotalExclExciseDuty.setText(""+ Maths.formatPrice(salesOrderLineList.grossAmount()));
        txtExciseNetAmount.setText(""+Maths.formatPrice(salesOrderLineList.netAmount()));


        btnMemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check all selected or not
                if(salesOrderLineList.isAllSelected())
                {


                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View view = inflater.inflate(R.layout.confirm_dialog, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    dialogBuilder.setTitle("Are you sure received all the Goods ?");

                    AlertDialog dialog = dialogBuilder.create();
                    dialog.setCancelable(true);

                    // NO has an empty handler; the dialog closes on its own and the order is left
                    // untouched.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    });


                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new AlertDialog.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A net amount of zero or less blocks the confirmation with a toast,
                            // even though all lines are selected.
                            if(salesOrderLineList.netAmount()>0) {
                                // Writes status 11 to storage first, then mirrors it on the
                                // in-memory order. After that it swaps back to the trip's load
                                // list and asks for a full sync, so the change is stored before
                                // the sync runs.
                                vanSalesOrderModel.salesOrderStatusChange(salesOrder, 11);
                                salesOrder.setStatusId(11);
                                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.container, VanLoadFragment.newInstance(salesOrder.getTrip()));
                                ft.commit();
                                SyncUtils.TriggerRefresh("all");
                            }
                            else {
                                Toast.makeText(getActivity().getApplicationContext(), "Amount must be getter then zero", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    dialog.show();
                }
                else
                    Toast.makeText(getActivity().getApplicationContext(),"Select All Product",Toast.LENGTH_SHORT).show();
            }
        });



        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Returns to the load list for the same trip without changing the order's status.
            case R.id.back:
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.container, VanLoadFragment.newInstance(salesOrder.getTrip()));
                ft.commit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
