/*
 * Binds to the native "printer" library, loaded once when the class is first initialised.
 */
package com.norlavex.fms_uae_delivery.BTPrinter;

public class PrinterLib {
	
	static {
        System.loadLibrary("printer");
    }
	
	public native static  int[] imgToGray(int[] pixels, int w, int h);
	
	public native static  byte[] getBitmapData(int[] pixels, int w, int h);
}
