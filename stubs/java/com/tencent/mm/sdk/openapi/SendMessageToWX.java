// Stand-in for the WeChat SDK (stubs/): a share request; scene 1 is Moments.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
