/*
 * Static bridge that forwards device queries, URL launching and a connectivity check to one
 * penguin activity held in projectG. SetFishTycoon must run before any other call, since each
 * method dereferences projectG.
 */
package com.torlarex.penguin;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class DeviceUtility {
	public static penguin projectG = null;	

	public static void SetFishTycoon(penguin ft) {
		projectG = ft;
	}

	public static String getDeviceIdentifier() {
		return projectG.getDeviceIdentifer();
	}
	public static void ocStart() {
		projectG.ocStart();
	}
	
	public static String getDeviceMac(){
		return projectG.getDeviceMac();
	}
	
	/**
	 * Checks only whether Wi-Fi, or failing that mobile data, reports a connection; no server is
	 * contacted.
	 */
	public static boolean testServerReachability() {
		ConnectivityManager connManager = (ConnectivityManager)(projectG.getSystemService(projectG.CONNECTIVITY_SERVICE));
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean bWifi = mWifi != null && mWifi.isConnected();
		if (!bWifi) {
			NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			return mMobile != null && mMobile.isConnected();
		}
		
		return true;
	}
	
	/**
	 * Opens the address with whichever app handles ACTION_VIEW for it.
	 */
	public static void jumpToURL(String Url){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
		projectG.startActivity(intent);
	}
	
	public static native void tJava(String testString);

}
