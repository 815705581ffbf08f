// Stand-in for MaterialBarcodeScanner: reading the code with the camera is the device's job, so
// startScan() asks for the code in a small dialog and hands it back as a Barcode.
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.google.android.gms.vision.barcode.Barcode;

public class MaterialBarcodeScanner {

    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    private final Activity activity;
    private final String text;
    private final OnResultListener listener;

    MaterialBarcodeScanner(Activity activity, String text, OnResultListener listener) {
        this.activity = activity;
        this.text = text;
        this.listener = listener;
    }

    public void startScan() {
        final EditText input = new EditText(activity);
        input.setHint("Code");
        new AlertDialog.Builder(activity)
                .setTitle(text)
                .setView(input)
                .setPositiveButton("OK", (dialog, which) -> {
                    Barcode barcode = new Barcode();
                    barcode.rawValue = input.getText().toString();
                    // Any typed text, even an empty one, is passed on; the library's scanner
                    // reports only a code it decoded from the camera.
                    listener.onResult(barcode);
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
