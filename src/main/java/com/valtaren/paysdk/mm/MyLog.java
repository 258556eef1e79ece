/*
 * Passes i and d calls unchanged to android.util.Log with the same tag and message.
 */
package com.valtaren.paysdk.mm;

import android.util.Log;

public class MyLog {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
