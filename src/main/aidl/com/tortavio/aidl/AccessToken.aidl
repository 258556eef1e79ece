package com.tortavio.aidl;

parcelable AccessToken;
