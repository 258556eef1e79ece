/*
 * Runs each payment route the game offers and checks the callbacks, logs and order data each one
 * produces: allpay's aliPay and uniPay, PaymentMM and PaymentEgame. PayTask.setPaid and
 * SMSPurchase.setPaid switch the payment outcome and are reset in finally, so the next test starts
 * unpaid. results collects the listener calls in order.
 */
package com.torlarex.penguin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.android.app.pay.PayTask;
import com.torlarex.pay.allpay;
import com.unicom.dcLoader.Utils;
import com.valtaren.paysdk.egame.PaymentEgame;
import com.valtaren.paysdk.mm.IAPListener;
import com.valtaren.paysdk.mm.IDispatcherCallback;
import com.valtaren.paysdk.mm.PaymentMM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.smspay.EgamePayListener;
import mm.sms.purchasesdk.SMSPurchase;

public class PaymentTest extends GameTest {
	final List<String> results = new ArrayList<String>();

	@Test
	public void paysWithAlipay() {
		// The first, unpaid aliPay adds nothing to the game log beyond the launch line; the paid
		// one below adds exactly one callbackPayT line.
		allpay.aliPay("3-金币-6");
		assertEquals(Arrays.asList("tJava 004"), log("game"));
		PayTask.setPaid(true);
		try {
			allpay.aliPay("3-金币-6");
		} finally {
			PayTask.setPaid(false);
		}
		assertEquals(Arrays.asList("tJava 004", "callbackPayT 3-9-1"), log("game"));
		// The order must keep getOrderInfo's field order. subject is the app name followed
		// directly by the name from "3-金币-6", and total_fee is 6.
		assertTrue(PayTask.lastOrderInfo, PayTask.lastOrderInfo.matches(
				"partner=\".+\"&seller=\".+\"&out_trade_no=\"\\d+\"&subject=\"小飞侠金币\"&body=\"10003\"&total_fee=\"6\"&notify_url=\".+\""));
	}

	@Test
	public void paysWithUnicom() {
		// uniPay with type 1 must pass the SDK the expected pay code, the product name and the
		// price, and log its result line.
		allpay.uniPay("1-金币-6");
		Utils sdk = Utils.getInstances();
		assertEquals(Arrays.asList("131119016144", "金币", "6"), Arrays.asList(sdk.payCode, sdk.proName, sdk.proPrice));
		assertTrue(sdk.orderId.startsWith("1111111111111618"));
		assertTrue(log("allpay").contains("pay  errorcode:2,paycode:131119016144"));
		sdk.payCode = null;
		// The trailing '-' leaves the price empty after split. The pay must stop with the error
		// toast and never reach the SDK, so payCode stays null.
		allpay.uniPay("1-金币-");
		assertEquals("支付传参错误！", ShadowToast.getTextOfLatestToast());
		assertNull(sdk.payCode);
	}

	@Test
	public void paysWithMmSms() {
		IDispatcherCallback callback = new IDispatcherCallback() {
			public void initSuccess() { results.add("initSuccess"); }
			public void initFail() { results.add("initFail"); }
			public void paySuccess(String des, String ptp) { results.add(des + " " + ptp); }
			public void payFail() { results.add("payFail"); }
			public void paySendMsgTimeOut() { results.add("timeout"); }
		};
		// Init must report initSuccess first. The unpaid mmWeakPay must report payFail. The paid
		// one must report paySuccess with the price and an id made of the app id, a dash and
		// digits.
		PaymentMM.getInstance().mmWeakPayInit(game, callback);
		PaymentMM.getInstance().mmWeakPay(game, "6");
		SMSPurchase.setPaid(true);
		try {
			PaymentMM.getInstance().mmWeakPay(game, "6");
		} finally {
			SMSPurchase.setPaid(false);
		}
		// Billing result 1214 must reach paySendMsgTimeOut.
		new IAPListener(game, callback).onBillingFinish(1214, null);
		assertEquals("initSuccess", results.get(0));
		assertEquals("payFail", results.get(1));
		assertTrue(results.get(2), results.get(2).matches("6 YOUR_MM_APP_ID-\\d+"));
		assertEquals("timeout", results.get(3));
	}

	@Test
	public void paysWithEgame() {
		// egamePay must answer payFailed for alias1 and nothing else.
		PaymentEgame.getInstance().egamePay(game, "alias1", new EgamePayListener() {
			public void paySuccess(String alias) { results.add("paid " + alias); }
			public void payFailed(String alias, int errorCode) { results.add("failed " + alias); }
		});
		assertEquals(Arrays.asList("failed alias1"), results);
	}
}
