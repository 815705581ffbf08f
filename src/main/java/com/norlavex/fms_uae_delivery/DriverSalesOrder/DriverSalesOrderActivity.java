/*
 * Runs a driver's visit to one site: it reads the trip, sales representative and site from the
 * launching intent, then swaps fragments in R.id.container for orders, stock, market returns and
 * invoice or collection. The order and return lists are reloaded from the content-resolver models
 * whenever a button or a back press needs them. Both the invoice button and the back press count
 * entries with status id 23 to decide what is allowed. A location client connects in onStart,
 * starts updates once connected and, on the first fix, shows the distance to the site, while a
 * bound print service supplies printer states to the printer menu.
 */
package com.norlavex.fms_uae_delivery.DriverSalesOrder;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.MarketReturnList;
import com.norlavex.fms_uae_delivery.BusinessObject.SSLocation;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesOrderList;
import com.norlavex.fms_uae_delivery.BusinessObject.SalesRepresentative;
import com.norlavex.fms_uae_delivery.BusinessObject.Site;
import com.norlavex.fms_uae_delivery.BusinessObject.Trip;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Model.InvoiceModel;
import com.norlavex.fms_uae_delivery.Model.MarketReturnModel;
import com.norlavex.fms_uae_delivery.Model.SalesOrderModel;
import com.norlavex.fms_uae_delivery.Printer.PrinterConnectDialog;
import com.norlavex.fms_uae_delivery.R;

/**
 * Receives location fixes and client connection callbacks itself, so no separate listener objects
 * are needed.
 */
public class DriverSalesOrderActivity extends AppCompatActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Extra key under which the printer state array from getConnectState is handed to
     * PrinterConnectDialog.
     */
    final public static String CONNECT_STATUS = "connect.status";
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; it stays null until the bind
     * completes, which onOptionsItemSelected checks before reading printer states.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    private int mPrinterIndex = 0;
    Intent intent = new Intent();
    Trip trip;
    Site site;
    SalesRepresentative salesRepresentative;
    SalesOrderList salesOrderList = new SalesOrderList();
    MarketReturnList marketReturnList = new MarketReturnList();
    InvoiceList invoiceList = new InvoiceList();
    SalesOrderModel salesOrderModel;
    MarketReturnModel marketReturnModel;
    CollectionModel collectionModel;
    InvoiceModel invoiceModel;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Counts location callbacks; the distance dialog only shows while this is zero, so it appears
     * once per activity instance.
     */
    private int locationChange = 0;
    /**
     * Update interval of 10 000 ms; FASTEST_INTERVAL below lets updates arrive as often as every 5
     * 000 ms.
     */
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 5;

    @Override
    protected void onCreate(Bundle view) {
        super.onCreate(view);
        setContentView(R.layout.activity_driver_sales_order);
        // trip, salesRepresentative and site are only filled from these extras, and later code
        // dereferences all three.
        if (getIntent().getExtras() != null) {
            trip = getIntent().getExtras().getParcelable("trip");
            salesRepresentative = getIntent().getExtras().getParcelable("salesRepresentative");
            site = getIntent().getExtras().getParcelable("site");
        }
        // Resets the site's current location to an empty SSLocation until onLocationChanged stores
        // a real fix.
        site.setCurrentLocation(new SSLocation());


        setTitle(site.getSiteName());
        Button btnOrder = (Button) findViewById(R.id.btnOrder);
        Button btnStock = (Button) findViewById(R.id.btnStock);
        Button btnMarketReturn = (Button) findViewById(R.id.btnMarketReturn);
        Button btnInvoice = (Button) findViewById(R.id.btnInvoice);
        salesOrderModel = new SalesOrderModel(getContentResolver());
        marketReturnModel = new MarketReturnModel(getContentResolver());
        invoiceModel = new InvoiceModel(getContentResolver());
        collectionModel = new CollectionModel(getContentResolver());
        // Sites whose collection type is "credit", in any letter case, get no invoice button, so
        // the invoice and collection screens cannot be reached from here.
        if(site.getCollectionType().equalsIgnoreCase("credit")){
            btnInvoice.setVisibility(View.GONE);
        }
        //distance Calculation=========================================================================
        if (!isLocationEnabled(getApplicationContext())) {
            showSettingsAlert();
        }
        createLocationRequest();

        // Built here but only connected in onStart; both connection outcomes and location fixes
        // call back into this activity.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        //=============================================================================================

        marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip,site,salesRepresentative).getMarketReturnArray());
        // Loads the orders for this trip, representative and site so the first fragment has data
        // to show.
        salesOrderList.setOrderArray(salesOrderModel.getSlesOrderByTripSalesManSite(trip.getTripId(), salesRepresentative.getSrId(), site.getSiteId()).getOrderArray());
        //Add first fragment======================================================
        if (view == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, DriverOrderFragment.newInstance(salesOrderList, site));
            fragmentTransaction.commit();
        }
        //========================================================================

        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Order List==============================================================================================
                salesOrderList.setOrderArray(salesOrderModel.getSlesOrderByTripSalesManSite(trip.getTripId(), salesRepresentative.getSrId(), site.getSiteId()).getOrderArray());
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, DriverOrderFragment.newInstance(salesOrderList, site));
                fragmentTransaction.commit();
            }
        });
        btnStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The stock screen needs only the trip.
                fragmentTransaction.replace(R.id.container, StockFragment.newInstance(trip));
                fragmentTransaction.commit();
            }
        });
        btnMarketReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//        Market Return=============================================================================================
                marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip,site,salesRepresentative).getMarketReturnArray());
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, MarketReturnFragment.newInstance(marketReturnList, site, salesRepresentative));
                fragmentTransaction.commit();
            }
        });
        btnInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Order List==============================================================================================
                salesOrderList.setOrderArray(salesOrderModel.getSlesOrderByTripSalesManSite(trip.getTripId(), salesRepresentative.getSrId(), site.getSiteId()).getOrderArray());

//        Market Return=============================================================================================
                marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip,site,salesRepresentative).getMarketReturnArray());

                // The invoice area opens only when no order and no market return has status id 23.
                // For example, one such order plus zero such returns sums to 1, so only the toast
                // appears.
                if (salesOrderList.filterOrderCountByStatusId(23) + marketReturnList.filterReturnOrderCountByStatusId(23) == 0) {
//                                       Collection
                    if (collectionModel.siteCollection(site, salesRepresentative) != null) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, CollectionPrintFragment.newInstance(site, salesRepresentative));
                        fragmentTransaction.commit();
                    } else {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, InvoiceFragment.newInstance(site, trip, salesRepresentative));
                        fragmentTransaction.commit();
                    }
                } else {
                    Toast.makeText(DriverSalesOrderActivity.this, "Please Delivery Order and Collect GRV", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //printer Service=============================================================================
        connection();
        //===============================================================================================
    }

    @Override
    protected void onDestroy() {
        // conn is the connection bound by connection() in onCreate.
        unbindService(conn);
        super.onDestroy();
    }

    private void showExitAlert() {
        // The dialog cannot be dismissed without a choice: Yes finishes the activity, No just
        // closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("All Task not Completed!")
                .setMessage("Do you want to Exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // All three lists are re-read so the exit check uses current data rather than what was
        // loaded earlier.
        salesOrderList.setOrderArray(salesOrderModel.getSlesOrderByTripSalesManSite(trip.getTripId(), salesRepresentative.getSrId(), site.getSiteId()).getOrderArray());
//        Market Return=============================================================================================
        marketReturnList.setMarketReturnArray(marketReturnModel.getReturnOrder(trip,site,salesRepresentative).getMarketReturnArray());
        //Invoice List========================================================================================
        invoiceList.setInvoiceArray(invoiceModel.getSiteInvoice(site.getSiteId(),trip.getTripId(),salesRepresentative).getInvoiceArray());

        // Leaves silently only when nothing has status id 23 and the site has no invoices. With
        // one invoice present, for example, the exit confirmation is shown instead.
        if (salesOrderList.filterOrderCountByStatusId(23) + marketReturnList.filterReturnOrderCountByStatusId(23) == 0 && invoiceList.getInvoiceArray().size() == 0) {
            finish();
        } else {
            showExitAlert();
        }
    }

    private void connection() {
        conn = new PrinterServiceConnection();
        // The implicit action is limited to this app's own package, so only its own print service
        // can answer the bind.
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(this.getPackageName());
        bindService(intent, conn, Context.BIND_AUTO_CREATE); // bindService
    }

    /**
     * Keeps mGpService in step with the binding: a proxy while connected and null after a
     * disconnect.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpService = GpService.Stub.asInterface(service);
            Log.i("ServiceConnection", "onServiceConnected() called");
        }
    }

    /**
     * Retrieves current connect states of the printers.
     *
     * @return boolean array of connect states where the index of the array represents
     * the index of the printer.
     */
    public boolean[] getConnectState() {
        // Checks printer indexes 0 to 2. A slot becomes true only when the service reports status
        // 3 for that index, and a RemoteException leaves that slot false before moving on. This
        // needs mGpService to be non-null, which the menu handler checks first.
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        for (int i = 0; i < 3; i++) {
            try {
                if (mGpService.getPrinterConnectStatus(i) == 3) {
                    state[i] = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    //    distane Calculation==============================================================================

    protected void createLocationRequest() {
        // Asks for high-accuracy fixes at the interval constants above.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Checks only the GPS provider; any exception from the query leaves the result false.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;

        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        return gps_enabled;
    }

    private void showSettingsAlert() {
        // Not cancelable, so the user must pick Settings, which opens the system location
        // settings, or Cancel.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("GPS Settings");
        // Setting Dialog Message
        alertDialog.setMessage("This app wants to turn on your device’s GPS:");
        alertDialog.setCancelable(false);
        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                createLocationRequest();
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(i);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.create().show();
    }

    /**
     * Both handlers are empty, so suspension and failure are ignored and no updates start.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    //Handle failure
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    // Requests location updates once a location permission is granted
    protected void startLocationUpdates() {
        // Permission stuff
        //==================
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Requesting updates needs a connected client; otherwise this call does nothing.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A successful connect triggers onConnected, which starts location updates.
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the connect in onStart.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause, updates restart here if the client is still connected; on a first start,
        // onConnected does it instead.
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        // On the first non-null fix, stores the position and its distance from the site, then
        // shows it rounded. For example, 152.6 becomes "153 meters".
        if (locationChange == 0 && location != null) {
            site.setCurrentLocation(new SSLocation(location.getLatitude(), location.getLongitude(), site.getLocation().distance(location)));
            locationNotification("You are " + Math.round(site.getLocation().distance(location)) + " meters away from Shop '" + site.getSiteName() + "'.");
        }
        Log.e("Site Lat lon", site.getLocation().getLatitude() + "/" + site.getLocation().getLongitude());
        Log.e("current Lat lon", location.getLatitude() + "/" + location.getLongitude());
        // Every later fix updates the current location silently, and the counter grows on every
        // callback.
        if (location != null)
            site.setCurrentLocation(new SSLocation(location.getLatitude(), location.getLongitude(), site.getLocation().distance(location)));
        locationChange++;
    }


    private void locationNotification(String msg) {
        // Fills the custom header and body views, leaving the builder's own title and message
        // unused.
        final View innerView = LayoutInflater.from(this).inflate(R.layout.custom_alert_notification, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(innerView);
        alertDialogBuilder.setCancelable(false);

        TextView txtHeader = (TextView) innerView.findViewById(R.id.txtHeader);
        TextView txtBody = (TextView) innerView.findViewById(R.id.txtBody);
        txtHeader.setText("Distance Message");
        txtBody.setText(msg);
        // A null listener means Ok only dismisses the dialog.
        alertDialogBuilder.setPositiveButton("Ok", null);
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Overrides the builder's non-cancelable setting, so the back key can also close this
        // dialog.
        alertDialog.setCancelable(true);
        alertDialog.show();
    }


    //printer menu*****************************************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the printer menu whose item onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.printer_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.printer_menu) {
            // Before the print service is bound, the item falls through to default handling and no
            // dialog opens.
            if (mGpService == null) {
                return super.onOptionsItemSelected(item);
            }
            // Passes a snapshot of the three printer states to the connect dialog.
            Intent intent1 = new Intent(getApplicationContext(), PrinterConnectDialog.class);
            boolean[] state = getConnectState();
            intent1.putExtra(CONNECT_STATUS, state);
            startActivity(intent1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
