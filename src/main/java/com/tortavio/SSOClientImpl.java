/*
 * Gets an access token for an open-API service and then calls that service's signed HTTP endpoints
 * on behalf of the app. When a companion package of high enough version is installed, the token
 * comes from a remote service: the code binds to it, waits on a shared lock until
 * onServiceConnected publishes the binder, registers a callback stub, makes one call, then
 * unregisters and unbinds, all on a worker thread. Otherwise authorize opens an authorization URL
 * with an implicit VIEW intent. Tokens coming back through the stub pass through setAccessToken,
 * which stores valid ones and tells the authorize listener the outcome. The HTTP methods other
 * than authorize need a stored token; without one they return without any callback.
 */
package com.tortavio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tortavio.aidl.AccessToken;
import com.tortavio.aidl.ISSOCallBack;
import com.tortavio.aidl.ITaskBinder;
import com.tortavio.aidl.TradeInfo;
import com.tortavio.callback.AuthorizeListener;
import com.tortavio.callback.CallbackListener;
import com.tortavio.callback.CoinsEnoughCheckListener;
import com.tortavio.callback.FollowUserListener;
import com.tortavio.callback.PaymentListener;
import com.tortavio.callback.RelationsListener;
import com.tortavio.callback.SendNoticeListener;
import com.tortavio.callback.UserInfoListener;
import com.tortavio.entity.UserInfo;
import com.tortavio.net.Callback;
import com.tortavio.net.HttpExecutor;
import com.tortavio.util.NetWorkUtil;
import com.tortavio.util.SignCodeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one token, one authorize listener and one payment listener at a time. A later authorize or
 * pay call replaces the stored listener, and the callback stub reads the field only when it is
 * invoked, so results from an earlier call go to whichever listener was stored last.
 */
public class SSOClientImpl implements SSOClient {

    private static final String TAG = "SSOClient";

    /**
     * Null until setAccessToken receives a token whose isValid is true, and null again after
     * destoryAccessToken; pay and every HTTP request method return early while it is null.
     */
    private AccessToken accessToken;
    private AuthorizeListener authorizeListener;
    private Context context;
    /**
     * Binder proxy to the remote service. It is null until onServiceConnected runs and is reset to
     * null after each remote call and on disconnect. Worker threads test it under lock to decide
     * whether to wait.
     */
    private ITaskBinder mService;
    /**
     * Set by the constructor, so getInstance returns the most recently constructed client, or null
     * if none has been built yet.
     */
    private static SSOClientImpl instance = null;
    /**
     * Comma-separated scope list sent in both authorization paths; the constructor replaces this
     * default.
     */
    public String scope = "msg.sendusernotice,msg.sendsysnotice";
    public String consumerSecret = "YOUR_CONSUMER_SECRET";
    public String consumerKey = "YOUR_CONSUMER_KEY";
    public String redirectUri = "changbaauth://testsso";
    /**
     * Monitor shared by onServiceConnected, which notifies on it, and the pay and authorize worker
     * threads, which wait on it until the binder is available.
     */
    Integer lock = Integer.valueOf(0);

    /**
     * Passed to the remote service through registerCallBack; the service calls these methods back
     * over the binder while a pay or authorize call is in progress.
     */
    private final ISSOCallBack.Stub mCallBack = new ISSOCallBack.Stub() {

        @Override
        public void onActionBack(AccessToken atoken) throws RemoteException {
            // Every token the service reports goes through setAccessToken, so the same validity
            // filter and listener dispatch apply as for a token set directly.
            setAccessToken(atoken);
        }

        @Override
        public void startActivity(String packageName, String className, int callingPid, Bundle extras,
                TradeInfo tradeInfo) throws RemoteException {
            // Starts an activity that the remote service names by package and class. The calling
            // pid and, when present, the trade info are added to the extras so the target activity
            // receives them.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            if (extras == null) {
                extras = new Bundle();
            }
            try {
                extras.putInt("CallingPid", callingPid);
                if (tradeInfo != null) {
                    extras.putParcelable("trade_info", tradeInfo);
                }
                intent.putExtras(extras);
                // A "result" extra equal to SSLError (case-insensitive) only writes a log hint
                // about proxies; the activity is still launched.
                if (extras.containsKey("result")) {
                    String result = extras.getString("result");
                    if ("SSLError".equalsIgnoreCase(result)) {
                        Log.i(TAG, "您的操作没有经过安全验证,确保你没有设置任何代理或是省流量软件");
                    }
                }
            } catch (Exception e) {
                // A failure while filling extras is only logged, and the launch below still goes
                // ahead with whatever extras were set.
                e.printStackTrace();
            }
            intent.setClassName(packageName, className);
            // Flags are added only when setIntentFlags has replaced the sentinel default.
            if (flags != DEFAULT_INTENT_FLAG) {
                intent.addFlags(flags);
            }
            context.startActivity(intent);
        }

        @Override
        public void payEnd(boolean result, String msg) throws RemoteException {
            // The outcome depends only on msg; the boolean is ignored. For example, payEnd(true,
            // "timeout") calls onError("timeout"), and payEnd(false, "  ") calls onSuccess because
            // the trimmed message is empty. Nothing happens when no listener has been stored.
            if (paymentListener != null) {
                if (msg != null && msg.trim().length() > 0) {
                    paymentListener.onError(msg);
                } else {
                    paymentListener.onSuccess();
                }
            }
        }
    };

    /**
     * Android delivers these callbacks on the main thread, so the worker threads in pay and
     * authorize must not be the ones blocking here.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder localBinder) {
            synchronized (lock) {
                // Publishing the binder and calling notifyAll under the same monitor wakes any
                // worker that found mService null and is waiting in pay or authorize.
                mService = ITaskBinder.Stub.asInterface(localBinder);
                lock.notifyAll();
            }
            Log.v(TAG, "onServiceConnected");
        }

        public void onServiceDisconnected(ComponentName className) {
            try {
                // The callback is unregistered on the old binder before the reference is cleared.
                mService.unregisterCallBack();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            mService = null;
            Log.v(TAG, "onServiceDisconnected");
        }
    };
    /**
     * Starts at the sentinel, which means no extra flags are added to intents this class launches.
     */
    private int flags = DEFAULT_INTENT_FLAG;
    PaymentListener paymentListener;
    /**
     * Sentinel that flags is compared against. Any other value, including 0, is passed to
     * addFlags.
     */
    private static final int DEFAULT_INTENT_FLAG = -99999;

    /*
     * (non-Javadoc)
     * @see com.tortavio.SSOClient#getAccessToken()
     */
    @Override
    public AccessToken getAccessToken() {
        // May be null: before authorization, after destoryAccessToken, or when only invalid tokens
        // have arrived.
        return accessToken;
    }

    /*
     * (non-Javadoc)
     * @see com.tortavio.SSOClient#destoryAccessToken()
     */
    @Override
    public void destoryAccessToken() {
        // Clears only the locally held token; the remote service is not contacted.
        accessToken = null;
    }

    /*
     * (non-Javadoc)
     * @see com.tortavio.SSOClient#setAccessToken(com.tortavio.aidl.AccessToken)
     */
    @Override
    public void setAccessToken(AccessToken accessToken) {
        // A token that fails isValid leaves any earlier stored token in place, but its error code
        // is still delivered to the listener below.
        if (accessToken != null && accessToken.isValid()) {
            this.accessToken = accessToken;
        }
        if (authorizeListener != null && accessToken != null) {
            String errorCode = accessToken.getErrorCode();
            // Only the three known codes produce a callback. A null code or any other string is
            // dropped silently.
            if (errorCode != null) {
                if ("success".equals(errorCode)) {
                    authorizeListener.onComplete(accessToken);
                } else if ("authorize failed".equals(errorCode)) {
                    authorizeListener.onError("授权失败");
                } else if ("user cancel authorized".equals(errorCode)) {
                    authorizeListener.onCancel("用户取消了授权");
                }
            }
        }
    }

    public static SSOClientImpl getInstance() {
        return instance;
    }
    
    /**
     * Overwrites all four defaults and registers this object as the shared instance. The context
     * is kept for binding, package lookup and starting activities, so it must stay usable for as
     * long as the client does.
     */
    public SSOClientImpl(Context context, String consumerKey, String consumerSecret, String scope, String redirectUrl) {
        this.consumerKey = consumerKey;
        this.redirectUri = redirectUrl;
        this.consumerSecret = consumerSecret;
        this.scope = scope;
        this.context = context;
        instance = this;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tortavio.SSOClient#pay(com.tortavio.aidl.TradeInfo,
     * com.tortavio.callback.PaymentListener)
     */
    @Override
    public void pay(final TradeInfo tradeInfo, PaymentListener paymentListener) {
        // Order of checks: no network reports onError through the listener, while a missing token
        // returns without any callback at all.
        if (!isNetWorkConnected(paymentListener))
            return;
        if (this.accessToken == null)
            return;
        // Stored before the remote call so that payEnd, arriving through the stub, can reach this
        // listener.
        this.paymentListener = paymentListener;
        // When the companion service is unavailable, pay does nothing further after storing the
        // listener.
        if (isSSO()) {
            // Binds only when no binder is held. BIND_AUTO_CREATE creates the service if it is not
            // running, and the connection result arrives later on the main thread.
            if (mService == null) {
                Intent intent = new Intent("com.tortavio.aidl.SSOService");
                intent.setPackage("com.tortavio");
                context.bindService(intent, serviceConnection,
                        Context.BIND_AUTO_CREATE);
            }
            // The wait for the binder runs on a separate thread. Blocking the calling thread,
            // typically the main thread, would stop onServiceConnected from ever running.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (lock) {
                            if (mService == null)
                                lock.wait();
                        }
                        // The callback is registered before the pay call so the service can reach
                        // startActivity and payEnd while it handles the trade.
                        mService.registerCallBack(mCallBack);
                        mService.pay(tradeInfo);
                        try {
                            mService.unregisterCallBack();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // Clearing the reference and unbinding after each call means the next pay
                        // or authorize binds again from scratch.
                        mService = null;
                        context.unbindService(serviceConnection);
                    } catch (Exception e) {
                        // Interruption, remote failures and unbind errors are only printed; the
                        // payment listener gets no callback for them.
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * com.tortavio.SSOClient#authorize(com.tortavio.callback.AuthorizeListener)
     */
    @Override
    public void authorize(AuthorizeListener authorizeListener) {
        // Unlike the other requests, authorize needs only connectivity and not an existing token.
        if (!isNetWorkConnected(authorizeListener))
            return;

        this.authorizeListener = authorizeListener;
        if (isSSO()) {
            if (mService == null) {
                Intent intent = new Intent("com.tortavio.aidl.SSOService");
                intent.setPackage("com.tortavio");
                context.bindService(intent, serviceConnection,
                        Context.BIND_AUTO_CREATE);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (lock) {
                            if (mService == null)
                                lock.wait();
                        }
                        mService.registerCallBack(mCallBack);
                        // Passes the app's key, secret, scope and redirect URI; the resulting
                        // token comes back through onActionBack.
                        mService.authorize(consumerKey, consumerSecret, scope,
                                redirectUri);
                        try {
                            mService.unregisterCallBack();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        mService = null;
                        context.unbindService(serviceConnection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } else {
            // Browser fallback that asks the authorization endpoint for a token response. Each
            // parameter is URL-encoded, and state is the current time in milliseconds written as a
            // decimal string.
            StringBuilder sBuilder = new StringBuilder(
                "https://openapi.tortavio.com/oauth2/server/authorize.php?response_type=token");
            try {
                sBuilder.append("&client_id=")
                        .append(URLEncoder.encode(consumerKey, "UTF-8"));
                sBuilder.append("&redirect_uri=")
                    .append(URLEncoder.encode(redirectUri, "UTF-8"));
                sBuilder.append("&scope=").append(URLEncoder.encode(scope, "UTF-8"));
                sBuilder.append("&state=").append(URLEncoder.encode(System.currentTimeMillis()+"", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this handler is not expected
                // to run.
                e.printStackTrace();
            }

            Uri uri = Uri.parse(sBuilder.toString());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            // The same sentinel check as for activities started by the remote service.
            if (flags != DEFAULT_INTENT_FLAG) {
                it.addFlags(flags);
            }
            context.startActivity(it);
        }
    }

    /**
     * Whether an installed Tortavio app (version code 460 or later) can serve SSO requests.
     */
    private boolean isSSO() {
        // Returns false when the package is absent, which means the lookup exception is swallowed,
        // and also when its version code is below 460. For example, version code 459 takes the
        // browser path and 460 takes the service path.
        boolean isSSOService = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.tortavio", 0);
            if (packageInfo == null || packageInfo.versionCode < 460) {
                isSSOService = false;
            } else {
                isSSOService = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isSSOService;
    }

    /**
     * Forwards a cancellation message to the current authorize listener, if there is one.
     */
    public void onCancel(String errorMessage) {
        if (authorizeListener != null) {
            authorizeListener.onCancel(errorMessage);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Forwards an error message to the current authorize listener, if there is one.
        if (authorizeListener != null) {
            authorizeListener.onError(errorMessage);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tortavio.SSOClient#getUserInfo(com.tortavio.callback.UserInfoListener)
     */
    @Override
    public void getUserInfo(final UserInfoListener userinfoListener) {
        if (!isNetWorkConnected(userinfoListener))
            return;
        if (this.accessToken == null)
            return;
        StringBuilder sb = new StringBuilder(
                "https://openapi.tortavio.com/user/getuserinfo.php?");

        // ver and format go in as they are, while the key and token are URL-encoded first.
        // SignCodeUtil then turns the map and the secret into the query string that follows the
        // '?'.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ver", "1.0");
        paramMap.put("format", "json");

        try {
            paramMap.put("id", URLEncoder.encode(consumerKey, "UTF-8"));
            paramMap.put("accesstoken",
                    URLEncoder.encode(accessToken.getAccess_token(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append(SignCodeUtil.getSignCode(paramMap, consumerSecret));
        final String url = sb.toString();
        // Every outcome ends in exactly one listener call: parsed user data, the server's errmsg,
        // or one of three fixed error strings.
        final Callback callback = new Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resJsonObj = new JSONObject(result);
                    // errno 0 means success. A missing errno, data or errmsg field throws
                    // JSONException, which becomes "parse json schema error".
                    int errno = resJsonObj.getInt("errno");
                    if (errno == 0) {
                        JSONObject userInfoJsonObj = resJsonObj.getJSONObject("data");
                        UserInfo userInfo = new UserInfo(userInfoJsonObj);
                        userinfoListener.onComplete(userInfo);
                    } else {
                        String errorMsg = resJsonObj.getString("errmsg");
                        userinfoListener.onError(errorMsg);
                    }
                } catch (JSONException e1) {
                    userinfoListener.onError("parse json schema error");
                }
            }

            @Override
            public void onNetworkError() {
                userinfoListener.onError("network error");
            }

            @Override
            public void onFail() {
                userinfoListener.onError("request failed");
            }
        };

        // The request runs on a new thread so the caller does not block on network I/O.
        new Thread() {
            @Override
            public void run() {

                HttpExecutor executor = new HttpExecutor(url);
                executor.execute(callback);
            }
        }.start();
    }

    /**
     * 判断是否有可用网络 若不可用则立即回调错误信息
     */
    private boolean isNetWorkConnected(CallbackListener callbackListener) {
        // Reports the error through the listener right away and returns false. Callers then
        // return, so the listener receives no later callback for that request.
        if (!NetWorkUtil.isNetWorkConnected(context)) {

            callbackListener.onError("无网络连接...");
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tortavio.SSOClient#getUserRelation(java.lang.String, int, int, com.tortavio.callback.RelationsListener)
     */
    @Override
    public void getUserRelation(String type, int start, int num,
            final RelationsListener relationsListener) {
        if (!isNetWorkConnected(relationsListener))
            return;
        if (this.accessToken == null)
            return;

        final Callback callback = new Callback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resJsonObj = new JSONObject(result);
                    int errno = resJsonObj.getInt("errno");
                    if (errno == 0) {
                        JSONArray userInfosJsonArray = resJsonObj.getJSONArray("data");
                        List<UserInfo> userInfos = new ArrayList<UserInfo>();
                        // Keeps the server's order; an empty data array produces onComplete with
                        // an empty list rather than an error.
                        for (int i = 0; i < userInfosJsonArray.length(); i++) {
                            JSONObject userInfoJsonObj = userInfosJsonArray.getJSONObject(i);
                            userInfos.add(new UserInfo(userInfoJsonObj));
                        }
                        relationsListener.onComplete(userInfos);
                    } else {
                        String errorMsg = resJsonObj.getString("errmsg");
                        relationsListener.onError(errorMsg);
                    }
                } catch (JSONException e1) {
                    relationsListener.onError("parse json schema error");
                }

            }

            @Override
            public void onNetworkError() {
                relationsListener.onError("network error");
            }

            @Override
            public void onFail() {
                relationsListener.onError("request failed");
            }
        };
        StringBuilder sb = new StringBuilder(
                "https://openapi.tortavio.com/user/getuserrelation.php?");

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ver", "1.0");
        paramMap.put("format", "json");
        // type, start and num are added without URL encoding, unlike id and token; start and num
        // become decimal strings, for example start 20 and num 10.
        paramMap.put("type", type);
        paramMap.put("start", String.valueOf(start));
        paramMap.put("num", String.valueOf(num));
        try {
            paramMap.put("id", URLEncoder.encode(consumerKey, "UTF-8"));
            paramMap.put("accesstoken",
                    URLEncoder.encode(accessToken.getAccess_token(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append(SignCodeUtil.getSignCode(paramMap, consumerSecret));
        final String url = sb.toString();
        new Thread() {
            @Override
            public void run() {
                HttpExecutor executor = new HttpExecutor(url);
                executor.execute(callback);
            }
        }.start();

    }

    /*
     * (non-Javadoc)
     * @see
     * com.tortavio.SSOClient#sendNoticeAsUser(java.lang.String, java.lang.String, com.tortavio.callback.SendNoticeListener)
     */
    @Override
    public void sendNoticeAsUser(String userid, String msg,
            final SendNoticeListener sendNoticeListener) {
        // Shares all request building and response handling with sendNoticeAsSystem; only the
        // endpoint differs.
        sendNotice(userid, msg, sendNoticeListener,
            "https://openapi.tortavio.com/msg/sendusernotice.php?");

    }

    /*
     * (non-Javadoc)
     * @see
     * com.tortavio.SSOClient#sendNoticeAsSystem(java.lang.String, java.lang.String, com.tortavio.callback.SendNoticeListener)
     */
    @Override
    public void sendNoticeAsSystem(String userid, String msg,
            final SendNoticeListener sendNoticeListener) {
        sendNotice(userid, msg, sendNoticeListener,
            "https://openapi.tortavio.com/msg/sendsysnotice.php?");
    }

    /**
     * Common body for both notice kinds. type is fixed to "0", and userid is added without
     * encoding.
     */
    private void sendNotice(String userid, String msg,
            final SendNoticeListener sendNoticeListener, String urlHead) {
        if (!isNetWorkConnected(sendNoticeListener))
            return;
        if (this.accessToken == null)
            return;

        StringBuilder sb = new StringBuilder(urlHead);

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ver", "1.0");
        paramMap.put("format", "json");
        paramMap.put("userid", userid);
        paramMap.put("type", "0");
        try {
            paramMap.put("id", URLEncoder.encode(consumerKey, "UTF-8"));
            paramMap.put("accesstoken",
                    URLEncoder.encode(accessToken.getAccess_token(), "UTF-8"));
            // msg is URL-encoded, so it must not be null; URLEncoder.encode throws
            // NullPointerException for a null string.
            paramMap.put("msg", URLEncoder.encode(msg, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append(SignCodeUtil.getSignCode(paramMap, consumerSecret));
        final String url = sb.toString();

        final Callback callback = new Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resJsonObj = new JSONObject(result);
                    int errno = resJsonObj.getInt("errno");
                    if (errno == 0) {
                        // Success carries no data, so the listener receives an empty string.
                        sendNoticeListener.onComplete("");
                    } else {
                        String errorMsg = resJsonObj.getString("errmsg");
                        sendNoticeListener.onError(errorMsg);
                    }
                } catch (JSONException e1) {
                    sendNoticeListener.onError("parse json schema error");
                }
            }

            @Override
            public void onNetworkError() {
                sendNoticeListener.onError("network error");
            }

            @Override
            public void onFail() {
                sendNoticeListener.onError("request failed");
            }
        };

        new Thread() {
            @Override
            public void run() {

                HttpExecutor executor = new HttpExecutor(url);
                executor.execute(callback);
            }
        }.start();

    }

    /*
     * (non-Javadoc)
     * @see
     * com.tortavio.SSOClient#follow(com.tortavio.callback.FollowUserListener, java.lang.String)
     */
    @Override
    public void follow(final FollowUserListener followUserListener,
            String userid) {
        if (!isNetWorkConnected(followUserListener))
            return;
        if (this.accessToken == null)
            return;

        StringBuilder sb = new StringBuilder(
                "https://openapi.tortavio.com/user/followuser.php?");

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ver", "1.0");
        paramMap.put("format", "json");
        // userid is sent as given, and type is fixed to "0", as in sendNotice.
        paramMap.put("userid", userid);
        paramMap.put("type", "0");
        try {
            paramMap.put("id", URLEncoder.encode(consumerKey, "UTF-8"));
            paramMap.put("accesstoken",
                    URLEncoder.encode(accessToken.getAccess_token(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append(SignCodeUtil.getSignCode(paramMap, consumerSecret));
        final String url = sb.toString();

        final Callback callback = new Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resJsonObj = new JSONObject(result);
                    int errno = resJsonObj.getInt("errno");
                    if (errno == 0) {
                        // Success carries no payload; only errno is checked.
                        followUserListener.onComplete();
                    } else {
                        String errorMsg = resJsonObj.getString("errmsg");
                        followUserListener.onError(errorMsg);
                    }
                } catch (JSONException e1) {
                    followUserListener.onError("parse json schema error");
                }
            }

            @Override
            public void onNetworkError() {
                followUserListener.onError("network error");
            }

            @Override
            public void onFail() {
                followUserListener.onError("request failed");
            }
        };

        new Thread() {
            @Override
            public void run() {

                HttpExecutor executor = new HttpExecutor(url);
                executor.execute(callback);
            }
        }.start();

    }

    /*
     * (non-Javadoc)
     * @see
     * com.tortavio.SSOClient#checkCoinsEnough(com.tortavio.callback.CoinsEnoughCheckListener, java.lang.String, float, int)
     */
    @Override
    public void checkCoinsEnough(
            final CoinsEnoughCheckListener coinsEnoughCheckListener,
            String type, float coinnum, int userid) {
        if (!isNetWorkConnected(coinsEnoughCheckListener))
            return;
        if (this.accessToken == null)
            return;
        StringBuilder sb = new StringBuilder(
                "https://openapi.tortavio.com/account/checkbalance.php?");

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ver", "1.0");
        paramMap.put("format", "json");
        // Both numbers are sent as String.valueOf text, so userid 42 becomes "42" and coinnum 5f
        // becomes "5.0".
        paramMap.put("userid", String.valueOf(userid));
        paramMap.put("type", type);
        paramMap.put("coinnum", String.valueOf(coinnum));
        try {
            paramMap.put("id", URLEncoder.encode(consumerKey, "UTF-8"));
            paramMap.put("accesstoken",
                    URLEncoder.encode(accessToken.getAccess_token(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append(SignCodeUtil.getSignCode(paramMap, consumerSecret));
        final String url = sb.toString();
        final Callback callback = new Callback() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resJsonObj = new JSONObject(result);
                    int errno = resJsonObj.getInt("errno");
                    if (errno == 0) {
                        JSONObject data = resJsonObj.getJSONObject("data");
                        String oKString = data.getString("result");
                        boolean isEnough = false;
                        // Only the exact text "ok" after trimming counts as enough. "OK" or any
                        // other value gives onComplete(false) rather than an error.
                        if (oKString != null && oKString.trim().equals("ok")) {
                            isEnough = true;
                        }
                        coinsEnoughCheckListener.onComplete(isEnough);
                    } else {
                        String errorMsg = resJsonObj.getString("errmsg");
                        coinsEnoughCheckListener.onError(errorMsg);
                    }
                } catch (JSONException e1) {
                    coinsEnoughCheckListener.onError("parse json schema error");
                }
            }

            @Override
            public void onNetworkError() {
                coinsEnoughCheckListener.onError("network error");
            }

            @Override
            public void onFail() {
                coinsEnoughCheckListener.onError("request failed");
            }
        };

        new Thread() {
            @Override
            public void run() {
                HttpExecutor executor = new HttpExecutor(url);
                executor.execute(callback);
            }
        }.start();
    }

    @Override
    public void setIntentFlags(int intentFlags) {
        // Applies to intents launched afterwards: by the remote startActivity callback, by the
        // browser authorization and by forwardPersonalPage. Passing -99999 goes back to adding no
        // flags.
        flags = intentFlags;
    }

    @Override
    public void forwardPersonalPage(String userid) {
        // Needs no network or token. The userid is concatenated into the custom-scheme URI without
        // encoding, and startActivity throws ActivityNotFoundException if no installed activity
        // handles the VIEW intent.
        Intent intent = new Intent();
        if (flags != DEFAULT_INTENT_FLAG) {
            intent.addFlags(flags);
        }
        intent.setData(Uri.parse("tortavio://tortavio?userid=" + userid));
        intent.setAction("android.intent.action.VIEW");
        context.startActivity(intent);
    }
}
