/*
 * Lazily created singleton that passes a purchase straight to EgamePay.pay with the caller's
 * activity, pay alias and listener, so results go only to that listener.
 */
package com.valtaren.paysdk.egame;

import android.app.Activity;

import cn.egame.terminal.smspay.EgamePay;
import cn.egame.terminal.smspay.EgamePayListener;

public class PaymentEgame {
	private static PaymentEgame pay;

	private PaymentEgame() {

	}

	public static PaymentEgame getInstance() {
		if (pay == null) {
			pay = new PaymentEgame();
		}
		return pay;
	}
	
	public void egamePay(Activity act,String payAlias,EgamePayListener listener) {
		EgamePay.pay(act, payAlias, listener);
	}
}
