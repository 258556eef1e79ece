/*
 * Reads userid and nickname from JSON; optString gives an empty string for a missing key, so
 * neither field is null.
 */
package com.tortavio.entity;

import org.json.JSONObject;

public class UserInfo {
	private String userid;
	private String nickname;

	public UserInfo(JSONObject json) {
		userid = json.optString("userid");
		nickname = json.optString("nickname");
	}

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}
}
