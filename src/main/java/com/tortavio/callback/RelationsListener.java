/*
 * Delivers the related users as a list of UserInfo; failures use onError.
 */
package com.tortavio.callback;

import com.tortavio.entity.UserInfo;

import java.util.List;

public interface RelationsListener extends CallbackListener {
	void onComplete(List<UserInfo> userInfos);
}
