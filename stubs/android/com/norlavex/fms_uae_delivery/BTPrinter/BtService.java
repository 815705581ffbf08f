// Stand-in for the Bluetooth printer SDK's BtService: only its constructor is used (by PrinterClassFactory).
package com.norlavex.fms_uae_delivery.BTPrinter;

import android.content.Context;
import android.os.Handler;

public class BtService implements PrinterClass {

    public BtService(Context context, Handler handler, Handler usbHandler) {
    }
}
