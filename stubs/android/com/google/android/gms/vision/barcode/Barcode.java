// Stand-in for Google Mobile Vision's Barcode: the value read from a code.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;
}
