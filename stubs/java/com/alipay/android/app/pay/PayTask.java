// Stand-in for the Alipay SDK (stubs/): no payment can be made here, so every order is answered
// unpaid, unless a test itself calls setPaid(true).
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PayTask {
	public interface OnPayListener {
		void onPaySuccess(Context context, String resultStatus, String memo, String result);

		void onPayFailed(Context context, String resultStatus, String memo, String result);
	}

	private static boolean paid = false;
	public static String lastOrderInfo;

	private Activity activity;
	private OnPayListener listener;

	public PayTask(Activity activity, OnPayListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public void pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		Log.d("PayTask", "pay " + orderInfo);
		if (paid) {
			listener.onPaySuccess(activity, "9000", "", orderInfo);
		} else {
			listener.onPayFailed(activity, "6001", "unpaid", orderInfo);
		}
	}
}
