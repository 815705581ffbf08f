/*
 * Lets a picker confirm the quantity of each item on one trip before moving the trip to status 31.
 * The Trip arrives as the trip parcelable extra, and TripItemModel loads its items through the
 * content resolver into tripItemList. A tap on a row opens a carton and piece dialog, whose result
 * is written back to that item as a single piece count. Save passes the whole list to
 * pickerVerify, sets the trip's status through TripModel, triggers a sync and closes the screen,
 * and onResume reloads the items from the model.
 */
package com.norlavex.fms_uae_delivery.Trip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItem;
import com.norlavex.fms_uae_delivery.BusinessObject.TripItemList;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Model.TripItemModel;
import com.norlavex.fms_uae_delivery.Model.TripModel;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;

public class TripItemActivity extends NavigationDrawerActivity {


    TripItemModel tripItemModel;
    TripItemList tripItemList = new TripItemList();
    TripItemListAdapter tripItemListAdapter;
    Trip trip;
    /**
     * Shared by both dialog buttons to hide the keyboard that the row click forces open.
     */
    InputMethodManager imgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        super.setTitle("Trip Item List");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        super.initNavigationDrawer();

        // trip stays null when the intent has no extras, yet every later model call takes it as
        // given, so callers must supply it as PickerTripListActivity does.
        if(getIntent().getExtras() != null){
            trip = getIntent().getExtras().getParcelable("trip");
        }


        ListView lvTripItemList = (ListView) findViewById(R.id.lvTripItemList);
        Button btnSave = (Button) findViewById(R.id.btnSave);
        tripItemModel = new TripItemModel(getContentResolver());
        tripItemList.setTripItemArray(tripItemModel.getTripDetails(trip).getTripItemArray());

        tripItemListAdapter = new TripItemListAdapter(getApplicationContext(), tripItemList.getTripItemArray());

        //here assigning it
        lvTripItemList.setAdapter(tripItemListAdapter);

        lvTripItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {



                // The tapped row's txtItemId carries its TripItem as a tag, set by
                // TripItemListAdapter.
                final TripItem tripItem = (TripItem) view.findViewById(R.id.txtItemId).getTag();

                final View dialogView = LayoutInflater.from(TripItemActivity.this).inflate(R.layout.item_ctn_pcs_input, null);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(TripItemActivity.this);

                final EditText etCtn = (EditText) dialogView.findViewById(R.id.etStockCTN);
                final EditText etPcs = (EditText) dialogView.findViewById(R.id.etStockPCS);


                imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open. Both dialog buttons hide it again, but closing
                // the dialog by touching outside it runs neither handler.
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                etPcs.requestFocus();

                // Zero values are shown as empty fields so the picker can type straight in.
                etCtn.setText(tripItem.confirmCtn()==0?"": tripItem.confirmCtn()+"");
                etPcs.setText(tripItem.confirmPcs()==0?"": tripItem.confirmPcs()+"");

                alertDialog.setView(dialogView);




                alertDialog.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // An empty field counts as 0; Integer.parseInt throws
                        // NumberFormatException for any other text that is not a whole number.
                        int ctn = Integer.parseInt(etCtn.getText().toString().isEmpty()? "0":etCtn.getText().toString());
                        int pcs = Integer.parseInt(etPcs.getText().toString().isEmpty()? "0":etPcs.getText().toString());

                        // Cartons are converted to pieces with the item's pack size; for example,
                        // 2 cartons and 5 pieces with pack size 12 give 29.
                        int qty = (ctn*tripItem.getPackSize())+pcs;




                        // The value is kept only in memory, at the tapped list position; nothing
                        // goes to the model until Save.
                        tripItemList.getTripItemArray().get(position).setConfirmQty(qty);

                        tripItemListAdapter.notifyDataSetChanged();

                        imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);



                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);

                    }
                });

                AlertDialog alert = alertDialog.create();
                // Although the builder turns off back-button cancel, touching outside the dialog
                // still dismisses it.
                alert.setCanceledOnTouchOutside(true);
                alert.show();



            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items are verified first, then the trip status is set to 31, then a sync is
                // requested. finish follows, so the trip list's onResume re-reads the picker
                // trips.
                tripItemModel.pickerVerify(tripItemList);

                TripModel tripModel = new TripModel(getContentResolver());
                tripModel.pickerTripStatusChange(trip,31);
                SyncUtils.TriggerRefresh(); //call sync manually
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the items for this trip from the model each time the screen comes back, then
        // redraws the list.
        tripItemList.setTripItemArray(tripItemModel.getTripDetails(trip).getTripItemArray());
        tripItemListAdapter.notifyDataSetChanged();
    }
}
