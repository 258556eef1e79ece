/*
 * Hosts the game's main Cocos2d-x activity. It loads the native libraries, starts the payment,
 * analytics, WeChat and battle SDKs in onCreate, and forwards lifecycle events to the analytics
 * agents. WeChat callbacks arrive through onReq and onResp and are only logged. Battle matchmaking
 * results flow from BattleClient into onInitCompleted and onStartGame, which pass them to native
 * code through the two native callbacks, while incoming battle messages go to ValtarenPk. Helpers
 * hash the Wi-Fi MAC address, post notifications, and read a channel id from a bundled XML
 * resource, caching it in channelID.
 */
package com.torlarex.penguin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.typ.gk.battle.BattleClient;
import com.typ.gk.battle.listener.MessageReceivedListener;
import com.typ.gk.battle.model.Participant;
import com.typ.gk.battle.model.RealTimeMessage;
import com.umeng.analytics.MobclickAgent;
import com.torlarex.pay.allpay;
import com.torlarex.weixin.weixin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class penguin extends Cocos2dxActivity implements MessageReceivedListener, IWXAPIEventHandler {

    static {
        // Both native libraries load when the class is initialised, before any instance exists, so
        // the native callbackPk and callbackPkStart declared below can bind; network is loaded
        // before game.
        System.loadLibrary("network");
        System.loadLibrary("game");
    }

    private static final String APPID = "APP_ID_PLACEHOLDER";
    public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";

    /**
     * Cache for the value parsed by LoadChannelID; null means it is not loaded yet or parsing
     * failed.
     */
    private String channelID;//渠道id
    String v = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ocStart runs first, registering the WeChat API and handling the launch intent; the
        // payment set-up and ValtarenPk, which receives this activity and its class, follow.
        super.onCreate(savedInstanceState);
        ocStart();
        DeviceUtility.SetFishTycoon(this);
        allpay.Init(this);
        ValtarenPk.Init(this, penguin.class);
        // Parses the channel id from the bundled XML and caches it in channelID for later calls.
        LoadChannelID(this);
        // DeviceUtility.tJava receives this literal, not the value cached by LoadChannelID.
        String channelId = "004";
        if (channelId != null) {
            DeviceUtility.tJava(channelId);
        }

        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Initialises Valtaren, TCAgent with uncaught-exception reporting, tortavio and weixin, then
     * creates a WeChat API object, registers the app id with it and stores it in weixin so other
     * code shares the same instance.
     */
    public void ocStart(){
        Log.d("ssss","valtaren1");
        Valtaren.Init(this);
        Log.d("ssss","valtaren2");
        Log.d("ssss","valtaren3");
        TCAgent.init(this);
        TCAgent.setReportUncaughtExceptions(true);
        tortavio.Init(this);
        weixin.Init(this);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);

// 将该app注册到微信
        api.registerApp(WEIXIN_APP_ID);
        weixin.setWeiXinApi(api);
        Log.d("ok", "setWeiXinApi1");
        // handleIntent returns true when the launch intent carried a WeChat message, which it
        // dispatches to onReq or onResp below with this activity as handler; the result is only
        // logged.
        boolean handled = api.handleIntent(getIntent(), this);
        if (handled == false) {
            Log.d("ok", "noo");
        } else {
            Log.d("ok", "yes");
        }
        Log.d("ok", "setWeiXinApi2");

    }
    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // Only logs the request type; no request is acted on here.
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
        // Only logs the outcome; codes other than the three named in the case comments fall into
        // default.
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

    @Override
    public void onRestart() {

        super.onRestart();
        // Re-initialises the battle client each time the activity returns from being stopped,
        // passing this activity and its class.
        BattleClient.getInstance().initBattleClient(this, penguin.class, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each analytics agent gets onResume here and the matching onPause below; keep the calls
        // paired so sessions are counted.
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
        com.valtaren.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
        com.valtaren.analytics.MobclickAgent.onPause(this);
    }

    /**
     * Returns the MD5 hex of the Wi-Fi MAC address, or an empty string when the MAC is null or
     * empty, since getMD5Str returns "" for those.
     */
    public String getDeviceIdentifer() {
        String deviceID = null;

        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        deviceID = wi.getMacAddress();

        deviceID = getMD5Str(deviceID);
        return deviceID;
    }

    /**
     * Same lookup as getDeviceIdentifer but returns the raw MAC string, which may be null.
     */
    public String getDeviceMac() {
        String deviceID = null;

        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        deviceID = wi.getMacAddress();

        return deviceID;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to the battle client before setIntent; setIntent makes later
        // getIntent calls return this intent instead of the launch intent.
        BattleClient.getInstance().register(this, this, intent);
        setIntent(intent);
    }

    /**
     * Incremented after each notify, so successive notifications get ids 0, 1, 2 and none replaces
     * an earlier one; it restarts at 0 with each new activity instance.
     */
    private int notificationId = 0;
    protected void showNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.ic_launcher;
        CharSequence tickerText = "";
        long when = System.currentTimeMillis();
        CharSequence contentTitle = "11111111111";
        CharSequence contentText = "22222222222222";
        Intent notificationIntent = new Intent(this, penguin.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across notifications,
        // updating its extras; tapping any of them opens this activity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this).setSmallIcon(icon).setTicker(tickerText).setWhen(when).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
        nm.notify(notificationId, notification);
        notificationId++;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes of str as 32 lowercase hex characters; null or empty
     * input returns "" without hashing.
     */
    private String getMD5Str(final String str) {
        MessageDigest messageDigest = null;

        if (str != null && !str.isEmpty()) {
            try {
                messageDigest = MessageDigest.getInstance("MD5");

                messageDigest.reset();

                messageDigest.update(str.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                System.out.println("NoSuchAlgorithmException caught!");
                // A missing MD5 provider ends the whole process instead of returning.
                System.exit(-1);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            byte[] byteArray = messageDigest.digest();

            StringBuffer md5StrBuff = new StringBuffer();

            // Each byte is masked to 0-255 and written as two hex digits; toHexString drops the
            // leading zero, so a byte of 0x0A gives "a" and is padded to "0a", while 0xFF gives
            // "ff".
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        
            return md5StrBuff.toString();
        } else {
            return "";
        }
    }

    //加载资源文件用
    private String getResFileContent(String file, Context context){
        // Looks the file up on the class path through the context's class loader and returns its
        // lines joined with the line breaks dropped; returns null when the resource is missing or
        // reading throws.
        InputStream inputStream;
        String InputStr = null;
        inputStream = context.getClass().getClassLoader().getResourceAsStream(file);
        if (inputStream != null) {
            StringBuilder builder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String temp;
                while (bufferedReader.ready()) {
                    temp = bufferedReader.readLine();
                    builder.append(temp);
                }
                bufferedReader.close();
            } catch (IOException e) {
                return null;
            }
            InputStr = builder.toString();
        }
        return InputStr;
    }
    //从xml文件里获取渠道id
    private static final String CHANNEL_FILE = "mmiap.xml";
    /**
     * Returns the cached id when set; otherwise reads mmiap.xml, walks its events and takes the
     * text of each channel element, so with tags holding 001 then 002 the result is 002. A missing
     * resource returns null without touching the cache, and a parse or read error clears it.
     */
    private String LoadChannelID(Context context) {
        if (channelID != null)
            return channelID;
        String channelStr = getResFileContent(CHANNEL_FILE, context);
        if (channelStr == null) {
            return null;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // The string is encoded with the platform default charset but declared as utf-8 to the
            // parser; on Android the default is UTF-8, so the two agree.
            byte[] data = channelStr.getBytes();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            parser.setInput(bais, "utf-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("channel".equals(tag)) {
                            // nextText leaves the parser on the element's end tag, so the next()
                            // below continues after it.
                            channelID = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                event = parser.next(); // 获取下一个事件类型
            }
        } catch (XmlPullParserException | IOException e) {
            channelID = null;
            return null;
        }
        return channelID;
    }


    @Override
    public void onMessageReceived(RealTimeMessage msg) {
        Log.d("pk res: ", "222222222");
        // Each real-time battle message is passed straight to ValtarenPk.
        ValtarenPk.readMsg(msg);
    }


    @Override
    public void onInitCompleted(boolean success) { // 匹配完成后，把双方信息和房间等级传给游戏
        // Builds one dash-joined string for native code: the participant whose getRkUid equals
        // this client's getRKUid fills the a1 fields, every other one fills a2, and the battle
        // level comes last. For players u1/Ann/x and u2/Bo/y with u1 local and level 3 the result
        // is u1-Ann-x-u2-Bo-y-3; slots with no matching participant stay empty.
        if (success) {
            Log.d("pk res: ", "successkkkkkkkkkkkkkkk");
            String a1rkuid = "";
            String a1name = "";
                String a2rkuid = "";
                String a2name = "";
                String a1ava = "";
                String a2ava = "";
                String level = String.valueOf(BattleClient.getInstance().getBattleLevel());

                // 获取参与者信息：
                ArrayList<Participant> participants = BattleClient.getInstance().getParticipants();
                for (Participant player : participants ) {
                    String playerUid = player.getRkUid();
                    String myUid = BattleClient.getInstance().getRKUid();
                    Log.d("pk res: a1",playerUid);
                    Log.d("pk res: a2",myUid);
                    if (playerUid.equals(myUid)) {

                        a1rkuid = player.getRkUid();
                        a1name = player.getNickname();
                        a1ava = player.getAvatar().toString();
                    } else {
                        a2rkuid = player.getRkUid();
                        a2name = player.getNickname();
                        a2ava = player.getAvatar().toString();
                    }

                }
                String st = a1rkuid + "-" + a1name + "-" + a1ava + "-" + a2rkuid + "-" + a2name + "-" + a2ava + "-" + level;

                // callbackPk is native, implemented in the libraries loaded by the static block.
                callbackPk(st);
        } else {
            Log.d("pk res: ", "fail");
        }
    }

    @Override
    public void onStartGame() { // 调用该方法启动游戏。
        Log.i("s", "gggggggg readyFight gggggggggggggggggggggg222222");
        // Signals native code that the battle begins; no data is passed.
        callbackPkStart();
    }


    public static native void callbackPk(String st);

    public static native void callbackPkStart();
}
