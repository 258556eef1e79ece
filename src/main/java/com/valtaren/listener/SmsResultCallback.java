package com.valtaren.listener;

/**
 * 短信支付信息接口，回调接口
 */
public interface SmsResultCallback {

	/** 领取奖励 */
	void getAward();

	/** 支付取消 */
	void cancelPay();

	/** 支付失败 */
	void paymentFail();
}
