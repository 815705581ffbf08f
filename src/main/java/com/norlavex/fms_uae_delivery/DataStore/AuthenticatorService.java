/*
 * Lets the system account manager reach Authenticator: onCreate, which the platform runs before
 * any onBind, builds one instance, and onBind returns that instance's binder for every bind.
 */
package com.norlavex.fms_uae_delivery.DataStore;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the account authenticator to the system's account manager.
 */
public class AuthenticatorService extends Service {
    private Authenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
