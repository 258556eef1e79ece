// Stand-in for the battle SDK's match data (stubs/): the room the server put this player in.
package com.typ.gk.battle;

import com.typ.gk.battle.model.Room;

public class BattleData {
	private static BattleData instance;
	public Room currentRoom;

	public static BattleData getInstance() {
		if (instance == null) {
			instance = new BattleData();
		}
		return instance;
	}

	public Room getCurrentRoom() {
		return currentRoom;
	}
}
