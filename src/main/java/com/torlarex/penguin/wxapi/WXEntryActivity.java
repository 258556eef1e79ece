/*
 * Activity that WeChat starts to deliver callbacks and that the game opens to share to WeChat.
 * onCreate creates and registers its own WeChat API object; if the intent carries a WeChat message
 * it is handled and the screen closes, otherwise an app-data message pointing at an image on
 * external storage is sent as a share request. onReq and onResp both call weixin.callbackWX before
 * logging, and onNewIntent routes later intents through the same handler.
 */
package com.torlarex.penguin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.torlarex.weixin.weixin;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    public static final String WEIXIN_APP_ID = "WEIXIN_ENTRY_APP_ID_PLACEHOLDER";


    /**
     * Resolved once when the class loads; the shared image path is built from it.
     */
    private static final String SDCARD_ROOT = Environment
    .getExternalStorageDirectory().getAbsolutePath();

    private IWXAPI WXapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ssss","COMMAND_GETMESSAGE_FROM_WX");
        WXapi = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        WXapi.registerApp(WEIXIN_APP_ID);
        Log.d("ok", "setWeiXinApi1");
        // A launch by WeChat only delivers its callback; the share request below is sent when the
        // game opens this screen.
        if (WXapi.handleIntent(getIntent(), this)) {
            finish();
            return;
        }
        Log.d("ok", "setWeiXinApi2");
        WXAppExtendObject appdata = new WXAppExtendObject();

        String fileUrl = "http://game.example/";
        // The path points at 114x114.png in the external storage root and is handed to WeChat as
        // is.
        String filePath = new StringBuilder(SDCARD_ROOT)
        .append("/114x114.png").toString();
        appdata.filePath = filePath;
        appdata.extInfo="小飞侠";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction id, which WeChat echoes back
        // in the response.
        req.transaction = "appdata"
        + String.valueOf(System.currentTimeMillis());
        req.scene = 1; // 朋友圈
        req.message = new WXMediaMessage(appdata);

        WXapi.sendReq(req);
        Log.d("ok", "ssssss");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Dispatches a WeChat message delivered to an already running instance to onReq or onResp.
        WXapi.handleIntent(intent, this);
    }
    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        weixin.callbackWX();
        switch (req.getType()) {
        case 3: // COMMAND_GETMESSAGE_FROM_WX
            Log.d("akg", "COMMAND_GETMESSAGE_FROM_WX");
            break;
        case 4: // COMMAND_SHOWMESSAGE_FROM_WX
            Log.d("akg", "COMMAND_SHOWMESSAGE_FROM_WX");
            break;
        default:
            break;
        }
    }
    // 第三方应用发送到微信的请求处理后的响应结果
    @Override
    public void onResp(BaseResp resp) {
        // weixin.callbackWX runs for every response, whatever its errCode, before the code is
        // logged.
        weixin.callbackWX();

        switch (resp.errCode) {
        case 0: // ERR_OK
            Log.d("akg", "ERR_OK");
            break;
        case -2: // ERR_USER_CANCEL
            Log.d("akg", "ERR_USER_CANCEL");
            break;
        case -4: // ERR_AUTH_DENIED
            Log.d("akg", "ERR_AUTH_DENIED");
            break;
        default:
            Log.d("akg", "default");
            break;
        }
    }
}
