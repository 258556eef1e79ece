/*
 * Starts a unified payment for the product held in allpay's static fields. It fills an RkPayInfos
 * with an order id, a pay code chosen by product type, the name and the price, then passes it to
 * PaymentUni with a callback that only logs the returned error code and pay code.
 */
package com.torlarex.pay;

import android.util.Log;

import com.valtaren.paysdk.entity.RkPayInfos;
import com.valtaren.paysdk.uni.PaymentUni;
import com.valtaren.paysdk.uni.RkPayCallback;

import java.util.Random;

class UniPayRunnable implements Runnable {

	UniPayRunnable() {
	}

	@Override
	public void run() {
		RkPayInfos payInfo = new RkPayInfos();
		Random random = new Random(99999999);
		String tmpValue = String.valueOf(random);
		String orderPrefix = "1111111111111618";
		String orderId = orderPrefix + tmpValue;
		payInfo.set_orderId(orderId);

		// Types outside the ten listed branches leave the pay code unset. A non-numeric
		// productType makes parseInt throw before payment starts.
		int type = Integer.parseInt(allpay.productType);
		if(type==1){
			payInfo.set_payCode("131119016144");
		}else if(type==2){
			payInfo.set_payCode("131119016143");
		}else if(type==3){
			payInfo.set_payCode("131119016147");
		}else if(type==4){
			payInfo.set_payCode("131119016148");
		}else if(type==5){
			payInfo.set_payCode("131119016149");
		}else if(type==6){
			payInfo.set_payCode("131119016150");
		}else if(type==7){
			payInfo.set_payCode("131119016151");
		}else if(type==8){
			payInfo.set_payCode("131119016152");
		}else if(type==1001){
			payInfo.set_payCode("131119016146");
		}else if(type==1002){
			payInfo.set_payCode("131119016145");
		}
		payInfo.set_proName(allpay.productName);
		payInfo.set_proPrice(allpay.productPrice);
		// No third-party pay code is sent with the request.
		payInfo.set_thirdPayCode(null);

		PaymentUni.getInstance().unipay(allpay.fishtycoon, payInfo,
				new RkPayCallback() {
					@Override
					public void onSuccess(int errorcode, String paycode) {
						Log.i("allpay", "pay  errorcode:" + errorcode
								+ ",paycode:" + paycode);
					}
				});

	}

}
