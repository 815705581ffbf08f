/*
 * Builds a printer connection from a type code; only type 0 is supported, so callers must handle
 * null.
 */
package com.norlavex.fms_uae_delivery.BTPrinter;

import android.content.Context;
import android.os.Handler;

public class PrinterClassFactory {
	public static PrinterClass create(int btType, Context context,
			Handler handler, Handler usbHandler) {
		if (btType == 0) {
			return new BtService(context, handler, usbHandler);
		} else {
			return null;
		}
	}
}
