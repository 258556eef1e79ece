/*
 * Turns a type-name-price string from the game into the static product fields, then posts an
 * AliPayRunnable or UniPayRunnable to the activity's UI thread. Init must run first: it stores the
 * activity that aliPay and uniPay post to and initialises PaymentUni with it. getOrderInfo builds
 * the quoted key=value order string, and callbackPayT is declared native.
 */
package com.torlarex.pay;

import android.util.Log;

import com.torlarex.penguin.penguin;
import com.valtaren.paysdk.config.PayConfig;
import com.valtaren.paysdk.uni.PaymentUni;

public class allpay {
	private static final String TAG = "allpay";
	/**
	 * Set only by Init; aliPay and uniPay dereference it, so calling either before Init throws
	 * NullPointerException.
	 */
	public static penguin fishtycoon;

	/**
	 * These four fields are overwritten by every aliPay or uniPay call before its runnable is
	 * posted.
	 */
	public static String productType = "";
	public static String productName = "";
	public static String productPrice = "";
	public static String subject = "";

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String NOTIFY_URL = "http://notify.example/alipay";

	public static void Init(penguin ft) {
		fishtycoon = ft;
		PaymentUni.getInstance().unipayInit(fishtycoon);
	}

	/** 支付宝支付，input: 类型-名称-价格 */
	public static void aliPay(String input) {
		setProduct(input);
		fishtycoon.runOnUiThread(new AliPayRunnable());
	}

	/** 联通支付，input: 类型-名称-价格 */
	public static void uniPay(String input) {
		setProduct(input);
		fishtycoon.runOnUiThread(new UniPayRunnable());
	}

	/**
	 * For example, "3-金币-6" gives type "3", name "金币" and price "6". String.split drops trailing
	 * empty parts, so "1-金币-" has two parts and leaves the price empty. Input without a '-' throws
	 * ArrayIndexOutOfBoundsException at array[1].
	 */
	private static void setProduct(String input) {
		Log.i(TAG, input);
		String[] array = input.split("-");
		productType = array[0];
		productName = array[1];
		productPrice = array.length > 2 ? array[2] : "";
		subject = PayConfig.appName;
	}

	/**
	 * Each value is wrapped in double quotes and joined with '&'. subject and name are joined with
	 * no separator. out_trade_no is the current time in milliseconds, so two orders built in the
	 * same millisecond share it.
	 */
	public static String getOrderInfo(String subject, String body, String name, String price) {
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + System.currentTimeMillis() + "\"";
		orderInfo += "&subject=\"" + subject + name + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"" + NOTIFY_URL + "\"";
		return orderInfo;
	}

	public static native void callbackPayT(String str);
}
