// Stand-in for the battle SDK's listener (stubs/): what the battle server calls on the game.
package com.typ.gk.battle.listener;

import com.typ.gk.battle.model.RealTimeMessage;

public interface MessageReceivedListener {
	void onMessageReceived(RealTimeMessage msg);

	void onInitCompleted(boolean success);

	void onStartGame();
}
