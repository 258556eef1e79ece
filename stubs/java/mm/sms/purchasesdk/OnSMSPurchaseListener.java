// Stand-in for the MM SMS purchase SDK (stubs/): its result listener.
package mm.sms.purchasesdk;

import java.util.HashMap;

public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap map);
}
