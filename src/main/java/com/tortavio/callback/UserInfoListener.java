/*
 * Delivers one UserInfo on success; failures come through the inherited onError.
 */
package com.tortavio.callback;

import com.tortavio.entity.UserInfo;

public interface UserInfoListener extends CallbackListener {
	void onComplete(UserInfo userInfo);
}
