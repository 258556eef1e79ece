// Stand-in for the WeChat SDK (stubs/). The API it makes turns an intent carrying REQ_TYPE or
// RESP_CODE (as WeChat would send it) into onReq or onResp, and logs what is sent; like WeChat, it
// refuses a share that carries no message.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class WXAPIFactory {
	public static final String REQ_TYPE = "wx_req_type";
	public static final String RESP_CODE = "wx_resp_code";
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				Log.d(TAG, "registerApp " + id);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null) {
					return false;
				}
				if (intent.hasExtra(REQ_TYPE)) {
					final int type = intent.getIntExtra(REQ_TYPE, 0);
					handler.onReq(new BaseReq() {
						public int getType() {
							return type;
						}
					});
					return true;
				}
				if (intent.hasExtra(RESP_CODE)) {
					BaseResp resp = new BaseResp();
					resp.errCode = intent.getIntExtra(RESP_CODE, 0);
					handler.onResp(resp);
					return true;
				}
				return false;
			}

			public boolean sendReq(BaseReq req) {
				String scene = "";
				if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req share = (SendMessageToWX.Req) req;
					if (share.message == null || share.message.mediaObject == null) {
						Log.d(TAG, "sendReq refused: no message");
						return false;
					}
					WXAppExtendObject appdata = share.message.mediaObject;
					scene = " scene=" + share.scene + " filePath=" + appdata.filePath + " extInfo=" + appdata.extInfo;
				}
				Log.d(TAG, "sendReq " + appId + " type=" + req.getType() + " transaction=" + req.transaction + scene);
				return true;
			}
		};
	}
}
