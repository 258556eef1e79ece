// Stand-in for the MM SMS purchase SDK (stubs/): init reports 1000; no SMS can be sent here, so
// every order is answered unpaid (1401), unless a test itself calls setPaid(true): then 1001 with
// the paycode and a trade id.
package mm.sms.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class SMSPurchase {
	private static SMSPurchase instance;
	private static boolean paid = false;
	private String appId;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		Log.d("SMSPurchase", "smsInit " + appId);
		listener.onInitFinish(1000);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		Log.d("SMSPurchase", "smsOrder " + payCode);
		if (!paid) {
			listener.onBillingFinish(1401, null);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Paycode", payCode);
		map.put("TradeID", appId + "-" + System.currentTimeMillis());
		listener.onBillingFinish(1001, map);
	}
}
