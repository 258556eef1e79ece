// Stand-in for the WeChat SDK (stubs/): the message a share request carries.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXAppExtendObject mediaObject;

	public WXMediaMessage(WXAppExtendObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
