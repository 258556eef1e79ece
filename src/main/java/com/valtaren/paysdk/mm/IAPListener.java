/*
 * Turns MM SMS SDK status codes into IDispatcherCallback calls. Init code 1000 means success and
 * any other code means failure. Billing codes 1001 and 1214 count as paid: the returned paycode is
 * mapped back through PaymentMM.mmPayDatas to the caller's billing point number, which is passed
 * along with the trade id. A null result map means timeout, and every other code means failure.
 */
package com.valtaren.paysdk.mm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mm.sms.purchasesdk.OnSMSPurchaseListener;

public class IAPListener implements OnSMSPurchaseListener{
	private static final String TAG = "ValtarenPay..";

    private IDispatcherCallback callback;
    @SuppressWarnings("unused")
	private Context context;
    public IAPListener(Context context, IDispatcherCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    
	@Override
	public void onInitFinish(int code) {
		MyLog.d(TAG, "Init finish, status code = " + code);
        switch (code) {
        case 1000:
            callback.initSuccess();
            break;
        default:
            callback.initFail();
            break;
        }
		
	}

	@SuppressWarnings("static-access")
	@Override
	public void onBillingFinish(int code, HashMap map) {
		MyLog.d(TAG, "billing finish, status code = " + code);
        
        switch (code) {
        case 1001:
        case 1214:
            if (map != null) {
                String paycode = (String) map.get("Paycode");
                String tradeid = (String) map.get("TradeID");
                
                // Reverse lookup in the static table; for example, Paycode 30000758802811 yields
                // the list ["6"], so the callback receives point "6".
                List keys = getKeyByValue(PaymentMM.getInstance().mmPayDatas, paycode);
                String point = (String) keys.get(0);
                MyLog.i(TAG, "key = " + point + ",paycode=" + paycode);
                callback.paySuccess(point, tradeid);
            }else{
            	// A success code that arrives with no result map is reported as a send timeout,
            	// not as a failure.
            	callback.paySendMsgTimeOut();
            }
            break;
        default:
            callback.payFail();
            break;
        }
		
	}

	
    /**
     * Linear scan that collects every key whose value equals the given one. Null values never
     * match. With duplicate values the order follows HashMap iteration, so the first key would not
     * be fixed.
     */
    protected List getKeyByValue(Map map, Object value) {
        List keyList = new ArrayList();
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            Object obj = entry.getValue();
            if ((obj != null) && obj.equals(value)) {
                keyList.add(entry.getKey());
            }
        }
        return keyList;
    }
}
