/*
 * Shows a long-duration toast with the given text on the given activity.
 */
package com.valtaren.paysdk.util;

import android.app.Activity;

public class AppUtils {

	/**
	 * 提示
	 * @param act
	 * @param content
	 */
	public static void Toast(Activity act ,String content){
		android.widget.Toast.makeText(act, content, android.widget.Toast.LENGTH_LONG).show();
	}
	
}
