// Stand-in for the battle SDK's player in a match (stubs/).
package com.typ.gk.battle.model;

public class Participant {
	private String rkUid;
	private String nickname;
	private String avatar;

	public Participant(String rkUid, String nickname, String avatar) {
		this.rkUid = rkUid;
		this.nickname = nickname;
		this.avatar = avatar;
	}

	public String getRkUid() {
		return rkUid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}
}
