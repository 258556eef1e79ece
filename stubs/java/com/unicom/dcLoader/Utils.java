// Stand-in for the Unicom payment SDK (stubs/): keeps what it is given and answers every order
// unpaid (flag 2), unless a test itself calls setPaid(true) (flag 9).
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

/**
 * A single shared instance keeps the app id from init and each order's fields in public fields
 * that tests can read.
 */
public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String error);
	}

	private static Utils instance;
	private static boolean paid = false;

	public String appId;
	public String payCode;
	public String proName;
	public String proPrice;
	public String orderId;

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String companyName,
			String telphone, String appName, String apkCodes, UnipayPayResultListener listener) {
		this.appId = appId;
		Log.d("Unipay", "init " + appId + " " + appName);
	}

	public void setBaseInfo(Context context, boolean a, boolean b, String url) {
	}

	public void pay(Context context, String payCode, String thirdPayCode, String proName, String proPrice,
			String orderId, UnipayPayResultListener listener) {
		this.payCode = payCode;
		this.proName = proName;
		this.proPrice = proPrice;
		this.orderId = orderId;
		Log.d("Unipay", "pay " + payCode + " " + proName + " " + proPrice + " " + orderId);
		listener.PayResult(payCode, paid ? 9 : 2, paid ? "" : "unpaid");
	}
}
