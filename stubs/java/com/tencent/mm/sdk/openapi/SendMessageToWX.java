// Stand-in for the WeChat SDK (stubs/): a share request with its message; scene 1 is Moments.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public int scene;
		public WXMediaMessage message;

		@Override
		public int getType() {
			return 2;
		}
	}
}
