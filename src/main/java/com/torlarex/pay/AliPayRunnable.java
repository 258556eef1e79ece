/*
 * Runs one Alipay payment for the product held in allpay's static fields. It maps the numeric
 * product type to a description code, builds the order string through allpay.getOrderInfo and
 * hands it to PayTask. Only a successful payment reports back, through allpay.callbackPayT.
 */
package com.torlarex.pay;

import android.content.Context;
import android.util.Log;

import com.alipay.android.app.pay.PayTask;
import com.valtaren.paysdk.mm.MyLog;

class AliPayRunnable implements Runnable {

	AliPayRunnable() {

	}

	@Override
	public void run() {
		MyLog.i("allpay", "egame----");
		String m_sDesc = "";
		// productType must hold an integer string, or parseInt throws. A type with no branch below
		// leaves the description empty.
		int type = Integer.parseInt(allpay.productType);
		if (type == 1) {
			m_sDesc = "10001";
		} else if (type == 2) {
			m_sDesc = "10002";
		} else if (type == 3) {
			m_sDesc = "10003";
		} else if (type == 4) {
			m_sDesc = "10004";
		} else if (type == 5) {
			m_sDesc = "10005";
		} else if (type == 6) {
			m_sDesc = "10006";
		} else if (type == 7) {
			m_sDesc = "10007";
		} else if (type == 8) {
			m_sDesc = "10008";
		} else if (type == 1001) {
			m_sDesc = "11001";
		} else if (type == 1002) {
			m_sDesc = "11002";
		}

		PayTask payTask = new PayTask(allpay.fishtycoon, new PayTask.OnPayListener() {

			@Override
			public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
				Log.i("allpay", "paypaypay:" + context);
				Log.i("allpay", "paypaypay:" + resultStatus);
				Log.i("allpay", "paypaypay:" + memo);
				Log.i("allpay", "paypaypay:" + result);

				// The result string is the product type followed by "-9-1", so type 3 yields
				// "3-9-1"; a failed payment sends nothing.
				String strr = allpay.productType + "-9" + "-1";
				allpay.callbackPayT(strr);
			}
			@Override
			public void onPayFailed(Context context, String resultStatus, String memo, String result) {

			}
		});
		
		payTask.pay(allpay.getOrderInfo(allpay.subject, m_sDesc, allpay.productName, allpay.productPrice));

	}

}
