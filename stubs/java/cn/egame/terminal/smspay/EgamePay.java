// Stand-in for the Egame SMS pay SDK (stubs/): no SMS can be sent here, so every order is
// answered unpaid, unless a test itself calls setPaid(true).
package cn.egame.terminal.smspay;

import android.app.Activity;
import android.util.Log;

public class EgamePay {
	private static boolean paid = false;

	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	public static void pay(Activity activity, String alias, EgamePayListener listener) {
		Log.d("EgamePay", "pay " + alias);
		if (paid) {
			listener.paySuccess(alias);
		} else {
			listener.payFailed(alias, -1);
		}
	}
}
