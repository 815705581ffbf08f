/*
 * Manages three printer slots of a bound print service. onCreate first shows the slot states
 * passed in the intent, or all slots as not connected if none are passed. It then binds
 * "aidl.GpPrintService" inside this package, and once bound, re-reads the states from the service.
 * Tapping a connected slot closes its port; tapping a free slot lists the paired Bluetooth devices
 * and opens the one chosen, saving its address on success. Each change ends in refreshState, which
 * redraws the list from state.
 */
package com.norlavex.fms_uae_delivery.Printer;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norlavex.aidl.GpService;
import com.norlavex.fms_uae_delivery.R;
import com.norlavex.fms_uae_delivery.Utility.PrinterService;
import com.norlavex.fms_uae_delivery.Utility.User;
import com.norlavex.fms_uae_delivery.command.GpCom;

import java.util.ArrayList;

/**
 * Shows the three printer slots; tapping a slot connects it to a paired Bluetooth device or
 * disconnects it.
 */
public class PrinterConnectDialog extends AppCompatActivity {

    /**
     * Port type passed to openPort to make a Bluetooth connection.
     */
    private static final int PORT_BLUETOOTH = 4;
    /**
     * The getPrinterConnectStatus value that counts as connected.
     */
    private static final int CONNECTED = 3;

    /**
     * Null until the service is bound and again after it disconnects; slot taps are ignored while
     * it is null.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;
    /**
     * One flag per slot; its length sets how many slots are shown and queried.
     */
    private boolean[] state;
    private ArrayAdapter<String> slotAdapter;

    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpService = GpService.Stub.asInterface(service);
            refreshState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_connect_dialog);
        setTitle("Printer");
        // The array passed in the intent, if any, also fixes the slot count; otherwise three slots
        // are used.
        state = getIntent().getBooleanArrayExtra(PrinterService.CONNECT_STATUS);
        if (state == null) {
            state = new boolean[3];
        }
        ListView lvPrinterSlot = (ListView) findViewById(R.id.lvPrinterSlot);
        slotAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvPrinterSlot.setAdapter(slotAdapter);
        showState();
        lvPrinterSlot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mGpService == null) {
                    return;
                }
                // The tap toggles the slot: a connected slot is closed, and a free one starts
                // device selection.
                if (state[position]) {
                    try {
                        mGpService.closePort(position);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // The slot is re-read from the service rather than assumed closed.
                    refreshState();
                } else {
                    pickDevice(position);
                }
            }
        });

        conn = new PrinterServiceConnection();
        Intent intent = new Intent("aidl.GpPrintService");
        intent.setPackage(getPackageName());
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void pickDevice(final int slot) {
        // On API 31 and above, listing paired devices needs the runtime BLUETOOTH_CONNECT
        // permission. The tap ends after asking, so the slot must be tapped again once the
        // permission is granted.
        if (Build.VERSION.SDK_INT >= 31
                && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
            return;
        }
        // Addresses and labels are filled in the same order, so the index chosen in the dialog
        // picks the matching address.
        final ArrayList<String> addresses = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                addresses.add(device.getAddress());
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        // With no Bluetooth adapter or no paired device, the list is empty and only a toast is
        // shown.
        if (addresses.isEmpty()) {
            Toast.makeText(this, "No paired Bluetooth printer", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this).setTitle("Printer " + (slot + 1))
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connect(slot, addresses.get(which));
                    }
                }).show();
    }

    private void connect(int slot, String address) {
        try {
            // The int returned by openPort is used as an index into ERROR_CODE's values.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[mGpService.openPort(slot, PORT_BLUETOOTH, address, 0)];
            if (r == GpCom.ERROR_CODE.SUCCESS) {
                // The printer's address is saved for the user only when the port opens
                // successfully.
                new User(this).setBtPrinterMac(address);
            } else {
                Toast.makeText(this, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Runs after success or failure, so the list always shows the service's actual slot
        // states.
        refreshState();
    }

    private void refreshState() {
        try {
            for (int i = 0; i < state.length; i++) {
                // If a remote call throws, the loop stops and later slots keep their old flags;
                // the list is redrawn either way.
                state[i] = mGpService.getPrinterConnectStatus(i) == CONNECTED;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        showState();
    }

    private void showState() {
        // The list is rebuilt from scratch, so it always has exactly one row per slot.
        slotAdapter.clear();
        for (int i = 0; i < state.length; i++) {
            slotAdapter.add("Printer " + (i + 1) + ": " + (state[i] ? "Connected" : "Not connected"));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bind in onCreate.
        unbindService(conn);
        super.onDestroy();
    }
}
