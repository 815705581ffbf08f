// Printer-side stand-in for the printer SDK's print service (action "aidl.GpPrintService"): 3 port
// slots; the ESC/POS bytes sent to an open slot are appended to files/printer-<slot>.bin.
package com.norlavex.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.norlavex.fms_uae_delivery.command.GpCom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GpPrintService extends Service {

    private static final int CONNECTED = 3;
    private static final int NONE = 0;

    private final int[] status = new int[3];
    private final String[] address = new String[3];

    private final GpService.Stub binder = new GpService.Stub() {

        @Override
        public synchronized int openPort(int printerId, int portType, String deviceName, int portNumber) {
            if (printerId < 0 || printerId >= status.length) {
                return GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
            }
            status[printerId] = CONNECTED;
            address[printerId] = deviceName;
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public synchronized void closePort(int printerId) {
            if (printerId >= 0 && printerId < status.length) {
                status[printerId] = NONE;
                address[printerId] = null;
            }
        }

        @Override
        public synchronized int getPrinterConnectStatus(int printerId) {
            return printerId >= 0 && printerId < status.length ? status[printerId] : NONE;
        }

        @Override
        public synchronized int sendEscCommand(int printerId, String b64) {
            if (getPrinterConnectStatus(printerId) != CONNECTED) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
            try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "printer-" + printerId + ".bin"), true)) {
                out.write(bytes);
            } catch (IOException e) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
