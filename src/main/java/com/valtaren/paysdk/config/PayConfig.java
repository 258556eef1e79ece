/*
 * Holds the fixed values the payment wrappers read: PaymentUni passes the first group to Unipay's
 * init call, and PaymentMM hands APPID and APPKEY to SMSPurchase.setAppInfo.
 */
package com.valtaren.paysdk.config;

/**
 * 每款游戏支付参数配置
 */
public class PayConfig {
	
     /////////////////////////////UNIPAY///////////////////////////
	public static final String appId = "YOUR_UNIPAY_APP_ID";  
	public static final String cpCode = "YOUR_CP_CODE";  
	public static final String cpId = "YOUR_CP_ID";
	public static final String companyName = "Example Corp";
	public static final String telphone = "000-00000000";
	public static final String appName = "小飞侠";
	public static final String payUrl = "";

	/////////////////////////////MM微代码///////////////////////////
	public static final String APPID = "YOUR_MM_APP_ID";
	public static final String APPKEY = "YOUR_MM_APP_KEY";
}
