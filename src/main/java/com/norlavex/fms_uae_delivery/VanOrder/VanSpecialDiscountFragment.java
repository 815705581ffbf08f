/*
 * Lets the user set a special discount on individual lines of a sales order, then hands the same
 * order back to VanOrderFragment. The order arrives as a parcelable argument and its own line
 * array backs the list. Edits therefore change the order's lines in place, and
 * notifyDataSetChanged shows them. Tapping a sales line opens a dialog with a single discount
 * field. An accepted value is written into three discount fields of that line. Lines not flagged
 * as sales lines, such as those added by VanSpecialFOCFragment, only show a "Free Item" toast. The
 * Finish button and the back menu item both return to VanOrderFragment, and the add menu item
 * opens SkuAddFragment with the order.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderLine;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

public class VanSpecialDiscountFragment extends Fragment {
    SalesOrder salesOrder;
    User user;
    VanOrderLineAdapter orderLineAdapter;
    InputMethodManager imgr;
    Button btnFinish;

    VanSalesOrderModel vanSalesOrderModel;

    public VanSpecialDiscountFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the order under the "salesOrder" key, which onCreate reads back. The fragment should
     * be created this way, because onCreateView needs salesOrder.
     */
    public static VanSpecialDiscountFragment newInstance(SalesOrder mSalesorder) {
        VanSpecialDiscountFragment fragment = new VanSpecialDiscountFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", mSalesorder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for the back and add
        // items.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_van_special_discount, container, false);
        getActivity().setTitle("Invoice");
        user = new User(getContext());

        final ListView lvLoadRequestOrderLine = (ListView) rootView.findViewById(R.id.lvLoadRequestOrderLine);
        btnFinish = (Button)rootView.findViewById(R.id.btnFinish);

        // The adapter shares the order's own line array rather than a copy. Discounts set below
        // appear after notifyDataSetChanged, and the order carries them onward.
        orderLineAdapter = new VanOrderLineAdapter(getContext(), salesOrder.getSalesOrderLineList().getSalesOrderLineArray());
        lvLoadRequestOrderLine.setAdapter(orderLineAdapter);

        lvLoadRequestOrderLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The row's txtSkuId view carries the SalesOrderLine object as its tag, so the
                // line comes from the tapped view itself.
                final SalesOrderLine salesOrderLine = (SalesOrderLine)view.findViewById(R.id.txtSkuId).getTag();

                // Free-of-charge lines are created with isSalesOrderLine set to false, so they
                // cannot take a discount.
                if (salesOrderLine.isSalesOrderLine()) {

                    final LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View dialogView = inflater.inflate(R.layout.special_item_ctn_pcs_input, null);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    TextView txtDiscount = (TextView) dialogView.findViewById(R.id.txtDiscount);
                    final EditText etDiscount = (EditText) dialogView.findViewById(R.id.etDiscount);

                    // Prefills the current discount. A discount of 0.0 shows an empty field rather
                    // than "0.0".
                    etDiscount.setText(salesOrderLine.getSpDeliveryDiscount() != 0.0 ? salesOrderLine.getSpDeliveryDiscount() + "" : "");

                    txtDiscount.setVisibility(View.VISIBLE);
                    etDiscount.setVisibility(View.VISIBLE);
                    imgr = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                    // Forces the soft keyboard open for the discount field. Both buttons hide it
                    // again through the same imgr field.
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    etDiscount.requestFocus();
                    builder.setView(dialogView);
                    builder.setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    double vDiscount = Maths.parseDouble(etDiscount.getText().toString());
                                    // The discount must be strictly below the line's total less
                                    // its FOC and default discounts. For example, a total of 100
                                    // with discounts of 10 and 5 leaves 85. Then 84.99 is accepted
                                    // and 85 is rejected.
                                    if (vDiscount < salesOrderLine.getTotalOrderAmount()-salesOrderLine.getFocOrderDiscount()-salesOrderLine.getDefOrderDiscount()) {
                                        // Writes the same value as delivery, order and confirm
                                        // discount. The line is looked up by list position in the
                                        // order's array, which is the array the adapter shows.
                                        salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setSpDeliveryDiscount(vDiscount);
                                        salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setSpOrderDiscount(vDiscount);
                                        salesOrder.getSalesOrderLineList().getSalesOrderLineArray().get(position).setSpConfirmDiscount(vDiscount);

                                        orderLineAdapter.notifyDataSetChanged();
                                        imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                                    } else {
                                        // On rejection the line is left unchanged.
                                        Toast.makeText(getActivity(),"Discount must be less then Net Amount",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    // Touching outside closes the dialog without running either button handler, so
                    // no discount is saved.
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }  else {
                    Toast.makeText(getActivity(), "Free Item", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the edited order, with its discounts, to a new VanOrderFragment.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, VanOrderFragment.newInstance(salesOrder));
                transaction.commit();
            }
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add_back, menu);
    }
    /**
     * Both items replace the current fragment in R.id.container and pass on the same order, so
     * nothing is lost when moving between screens.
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
            case R.id.add:

                FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.container, SkuAddFragment.newInstance(salesOrder));
                transaction1.commit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
