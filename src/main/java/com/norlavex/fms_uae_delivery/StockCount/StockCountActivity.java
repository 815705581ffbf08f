/*
 * Records stock counts by barcode and posts each count to the server. A barcode is either scanned
 * with the back camera or typed in by hand. Both paths inflate the same input layout, read the
 * code plus good and bad quantities, and call response with them. "Send" submits and reopens the
 * scanner so the next item can be counted. "Done" submits without reopening it. The progress
 * dialog and input method manager are fields that the dialog callbacks and response share. The
 * static request queue is shared by every instance of the activity.
 */
package com.norlavex.fms_uae_delivery.StockCount;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScanner;
import com.edwardvanraak.materialbarcodescanner.MaterialBarcodeScannerBuilder;
import com.google.android.gms.vision.barcode.Barcode;
import com.norlavex.fms_uae_delivery.NavigationDrawerActivity;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.User;

import java.util.HashMap;
import java.util.Map;

public class StockCountActivity extends NavigationDrawerActivity {

    Button btnScan,btnNotScan;
    private ProgressDialog progressDialog;
    /**
     * Created lazily on the first call to response, using the application context, so it outlives
     * any one activity instance and later submissions reuse it.
     */
    private static RequestQueue requestQueue;
    /**
     * Reassigned each time an input dialog opens; that dialog's button callbacks read it later to
     * hide the keyboard they forced open.
     */
    InputMethodManager imgr;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_count);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Stock Count");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Called after the listener is set so the drawer indicator matches the drawer's current
        // open or closed state.
        toggle.syncState();

        super.initNavigationDrawer();
        // The progress dialog is shown for each request and is closed when the request succeeds
        // or fails. It is also cancelable, so the user can dismiss it while waiting.
        progressDialog = new ProgressDialog(StockCountActivity.this);
        // Supplies the base URL and the employee id that response sends with every count.
        user=new User(this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(true);

        btnScan= (Button) findViewById(R.id.btnScan);
        btnNotScan= (Button) findViewById(R.id.btnNotScan);

        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        btnNotScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry: the barcode field starts empty here, so the user types the code
                // that the scanner would otherwise fill in.
                final View dialogView = LayoutInflater.from(StockCountActivity.this).inflate(R.layout.stock_count_input, null);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(StockCountActivity.this);
                final EditText etBarCode = dialogView.findViewById(R.id.etBarCode);
                final EditText etGoodQty = dialogView.findViewById(R.id.etGoodQty);
                final EditText etBadQty = dialogView.findViewById(R.id.etBadQty);
                imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the keyboard up while the dialog is open; each button handler hides it
                // again using the dialog view's window token.
                imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                etGoodQty.requestFocus();


                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false)
                        .setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                            }
                        }).setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                        // A blank barcode blocks sending, but blank quantity fields become "0"
                        // before parsing, so good "5" and bad "" posts good_qty 5 and bad_qty 0.
                        if (!etBarCode.getText().toString().isEmpty()) {
                            response(etBarCode.getText().toString(), Integer.parseInt(etGoodQty.getText().toString().isEmpty() ? "0" : etGoodQty.getText().toString()), Integer.parseInt(etBadQty.getText().toString().isEmpty() ? "0" : etBadQty.getText().toString()));
                        } else {
                            Toast.makeText(StockCountActivity.this, "Please Input Code", Toast.LENGTH_SHORT).show();
                        }
                        // Runs whether or not the entry was sent, so the scanner reopens even
                        // after the "Please Input Code" toast.
                        startScan();
                    }
                }).setNegativeButton("Done", new DialogInterface.OnClickListener() {
                    // Same submission as "Send" but without calling startScan, which ends the
                    // count-and-scan loop.
                    public void onClick(DialogInterface dialog, int id) {
                        imgr.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                        if (!etBarCode.getText().toString().isEmpty()) {
                            response(etBarCode.getText().toString(), Integer.parseInt(etGoodQty.getText().toString().isEmpty() ? "0" : etGoodQty.getText().toString()), Integer.parseInt(etBadQty.getText().toString().isEmpty() ? "0" : etBadQty.getText().toString()));
                        } else {
                            Toast.makeText(StockCountActivity.this, "Please Input Code", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                AlertDialog alertDialog = dialogBuilder.create();
                // Touching outside closes the dialog without running any of the three button
                // handlers, so nothing is sent and the scanner is not reopened.
                alertDialog.setCanceledOnTouchOutside(true);

                // Showing Alert Message
                alertDialog.show();
            }
        });

    }

    /**
     * Opens the camera scanner with autofocus on and the beep off. Each result shows the count
     * dialog with the scanned value filled in. "Send" calls this method again, so scanning repeats
     * item after item until the user picks "Done" or "cancel".
     */
    private void startScan() {
        new MaterialBarcodeScannerBuilder()
                .withActivity(this)
                .withEnableAutoFocus(true)
                .withBleepEnabled(false)
                .withBackfacingCamera()
                .withText("Scanning...")
                .withResultListener(new MaterialBarcodeScanner.OnResultListener() {
                    @Override
                    public void onResult(Barcode barcode) {
                        final View dialogView = LayoutInflater.from(StockCountActivity.this).inflate(R.layout.stock_count_input, null);
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(StockCountActivity.this);
                        final EditText etBarCode = dialogView.findViewById(R.id.etBarCode);
                        final EditText etGoodQty = dialogView.findViewById(R.id.etGoodQty);
                        final EditText etBadQty = dialogView.findViewById(R.id.etBadQty);
                        imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                        // The scanned value stays editable, so the user can correct the code
                        // before sending; focus moves straight to the good quantity.
                        etBarCode.setText(barcode.rawValue);
                        etGoodQty.requestFocus();
                        dialogBuilder.setView(dialogView);
                        dialogBuilder.setCancelable(false)
                                .setNeutralButton("cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    imgr.hideSoftInputFromWindow(dialogView.getWindowToken(),0);
                                    }
                                }).setPositiveButton("Send", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                imgr.hideSoftInputFromWindow(dialogView.getWindowToken(),0);
                                if (!etBarCode.getText().toString().isEmpty()) {
                                    response(etBarCode.getText().toString(), Integer.parseInt(etGoodQty.getText().toString().isEmpty() ? "0" : etGoodQty.getText().toString()), Integer.parseInt(etBadQty.getText().toString().isEmpty() ? "0" : etBadQty.getText().toString()));
                                } else {
                                    Toast.makeText(StockCountActivity.this, "Please Input Code", Toast.LENGTH_SHORT).show();
                                }
                                startScan();
                            }
                        }).setNegativeButton("Done", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                imgr.hideSoftInputFromWindow(dialogView.getWindowToken(),0);
                                if (!etBarCode.getText().toString().isEmpty()) {
                                    response(etBarCode.getText().toString(), Integer.parseInt(etGoodQty.getText().toString().isEmpty() ? "0" : etGoodQty.getText().toString()), Integer.parseInt(etBadQty.getText().toString().isEmpty() ? "0" : etBadQty.getText().toString()));
                                } else {
                                    Toast.makeText(StockCountActivity.this, "Please Input Code", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        AlertDialog alertDialog = dialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(true);

                        // Showing Alert Message
                        alertDialog.show();

                    }
                }).build().startScan();
    }

    /**
     * Posts one count entry. A single request queue is shared by all calls, and each entry becomes
     * its own request, with no batching.
     */
    public void response(final String barcode,final int goodQty, final int badQty) {
        // Shown before the request is queued; the success listener and the error listener both
        // cancel it.
        progressDialog.show();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The endpoint is the country-specific base URL with a fixed path appended.
        StringRequest stringRequest = new StringRequest(Request.Method.POST ,user.appCountry.getAppUrl()+"mobile_api/index.php/Stock/StockCount/stockCount",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Supervisor info",response);
                        progressDialog.cancel();
                        // Any response the success listener receives counts as saved; the body is
                        // only logged, not inspected.
                        Toast.makeText(StockCountActivity.this,"Save Successfully",Toast.LENGTH_SHORT).show();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Stock count error", String.valueOf(error));
                        progressDialog.cancel();
                        Toast.makeText(StockCountActivity.this,"Save Failed, Please Try Again",Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("emp_id", ""+user.getEmpId());
                params.put("barcode", ""+barcode);
                params.put("good_qty", ""+goodQty);
                params.put("bad_qty", ""+badQty);
                Log.e("up_data",params.toString());
                return params;
            }
        };
        // Each attempt waits up to 35000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(35000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


}
