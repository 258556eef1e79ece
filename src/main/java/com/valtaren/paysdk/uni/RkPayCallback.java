/*
 * Receives the raw Unipay result flag and paycode forwarded by PaymentUni.unipay.
 */
package com.valtaren.paysdk.uni;

/**
 * 联通支付回调
 */
public interface RkPayCallback {
	public void onSuccess(int flag,String paycode);
}
