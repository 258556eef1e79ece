/*
 * Supertype whose onError every listener here inherits to report failures.
 */
package com.tortavio.callback;

public interface CallbackListener {
	void onError(String errorMessage);
}
