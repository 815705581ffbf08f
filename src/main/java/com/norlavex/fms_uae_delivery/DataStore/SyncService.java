/*
 * Lets the sync manager bind to the app's single SyncAdapter.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the sync adapter to the system's sync manager.
 */
public class SyncService extends Service {
    private static final Object lock = new Object();
    private static SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        // The adapter is static and built under a static lock, so all service instances in the
        // process share one adapter, made with the application context.
        synchronized (lock) {
            if (syncAdapter == null) syncAdapter = new SyncAdapter(getApplicationContext(), true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
