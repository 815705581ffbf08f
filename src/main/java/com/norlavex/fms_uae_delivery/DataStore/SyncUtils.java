package com.norlavex.fms_uae_delivery.DataStore;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.norlavex.fms_uae_delivery.R;

/**
 * Front door to the sync adapter: the account made at login, and requests to run a sync.
 */
public class SyncUtils {
    /** Extra holding the phase for DataSyncSystem.sync: "up", "down", "all" or "login". */
    static final String SYNC_TYPE = "sync_type";
    /**
     * addPeriodicSync takes seconds, so 60 * 60 = 3600 s, one hour.
     */
    private static final long SYNC_FREQUENCY = 60 * 60;

    public static void CreateSyncAccount(Context context, String email, String password) {
        Account account = new Account(email, context.getString(R.string.ACCOUNT));
        // addAccountExplicitly returns false when the account already exists. The sync settings
        // below are applied either way.
        AccountManager.get(context).addAccountExplicitly(account, password, null);
        ContentResolver.setIsSyncable(account, DataContract.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, DataContract.AUTHORITY, true);
        // The empty bundle has no SYNC_TYPE, so SyncAdapter runs "all".
        ContentResolver.addPeriodicSync(account, DataContract.AUTHORITY, new Bundle(), SYNC_FREQUENCY);
    }

    public static void TriggerRefresh() {
        TriggerRefresh("all");
    }

    /**
     * Asks for an immediate sync of the given phase. No account is named, so every account made
     * syncable for the provider (the one made at login) is synced; this needs no Context.
     */
    public static void TriggerRefresh(String syncType) {
        Bundle extras = new Bundle();
        // Manual and expedited together ask for an immediate run outside the automatic sync
        // schedule.
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        extras.putString(SYNC_TYPE, syncType);
        ContentResolver.requestSync(null, DataContract.AUTHORITY, extras);
    }
}
