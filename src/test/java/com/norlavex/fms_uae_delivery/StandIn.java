package com.norlavex.fms_uae_delivery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import com.norlavex.aidl.GpPrintService;
import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.DataStore.NetworkStream;
import com.norlavex.fms_uae_delivery.DataStore.SyncAdapter;
import com.norlavex.fms_uae_delivery.DataStore.SyncUtils;
import com.norlavex.fms_uae_delivery.Login.LoginActivity;
import com.norlavex.fms_uae_delivery.Utility.User;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Test helper: runs the backend stand-in in-process and does the host's part that Robolectric
 * leaves out (the sync manager, the main looper).
 */
public final class StandIn {
    public static final String API = "mobile_api/index.php/api/";
    private static StubServer server;

    /** Starts the stand-in with all its modules (call once per test class) and points the app's config URL at it. */
    public static StubServer start() throws Exception {
        // Port 0 lets the system pick a free port, so the URL is read back from the server.
        server = StubServer.start(0);
        StubServer.registerModules(server);
        // Each start gets a new port, so the property is set again every time.
        System.setProperty("fms.config.url", server.baseUrl() + API + "Update/appUrl");
        return server;
    }

    /** Stops the stand-in and removes the crash handler that drawer screens install (it would end the test JVM). */
    public static void stop() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    public static StubServer server() {
        return server;
    }

    /**
     * Logs the user in at the stand-in and keeps the session as LoginActivity does with the
     * replies of Update/appUrl and login/fmsLogin.
     */
    public static User login(Context context, String userName, String password) throws Exception {
        User user = new User(context);
        // The config reply must carry "url" and "country", or JSONException ends the login.
        JSONObject config = new JSONObject(new NetworkStream().getStream(System.getProperty("fms.config.url"), 2, null));
        // The country URL must be set first, because the login request is built from it.
        user.appCountry.setAppUrl(config.getString("url"), config.getString("country"));
        List<NameValuePair> form = new ArrayList<>();
        form.add(new BasicNameValuePair("user_name", userName));
        form.add(new BasicNameValuePair("password", password));
        form.add(new BasicNameValuePair("device_imei", "test-device"));
        JSONObject reply = new JSONObject(new NetworkStream().getStream(user.appCountry.getAppUrl() + API + "login/fmsLogin", 2, form));
        JSONObject d = reply.getJSONObject("data");
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        user.crateUser(d.getString("user_name"), password, d.getString("full_name"), d.getInt("emp_code"), d.getString("region_code"),
                d.getString("mobile"), d.getInt("emp_id"), d.getInt("role_id"), d.getInt("site_id"), d.getInt("ou_id"));
        user.setVersionCode(version);
        user.setCurrentVersionCode(version);
        user.setUserToken(reply.getString("user_token"));
        user.setDistance(d.getInt("allowed_distance"));
        user.appCountry.setRoundDigit(d.getInt("round_digit"));
        user.appCountry.setCurrency(d.getString("currency"));
        // Only "1", in any case, turns location on; any other value turns it off.
        user.setLocationOn(d.getString("location_on").equalsIgnoreCase("1"));
        // runSync uses this account; without one the adapter gets a null account.
        SyncUtils.CreateSyncAccount(context, userName, password);
        return user;
    }

    /**
     * Logs in the way a user does: LoginActivity loads the country from the config setting, the name
     * and password are typed and "sign in" is pressed; then the first sync that the login asked for is
     * run. Returns the screen that the login opened (the dashboard or the main menu), not yet started.
     */
    public static Intent loginThroughUi(String userName, String password) throws Exception {
        LoginActivity login = openLogin();
        ((android.widget.EditText) login.findViewById(R.id.email)).setText(userName);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        ShadowActivity shadow = shadowOf(login);
        // Waits up to 10 s; if the login starts nothing, next stays null and no sync runs.
        idleUntil(() -> shadow.peekNextStartedActivity() != null, 10000);
        Intent next = shadow.getNextStartedActivity();
        if (next != null) {
            // Runs the sync with the extras the login itself requested.
            runSync(login.getApplicationContext(), ShadowContentResolver.getStatus(null, DataContract.AUTHORITY).syncExtras);
        }
        return next;
    }

    /**
     * Opens LoginActivity on a device with an id where the user has granted the app's permissions, and waits until the
     * country server from the config setting is set.
     */
    public static LoginActivity openLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device an id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // Grants every permission the manifest requests.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        User user = new User(login);
        // Waits up to 10 s for the config reply to set the country URL.
        idleUntil(() -> !user.appCountry.getAppUrl().isEmpty(), 10000);
        return login;
    }

    /** Asks for a sync as the app does and runs the app's sync adapter with the extras it was asked for. */
    public static void runSync(Context context, String syncType) {
        // The request is recorded by ShadowContentResolver and read back, so the adapter gets the
        // extras exactly as the app builds them.
        SyncUtils.TriggerRefresh(syncType);
        runSync(context, ShadowContentResolver.getStatus(null, DataContract.AUTHORITY).syncExtras);
    }

    /** Runs the app's sync adapter with the extras the sync manager was asked for. */
    public static void runSync(Context context, Bundle extras) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(context.getString(R.string.ACCOUNT));
        // Uses the first account of the app's type, or null when none exists.
        new SyncAdapter(context, true).onPerformSync(accounts.length > 0 ? accounts[0] : null, extras, DataContract.AUTHORITY, null, new SyncResult());
    }

    /** The host's part of printing: binding by action reaches the printer stand-in, which has a printer connected to slot 0 (as PrinterConnectDialog leaves it). */
    public static void connectPrinter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("aidl.GpPrintService").setPackage(app.getPackageName());
        IBinder printer = Robolectric.buildService(GpPrintService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, GpPrintService.class), printer);
        // Opens slot 0 with the same address that connectSlot0 pairs.
        GpService.Stub.asInterface(printer).openPort(0, 4, "00:11:22:33:44:55", 0);
    }

    /** What the printer of slot 0 has printed, once it has printed something within ms (a print may follow a stand-in reply). */
    public static String printed(long ms) throws Exception {
        File paper = new File(RuntimeEnvironment.getApplication().getFilesDir(), "printer-0.bin");
        assertTrue(idleUntil(paper::exists, ms));
        // ISO-8859-1 maps each byte to one char, so any printer bytes convert without loss.
        return new String(Files.readAllBytes(paper.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** Idles the main looper (where Volley delivers replies) until the condition holds or ms pass. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) throws InterruptedException {
        long deadline = System.currentTimeMillis() + ms;
        // The condition is tested before any idling; with ms 0 there is a single check and no
        // idle.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns the final check, so a condition that turns true at the deadline still counts.
        return condition.getAsBoolean();
    }
}
