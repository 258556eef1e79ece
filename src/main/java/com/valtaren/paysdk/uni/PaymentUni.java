/*
 * Singleton over the Unipay Utils SDK. unipayInit registers the PayConfig app parameters and sets
 * isInit. unipay validates an RkPayInfos, sets base info, then starts the pay call with an
 * anonymous listener. That listener forwards flags 9, 15, 2, 3 and 6 to RkPayCallback.onSuccess
 * along with the paycode. Any other flag produces no callback.
 */
package com.valtaren.paysdk.uni;

import android.app.Activity;

import com.valtaren.paysdk.config.PayConfig;
import com.valtaren.paysdk.entity.RkPayInfos;
import com.valtaren.paysdk.util.AppUtils;
import com.unicom.dcLoader.Utils;

/**
 * 联通支付
 */
public class PaymentUni {
	private static PaymentUni pay;
	private boolean isInit = false;

	
	private PaymentUni() {
	}

	public static PaymentUni getInstance() {
		if (pay == null) {
			pay = new PaymentUni();
		}
		return pay;
	}
	
	
	
	/**
	 * 联通支付初始化
	 * @param act
	 */
	public void unipayInit(Activity act) {
		Utils.getInstances().init(act, 
				PayConfig.appId,  //	应用ID号
				PayConfig.cpCode, //	计费代码
				PayConfig.cpId,   //	联系人Id
				PayConfig.companyName,   //	开发商信息
				PayConfig.telphone,  //	联系电话
				PayConfig.appName,  //	应用名称
				PayConfig.payUrl,  // APK_Codes
				new PayResultListener());// 支付回调
		// Checked only by unipay, to decide whether to show a warning.
		isInit  = true;
	}
	
	
	/**
	 * 联通支付
	 * @param act
	 * @param rkpay
	 * @param rkcallback
	 */
	public void unipay(Activity act,final RkPayInfos rkpay,RkPayCallback rkcallback){
		// An empty price is rejected, but an empty order id, pay code or name passes.
		if(rkpay.get_orderId() == null || rkpay.get_payCode() == null || rkpay.get_proName() == null || rkpay.get_proPrice() == null || "".equals(rkpay.get_proPrice())){
			AppUtils.Toast(act,"支付传参错误！");
			return;
		}
		// When init has not run, only a toast is shown; execution still continues into the pay
		// call.
		if(!isInit ){
			AppUtils.Toast(act,"未初始化！");
		}
		Utils.getInstances().setBaseInfo(act,
				true, true, "");
		Utils.getInstances().pay(
				act,
				rkpay.get_payCode(),
				rkpay.get_thirdPayCode(), //第三方支付代码
				rkpay.get_proName(),
				rkpay.get_proPrice(),
				rkpay.get_orderId(),
				new Utils.UnipayPayResultListener() {
					@Override
					public void PayResult(String paycode, int flag,	String error) {
						// Flag 9 is tested apart from the chain below. Because the flags are
						// distinct, each listed flag still gives exactly one onSuccess call, and
						// that call carries the raw flag so the caller can tell the outcomes
						// apart.
						if (flag == 9) {
							rkcallback.onSuccess(9, paycode);
						}
						if (flag == 15) {
							rkcallback.onSuccess(15, paycode);
						} else if (flag == 2) {
							rkcallback.onSuccess(2, paycode);
						} else if (flag == 3) {
							rkcallback.onSuccess(3, paycode);
						} else if (flag == 6) {
							rkcallback.onSuccess(6, paycode);
						}
					}
				});
	}
	
}
