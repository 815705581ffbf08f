/*
 * Runs the action grid for one site visit in pre-sales: it reads a SalesOrder from its arguments
 * and uses its site for the title and for every action. Each grid tap is routed by the tapped
 * item's menu id to must-sell, order, market-return, the outlet report activity or check-out.
 * Order entry is allowed only when the site has no must-sell id or the order's must-sell has been
 * saved. Check-out and the back menu item both call visitException. That method finishes the
 * activity at once if the site is visited with a non-zero order amount for today; otherwise it
 * asks for a visit status in a dialog, then saves the visit, triggers an upward sync and finishes.
 * siteVisitStatus is shared between the dialog spinner and the OK handler.
 */
package com.norlavex.fms_uae_delivery.PreSales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norlavex.fms_uae_delivery.BusinessObject.MainMenu;
import com.norlavex.fms_uae_delivery.BusinessObject.MainMenuList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrder;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteVisitStatus;
import com.norlavex.fms_uae_delivery.BusinessObject.SiteVisitStatusList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.MasterDataModel;
import com.norlavex.fms_uae_delivery.Model.SiteModel;
import com.norlavex.fms_uae_delivery.OutletReport.OutletReportDetialsActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.VanOrder.SiteMenuAdapter;

import java.util.Arrays;

public class PreSiteActivityFragment extends Fragment {

    SalesOrder salesOrder;
    MasterDataModel masterDataModel;
    SiteModel siteModel;
    MainMenuList mainMenuList = new MainMenuList();
    /**
     * Starts as a status with id 1 and is replaced whenever the dialog spinner reports a
     * selection; the OK handler saves whatever value is current.
     */
    SiteVisitStatus siteVisitStatus = new SiteVisitStatus();
    SiteVisitStatusList siteVisitStatusList = new SiteVisitStatusList();



    public static PreSiteActivityFragment newInstance(SalesOrder salesOrder) {

        PreSiteActivityFragment fragment = new PreSiteActivityFragment();
        Bundle args = new Bundle();
        // The order travels as a Parcelable under "salesOrder". onCreate reads it back, and
        // onCreateView calls salesOrder.getSite() at once, so this factory is the expected way to
        // build the fragment.
        args.putParcelable("salesOrder",salesOrder);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pre_site_activity, container, false);
        getActivity().setTitle(salesOrder.getSite().getSiteName());
        masterDataModel = new MasterDataModel(getActivity().getContentResolver());
        siteModel = new SiteModel(getActivity().getContentResolver());
        siteVisitStatus.setStatusId(1);
        // The status choices are loaded once here and reused, after sorting, each time the
        // exception dialog is built.
        siteVisitStatusList.setSiteVisitStatusArray(masterDataModel.siteVisitStatusList().getSiteVisitStatusArray());
        GridView gvSiteMenuGridView = (GridView) view.findViewById(R.id.gvSiteMenuGridView);

        // The first constructor argument is the id that the click switch below matches on; grid
        // order follows insertion order, so Must Sell is shown first.
        mainMenuList.add(new MainMenu(7, R.drawable.icon_must_sell,0,"Must Sell", Arrays.asList("3")));
        mainMenuList.add(new MainMenu(1, R.drawable.stock,0,"Order", Arrays.asList("3")));
        mainMenuList.add(new MainMenu(2, R.drawable.market_return,0,"Market Return", Arrays.asList("7")));
        mainMenuList.add(new MainMenu(3, R.drawable.report,0,"Report", Arrays.asList("7")));
        mainMenuList.add(new MainMenu(4, R.drawable.checkout, 0,"Check Out", Arrays.asList("1")));
        gvSiteMenuGridView.setAdapter(new SiteMenuAdapter(getContext(), mainMenuList.getMainMenuArray()));
        gvSiteMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                View gridMainMenuImage = view.findViewById(R.id.gridMainMenuImage);
                // The MainMenu is read from the tag on the cell's image view, so SiteMenuAdapter
                // must tag each image with its item.
                MainMenu mainMenu =(MainMenu) gridMainMenuImage.getTag();
                switch(mainMenu.getId()) {

                    case 7:
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, PreMustSellFragment.newInstance(salesOrder));
                        fragmentTransaction.commit();
                        break;

                    case 1:
                        // Case by case: a must-sell id of 0 opens the order screen directly; a
                        // non-zero id opens it only when getMustSell().getSaved() is true;
                        // otherwise the toast asks for must-sell first.
                        if(salesOrder.getSite().getMustSellId() == 0) {
                            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.container, PreOrderFragment.newInstance(salesOrder));
                            fragmentTransaction.commit();
                        }
                        else
                        if(salesOrder.getSite().getMustSellId() != 0 && salesOrder.getMustSell().getSaved() ) {
                            fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.container, PreOrderFragment.newInstance(salesOrder));
                            fragmentTransaction.commit();
                        }

                        else {
                            Toast.makeText(getContext(), "Please Make Must Sell First",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2:
                        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, PreMarketReturnFragment.newInstance(salesOrder));
                        fragmentTransaction.commit();
                        break;
                    case 3:
                        Intent intent = new Intent(getContext(), OutletReportDetialsActivity.class);
                        // The report activity receives only the site, under the extra key "site",
                        // not the whole order.
                        intent.putExtra("site", salesOrder.getSite());

                        startActivity(intent);
                        break;
                    case 4:
                        visitException();
                        break;
                }
            }
        });

        return view;
    }

    public void visitException() {
        // Both conditions must hold to skip the dialog. For example, a visited site with today's
        // order amount 0 still gets the exception prompt.
        if( salesOrder.getSite().isVisited() && salesOrder.getSite().getTodayOrderAmount() != 0) {
            getActivity().finish();
        }
        else {
            View exceptionInputView = LayoutInflater.from(getActivity()).inflate(R.layout.site_visit_exception_input, null);
            final Spinner spReason = (Spinner) exceptionInputView.findViewById(R.id.spSiteVisitException);

            // Sorting before building the adapter makes the spinner list statuses in id order each
            // time the dialog opens.
            siteVisitStatusList.sortById();
            ExceptionSpinnerAdapter spinnerAdapter = new ExceptionSpinnerAdapter(getContext(), siteVisitStatusList.getSiteVisitStatusArray());
            spReason.setAdapter(spinnerAdapter);
            TextView textView = ((TextView)exceptionInputView.findViewById(R.id.txtNoteTitle));
            textView.setText("Exception");
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setView(exceptionInputView);
            final AlertDialog alertDialog;
            spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The chosen status object is taken from the row's sptextView tag, as in the
                    // other spinners.
                    siteVisitStatus = (SiteVisitStatus) view.findViewById(R.id.sptextView).getTag();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            alertDialogBuilder.setCancelable(true).setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The end time is stamped before saving so that the stored visit
                            // records when check-out happened; the sync is then triggered so the
                            // saved visit is sent up.
                            salesOrder.getSite().setEndTime(SSCalendar.getCurrentTimeStamp());
                            siteModel.saveSiteVisited(salesOrder.getSite(),salesOrder.getSalesRepresentative(), siteVisitStatus);
                            SyncUtils.TriggerRefresh("up");
                            getActivity().finish();
                        }
                    });
            // Cancelling, or touching outside, only closes the dialog, so the user stays on this
            // site's menu.
            alertDialogBuilder.setCancelable(true).setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            //do nothing
                        }
                    });
            alertDialog = alertDialogBuilder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.back, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.back) {
            // Back follows the same path as the Check Out tile. Leaving the site through this menu
            // item therefore either finishes directly after an order or goes through the exception
            // dialog.
            visitException();
        }
        return super.onOptionsItemSelected(item);
    }

}
