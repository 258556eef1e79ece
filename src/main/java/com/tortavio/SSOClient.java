/*
 * Declares what the Tortavio client offers: token handling, authorization, payment, user info,
 * relations, notices, following and coin checks. Each call that answers does so through its own
 * listener type from com.tortavio.callback, and every such listener also inherits onError for
 * failures.
 */
package com.tortavio;

import com.tortavio.aidl.AccessToken;
import com.tortavio.aidl.TradeInfo;
import com.tortavio.callback.AuthorizeListener;
import com.tortavio.callback.CoinsEnoughCheckListener;
import com.tortavio.callback.FollowUserListener;
import com.tortavio.callback.PaymentListener;
import com.tortavio.callback.RelationsListener;
import com.tortavio.callback.SendNoticeListener;
import com.tortavio.callback.UserInfoListener;

/**
 * Tortavio 登录客户端
 */
public interface SSOClient {
    AccessToken getAccessToken();

    void destoryAccessToken();

    void setAccessToken(AccessToken accessToken);

    void pay(TradeInfo tradeInfo, PaymentListener paymentListener);

    void authorize(AuthorizeListener authorizeListener);

    void onError(String errorMessage);

    void getUserInfo(UserInfoListener userinfoListener);

    void getUserRelation(String type, int start, int num, RelationsListener relationsListener);

    void sendNoticeAsUser(String userid, String msg, SendNoticeListener sendNoticeListener);

    void sendNoticeAsSystem(String userid, String msg, SendNoticeListener sendNoticeListener);

    void follow(FollowUserListener followUserListener, String userid);

    void checkCoinsEnough(CoinsEnoughCheckListener coinsEnoughCheckListener, String type, float coinnum, int userid);

    /**
     * TortavioTest sets FLAG_ACTIVITY_NEW_TASK here and expects it on the intent that
     * forwardPersonalPage starts.
     */
    void setIntentFlags(int intentFlags);

    void forwardPersonalPage(String userid);
}
