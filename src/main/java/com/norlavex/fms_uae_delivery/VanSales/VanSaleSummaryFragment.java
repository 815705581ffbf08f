/*
 * Shows the current trip's credit and stock figures and handles the end-of-trip (EOT) request.
 * onCreate reads the trip from the arguments. onCreateView loads the van stock and GRV stock
 * through VanTripModel, builds a SalesRepresentative from the logged-in User for the report menu,
 * and fills the figures. The EOT dialog sets the trip to status 5 in both trip models, starts an
 * upload sync and opens MainMenuActivity. Among the menu items, back finishes the host activity
 * and home opens SrReportActivity.
 */
package com.norlavex.fms_uae_delivery.VanSales;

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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.Model.TripModel;
import com.norlavex.fms_uae_delivery.Model.VanTripModel;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Report.SrReportActivity;
import com.norlavex.fms_uae_delivery.Utility.Maths;
import com.norlavex.fms_uae_delivery.Utility.User;

public class VanSaleSummaryFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "trip";
    Trip trip;
    VanTripModel vanTripModel;
    TripModel tripModel;
    /**
     * GRV stock captured when the view is built. The EOT handler checks its size, so stock moved
     * afterwards is seen only after the view is rebuilt.
     */
    TripItemList tripItemListStock= new TripItemList();
    User user;
    /**
     * Filled from User in onCreateView and handed to SrReportActivity by the home menu item.
     */
    SalesRepresentative salesRepresentative=new SalesRepresentative();
    public VanSaleSummaryFragment() {

    }

    public static VanSaleSummaryFragment newInstance(Trip trip) {
        VanSaleSummaryFragment fragment = new VanSaleSummaryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            trip = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_van_sale_summary, container, false);
        TextView txtTripId = (TextView) view.findViewById(R.id.txtTripId);
        TextView txtVehicleCode = (TextView) view.findViewById(R.id.txtVehicleCode);
        TextView txtSiteCreditLimit = (TextView) view.findViewById(R.id.txtSiteCreditLimit);
        TextView txtDueAmount = (TextView) view.findViewById(R.id.txtDueAmount);
        TextView txtOrderAmount = (TextView) view.findViewById(R.id.txtOrderAmount);
        TextView txtAvailableBalance = (TextView) view.findViewById(R.id.txtAvailableBalance);
        TextView txtPersonalCreditLimit = (TextView) view.findViewById(R.id.txtPersonalCreditLimit);
        TextView txtPersonalCreditAmount = (TextView) view.findViewById(R.id.txtPersonalCreditAmount);
        Button btnEotRequest = (Button) view.findViewById(R.id.btnEotRequest);

        vanTripModel = new VanTripModel(getActivity().getContentResolver());
        // The van stock total from this list is shown as the due amount and is subtracted in the
        // available balance.
        TripItemList tripItemList = vanTripModel.getVanStock(trip);
        tripModel = new TripModel(getActivity().getContentResolver());
        tripItemListStock.setTripItemArray(vanTripModel.getVanGrvStock(trip).getTripItemArray());
        user = new User(getContext());

        // The representative id is taken from the user name, not from the employee id.
        salesRepresentative.setSrId(user.getUserName());
        salesRepresentative.setEmpCode(user.getEmpCode());
        salesRepresentative.setOuId(user.getOuId());
        salesRepresentative.setSiteId(user.getSiteId());
        salesRepresentative.setSrName(user.getFullName());

        txtTripId.setText("" + trip.getTripId());
        txtVehicleCode.setText(trip.getVehicleName());
        // All credit figures come from the SiteCreditLimit attached to the trip, so the trip must
        // carry one before this view is built.
        txtSiteCreditLimit.setText(""+ Maths.formatPrice(trip.getSiteCreditLimit().getCreditLimit()));

        txtDueAmount.setText(""+ Maths.formatPrice(tripItemList.getTotalStockAmount()));
        txtPersonalCreditLimit.setText(""+ Maths.formatPrice(trip.getSiteCreditLimit().getVanCreditLimit()));
        txtPersonalCreditAmount.setText(""+ Maths.formatPrice(trip.getSiteCreditLimit().getDueAmount()));
        txtOrderAmount.setText(""+Maths.formatPrice(trip.getSiteCreditLimit().getOrderAmount()));
        // Available balance is credit limit minus order amount minus van stock total. For example,
        // a limit of 10000 with 2500 in orders and 3000 in stock gives 4500.
        txtAvailableBalance.setText(""+Maths.formatPrice((trip.getSiteCreditLimit().getCreditLimit()-trip.getSiteCreditLimit().getOrderAmount())-tripItemList.getTotalStockAmount()));

        btnEotRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater;
                layoutInflater = LayoutInflater.from(getActivity());
                View dialog3 = layoutInflater.inflate(R.layout.confirm_dialog, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setView(dialog3);
                final TextView txtResponse = (TextView) dialog3.findViewById(R.id.txtMsg);
                txtResponse.setText("After EOT you will not able to create invoice!! Are you sure EOT Request? ");
                AlertDialog dialog = dialogBuilder.create();
                dialog.setCancelable(true);

                // The slots are swapped: the do-nothing "No" is the positive button and the EOT
                // action sits on the negative "Yes". Labels and handlers must move together if
                // either changes.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "No", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });


                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Yes", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                                // EOT needs status 20, no unsynced rows and no GRV stock. With
                                // empty GRV stock, unsynced rows on an open trip ask to wait for
                                // the upload; any other status shows "Already EOT Requested".
                                if(trip.getStatusId()==20 && user.notSyncDataCount()==0 && tripItemListStock.getTripItemArray().size()==0) {
                                    // Status 5 is written through both TripModel and VanTripModel
                                    // and then set in memory. Only after that does the upload sync
                                    // start and the main menu open, so the sync finds the stored
                                    // change.
                                    tripModel.driverTripStatusChange(trip, 5);
                                    vanTripModel.driverTripStatusChange(trip, 5);
                                    trip.setStatusId(5);
                                    SyncUtils.TriggerRefresh("up");
                                    Toast.makeText(getActivity().getApplicationContext(), "EOT Requested Successful", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(getContext(), MainMenuActivity.class);
                                    startActivity(intent);
                                }
                                else if(tripItemListStock.getTripItemArray().size()>0)
                                    Toast.makeText(getActivity().getApplicationContext(), "Please Move GRV Stock ", Toast.LENGTH_SHORT).show();
                                else if(trip.getStatusId()==20)
                                    Toast.makeText(getActivity().getApplicationContext(), "Data Uploading Please Try Again", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getActivity().getApplicationContext(), "Already EOT Requested", Toast.LENGTH_SHORT).show();


                    }
                });

                dialog.show();




            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Back closes the whole hosting activity instead of swapping fragments.
            case R.id.back:
                getActivity().finish();
                return true;
            case R.id.home:
                // Opens the report screen for the representative built in onCreateView.
                Intent intent= new Intent(getContext(), SrReportActivity.class);
                intent.putExtra("salesRepresentative", salesRepresentative);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
