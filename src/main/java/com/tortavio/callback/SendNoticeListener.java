/*
 * Delivers a result string once a notice is sent.
 */
package com.tortavio.callback;

public interface SendNoticeListener extends CallbackListener {
	void onComplete(String result);
}
