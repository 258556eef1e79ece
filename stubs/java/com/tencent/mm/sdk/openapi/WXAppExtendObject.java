// Stand-in for the WeChat SDK (stubs/): app data attached to a share.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject {
	public String filePath;
	public String extInfo;
}
