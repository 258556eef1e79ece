/*
 * Signals a finished follow with no payload; failures come through onError.
 */
package com.tortavio.callback;

public interface FollowUserListener extends CallbackListener {
	void onComplete();
}
