/*
 * onSuccess carries no details; failures, an unpaid order among them, come through onError.
 */
package com.tortavio.callback;

public interface PaymentListener extends CallbackListener {
	void onSuccess();
}
