/*
 * Singleton wrapping the MM SMS purchase SDK. mmWeakPayInit must run first, because it sets the
 * purchase instance and the shared IAPListener that mmWeakPay reuses. mmWeakPay turns a caller's
 * billing point number into a paycode through the static table. The SDK reports back to
 * IAPListener, which reverses the same table.
 */
package com.valtaren.paysdk.mm;

import android.content.Context;

import com.valtaren.paysdk.config.PayConfig;

import java.util.HashMap;
import java.util.Map;

import mm.sms.purchasesdk.SMSPurchase;

/**
 * MM微代码
 */
public class PaymentMM {
	private static final String TAG = "ValtarenPay..";
	private static PaymentMM pay;
	private SMSPurchase purchase;
	private IAPListener mListener;

	// 计费点编号与paycode的对应表
	public static Map<String, String> mmPayDatas = new HashMap<String, String>();
	static {
		// Keys are the point numbers callers pass to mmWeakPay. Values are the paycodes sent to
		// the SDK and matched back in IAPListener, so each value must stay unique.
		mmPayDatas.put("1", "30000758802801");
		mmPayDatas.put("2", "30000758802802");
		mmPayDatas.put("3", "30000758802803");
		mmPayDatas.put("4", "30000758802804");
		mmPayDatas.put("5", "30000758802805");
		mmPayDatas.put("6", "30000758802811");
		mmPayDatas.put("7", "30000758802807");
		mmPayDatas.put("8", "30000758802812");
		mmPayDatas.put("9", "30000758802809");
		mmPayDatas.put("10", "30000758802813");
	}

	private PaymentMM() {
	}

	public static PaymentMM getInstance() {
		if (pay == null) {
			pay = new PaymentMM();
		}
		return pay;
	}

	/**
	 * MM微代码初始化
	 * 
	 * @param context
	 * @param dispatcherCallback
	 */
	public void mmWeakPayInit(Context context,IDispatcherCallback dispatcherCallback) {
		// 设置微代码初始化参数 编号、密钥
		purchase = SMSPurchase.getInstance();
		purchase.setAppInfo(PayConfig.APPID, PayConfig.APPKEY);
		// 并设置callback
		mListener = new IAPListener(context,dispatcherCallback);
		// 初始化支付
		purchase.smsInit(context, mListener);
	}

	/**
	 * 微代码支付
	 * 
	 * @param context
	 * @param mPaycode
	 *            计费点编号
	 */
	public void mmWeakPay(Context context, String mPaycode) {
		// Any exception from the order is only printed, so the caller then gets no callback. This
		// includes the case where mmWeakPayInit never ran and purchase is null.
		try{
			// An unknown point number gives a null payCode, which is passed on unchanged.
			String payCode = mmPayDatas.get(mPaycode);
			// 进行微代码支付，传入当前activity，paycode，callback
			MyLog.i(TAG, "payCode :" + payCode);
			purchase.smsOrder(context, payCode, mListener);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
