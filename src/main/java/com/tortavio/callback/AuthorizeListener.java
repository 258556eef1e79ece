/*
 * Gets the AccessToken on success, or a message on cancel or error.
 */
package com.tortavio.callback;

import com.tortavio.aidl.AccessToken;

public interface AuthorizeListener extends CallbackListener {
	void onComplete(AccessToken accessToken);

	void onCancel(String errorMessage);
}
