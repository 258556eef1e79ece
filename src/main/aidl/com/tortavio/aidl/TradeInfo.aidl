package com.tortavio.aidl;

parcelable TradeInfo;
