/*
 * Bridges the system's sync calls to DataSyncSystem: each onPerformSync builds a fresh
 * DataSyncSystem and runs one pass on the sync thread.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Runs one DataSyncSystem pass on the sync thread, of the phase named in the extras.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Extras without a type, such as those of the periodic sync SyncUtils adds with an empty
        // Bundle, run the "all" phase.
        String syncType = extras == null ? null : extras.getString(SyncUtils.SYNC_TYPE);
        new DataSyncSystem(getContext()).sync(syncType == null ? "all" : syncType);
    }
}
