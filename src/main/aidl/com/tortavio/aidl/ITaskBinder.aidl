package com.tortavio.aidl;

import com.tortavio.aidl.ISSOCallBack;
import com.tortavio.aidl.TradeInfo;

interface ITaskBinder {
    void registerCallBack(ISSOCallBack callback);
    void unregisterCallBack();
    void authorize(String consumerKey, String consumerSecret, String scope, String redirectUri);
    void pay(in TradeInfo tradeInfo);
}
