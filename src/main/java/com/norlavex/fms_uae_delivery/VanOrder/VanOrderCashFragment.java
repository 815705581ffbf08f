/*
 * Shows the invoices built from one sales order for a site, with their positive, negative and net
 * totals, and on save asks whether the order is paid in cash or taken on credit. onCreate reads
 * the order from the arguments, and onCreateView builds the content-resolver models, loads the
 * invoice lists, binds the list view and wires the save button. Every handler reads and mutates
 * the shared salesOrder, invoiceList and site objects. Each branch that saves clears the order and
 * return lines, triggers a sync and replaces the container with the next fragment. A block dialog
 * instead writes a pre-sales order through preSalesModel.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.OrganizationUnitList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.SubDepot;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.DriverSalesOrder.InvoiceAdapter;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.Model.OrganizationUnitModel;
import com.norlavex.fms_uae_delivery.Model.PreSalesModel;
import com.norlavex.fms_uae_delivery.Model.VanReturnOrderModel;
import com.norlavex.fms_uae_delivery.Model.VanSalesOrderModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.VanCollection.VanSiteCollectionListFragment;

/**
 * Must be created through newInstance, because onCreateView and every handler dereference
 * salesOrder, which is only set from the arguments.
 */
public class VanOrderCashFragment extends Fragment {
    /**
     * Bound to the array inside invoiceList when the view is created; it is not rebuilt when that
     * list changes later.
     */
    InvoiceAdapter invoiceAdapter;

    /**
     * The one order object every dialog handler mutates and then hands to the next fragment, so
     * status, site amounts and cleared lines carry forward.
     */
    SalesOrder salesOrder;
    /**
     * Written only by refreshTotal, which needs them assigned first.
     */
    TextView txtPositiveAmount, txtNegativeAmount, txtTotalNetAmount;

    Button btnSaveCollection;
    /**
     * Replaced in onCreateView by the order's own invoice list; its netAmount and invoice count
     * decide every save branch, and after a cash save its array is swapped for the site's invoices
     * read back from the model.
     */
    InvoiceList invoiceList = new InvoiceList();
    /**
     * Filled once in onCreateView and used only to resolve the organisation unit stored on a cash
     * collection.
     */
    OrganizationUnitList organizationUnitList= new OrganizationUnitList();
    /**
     * Pending cash invoices for the trip, loaded once; they count only toward the van credit limit
     * check when the site's collection type is cash.
     */
    InvoiceList invoiceListOther = new InvoiceList();
    SalesRepresentative salesRepresentative;

    /**
     * Taken from the order in onCreateView; supplies the trip id for collections and the depot id
     * for the sub depot.
     */
    Trip trip;
    /**
     * The models below each wrap the activity's content resolver and are created in onCreateView,
     * so no handler can use them before the view exists.
     */
    PreSalesModel preSalesModel;
    VanSalesOrderModel vanSalesOrderModel;
    InvoiceModel invoiceModel;
    CollectionModel collectionModel;
    OrganizationUnitModel organizationUnitModel;

    /**
     * Supplies employee id, user name, currency and rounding digits for the labels and saved
     * records.
     */
    User user;
    /**
     * Same object as salesOrder.getSite(); the handlers use either reference interchangeably.
     */
    Site site;
    VanReturnOrderModel vanReturnOrderModel;


    /**
     * Stores the order under the key "salesOrder"; onCreate reads the same key, so the two must
     * stay in step.
     */
    public static VanOrderCashFragment newInstance(SalesOrder salesOrder) {

        VanOrderCashFragment fragment = new VanOrderCashFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder", salesOrder);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Android recreates fragments through this constructor and restores the arguments bundle,
     * which is why the order travels in arguments rather than constructor parameters.
     */
    public VanOrderCashFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the back item.
        setHasOptionsMenu(true);
        // Without arguments salesOrder stays null, and onCreateView fails when it reads the site
        // name.
        if (getArguments() != null)
        {
            salesOrder = getArguments().getParcelable("salesOrder");
            // Runs on each onCreate, before onCreateView, so the order carries whatever these
            // calls set before any save handler can pass it to a model.
            salesOrder.generateSalesOrderID();
            salesOrder.generateReturnOrderID();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_van_order_cash, container, false);
        // The screen title is the site's name from the order.
        getActivity().setTitle(salesOrder.getSite().getSiteName());


        preSalesModel = new PreSalesModel(getActivity().getContentResolver());

        organizationUnitModel = new OrganizationUnitModel(getActivity().getContentResolver());
        // Copies the unit array into the field list so organizationUnitList.filterWithId can
        // resolve the collection's unit later.
        organizationUnitList.setOrganizationUnitArray(organizationUnitModel.organizationUnitList().getOrganizationUnitArray());

        vanSalesOrderModel = new VanSalesOrderModel(getActivity().getContentResolver());
        vanReturnOrderModel = new VanReturnOrderModel(getActivity().getContentResolver());
        user = new User(getContext());
        user = new User(getActivity().getApplicationContext());
        invoiceModel = new InvoiceModel(getActivity().getContentResolver());
        collectionModel = new CollectionModel(getActivity().getContentResolver());
        // Queried by the trip once when the view is built; later saves in this fragment do not
        // reload it.
        invoiceListOther = invoiceModel.getVanSalesPendingInvoiceCash(salesOrder.getTrip());
        site = salesOrder.getSite();
        trip = salesOrder.getTrip();
        salesRepresentative = salesOrder.getSalesRepresentative();

        // The list shown, totalled and saved all come from this call, built from the order for the
        // current user.
        invoiceList = salesOrder.getInvoiceList(user);
        // The adapter receives the list's array directly, so it shows the invoices as they are at
        // this moment.
        invoiceAdapter = new InvoiceAdapter(getActivity().getApplicationContext(), invoiceList.getInvoiceArray());


        ListView invoiceListView = (ListView) view.findViewById(R.id.lvInvoice);

        txtPositiveAmount= (TextView)view.findViewById(R.id.txtPositiveAmount);
        txtNegativeAmount= (TextView)view.findViewById(R.id.txtNegativeAmount);
        txtTotalNetAmount=(TextView)view.findViewById(R.id.txtTotalNetAmount);
        btnSaveCollection = (Button) view.findViewById(R.id.btnSaveCollection);

        invoiceListView.setAdapter(invoiceAdapter);
        // Must follow the findViewById calls above, since refreshTotal writes straight to those
        // three views.
        refreshTotal();

        btnSaveCollection.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The sub depot is set on every tap, before either dialog button runs, so any save
                // sees the trip depot and the representative's unit.
                salesOrder.setSubDepot(new SubDepot(trip.getDepotId(), salesRepresentative.getOuId()));
                LayoutInflater li = LayoutInflater.from(getActivity());
                View confirmDialog = li.inflate(R.layout.confirm_cash_dialog, null);
                TextView txtAmount= (TextView) confirmDialog.findViewById(R.id.txtAmount);
                // Shows netAmount with the country currency; the cash branch saves positiveAmount
                // minus negativeAmount.
                txtAmount.setText("Amount: "+ Maths.formatPrice(invoiceList.netAmount())+" "+user.appCountry.getCurrency());


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setView(confirmDialog);
                final AlertDialog alertDialog = alertDialogBuilder.create();
                // Dismissing the dialog without a button writes nothing and leaves the order
                // unchanged.
                alertDialog.setCancelable(true);
                
                // Cash path: a positive specialAmount leads to a block order; otherwise a
                // collection is saved with the invoices.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Cash", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Checked before any payment rule, so a positive specialAmount never saves
                        // a cash collection; only the Ok answer below writes anything.
                        if (salesOrder.getSalesOrderLineList().specialAmount()>0)
                        {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle("PreSales Special block Order will be Created!");
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCancelable(true);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    // Set before the inserts below, which receive the whole order,
                                    // and reset to 11 and 0 once they are done so the order handed
                                    // on carries those values.
                                    salesOrder.setStatusId(17);
                                    salesOrder.setBlockStatusId(17);

                                    // A pre-sales order is written only when there are lines;
                                    // returns are saved on their own, so a returns-only order
                                    // still stores its return.
                                    if (salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size()>0) {
                                        preSalesModel.insertPreSalesOrder(salesOrder);
                                    }

                                    if (salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().size()>0)
                                    {
                                        vanReturnOrderModel.insertVanReturnOrder(salesOrder);
                                        invoiceModel.saveVanReturnInvoice(salesOrder,user);
                                    }

                                    // Order amount accumulates while today's amount is
                                    // overwritten; e.g. site order amount 200 and a line total of
                                    // 50 give 250 and 50. Both read the line totals, so they must
                                    // run before the clear below.
                                    salesOrder.getSite().setOrderAmount(salesOrder.getSite().getOrderAmount()+salesOrder.getSalesOrderLineList().totalNetAmount());
                                    salesOrder.getSite().setTodayOrderAmount(salesOrder.getSalesOrderLineList().totalNetAmount());
                                    salesOrder.getSite().setVisited(true);
                                    salesOrder.getSalesOrderLineList().clear();
                                    salesOrder.getMarketReturn().getMarketReturnLineList().clear();
                                    // Block paths sync with "up", while the direct save paths use
                                    // "all".
                                    SyncUtils.TriggerRefresh("up");
                                    salesOrder.setStatusId(11);
                                    salesOrder.setBlockStatusId(0);
                                    Toast.makeText(getContext(), "Created Special block Order", Toast.LENGTH_SHORT).show();


                                    // After a block order the user goes back to the site activity
                                    // screen, with the cleared order.
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.container,SiteActivityFragment.newInstance(salesOrder));
                                    transaction.commit();


                                }
                            });
                            // Answering NO saves nothing and keeps the lines, so the user can
                            // still choose Credit or go back.
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                            alertDialog.show();


                        }else {


                            // The collection is built before the net check but saved only when
                            // that check passes.
                            Collection     collection = new Collection();
                            collection.setEmpId(user.getEmpId());
                            collection.setSrId(salesOrder.getSalesRepresentative().getSrId());
                            // Id is the user name followed by the current time in milliseconds,
                            // e.g. user "u7" at 123456 ms gives "u7123456".
                            collection.setCollectionId(user.getUserName()+System.currentTimeMillis());
                            collection.setOutletId(site.getOutletId());
                            collection.setSiteId(site.getSiteId());
                            collection.setDate(SSCalendar.getCurrentDate());
                            collection.setOuId(salesRepresentative.getOuId());
                            // Same figure as the net total shown; e.g. positive 300 and negative
                            // 40 give a collection of 260.
                            collection.setAmount(invoiceList.positiveAmount()-invoiceList.negativeAmount());
                            collection.setPaymentType(1);
                            collection.setTripId(trip.getTripId());
                            collection.setSite(site);
                            // Resolved from the unit list loaded in onCreateView by the
                            // representative's unit id.
                            collection.setOrganizationUnit(organizationUnitList.filterWithId(salesRepresentative.getOuId()));
                            collection.setInvoiceList(invoiceList);

                                // A zero net is accepted here as long as there is at least one
                                // invoice, unlike the direct credit branch, which needs a net
                                // above zero.
                                if (invoiceList.netAmount()>=0 && invoiceList.getInvoiceArray().size()>0) {


                                // Sales order and invoice are saved only when there are lines, and
                                // the return only when there are return lines; the collection is
                                // saved in every case.
                                if (salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size()>0)
                                {
                                    vanSalesOrderModel.insertVanSalesOrder(salesOrder);
                                    invoiceModel.saveVanInvoice(salesOrder,salesOrder.getSalesOrderLineList(),user);
                                }
                                if (salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().size()>0)
                                {
                                    vanReturnOrderModel.insertVanReturnOrder(salesOrder);
                                    invoiceModel.saveVanReturnInvoice(salesOrder,user);
                                }

                                // Saved after the orders and invoices so the collection is written
                                // alongside the invoice list that was just stored.
                                collectionModel.saveCollection(collection, invoiceList);
                                // Replaces the list's contents with the site's invoices for this
                                // trip as the model now returns them; the list view is not told of
                                // the change.
                                invoiceList.setInvoiceArray(invoiceModel.getSiteInvoice(site.getSiteId(),trip.getTripId(),salesRepresentative).getInvoiceArray());
                                // Read before the clear below, which empties the lines this total
                                // is computed from.
                                salesOrder.getSite().setTodayOrderAmount(salesOrder.getSalesOrderLineList().totalNetAmount());
                                salesOrder.getSite().setVisited(true);
                                salesOrder.getSalesOrderLineList().clear();
                                salesOrder.getMarketReturn().getMarketReturnLineList().clear();
                                salesOrder.setBlockStatusId(0);

                                SyncUtils.TriggerRefresh("all");
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // A cash save ends on the site collection list instead of the memo
                                // view used by the credit saves.
                                transaction.replace(R.id.container, VanSiteCollectionListFragment.newInstance(salesOrder));
                                transaction.commit();

                            } else {
                                // Reached when the net is negative or there are no invoices;
                                // nothing has been written at this point.
                                Toast.makeText(getContext(), "Net Amount Must Be Getter then Zero", Toast.LENGTH_SHORT).show();
                            }
                            }}



                });



                // Credit path: the block check comes first, then the rules depend on the site's
                // collection type.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Credit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Same block-order rule as the Cash button, so a positive specialAmount
                        // gives the same result whichever button is pressed.
                        if (salesOrder.getSalesOrderLineList().specialAmount()>0)
                        {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle("PreSales Special block Order will be Created!");
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCancelable(true);
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                    // Same steps as the Cash button's block handler: statuses set
                                    // for the inserts, site amounts updated before the lines are
                                    // cleared, then reset to 11 and 0.
                                    salesOrder.setStatusId(17);
                                    salesOrder.setBlockStatusId(17);

                                    if (salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size()>0) {
                                        preSalesModel.insertPreSalesOrder(salesOrder);
                                    }

                                    if (salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().size()>0)
                                    {
                                        vanReturnOrderModel.insertVanReturnOrder(salesOrder);
                                        invoiceModel.saveVanReturnInvoice(salesOrder,user);
                                    }

                                    // Must run before the clears below, which empty the lines
                                    // these totals read.
                                    salesOrder.getSite().setOrderAmount(salesOrder.getSite().getOrderAmount()+salesOrder.getSalesOrderLineList().totalNetAmount());
                                    salesOrder.getSite().setTodayOrderAmount(salesOrder.getSalesOrderLineList().totalNetAmount());
                                    salesOrder.getSite().setVisited(true);
                                    salesOrder.getSalesOrderLineList().clear();
                                    salesOrder.getMarketReturn().getMarketReturnLineList().clear();
                                    SyncUtils.TriggerRefresh("up");
                                    salesOrder.setStatusId(11);
                                    salesOrder.setBlockStatusId(0);
                                    Toast.makeText(getContext(), "Created Special block Order", Toast.LENGTH_SHORT).show();


                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.replace(R.id.container,SiteActivityFragment.newInstance(salesOrder));
                                    transaction.commit();


                                }
                            });
                            // NO keeps the order as it is and stays on this screen.
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                            alertDialog.show();


                        }else if(salesOrder.getSite().getCollectionType().equalsIgnoreCase("cash") )
                        {

                            // Refused when the trip's pending cash invoices plus this net reach
                            // the van credit limit, or when the net is negative; e.g. limit 1000
                            // and pending 700 refuse a net of 300 (1000 is not below 1000) but
                            // accept 299.
                            if ((
                                    invoiceListOther.netAmount()+invoiceList.netAmount()
                            )>= salesOrder.getTrip().getSiteCreditLimit().getVanCreditLimit() || invoiceList.netAmount()<0)
                            {
                                Toast.makeText(getContext(), "Credit Not Available", Toast.LENGTH_SHORT).show();

                            }
                            else if (invoiceList.netAmount()>=0 && invoiceList.getInvoiceArray().size()>0) {
                                // Reached only under the limit with a net of zero or more; the
                                // invoice list must still hold at least one invoice.
                                if (salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size()>0)
                                {
                                    vanSalesOrderModel.insertVanSalesOrder(salesOrder);
                                    invoiceModel.saveVanInvoice(salesOrder,salesOrder.getSalesOrderLineList(),user);
                                }
                                if (salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().size()>0)
                                {
                                    vanReturnOrderModel.insertVanReturnOrder(salesOrder);
                                    invoiceModel.saveVanReturnInvoice(salesOrder,user);
                                }
                                // No collection is written on credit; only orders and invoices are
                                // saved before the lines are cleared.
                                salesOrder.getSite().setTodayOrderAmount(salesOrder.getSalesOrderLineList().totalNetAmount());
                                salesOrder.getSite().setVisited(true);
                                salesOrder.getSalesOrderLineList().clear();
                                salesOrder.getMarketReturn().getMarketReturnLineList().clear();
                                salesOrder.setBlockStatusId(0);

                                SyncUtils.TriggerRefresh("all");

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // A credit save opens the memo view, with the order passed for
                                // both arguments.
                                transaction.replace(R.id.container,VanMemoViewFragment.newInstance(salesOrder,salesOrder));
                                transaction.commit();
                                Toast.makeText(getContext(), "Invoice Created Successfully", Toast.LENGTH_SHORT).show();


                            }else {
                                // Since a negative net was refused above, this is reached only
                                // when the invoice list is empty.
                                Toast.makeText(getContext(), "Invoice Amount Must Be Getter Zero", Toast.LENGTH_SHORT).show();
                            }


                        }else
                        {
                            // Direct credit path, taken only when the site's collection type is
                            // not "cash". Every condition must hold: a positive net, at least one
                            // invoice, a credit balance strictly greater than the net, and an
                            // overdue of exactly 0. Any failure, including a negative net from
                            // returns, falls through to the block-order dialog instead.
                            if(invoiceList.netAmount() > 0 && invoiceList.getInvoiceArray().size()>0
                                    && (salesOrder.getSite().creditBalance() > invoiceList.netAmount())
                                    && salesOrder.getSite().getOverDue()==0)
                            {


                                // Orders and invoices are saved exactly as on the cash-type credit
                                // path.
                                if (salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size()>0)
                                {
                                    vanSalesOrderModel.insertVanSalesOrder(salesOrder);
                                    invoiceModel.saveVanInvoice(salesOrder,salesOrder.getSalesOrderLineList(),user);
                                }
                                if (salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().size()>0)
                                {
                                    vanReturnOrderModel.insertVanReturnOrder(salesOrder);
                                    invoiceModel.saveVanReturnInvoice(salesOrder,user);
                                }
                                // The stored pre-order amount and the site's due amount both use
                                // the same rounded line net, so they move together; e.g. due 500
                                // and a net of 120 leave the site due at 620. Both must run before
                                // the lines are cleared.
                                vanSalesOrderModel.updatePreOrderAmount(salesOrder.getSite().getSiteId(),salesOrder.getSalesOrderLineList().netAmountFraction(user.appCountry.getRoundDigit()));
                                salesOrder.getSite().setDueAmount(salesOrder.getSite().getDueAmount()+salesOrder.getSalesOrderLineList().netAmountFraction(user.appCountry.getRoundDigit()));
                                salesOrder.getSite().setTodayOrderAmount(salesOrder.getSalesOrderLineList().totalNetAmount());
                                salesOrder.getSite().setVisited(true);
                                salesOrder.getSalesOrderLineList().clear();
                                salesOrder.getMarketReturn().getMarketReturnLineList().clear();
                                // Block status is reset here without being raised earlier in this
                                // branch, so the order handed on always carries 0.
                                salesOrder.setBlockStatusId(0);

                                SyncUtils.TriggerRefresh("all");

                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.container,VanMemoViewFragment.newInstance(salesOrder,salesOrder));
                                transaction.commit();
                                Toast.makeText(getContext(), "Invoice Created Successfully", Toast.LENGTH_SHORT).show();


                            }
                            else {

                                LayoutInflater li1 = LayoutInflater.from(getActivity());
                                // The block dialog shows the site's figures so the user can see
                                // why credit was refused.
                                View creditBlock = li1.inflate(R.layout.van_credit_block, null);

                                AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getActivity());
                                alertDialogBuilder1.setView(creditBlock);

                                TextView txtCreditLimit = (TextView) creditBlock.findViewById(R.id.txtCreditLimit);
                                TextView txtOrderAmount = (TextView) creditBlock.findViewById(R.id.txtOrderAmount);
                                TextView txtDueAmount = (TextView) creditBlock.findViewById(R.id.txtDueAmount);
                                TextView txtAvailableBalance = (TextView) creditBlock.findViewById(R.id.txtAvailableBalance);
                                TextView txtOverDue = (TextView) creditBlock.findViewById(R.id.txtOverDue);

                                txtCreditLimit.setText("" + Maths.formatPrice(salesOrder.getSite().getCreditLimit()));
                                txtDueAmount.setText("" + Maths.formatPrice(salesOrder.getSite().getDueAmount()));
                                txtOrderAmount.setText("" + Maths.formatPrice(salesOrder.getSite().getOrderAmount()));
                                // Available balance comes from site.creditBalance(), the same
                                // value the direct credit check compares with the net.
                                txtAvailableBalance.setText("" + Maths.formatPrice(salesOrder.getSite().creditBalance()));
                                txtOverDue.setText("" + Maths.formatPrice(salesOrder.getSite().getOverDue()));

                                alertDialogBuilder1.setTitle("Credit Limit not Available, Create Block Order?");
                                AlertDialog alertDialog = alertDialogBuilder1.create();
                                alertDialog.setCancelable(true);
                                // YES picks one of three block kinds in order: special, overdue,
                                // then credit limit; only the first that matches is used.
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES",

                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {


                                                // A positive specialAmount wins over overdue and
                                                // credit limit, whatever the collection type.
                                                if (salesOrder.getSalesOrderLineList().specialAmount() > 0)
                                                {

                                                    LayoutInflater li1 = LayoutInflater.from(getActivity());
                                                    View confirmDialog = li1.inflate(R.layout.confirm_dialog, null);

                                                    AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(getActivity());
                                                    alertDialogBuilder1.setView(confirmDialog);

                                                    TextView txtMsg= (TextView) confirmDialog.findViewById(R.id.txtMsg);
                                                    txtMsg.setText("This order Will be Special block!");

                                                    final AlertDialog alertDialog = alertDialogBuilder1.create();
                                                    alertDialog.setCancelable(true);
                                                    // This dialog has only an OK button; dismissing it
                                                    // by cancel saves nothing.
                                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                    // Order status 17 and return status 11 are in place
                                                                    // before the inserts below, then the order status
                                                                    // goes back to 11 once they are done.
                                                                    salesOrder.setStatusId(17);
                                                                    salesOrder.getMarketReturn().setStatusId(11);

                                                                    if (salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size() > 0) {
                                                                        preSalesModel.insertPreSalesOrder(salesOrder);
                                                                    }

                                                                    // Site amounts are updated before the returns are
                                                                    // saved and before the clear, so they still see the
                                                                    // order lines.
                                                                    salesOrder.getSite().setOrderAmount(salesOrder.getSite().getOrderAmount() + salesOrder.getSalesOrderLineList().totalNetAmount());
                                                                    salesOrder.getSite().setTodayOrderAmount(salesOrder.getSalesOrderLineList().totalNetAmount());
                                                                    salesOrder.getSite().setVisited(true);
                                                                    if (salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().size() > 0) {
                                                                        vanReturnOrderModel.insertVanReturnOrder(salesOrder);
                                                                        invoiceModel.saveVanReturnInvoice(salesOrder, user);
                                                                    }
                                                                    salesOrder.getSalesOrderLineList().clear();
                                                                    salesOrder.getMarketReturn().getMarketReturnLineList().clear();
                                                                    SyncUtils.TriggerRefresh("up");
                                                                    salesOrder.setStatusId(11);
                                                                    salesOrder.setBlockStatusId(0);
                                                                    Toast.makeText(getContext(), "Order Successfully Created", Toast.LENGTH_SHORT).show();


                                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                                    transaction.replace(R.id.container, SiteActivityFragment.newInstance(salesOrder));
                                                                    transaction.commit();
                                                                }
                                                            });
                                                    alertDialog.show();

                                                }else if (salesOrder.getSite().getOverDue()>0 && salesOrder.getSite().getCollectionType().equalsIgnoreCase("credit"))
                                                {
                                                    // These statuses are set as soon as this branch is
                                                    // chosen, before the user answers the dialog below.
                                                    salesOrder.setStatusId(14);
                                                    salesOrder.getMarketReturn().setStatusId(11);

                                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                                    alertDialogBuilder.setTitle("This order Will be OverDue block!");
                                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                                    alertDialog.setCancelable(true);
                                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {

                                                            if (salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size()>0) {
                                                                preSalesModel.insertPreSalesOrder(salesOrder);
                                                            }
                                                            // Order amount grows by the line total and today's
                                                            // amount is replaced with it before the lines are
                                                            // cleared.
                                                            salesOrder.getSite().setOrderAmount(salesOrder.getSite().getOrderAmount()+salesOrder.getSalesOrderLineList().totalNetAmount());
                                                            salesOrder.getSite().setTodayOrderAmount(salesOrder.getSalesOrderLineList().totalNetAmount());
                                                            salesOrder.getSite().setVisited(true);
                                                            salesOrder.getSalesOrderLineList().clear();
                                                            if (salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().size()>0) {
                                                                vanReturnOrderModel.insertVanReturnOrder(salesOrder);
                                                                invoiceModel.saveVanReturnInvoice(salesOrder,user);
                                                            }
                                                            salesOrder.getSalesOrderLineList().clear();
                                                            salesOrder.getMarketReturn().getMarketReturnLineList().clear();
                                                            SyncUtils.TriggerRefresh("up");
                                                            salesOrder.setStatusId(11);
                                                            salesOrder.setBlockStatusId(0);
                                                            Toast.makeText(getContext(), "Order Successfully Created", Toast.LENGTH_SHORT).show();


                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                            transaction.replace(R.id.container,SiteActivityFragment.newInstance(salesOrder));
                                                            transaction.commit();

                                                        }
                                                    });
                                                    // NO leaves the statuses set above on the order and
                                                    // saves nothing.
                                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {

                                                        }
                                                    });
                                                    alertDialog.show();
                                                }
                                                else if (salesOrder.getSite().creditBalance()-salesOrder.getSalesOrderLineList().netAmount()<0 && salesOrder.getSite().getCollectionType().equalsIgnoreCase("credit"))
                                                {
                                                    // Like the overdue branch, status is set before the
                                                    // user confirms.
                                                    salesOrder.setStatusId(9);
                                                    salesOrder.getMarketReturn().setStatusId(11);

                                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                                    alertDialogBuilder.setTitle("This order Will be Credit limit block!");
                                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                                    alertDialog.setCancelable(true);
                                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {

                                                            if (salesOrder.getSalesOrderLineList().getSalesOrderLineArray().size()>0) {
                                                                preSalesModel.insertPreSalesOrder(salesOrder);
                                                            }
                                                            // The lines are still present here, so the added
                                                            // order amount reflects this order.
                                                            salesOrder.getSite().setOrderAmount(salesOrder.getSite().getOrderAmount()+salesOrder.getSalesOrderLineList().totalNetAmount());
                                                            salesOrder.getSite().setTodayOrderAmount(salesOrder.getSalesOrderLineList().totalNetAmount());
                                                            salesOrder.getSite().setVisited(true);
                                                            if (salesOrder.getMarketReturn().getMarketReturnLineList().getMarketReturnLineArray().size()>0) {
                                                                vanReturnOrderModel.insertVanReturnOrder(salesOrder);
                                                                invoiceModel.saveVanReturnInvoice(salesOrder,user);
                                                            }
                                                            salesOrder.getSalesOrderLineList().clear();
                                                            salesOrder.getMarketReturn().getMarketReturnLineList().clear();
                                                            SyncUtils.TriggerRefresh("up");
                                                            salesOrder.setStatusId(11);
                                                            salesOrder.setBlockStatusId(0);
                                                            Toast.makeText(getContext(), "Order Successfully Created", Toast.LENGTH_SHORT).show();


                                                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                            transaction.replace(R.id.container,SiteActivityFragment.newInstance(salesOrder));
                                                            transaction.commit();

                                                        }
                                                    });

                                                    // Declining leaves the order lines in place so the
                                                    // user can return to edit them.
                                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {

                                                        }
                                                    });
                                                    alertDialog.show();
                                                }else
                                                {
                                                    // Reached when there is no special amount and
                                                    // neither the overdue nor the credit-limit rule
                                                    // matches, for example when the collection type is
                                                    // not "credit"; nothing is saved.
                                                    Toast.makeText(getContext(), "Order Amount Zero", Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        });

                                // NO closes the block dialog without changing the order.
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                                alertDialog.show();
                            }
                        }




                    }
                });

                // Nothing is saved on showing; all writes happen inside the Cash and Credit
                // handlers.
                alertDialog.show();

            }
        });


        return view;
    }


    /**
     * Called once when the view is built; it is not called again after the list changes.
     */
    public void refreshTotal()
    {
        txtPositiveAmount.setText(Maths.formatPrice(invoiceList.positiveAmount()));
        // The negative total is shown with a minus sign in front, and the net subtracts it; e.g.
        // 300 and 40 show as 300, -40 and 260.
        txtNegativeAmount.setText("-"+Maths.formatPrice(invoiceList.negativeAmount()));
        txtTotalNetAmount.setText(Maths.formatPrice(invoiceList.positiveAmount()-invoiceList.negativeAmount()));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the back item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Back returns to the order editor with the same order object, so unsaved lines are still
        // there.
        switch (item.getItemId()) {
            case R.id.back:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.container,VanOrderFragment.newInstance(salesOrder));

                transaction.commit();
                return true;

            default:
                // Any other item is left to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }


}
