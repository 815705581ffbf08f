/*
 * Bitmap helpers that convert dp to pixels, draw a text label onto a drawable resource, and shrink
 * an image file in place.
 */
package com.norlavex.fms_uae_delivery.Utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;

public class SSImage {

	Context context;

	public SSImage(Context context) {
		this.context = context;
	}

	/**
	 * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
	 * nearest pixel. For example, 11 dp at density 1.5 gives 16.5, then 17.0, then 17.
	 */
	public static int convertToPixels(Context context, int nDP){
		final float conversionScale = context.getResources().getDisplayMetrics().density;

		return (int) ((nDP * conversionScale) + 0.5f) ;

	}

	public BitmapDrawable image10dpi(int id, String logoText, int size) {
		// decodeResource returns an immutable bitmap, so it is copied as a mutable ARGB_8888
		// bitmap that the Canvas can draw on.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), id).copy(Bitmap.Config.ARGB_8888, true);
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTypeface(tf);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(convertToPixels(context,size));

		Rect textRect = new Rect();
		paint.getTextBounds(logoText, 0,logoText.length(), textRect);

		Canvas canvas = new Canvas(bm);

		if(textRect.width() >= (canvas.getWidth() - 4))
			paint.setTextSize(convertToPixels(context,size));

		int xPos = (canvas.getWidth() / 2);

		// ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
		// and centres the text vertically. The text is drawn from x = 0.
		int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2)) ;
		canvas.drawText(logoText, 0, yPos, paint);
		BitmapDrawable bmp = new BitmapDrawable(context.getResources(), bm);
		return bmp;
	}


	/* Scales the image file to 500x500 and overwrites it as PNG */
	public void resize(String Path) {
		Bitmap bbIn =  BitmapFactory.decodeFile(Path);
		// Scales to exactly 500x500 with no filtering, whatever the source aspect ratio. The same
		// path is then overwritten with PNG data at quality 100.
		Bitmap bbOut = Bitmap.createScaledBitmap(bbIn, 500, 500, false);
		File file = new File(Path);
		FileOutputStream fop = null;
		try {
			fop = new FileOutputStream(file);
			bbOut.compress(Bitmap.CompressFormat.PNG, 100, fop);
			fop.flush();
			fop.close();
			bbIn.recycle();
			bbOut.recycle();
		} catch (Exception e) {}
	}


}
