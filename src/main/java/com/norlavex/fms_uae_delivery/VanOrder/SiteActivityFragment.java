/*
 * Shows the action grid for one site visit and sends each tapped tile to the matching screen for
 * the sales order passed in. Each tile carries a MainMenu whose id picks the action.
 * SiteMenuAdapter puts that MainMenu on the tile's icon, and the click listener reads it back.
 * Most tiles swap the container fragment and hand on the same salesOrder. The Report tile starts
 * an activity instead. Check Out, and the back menu item, both run visitException. It either
 * closes the activity or asks for a visit status, saves it with the end time, and triggers an
 * upward sync before closing.
 */
package com.norlavex.fms_uae_delivery.VanOrder;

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
import com.norlavex.fms_uae_delivery.PreSales.ExceptionSpinnerAdapter;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.VanCollection.VanSiteCollectionListFragment;

import java.util.Arrays;

public class SiteActivityFragment extends Fragment {
    /**
     * Not referenced in this class; the Report case builds its own Intent.
     */
    Intent intent;
    SalesOrder salesOrder;
    SiteModel siteModel;
    MasterDataModel masterDataModel;
    /**
     * Filled in onCreateView; the grid shows the tiles in the order they are added there, not in
     * id order.
     */
    MainMenuList mainMenuList = new MainMenuList();
    /**
     * Starts with status id 1. That value is what saveSiteVisited receives unless the exception
     * spinner's listener replaces it with the chosen status.
     */
    SiteVisitStatus siteVisitStatus = new SiteVisitStatus();
    /**
     * Filled from master data in onCreateView, then sorted and shown in the exception spinner by
     * visitException.
     */
    SiteVisitStatusList siteVisitStatusList = new SiteVisitStatusList();

    public SiteActivityFragment()
    {}

    /**
     * Puts the order into the arguments under the key "salesOrder", which onCreate reads back.
     * Create the fragment through this method so salesOrder is set before onCreateView uses it.
     */
    public static SiteActivityFragment newInstance(SalesOrder salesOrder){
        SiteActivityFragment fragment = new SiteActivityFragment();
        Bundle args = new Bundle();
        args.putParcelable("salesOrder",salesOrder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the back item that leads to
        // visitException never appears.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            salesOrder = getArguments().getParcelable("salesOrder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_site_activity, container, false);
        // The title comes from the order's site, so salesOrder and its site must be non-null here.
        getActivity().setTitle(salesOrder.getSite().getSiteName());
        siteModel = new SiteModel(getActivity().getContentResolver());
        masterDataModel = new MasterDataModel(getActivity().getContentResolver());
        siteVisitStatus.setStatusId(1);
        siteVisitStatusList.setSiteVisitStatusArray(masterDataModel.siteVisitStatusList().getSiteVisitStatusArray());
        GridView vanOrderGridView = (GridView) v.findViewById(R.id.gvSiteMenuGridView);

        // The first constructor argument is the id that the click switch matches. For example, id
        // 7 opens MustSellFragment and id 4 runs visitException, whatever the tile's position.
        mainMenuList.add(new MainMenu(7, R.drawable.icon_must_sell, 0, "Must Sell",
                Arrays.asList(new String[]{"3"})));

        mainMenuList.add(new MainMenu(1, R.drawable.stock, 0, "Invoice", Arrays.asList(new String[]{"3"})));

        mainMenuList.add(new MainMenu(2, R.drawable.market_return, 0, "Market Return", Arrays.asList(new String[]{"7"})));

        mainMenuList.add(new MainMenu(3, R.drawable.stock, 0, "Invoice List", Arrays.asList(new String[]{"3"})));

        mainMenuList.add(new MainMenu(5, R.drawable.market_return, 0, "Credit Note List", Arrays.asList(new String[]{"1"})));

        mainMenuList.add(new MainMenu(6, R.drawable.collection_icon, 0,
                "Collection", Arrays.asList(new String[]{"1"})));

        mainMenuList.add(new MainMenu(8, R.drawable.report, 0,
                "Report", Arrays.asList(new String[]{"1"})));

        mainMenuList.add(new MainMenu(4, R.drawable.checkout, 0,
                "Check Out", Arrays.asList(new String[]{"1"})));

        SiteMenuAdapter vanSiteMenuAdapter = new SiteMenuAdapter(getContext(), mainMenuList.getMainMenuArray());

        vanOrderGridView.setAdapter(vanSiteMenuAdapter);
        vanOrderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the MainMenu that SiteMenuAdapter.getView stored as the tag of
                // gridMainMenuImage. This goes by the tile's id rather than its grid position.
                int command = ((MainMenu) view.findViewById(R.id.gridMainMenuImage).getTag()).getId();
                switch (command) {
                    case 1:
                        // Invoice is gated by must-sell. A site with mustSellId 0 opens the order
                        // screen directly. A site with a non-zero id opens it only once
                        // salesOrder.getMustSell() reports saved; otherwise a toast asks for
                        // must-sell first.
                        if(salesOrder.getSite().getMustSellId() ==0){
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container, VanOrderFragment.newInstance(salesOrder));
                            transaction.commit();
                        }else if(salesOrder.getSite().getMustSellId() !=0 && salesOrder.getMustSell().getSaved() == true){
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.container, VanOrderFragment.newInstance(salesOrder));
                            transaction.commit();
                        }else{
                            Toast.makeText(getContext(), "Please Make Must Sell First",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 7:
                        FragmentTransaction transaction0 = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction0.replace(R.id.container, MustSellFragment.newInstance(salesOrder));
                        transaction0.commit();
                        break;
                    case 2:
                        FragmentTransaction transaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction1.replace(R.id.container, VanMarketReturnFragment.newInstance(salesOrder));
                        transaction1.commit();
                        break;
                    case 3:
                        FragmentTransaction transaction3 = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction3.replace(R.id.container, VanOrderViewFragment.newInstance(salesOrder));
                        transaction3.commit();
                        break;
                    case 5:
                        FragmentTransaction transaction41 = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction41.replace(R.id.container, VanGrvViewFragment.newInstance(salesOrder));
                        transaction41.commit();
                        break;
                    case 6:
                        FragmentTransaction transaction6 = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction6.replace(R.id.container, VanSiteCollectionListFragment.newInstance(salesOrder));
                        transaction6.commit();
                        break;
                    // Report is the only tile that leaves this activity. It passes the site under
                    // the extra key "site".
                    case 8:
                        Intent intent7 = new Intent(getContext(), OutletReportDetialsActivity.class);
                        intent7.putExtra("site", salesOrder.getSite());
                        startActivity(intent7);
                        break;
                    case 4:
                        visitException();
                        break;
                }


            }
        });

        return v;
    }

    /**
     * Runs on Check Out and on the back menu item. A site that is marked visited and has a
     * non-zero order amount for today closes the activity at once. Any other site, such as one
     * with no order today, must first pick a visit exception status in a dialog.
     */
    public void visitException()
    {
        if(salesOrder.getSite().isVisited() && salesOrder.getSite().getTodayOrderAmount()!=0)
        {
            getActivity().finish();
        }
        else
        {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.site_visit_exception_input, null);
            Spinner spExceptionType = (Spinner) v.findViewById(R.id.spSiteVisitException);
            //Sorting the statusId
            siteVisitStatusList.sortById();
            spExceptionType.setAdapter(new ExceptionSpinnerAdapter(getContext(), siteVisitStatusList.getSiteVisitStatusArray()));
            TextView txtNoteTitle = (TextView) v.findViewById(R.id.txtNoteTitle);
            txtNoteTitle.setText("Exception");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setView(v);
            spExceptionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen SiteVisitStatus is read from the tag on the row's sptextView and
                    // kept in the field so the OK handler can save it.
                    siteVisitStatus = (SiteVisitStatus) ((TextView) view.findViewById(R.id.sptextView)).getTag();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            builder.setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The end time is stamped before saving, so the saved site carries it. The
                    // sync is then triggered with "up" so the new visit record is pushed. Only
                    // after both does the activity close.
                    salesOrder.getSite().setEndTime(SSCalendar.getCurrentTimeStamp());
                    siteModel.saveSiteVisited(salesOrder.getSite(), salesOrder.getSalesRepresentative(),siteVisitStatus);
                    SyncUtils.TriggerRefresh("up");
                    getActivity().finish();
                }
            });
            // Cancel only dismisses the dialog; the visit is not saved and the activity stays
            // open.
            builder.setCancelable(true).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = builder.create();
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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.back) {
            // The back item goes through the same checkout check as the Check Out tile. The call
            // to super still decides the returned value.
            visitException();
        }
        return super.onOptionsItemSelected(item);
  }
}
