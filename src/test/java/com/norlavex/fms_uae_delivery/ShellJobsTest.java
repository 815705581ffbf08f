package com.norlavex.fms_uae_delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.LocationResult;
import com.google.android.material.navigation.NavigationView;
import com.norlavex.aidl.GpPrintService;
import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.BusinessObject.Bank;
import com.norlavex.fms_uae_delivery.BusinessObject.Collection;
import com.norlavex.fms_uae_delivery.BusinessObject.CollectionType;
import com.norlavex.fms_uae_delivery.BusinessObject.InvoiceList;
import com.norlavex.fms_uae_delivery.BusinessObject.MapPointer;
import com.norlavex.fms_uae_delivery.Collection.CollectionActivity;
import com.norlavex.fms_uae_delivery.DataStore.DataContract;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.Model.CollectionModel;
import com.norlavex.fms_uae_delivery.Model.SiteModel;
import com.norlavex.fms_uae_delivery.Printer.PrinterConnectDialog;
import com.norlavex.fms_uae_delivery.Sync.DataSyncActivity;
import com.norlavex.fms_uae_delivery.Utility.ExceptionHandler;
import com.norlavex.fms_uae_delivery.Utility.GPSBroadcastReceiver;
import com.norlavex.fms_uae_delivery.Utility.GPSTracker;
import com.norlavex.fms_uae_delivery.Utility.SSCalendar;
import com.norlavex.fms_uae_delivery.Utility.User;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs of the app shell: main menu, drawer and Data Sync, printer connection, GPS tracking, crash handler. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * The Robolectric application; its content resolver reaches the app's own provider, which
     * count queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        StandIn.stop();
    }

    /** The drawer screens install ExceptionHandler, which ends the process: keep it out of later tests. */
    @After
    public void removeCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Counts the rows of a provider table that match a raw selection string. Try-with-resources
     * closes the cursor even when an assertion fails.
     */
    private int count(String table, String where) {
        try (Cursor c = app.getContentResolver().query(DataContract.getURI(table), null, where, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Reads the text of a child view; the id must belong to a TextView inside row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The tile check is done for sr1, whose role is expected to have Data Sync and Pre Sales tiles
     * but none of the van or trip tiles.
     */
    @Test
    public void mainMenu_showsTheTilesOfTheUsersRole() throws Exception {
        StandIn.login(app, "sr1", "pass1234");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        GridView grid = menu.findViewById(R.id.gvMainMenu);
        List<String> titles = new ArrayList<>();
        View dataSync = null;
        // Each tile is inflated through the adapter with no convert view, as the grid itself
        // would. The Data Sync tile's view is kept so that the click below gets a real row.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            titles.add(text(tile, R.id.gridMainMenuText));
            if (titles.get(i).equals("Data Sync")) dataSync = tile;
        }
        // titles.toString() is the failure message, so a failing run prints the whole list of
        // tiles.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Data Sync", "Pre Sales")));
        assertFalse(titles.toString(), titles.contains("Van Sales") || titles.contains("Trip List") || titles.contains("Special Block"));
        // The click uses the tile's own position. getNextStartedActivity consumes the recorded
        // intent, so it can be read only once.
        grid.performItemClick(dataSync, titles.indexOf("Data Sync"), 0);
        assertEquals(DataSyncActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dataSync_showsPendingRows_refusesClearUntilSynced() throws Exception {
        User user = StandIn.login(app, "sr1", "pass1234");
        // Resetting the location of site 5003 for sr1 is expected to leave exactly one unsynced
        // row in tblt_site_unverified, which the list below must show as pending.
        MapPointer pointer = new MapPointer();
        pointer.setSiteId(5003);
        new SiteModel(app.getContentResolver()).siteLocationReset(pointer, user.getEmpId());

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ((NavigationView) menu.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(2, 0);
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(DataSyncActivity.class.getName(), open.getComponent().getClassName());
        // The screen is built from the recorded intent, so any extras the menu put in reach it.
        DataSyncActivity sync = Robolectric.buildActivity(DataSyncActivity.class, open).setup().get();
        // Idling runs the posted work that fills the pending list before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = sync.findViewById(R.id.lvDataList);
        String pending = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row pairs a table name (txtName) with its pending count (txtSL); only the site
            // table's count is kept.
            if (text(row, R.id.txtName).equals("tblt_site_unverified")) pending = text(row, R.id.txtSL);
        }
        assertEquals("1", pending);

        // While one row is still pending, Clear only toasts the pending count; the session
        // survives, so the user name is still sr1.
        sync.findViewById(R.id.btnClearDataCache).performClick();
        assertEquals("1 Data Uploading Please Try Again", ShadowToast.getTextOfLatestToast());
        assertEquals("sr1", new User(app).getUserName());

        // After the upload no local row is unsynced and the server holds the site row. A second
        // Clear then empties the stored user name.
        StandIn.runSync(app, "up");
        assertEquals(0, count("tblt_site_unverified", "is_synced='0'"));
        assertEquals(1, StandIn.server().db().query("SELECT * FROM tblt_site_unverified WHERE site_id='5003'").size());
        sync.findViewById(R.id.btnClearDataCache).performClick();
        assertEquals("", new User(app).getUserName());
    }

    @Test
    public void printer_slot0ConnectsToAPairedDevice() throws Exception {
        IBinder printer = connectSlot0();
        // 3 is the status that slot 0 is expected to report once connectSlot0 has connected it.
        assertEquals(3, GpService.Stub.asInterface(printer).getPrinterConnectStatus(0));
    }

    /** Pairs a Bluetooth printer and connects it to slot 0 in the printer dialog; returns the printer stand-in's binder. */
    private IBinder connectSlot0() {
        // The grant and the single bonded device are the state that the dialog's device list
        // needs.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Receipt Printer");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        // the host's part: binding by action reaches the printer-side stand-in service
        Intent bind = new Intent("aidl.GpPrintService").setPackage(app.getPackageName());
        IBinder printer = Robolectric.buildService(GpPrintService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, GpPrintService.class), printer);

        // connect.status is a boolean[3] that is all false, so every slot starts as not connected.
        PrinterConnectDialog dialog = Robolectric.buildActivity(PrinterConnectDialog.class,
                new Intent(app, PrinterConnectDialog.class).putExtra("connect.status", new boolean[3])).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView slots = dialog.findViewById(R.id.lvPrinterSlot);
        assertEquals("Printer 1: Not connected", slots.getAdapter().getItem(0));
        // Clicking slot 0 opens a dialog; picking its first entry connects the slot, and the
        // adapter text then turns to Connected.
        slots.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Printer 1: Connected", slots.getAdapter().getItem(0));
        return printer;
    }

    @Test
    public void print_receiptBytesReachThePrinter() throws Exception {
        User user = StandIn.login(app, "sr1", "pass1234");
        // A full ("all") sync is run before the collection is entered, so the collection screen
        // works on synced data.
        StandIn.runSync(app, "all");
        connectSlot0();
        // Builds a 250 collection for outlet 6002 of type 2, On Account, with an empty bank. It is
        // stored through CollectionModel with an empty invoice list, which is the row the
        // collection list is expected to show first.
        Collection collection = new Collection();
        collection.setCollectionId("COL-sr1-P1");
        collection.setOuId(1);
        collection.setEmpId(user.getEmpId());
        collection.setSrId("sr1");
        collection.setDate(SSCalendar.getCurrentDate());
        collection.setOutletId(6002);
        collection.setOutletName("Green Valley Supermarket");
        collection.setAmount(250);
        collection.setAllocationAmount(250);
        collection.setPaymentType(1);
        CollectionType cash = new CollectionType(2, "On Account");
        cash.setBank(new Bank(0, ""));
        collection.setCollectionType(cash);
        new CollectionModel(app.getContentResolver()).collectionEntry(collection, new InvoiceList(), 0, cash);

        CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.lvCollectionList);
        // Taps the first row, which is expected to be the collection just stored.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnPrintCollection).performClick();

        // printed(0) gives idleUntil a deadline of now plus 0 ms, so the loop body never runs and
        // the file is checked only once. The print must therefore be written during the click.
        String printed = StandIn.printed(0);
        assertTrue(printed.contains("Received from: Green Valley Supermarket"));
        assertTrue(printed.contains("Payment Code: COL-sr1-P1"));
    }

    @Test
    public void gps_fixIsStoredAndUploadedBySync() throws Exception {
        User user = StandIn.login(app, "dm1", "pass1234");
        // Starting the tracker is expected to register the update broadcast. FLAG_NO_CREATE
        // returns null unless a matching PendingIntent already exists, so the not-null check
        // proves it was registered.
        Robolectric.buildService(GPSTracker.class).create().startCommand(0, 1);
        Intent updates = new Intent(app, GPSBroadcastReceiver.class).setAction(GPSBroadcastReceiver.ACTION_PROCESS_UPDATES);
        PendingIntent pending = PendingIntent.getBroadcast(app, 0, updates, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull(pending);

        Location fix = new Location("fused");
        fix.setLatitude(25.2660);
        fix.setLongitude(55.3190);
        // The fill-in intent carries a one-fix LocationResult under the extra key that Play
        // services uses. Sending it delivers the broadcast to GPSBroadcastReceiver, and idling
        // lets it run.
        Intent fillIn = new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(fix)));
        pending.send(app, 0, fillIn);
        shadowOf(Looper.getMainLooper()).idle();
        // The fix must be stored once, unsynced and under dm1's emp id.
        assertEquals(1, count("tblt_location_history", "is_synced='0' AND emp_id='" + user.getEmpId() + "'"));

        StandIn.runSync(app, "up");
        assertEquals(0, count("tblt_location_history", "is_synced='0'"));
        // The server row is matched by emp_id 103 with a latitude prefix, so any formatting of
        // 25.2660 that starts with 25.266 matches.
        assertEquals(1, StandIn.server().db().query("SELECT * FROM tblt_location_history WHERE emp_id='103' AND lat LIKE '25.266%'").size());
    }

    @Test
    public void crash_isStoredAndTheMenuReopens() throws Exception {
        StandIn.login(app, "vs1", "pass1234");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Building MainMenuActivity is what installs ExceptionHandler as the default handler.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof ExceptionHandler);
        SecurityManager previous = System.getSecurityManager();
        // The security manager allows every permission check but turns System.exit into a
        // SecurityException that carries the status, so the handler's exit can be caught and read.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The handler is expected to call System.exit(10); returning normally fails the test.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("shell-test crash"));
            fail("the handler ends the process");
        } catch (SecurityException exit) {
            assertEquals("exit 10", exit.getMessage());
        } finally {
            // Restores the previous manager even when the handler does something unexpected.
            System.setSecurityManager(previous);
        }
        // Besides exiting, the handler also kills the app's own process, which Robolectric's
        // process shadow records.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(1, count("tbld_apk_crash_reason", "is_synced='0' AND sr_id='vs1' AND error LIKE '%shell-test crash%'"));

        // The handler is also expected to restart the main menu. Building that restarted menu
        // shows an AlertDialog that carries the crash message.
        Intent reopen = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), reopen.getComponent().getClassName());
        Robolectric.buildActivity(MainMenuActivity.class, reopen).setup();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(error).getMessage().toString().contains("shell-test crash"));
    }
}
