/*
 * Converts text and bitmaps into byte arrays for a printer. Text is encoded either as GBK or as
 * two-byte Unicode units with each pair of bytes reversed. Images are fitted to a fixed width of
 * imageWidth*8 dots, either by scaling down or by centring on white. The pixels are then passed to
 * the native PrinterLib.getBitmapData, and the resized bitmap is recycled afterwards.
 */
package com.norlavex.fms_uae_delivery.BTPrinter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.UnsupportedEncodingException;

public class PrintService {
    /**
     * Bytes per printed row; at 8 dots per byte, 48 gives the 384-dot width every image is fitted
     * to.
     */
    int imageWidth = 48;

    public byte[] getText(String text) {
        byte[] send;
        try {
            // Falls back to the platform default charset if GBK is not available, so a byte array
            // is always returned.
            send = text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            send = text.getBytes();
        }
        return send;
    }

    public byte[] getImage(Bitmap bmImage){

        int width = bmImage.getWidth();
        int height = bmImage.getHeight();
        // Reassigning bmImage means the recycle below frees the resized copy. The caller's bitmap
        // is left alone in both branches, because each branch builds a new bitmap.
        bmImage = resizeImage(bmImage, imageWidth*8, height);

        int w = bmImage.getWidth();
        int h = bmImage.getHeight();
        int[] pixels = new int[w*h];
        // Copies all w*h ARGB pixels row by row, with a stride of w, into the array the native
        // encoder reads.
        bmImage.getPixels(pixels, 0, w, 0, 0, w, h);

        byte[]  mImageBuffer = PrinterLib.getBitmapData(pixels, w , h);
        bmImage.recycle();

        return mImageBuffer;
    }

    public byte[] getTextUnicode(String text) {
        byte[] send = string2Unicode(text);
        return send;
    }

    /**
     * The h argument is not read; both branches keep or scale from the source height. For example,
     * 768x200 is scaled by 0.5 to 384x100, and 300x200 is placed on a 384x200 white canvas.
     */
    private static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        if (width > w) {
            float scaleWidth = ((float) w) / width;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
                    height, matrix, true);
            return resizedBitmap;
        } else {
            // RGB_565 has no alpha channel, and the canvas is painted white first, so the padding
            // on each side prints as blank.
            Bitmap resizedBitmap = Bitmap.createBitmap(w,
                    height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(resizedBitmap);
            Paint paint = new Paint();
            canvas.drawColor(Color.WHITE);
            // Centres the narrower image horizontally: (384 - 300) / 2 = 42 pixels of white on the
            // left.
            canvas.drawBitmap(BitmapOrg, (w - width) / 2, 0, paint);
            return resizedBitmap;
        }
    }

    private static byte[] string2Unicode(String string) {

        try {
            StringBuffer unicode = new StringBuffer("");
            byte[] mybyte = string.getBytes("unicode");
            // skip the byte order mark and swap each byte pair
            byte[] sendBuff = new byte[mybyte.length - 2];
            // Output length is the input minus two; j lags i by two, so sendBuff[j] and
            // sendBuff[j+1] take bytes i+1 and i.
            for (int i = 2, j = 0; i < mybyte.length - 1; i += 2, j += 2) {
                sendBuff[j] = mybyte[i + 1];
                sendBuff[j + 1] = mybyte[i];
            }
            return sendBuff;
        } catch (Exception e) {
            try {
                return string.getBytes("GBK");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        return null;
    }

}
