/*
 * Shows the market return lines of the sales order passed in through the arguments. The user can
 * edit or delete a line in a carton and piece dialog, and can finalize the return with a GRV
 * number and date. The order is one shared object: row edits write straight into its return line
 * list, then notifyDataSetChanged redraws the list and refreshTotal recomputes the footer totals
 * from that same list. Finalizing stores the order through PreSalesModel, empties the return
 * lines, requests a sync and swaps in the site activity screen. The options menu leads back to
 * that screen or on to the SKU add screen.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnLine;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PreMarketReturnFragment extends Fragment {
    /**
     * Bundle key that newInstance writes the order under and onCreate reads it back from.
     */
    private static final String ARG_PARAM1 = "salesOrder";
    /**
     * Set only in onCreate from the arguments; every dialog handler below changes this same
     * object.
     */
    SalesOrder salesOrder;
    Button btnFinalize;
    User user;
    /**
     * Reassigned each time a dialog opens and used by that dialog's buttons to hide the keyboard
     * again.
     */
    InputMethodManager imgr;
    PreReturnOrderLineAdapter preReturnOrderLineAdapter;
    TextView txtTotalDiscount,txtTotalExclExciseDuty,txtExciseDuty,txtExciseNetAmount
            ,txtVatAmount,txtInclVatAmount;
    PreSalesModel preSalesModel;

    public PreMarketReturnFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PreMarketReturnFragment.
     */
    public static PreMarketReturnFragment newInstance(SalesOrder salesOrder) {
        PreMarketReturnFragment fragment = new PreMarketReturnFragment();
        Bundle args = new Bundle();
        // The order goes in as a Parcelable so the framework can hand it back through getArguments
        // when the fragment is recreated.
        args.putParcelable(ARG_PARAM1, salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        // With no arguments salesOrder stays null and onCreateView fails on first use, so the
        // fragment has to be made through newInstance.
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=  inflater.inflate(R.layout.fragment_pre_market_return, container, false);
        // The model is built on the activity's content resolver and is used only when the return
        // is finalized.
        preSalesModel = new PreSalesModel(getActivity().getContentResolver());
        ListView lvReturnOrderLine = view.findViewById(R.id.lvReturnOrderLine);
        user = new User(getContext());
        getActivity().setTitle("Market Return");
        btnFinalize  = view.findViewById(R.id.btnFinalize);
        txtTotalDiscount = view.findViewById(R.id.txtTotalDiscount);
        txtTotalExclExciseDuty = view.findViewById(R.id.txtTotalExclExciseDuty);
        txtExciseDuty = view.findViewById(R.id.txtExciseDuty);
        txtExciseNetAmount = view.findViewById(R.id.txtExciseNetAmount);
        txtVatAmount = view.findViewById(R.id.txtVatAmount);
        txtInclVatAmount = view.findViewById(R.id.txtInclVatAmount);

        // The adapter is built over the array the line list returns; the handlers below change
        // lines through the list and then call notifyDataSetChanged to redraw.
        preReturnOrderLineAdapter = new PreReturnOrderLineAdapter(getContext(),salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray());
        lvReturnOrderLine.setAdapter(preReturnOrderLineAdapter);

        lvReturnOrderLine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The line object comes from the tag on the row's SKU id view; Delete removes that
                // object, while Ok writes its changes through the clicked position.
                final MarketReturnLine marketReturnLine = (MarketReturnLine)view.findViewById(R.id.txtSkuId).getTag();
                final View dialogView =  LayoutInflater.from(getActivity()).inflate(R.layout.item_ctn_pcs_input,null);
                AlertDialog.Builder dialogBuilder =new AlertDialog.Builder(getActivity());
                final EditText etCtn=(EditText) dialogView.findViewById(R.id.etStockCTN);
                final EditText etPcs=(EditText) dialogView.findViewById(R.id.etStockPCS);
                imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard open so the carton field can be typed into at once; Ok and
                // Cancel hide it again.
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                etCtn.requestFocus();
                // A zero quantity is shown as an empty field, and the Ok handler reads an empty
                // field back as 0.
                etCtn.setText(marketReturnLine.ctn() == 0 ? "":marketReturnLine.ctn()+"");
                etPcs.setText(marketReturnLine.pcs() == 0 ? "":marketReturnLine.pcs()+"");
                dialogBuilder.setView(dialogView);

                // setCancelable(false) stops the back key from closing this dialog.
                dialogBuilder.setCancelable(false).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete calls refreshTotal, so the totals no longer include the
                        // removed line.
                        salesOrder.getMarketReturn().getMarketReturnLineList().removeReturnOrder(marketReturnLine);
                        preReturnOrderLineAdapter.notifyDataSetChanged();
                        refreshTotal();
                    }
                }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only lines whose VAT reference number is empty can be edited; a line
                        // with a reference must be deleted and added again.
                        if("".equals(marketReturnLine.getVatRefNo())){

                            // An empty field counts as 0, so clearing both fields gives quantity 0
                            // and total 0 while the line stays in the list.
                            int ctn= Integer.parseInt(!(etCtn.getText().toString().isEmpty())?etCtn.getText().toString():"0");
                            int pcs= Integer.parseInt(!(etPcs.getText().toString().isEmpty())?etPcs.getText().toString():"0");
                            // Quantity in pieces: 2 cartons of size 12 plus 5 pieces gives 2 × 12
                            // + 5 = 29.
                            int qty = (ctn * marketReturnLine.getCtnSize()) + pcs;
                            // The total is priced pro rata on the carton price: 29 / 12 × 60.0 =
                            // 145.0. The cast avoids integer division, which would give 2 × 60 =
                            // 120. With a carton size of 0 the double division gives Infinity or
                            // NaN instead of throwing.
                            double grandTotal = ((double) qty/marketReturnLine.getCtnSize()) * marketReturnLine.getCtnPrice();

                            // Ordered and delivered quantity and amount are all set to the same
                            // values, so the line reads as fully delivered.
                            salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().get(position).setQtyOrdered(qty);
                            salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().get(position).setQtyDelivered(qty);
                            salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().get(position).setTotalAmount(grandTotal);
                            salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().get(position).setTotalAmountDelivered(grandTotal);

                            preReturnOrderLineAdapter.notifyDataSetChanged();
                            refreshTotal();

                        }else{
                            Toast.makeText(getContext(), "With Ref Item Can't Edit Please remove and add",Toast.LENGTH_SHORT ).show();
                        }
                        // This runs after either branch, so the keyboard also closes when the edit
                        // is refused.
                        imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                    }
                });
                AlertDialog b = dialogBuilder.create();
                // Touching outside closes the dialog without running any button handler, so the
                // line keeps its values.
                b.setCanceledOnTouchOutside(true);
                b.show();
            }
        });
        btnFinalize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The return ID and status are set as soon as Finalize is tapped, before the
                // dialog opens, so cancelling leaves them set on the order.
                salesOrder.generateReturnOrderID();
                salesOrder.setStatusId(1);
                final View dialogView =  LayoutInflater.from(getActivity()).inflate(R.layout.grv_number_date_input,null);
                AlertDialog.Builder dialogBuilder =new AlertDialog.Builder(getActivity());
                final EditText etGRVNumber=(EditText)dialogView.findViewById(R.id.etGRVNumber);
                final EditText etGRVDate=(EditText)dialogView.findViewById(R.id.etGRVDate);

                // The calendar starts at the current time and keeps the last pick, so the picker
                // reopens on the date chosen before.
                final Calendar myCalendar = Calendar.getInstance();
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "yyyy-MM-dd";
                        // Locale.US keeps the yyyy-MM-dd text in Western digits whatever the
                        // device locale is.
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        String dateFormat = sdf.format(myCalendar.getTime());
                        etGRVDate.setText(dateFormat);
                    }

                };

                // The field starts with today's date from SSCalendar, so a submit without opening
                // the picker still stores a date.
                etGRVDate.setText(SSCalendar.getCurrentDate());
                etGRVDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(getContext(), date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                etGRVNumber.requestFocus();
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // An empty field is saved as an empty string; any other text is stored as
                        // typed, without checks.
                        salesOrder.getMarketReturn().setGrvNumber(etGRVNumber.getText().toString().isEmpty()?"":etGRVNumber.getText().toString());
                        salesOrder.getMarketReturn().setGrvDate(!(etGRVDate.getText().toString().isEmpty())?etGRVDate.getText().toString():"");
                        // The insert has to run before the clear below, because it receives the
                        // order with its return lines; clearing afterwards leaves the shared order
                        // with no return lines for the next screen.
                        preSalesModel.insertPreReturnOrder(salesOrder);

                        salesOrder.getMarketReturn().getMarketReturnLineList().clear();

                        // Requests a sync run once the return order is stored locally.
                        SyncUtils.TriggerRefresh("up");
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Replaces this screen with the site activity screen for the same order;
                        // no back stack entry is added, so the back key does not come back here.
                        transaction.replace(R.id.container, PreSiteActivityFragment.newInstance(salesOrder));
                        transaction.commit();
                        imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                        Toast.makeText(getContext(), "Return Order Successfully Created",Toast.LENGTH_SHORT ).show();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                    }
                });
                AlertDialog b = dialogBuilder.create();
                b.setCanceledOnTouchOutside(true);
                b.show();
            }
        });
        // Fills the totals once when the view is built; after that they are refreshed only by an
        // edit or a delete.
        refreshTotal();
        return view;
    }

    /**
     * Each footer field comes from an aggregate on the return line list. The first five are
     * formatted with Maths.formatPrice; the last uses netAmountFraction with the country's
     * rounding digits and plain string conversion. It needs the text views and user set in
     * onCreateView, so it can only be called after the view exists.
     */
    public void refreshTotal(){
        txtTotalDiscount.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().discountAmount()));
        txtTotalExclExciseDuty.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().netEncExAmount()));
        txtExciseDuty.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().totalExciseDuty()));
        txtExciseNetAmount.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().netIncExAmount()));
        txtVatAmount.setText(Maths.formatPrice(salesOrder.getMarketReturn().getMarketReturnLineList().totalVatAmount()));
        txtInclVatAmount.setText(salesOrder.getMarketReturn().getMarketReturnLineList().netAmountFraction(user.appCountry.getRoundDigit())+"");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The add_back menu supplies the back and add items that are handled below.
        inflater.inflate(R.menu.add_back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {

            // Goes to the site screen with the current order, including any line edits that have
            // not been saved.
            case R.id.back:
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, PreSiteActivityFragment.newInstance(salesOrder));
                transaction.commit();
                return true;
            // Opens the SKU add screen on the same order object, so its changes show here when
            // this screen is rebuilt.
            case R.id.add:
                FragmentTransaction transaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction2.replace(R.id.container, PreReturnSkuAddFragment.newInstance(salesOrder));
                transaction2.commit();
                return true;
            default:
                // Any other item falls through to the base class.
                return super.onOptionsItemSelected(item);
        }
    }

}
