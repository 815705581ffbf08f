/*
 * Edits the market-return lines held inside the SalesOrder passed in through the fragment
 * arguments, and shows their discount, excise, VAT and net totals. Tapping a line opens a
 * carton/piece dialog that can delete the line or rewrite its quantity and amounts, and each
 * change refreshes the list and reruns refreshTotal. The Finalize button, after a confirmation,
 * and the back and add menu items all replace the container with another fragment built from the
 * same SalesOrder. The adapter, the dialogs and refreshTotal all read and change that one order.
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

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

public class VanMarketReturnFragment extends Fragment {

    /**
     * Set in onCreate from the "salesOrder" argument; every list, dialog and total in this
     * fragment works on it.
     */
    SalesOrder salesOrder;
    /**
     * Kept as a field so the dialog buttons can hide the keyboard that the item click forced open.
     */
    InputMethodManager imgr;
    VanReturnOrderLineAdapter vanReturnOrderLineAdapter;
    User user;

    Button btnFinalize;
    TextView txtTotalDiscount, txtTotalExclExciseDuty, txtExciseDuty, txtExciseNetAmount, txtVatAmount, txtInclVatAmount;

    //Setting Parcelable
    public static VanMarketReturnFragment newInstance(SalesOrder order) {
        // The order goes in as a Parcelable under "salesOrder", the key that onCreate reads back.
        VanMarketReturnFragment vfragment = new VanMarketReturnFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("salesOrder", order);
        vfragment.setArguments(bundle);
        return vfragment;
    }

    public VanMarketReturnFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_van_market_return, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lvReturnOrderLine);

        getActivity().setTitle("Market Return");
        user = new User(getContext());

        //Find ID
        btnFinalize = (Button) view.findViewById(R.id.btnFinalize);
        txtTotalDiscount = (TextView) view.findViewById(R.id.txtTotalDiscount);
        txtTotalExclExciseDuty = (TextView) view.findViewById(R.id.txtTotalExclExciseDuty);
        txtExciseDuty = (TextView) view.findViewById(R.id.txtExciseDuty);
        txtExciseNetAmount = (TextView) view.findViewById(R.id.txtExciseNetAmount);
        txtVatAmount = (TextView) view.findViewById(R.id.txtVatAmount);
        txtInclVatAmount = (TextView) view.findViewById(R.id.txtInclVatAmount);

        //Set Return Order Adapter and ListView
        vanReturnOrderLineAdapter = new VanReturnOrderLineAdapter(getContext(), salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray());
        // The adapter wraps the order's own line array, so removing or changing lines there is
        // shown after notifyDataSetChanged.
        listView.setAdapter(vanReturnOrderLineAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                TextView txtSkuId = (TextView) view.findViewById(R.id.txtSkuId);
                // The row's txtSkuId view must carry its MarketReturnLine as its tag; the Delete
                // button removes that object from the list.
                final MarketReturnLine marketReturnLine = (MarketReturnLine) txtSkuId.getTag();

                final View customView = LayoutInflater.from(getActivity()).inflate(R.layout.item_ctn_pcs_input, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final EditText etCtn = (EditText) customView.findViewById(R.id.etStockCTN);
                final EditText etPcs = (EditText) customView.findViewById(R.id.etStockPCS);

                imgr = (android.view.inputmethod.InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open; the Ok and Cancel buttons close it again through
                // the dialog view's window token.
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                etCtn.requestFocus();
                // A zero carton or piece count is shown as a blank field rather than "0".
                etCtn.setText(marketReturnLine.ctn() == 0 ? "" : "" + marketReturnLine.ctn());
                etPcs.setText(marketReturnLine.pcs() == 0 ? "" : "" + marketReturnLine.pcs());

                builder.setView(customView);
                builder
                        .setCancelable(false)
                        .setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The line is removed by object. The adapter is then refreshed,
                                // and the totals are recalculated.
                                salesOrder.getMarketReturn().getMarketReturnLineList().removeReturnOrder(marketReturnLine);
                                vanReturnOrderLineAdapter.notifyDataSetChanged();
                                refreshTotal();
                            }
                        })
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                    // Only lines whose VAT reference number equals the empty
                                    // string are edited; any other line leaves its values
                                    // unchanged and only shows a toast.
                                    if("".equals(marketReturnLine.getVatRefNo())) {
                                        // A blank field counts as zero, so clearing both fields
                                        // sets the quantity to 0.
                                        String etCtnValue = etCtn.getText().toString().isEmpty() ? "0" : etCtn.getText().toString();
                                        String etPcsValue = etPcs.getText().toString().isEmpty() ? "0" : etPcs.getText().toString();

                                        // Cartons are turned into pieces: 2 cartons and 3 pieces
                                        // with a carton size of 12 give 2 * 12 + 3 = 27 pieces;
                                        // the amount is then 27 / 12.0 * carton price, so at a
                                        // carton price of 60 it is 135.0.
                                        int qty = Integer.parseInt(etCtnValue) * marketReturnLine.getCtnSize() + Integer.parseInt(etPcsValue);

                                        double totalAmount = qty / (double) marketReturnLine.getCtnSize() * (double) marketReturnLine.getCtnPrice();
                                        // The new values are written to the element at the clicked
                                        // position, with the same quantity as both ordered and
                                        // delivered and the same amount as both total and
                                        // delivered total.
                                        salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().get(position).setQtyOrdered(qty);
                                        salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().get(position).setQtyDelivered(qty);
                                        salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().get(position).setTotalAmount(totalAmount);
                                        salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().get(position).setTotalAmountDelivered(totalAmount);
                                        vanReturnOrderLineAdapter.notifyDataSetChanged();
                                        refreshTotal();
                                    }else {
                                        Toast.makeText(getContext(), "With Ref Item Can't Edit Please remove and add", Toast.LENGTH_SHORT).show();
                                    }

                                // Runs for both branches, so the keyboard closes even when the
                                // edit is refused.
                                imgr.hideSoftInputFromWindow(customView.getWindowToken(), 0);
                            }
                        })

                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Cancel changes nothing on the line and only closes the
                                        // keyboard.
                                        imgr.hideSoftInputFromWindow(customView.getWindowToken(), 0);
                                    }
                                });
                AlertDialog alertDialog = builder.create();
                // Set after create, this allows a touch outside to dismiss the dialog without any
                // button running, so the keyboard is not hidden on that path.
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

        btnFinalize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setTitle("Are you Sure Finalize?");
                // Only a positive button is added; dismissing the confirmation leaves the screen
                // as it is.
                AlertDialog alertDialogFinal = alertDialog.create();
                alertDialogFinal.setCancelable(true);
                alertDialogFinal.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface l, int i) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // The same SalesOrder, with its edited market-return lines, is passed to
                        // the cash screen.
                        transaction.replace(R.id.container, VanOrderCashFragment.newInstance(salesOrder));
                        transaction.commit();
                    }
                });
                alertDialogFinal.show();
            }
        });

        //refresh Total Price
        refreshTotal();

        return view;
    }

    /**
     * Every figure is derived again from the line list, so it must run after any change to the
     * lines, and only after onCreateView has bound the text views and created user.
     */
    public void refreshTotal() {
        txtTotalDiscount.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().discountAmount()));
        txtTotalExclExciseDuty.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().netEncExAmount()));
        txtExciseDuty.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().totalExciseDuty()));
        txtExciseNetAmount.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().netIncExAmount()));
        txtVatAmount.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().totalVatAmount()));
        // Unlike the other totals, the amount including VAT is rounded to the country's round
        // digit by netAmountFraction and shown as plain text, not through Maths.formatPrice.
        txtInclVatAmount.setText("" + salesOrder.getMarketReturn().getMarketReturnLineList().netAmountFraction(user.appCountry.getRoundDigit()));
    }

    //Creating option menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add_back menu supplies the back and add items handled below.
        inflater.inflate(R.menu.add_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Back and add each swap in another fragment built from the same order and report the item
        // as handled.
        switch (id) {
            case R.id.back:
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, SiteActivityFragment.newInstance(salesOrder));
                transaction.commit();
                return true;
            case R.id.add:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, VanReturnSkuAddFragment.newInstance(salesOrder));
                transaction.commit();
                return true;
            default:
                break;
        }

        // Any other item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
