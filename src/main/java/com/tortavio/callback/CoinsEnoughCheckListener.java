/*
 * Answers a coin check with a single boolean, or with onError.
 */
package com.tortavio.callback;

public interface CoinsEnoughCheckListener extends CallbackListener {
	void onComplete(boolean isEnough);
}
