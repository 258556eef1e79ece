package com.tortavio.aidl;

import com.tortavio.aidl.AccessToken;
import com.tortavio.aidl.TradeInfo;

interface ISSOCallBack {
    void onActionBack(in AccessToken accessToken);
    void startActivity(String packageName, String className, int callingPid, in Bundle extras, in TradeInfo tradeInfo);
    void payEnd(boolean result, String msg);
}
