/*
 * Static helpers for the analytics code. LOGDATA names the file that MobclickAgent appends to and
 * SendDataService reads, getGameName URL-encodes the app label, and IsNetworkConnected checks for
 * a connected active network.
 */
package com.valtaren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ValtarenUtils {
	/** 本地日志文件名 */
	public static final String LOGDATA = "valtaren.log";

	/**
	 * The app label, URL-encoded: SendDataService puts it in the request URL as is.
	 */
	public static String getGameName(Context context) {
		String name = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		try {
			return URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}

	/**
	 * False when getActiveNetworkInfo returns null, meaning there is no active network.
	 */
	public static boolean IsNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
