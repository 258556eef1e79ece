/*
 * Keeps the activity given to Init and the IWXAPI given to setWeiXinApi in public static fields;
 * callbackWX is native.
 */
package com.torlarex.weixin;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.torlarex.penguin.penguin;

public class weixin {
	public static penguin fishtycoon;
	public static IWXAPI api;

	public static void Init(penguin ft) {
		fishtycoon = ft;
	}

	public static void setWeiXinApi(IWXAPI wxapi) {
		api = wxapi;
	}

	public static native void callbackWX();
}
