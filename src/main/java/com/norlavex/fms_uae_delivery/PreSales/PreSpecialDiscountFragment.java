/*
 * Lets the user give each sold line of a sales order a special discount, then hands the order back
 * to the order screen. The order arrives as a Parcelable argument, and its lines feed a list.
 * Tapping a line that is not free opens a dialog that takes a percentage or a fixed amount. An
 * accepted amount is written to three discount fields of that line and the list is redrawn. Finish
 * replaces this fragment with PreOrderFragment carrying the same order object.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

public class PreSpecialDiscountFragment extends Fragment {

    User user;
    /**
     * Read from the arguments in onCreate. onCreateView dereferences it, so the fragment must be
     * built through newInstance with a non-null order.
     */
    SalesOrder salesOrder;

    Button btnFinish;
    PreOrderLineAdapter orderLineAdapter;
    /**
     * Kept as a field so both dialog buttons can hide the keyboard that the click handler forced
     * open.
     */
    InputMethodManager imgr;
    public PreSpecialDiscountFragment() {
        // Required empty public constructor
    }

    public static PreSpecialDiscountFragment newInstance(SalesOrder salesOrder) {
        PreSpecialDiscountFragment fragment = new PreSpecialDiscountFragment();
        Bundle args = new Bundle();
        // Stored under the key "salesOrder", the same key onCreate reads back.
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pre_special_discount, container, false);

        ListView lvLoadRequestOrderLine = view.findViewById(R.id.lvLoadRequestOrderLine);

        btnFinish = view.findViewById(R.id.btnFinish);

        // The adapter is built on the list returned by getSalesOrderLineArray, which the OK
        // handler also indexes by the clicked position.
        orderLineAdapter = new PreOrderLineAdapter(getContext(), salesOrder.getSalesOrderLineList().getSalesOrderLineArray());
        lvLoadRequestOrderLine.setAdapter(orderLineAdapter);


        lvLoadRequestOrderLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The row's SKU text view carries its SalesOrderLine as its tag, so the line is
                // read back from there rather than looked up by position.
                TextView txtSKU = view.findViewById(R.id.txtSkuId);
                SalesOrderLine salesOrderLine = (SalesOrderLine) txtSKU.getTag();

                // Lines for which isSalesOrderLine is false only get a "Free Item" toast and
                // cannot be discounted.
                if (salesOrderLine.isSalesOrderLine()) {

                    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                    final View view2 = layoutInflater.inflate(R.layout.special_item_discount_input, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                    TextView txtDiscountPercentage = view2.findViewById(R.id.txtDiscountPercentage);
                    TextView txtDiscountAmount = view2.findViewById(R.id.txtDiscountAmount);
                    final EditText etDiscountAmount = view2.findViewById(R.id.etDiscountAmount);
                    final EditText etDiscountPercentage = view2.findViewById(R.id.etDiscountPercentage);
                    txtDiscountAmount.setText(salesOrderLine.getSpDeliveryDiscount() == 0 ? "Discount" : "Discount " + salesOrderLine.getSpDeliveryDiscount());
                    // The labels show the current discount and its share of the line total. For
                    // example, a discount of 20 on a total of 200 gives 20 * 100 / 200 = 10,
                    // passed to Maths.round with 2 places.
                    txtDiscountPercentage.setText(salesOrderLine.getSpDeliveryDiscount() == 0 ? "Discount% " : "Discount%  " + Maths.round(((salesOrderLine.getSpDeliveryDiscount() * 100) / salesOrderLine.getTotalOrderAmount()), 2));

                    imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard open and puts the cursor in the percentage field
                    // before the dialog is shown.
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    etDiscountPercentage.requestFocus();
                    alertDialogBuilder.setView(view2);

                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            double discountPercentage = Maths.parseDouble(etDiscountPercentage.getText().toString());
                                            double discountAmount = Maths.parseDouble(etDiscountAmount.getText().toString());

                                            // A fixed amount wins over a percentage. With a total
                                            // of 200, 10 percent gives 20, but if 15 is also typed
                                            // as the amount, the discount becomes 15. With neither
                                            // value above zero, the discount stays 0.
                                            double dicountAmount = 0.0;
                                            if (discountPercentage > 0)
                                                dicountAmount = (salesOrderLine.getTotalOrderAmount() * discountPercentage) / 100;
                                            if (discountAmount > 0)
                                                dicountAmount = discountAmount;

                                            // The discount must stay strictly below what is left
                                            // after the FOC-order and default-order discounts. For
                                            // a total of 200 with 10 already taken off, 189 is
                                            // accepted and 190 is rejected with a toast.
                                            if (dicountAmount < salesOrderLine.getTotalOrderAmount() - salesOrderLine.getFocOrderDiscount() - salesOrderLine.getDefOrderDiscount()){
                                                // The same value goes into the delivery, order and
                                                // confirm discount fields of the line at the clicked
                                                // position, after which the list is redrawn.
                                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setSpDeliveryDiscount(dicountAmount);
                                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setSpOrderDiscount(dicountAmount);
                                                salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setSpConfirmDiscount(dicountAmount);
                                                orderLineAdapter.notifyDataSetChanged();
                                                imgr.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                                            } else {
                                                Toast.makeText(getActivity(), "Discount must be less then Net Amount", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Cancel only hides the keyboard, and the line keeps
                                            // its previous discount.
                                            imgr.hideSoftInputFromWindow(view2.getWindowToken(), 0);

                                        }
                                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // A tap outside the dialog also closes it, without running either button
                    // handler.
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Free Item", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order, with any discounts set here, goes to a new PreOrderFragment that
                // replaces this one in R.id.container. The transaction is not added to the back
                // stack.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, PreOrderFragment.newInstance(salesOrder));
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
