// Stand-in for the battle SDK's room (stubs/).
package com.typ.gk.battle.model;

public class Room {
	private String roomId;

	public Room(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomId() {
		return roomId;
	}
}
