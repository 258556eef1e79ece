/*
 * Re-encodes image bytes in any format BitmapFactory can decode into PNG and returns the PNG
 * bytes.
 */
package com.torlarex.penguin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageUtility {

	public static byte[] TransToPng(byte[] data) {
		ByteArrayOutputStream baos=null;
		try {
			Log.i("ImageUtility","decodeByteArray");
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			Log.i("ImageUtility","new ByteArrayOutputStream()");
			baos = new ByteArrayOutputStream();
			Log.i("ImageUtility","map.compress");
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		} catch (Exception e) {
		}
		return baos.toByteArray();
	}
}
