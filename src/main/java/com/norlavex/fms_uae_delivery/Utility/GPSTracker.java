/*
 * Registers one fused-location request the first time the service is started and keeps it until
 * the service is destroyed. Each fix goes to a PendingIntent aimed at GPSBroadcastReceiver with
 * ACTION_PROCESS_UPDATES, so the receiver gets the locations, not this service. The client field
 * also marks whether a request is registered: it is set on the first start, cleared when
 * permission is missing, and checked by onDestroy before updates are removed.
 */
package com.norlavex.fms_uae_delivery.Utility;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Asks fused location for updates, delivered in batches to GPSBroadcastReceiver, which stores them.
 */
public class GPSTracker extends Service {

    /**
     * Milliseconds: 60 * 1000 = 60000, one minute between updates.
     */
    private static final long INTERVAL = 60 * 1000;
    private FusedLocationProviderClient client;
    private PendingIntent pendingIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later starts find client set and skip this block, so repeated starts never stack
        // requests.
        if (client == null) {
            client = LocationServices.getFusedLocationProviderClient(this);
            Intent updates = new Intent(this, GPSBroadcastReceiver.class).setAction(GPSBroadcastReceiver.ACTION_PROCESS_UPDATES);
            // FLAG_MUTABLE lets the location service add its result extras to this intent;
            // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0.
            pendingIntent = PendingIntent.getBroadcast(this, 0, updates, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            // No update arrives unless the device has moved at least the distance stored in
            // MapPointerSetting, read as meters.
            LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, INTERVAL)
                    .setMinUpdateDistanceMeters(Float.parseFloat(new MapPointerSetting(this).getDistance()))
                    .build();
            try {
                client.requestLocationUpdates(request, pendingIntent);
            } catch (SecurityException e) {
                Log.e("GPSTracker", "location permission not granted", e);
                // Clearing client lets a later start retry, and stops onDestroy from removing a
                // request that was never made.
                client = null;
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (client != null) {
            // Passes the same PendingIntent, so the exact registration is removed.
            client.removeLocationUpdates(pendingIntent);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
