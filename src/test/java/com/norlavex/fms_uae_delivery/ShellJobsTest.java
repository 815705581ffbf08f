package com.norlavex.fms_uae_delivery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;
import com.norlavex.aidl.GpPrintService;
import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.MainManu.MainMenuActivity;
import com.norlavex.fms_uae_delivery.Printer.PrinterConnectDialog;
import com.norlavex.fms_uae_delivery.Sync.DataSyncActivity;
import com.norlavex.fms_uae_delivery.Utility.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void login(int roleId) {
        new User(app).crateUser("u1", "pw", "User One", 11, "R1", "0500", 7, roleId, 1, 1);
    }

    @Test
    public void mainMenu_showsTheRolesTiles() {
        login(3);
        MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gvMainMenu);
        assertEquals(1, grid.getAdapter().getCount());
        android.view.View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals("Data Sync", ((TextView) tile.findViewById(R.id.gridMainMenuText)).getText().toString());
        grid.performItemClick(tile, 0, 0);
        assertEquals(DataSyncActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void printerConnect_slot0ToPairedDevice() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("Printer BT");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        Intent bind = new Intent("aidl.GpPrintService").setPackage(app.getPackageName());
        IBinder binder = Robolectric.buildService(GpPrintService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, GpPrintService.class), binder);

        PrinterConnectDialog dialog = Robolectric.buildActivity(PrinterConnectDialog.class,
                new Intent(app, PrinterConnectDialog.class).putExtra("connect.status", new boolean[3])).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView slots = dialog.findViewById(R.id.lvPrinterSlot);
        assertEquals("Printer 1: Not connected", slots.getAdapter().getItem(0));
        slots.performItemClick(null, 0, 0);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(0);
        assertEquals("Printer 1: Connected", slots.getAdapter().getItem(0));
        assertEquals(3, GpService.Stub.asInterface(binder).getPrinterConnectStatus(0));
    }
}
