/*
 * onRegister, onEvent, onPayFor, onResume and onPause each turn one event into an "e=..." line and
 * pass it to write. write appends that line to the ValtarenUtils.LOGDATA file in a directory named
 * after the package. Within this class, only onRegister also starts SendDataService. Event ids,
 * keys and values go through encode, so an '&' or '=' inside them cannot split a line's fields.
 */
package com.valtaren.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.valtaren.service.SendDataService;
import com.valtaren.utils.ValtarenUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 统计：每个事件写一行查询串到本地日志文件，由 SendDataService 逐行发送。
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onRegister(Context context) {
		write(context, "e=register");
		context.startService(new Intent(context, SendDataService.class));
	}

	/**
	 * Pairs follow the map's iteration order, which is why AnalyticsTest accepts rmb and Gold in
	 * either order.
	 */
	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		StringBuilder line = new StringBuilder("e=").append(encode(eventId));
		for (Map.Entry<String, String> entry : map.entrySet()) {
			line.append("&").append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
		}
		write(context, line.toString());
	}

	public static void onPayFor(Context context, float amount) {
		// String.valueOf of a float keeps a decimal point, so an amount of 6 is written as
		// "amount=6.0", as AnalyticsTest expects.
		write(context, "e=pay&amount=" + encode(String.valueOf(amount)));
	}

	public static void onResume(Context context) {
		write(context, "e=resume");
	}

	public static void onPause(Context context) {
		write(context, "e=pause");
	}

	/**
	 * The raw-value fallback runs only if UTF-8 is unsupported, and Java platforms must support
	 * it, so values are encoded; a space becomes '+'.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Appends to the file SendDataService reads: external storage, or /data/data when it is not
	 * mounted.
	 */
	private static synchronized void write(Context context, String line) {
		String sddirectory = "/data/data";
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			sddirectory = Environment.getExternalStorageDirectory().getPath();
		}
		File logDirectory = new File(sddirectory + "/" + context.getPackageName());
		// The result of mkdirs is ignored. If the directory is missing, FileWriter fails, and the
		// IOException is only printed, so that event's line is lost.
		logDirectory.mkdirs();
		try {
			// Append mode keeps the earlier lines. AnalyticsTest shows SendDataService emptying
			// the file after the upload.
			FileWriter writer = new FileWriter(new File(logDirectory, ValtarenUtils.LOGDATA), true);
			writer.write(line + "\n");
			writer.close();
			Log.i(TAG, line);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
