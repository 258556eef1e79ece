/*
 * Outcome of an HttpExecutor request: the body text, an I/O failure, or a status other than 200.
 */
package com.tortavio.net;

public interface Callback {
	void onSuccess(String result);

	void onNetworkError();

	void onFail();
}
