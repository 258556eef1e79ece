// Stand-in for the Tortavio app's SSO service (stubs/), another app's binder. authorize asks the
// client, through startActivity, for the login screen, then hands back a token made from the
// request for the signed-in user; pay is answered unpaid through payEnd.
package stubs;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

import com.tortavio.aidl.AccessToken;
import com.tortavio.aidl.ISSOCallBack;
import com.tortavio.aidl.ITaskBinder;
import com.tortavio.aidl.TradeInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SSOService extends ITaskBinder.Stub {
	/** Tokens handed out, with the user each stands for: the open API stand-in accepts these. */
	static final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();

	private final String userid;
	private final String nickname;
	private ISSOCallBack callback;

	public SSOService(String userid, String nickname) {
		this.userid = userid;
		this.nickname = nickname;
	}

	public void registerCallBack(ISSOCallBack callback) {
		this.callback = callback;
	}

	public void unregisterCallBack() {
		callback = null;
	}

	public void authorize(String consumerKey, String consumerSecret, String scope, String redirectUri)
			throws RemoteException {
		Bundle extras = new Bundle();
		extras.putString("client_id", consumerKey);
		extras.putString("scope", scope);
		callback.startActivity("com.tortavio", "com.tortavio.LoginActivity", Binder.getCallingPid(), extras, null);
		String token = consumerKey + "." + userid + "." + Long.toHexString(System.nanoTime());
		tokens.put(token, new String[] { userid, nickname });
		callback.onActionBack(new AccessToken(token, "success"));
	}

	public void pay(TradeInfo tradeInfo) throws RemoteException {
		callback.payEnd(false, "未支付：" + tradeInfo.getOrderId());
	}
}
