// Stand-in for the Bluetooth printer SDK's PrinterClass: only used as the type PrinterClassFactory returns.
package com.norlavex.fms_uae_delivery.BTPrinter;

public interface PrinterClass {
}
