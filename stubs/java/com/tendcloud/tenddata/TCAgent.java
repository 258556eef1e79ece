// Stand-in for TalkingData's analytics agent (stubs/): logs each call.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Each call only writes a debug log line; nothing is reported anywhere.
 */
public class TCAgent {
	private static final String TAG = "TCAgent";

	public static void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	public static void setReportUncaughtExceptions(boolean report) {
		Log.d(TAG, "setReportUncaughtExceptions " + report);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}
}
