// Stand-in for the battle SDK's client (stubs/), whose other side is a game server. It keeps what
// it is told; the match (uid, level, participants, game center switch) is set the way the server
// would set it, and a message sent to the room reaches the registered listener.
package com.typ.gk.battle;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.typ.gk.battle.listener.MessageReceivedListener;
import com.typ.gk.battle.model.Participant;
import com.typ.gk.battle.model.RealTimeMessage;

import java.util.ArrayList;

public class BattleClient {
	private static final String TAG = "BattleClient";
	private static BattleClient instance;

	public boolean isOpenGameCenter;
	public String rkUid;
	public int battleLevel;
	public ArrayList<Participant> participants = new ArrayList<Participant>();

	public int initCount;
	public Class<?> activityClass;
	public MessageReceivedListener listener;
	public Intent intent;
	public boolean gameCenterOnMainThread;

	public static BattleClient getInstance() {
		if (instance == null) {
			instance = new BattleClient();
		}
		return instance;
	}

	public void initBattleClient(Context context, Class<?> activityClass, boolean debug) {
		initCount++;
		this.activityClass = activityClass;
		Log.d(TAG, "initBattleClient " + activityClass.getName());
	}

	public void register(Context context, MessageReceivedListener listener, Intent intent) {
		this.listener = listener;
		this.intent = intent;
		Log.d(TAG, "register " + intent);
	}

	public void startGameCenterActivity() {
		gameCenterOnMainThread = Looper.myLooper() == Looper.getMainLooper();
		Log.d(TAG, "startGameCenterActivity");
	}

	public void sendMessage(byte[] data, String roomId, Object tag) {
		Log.d(TAG, "sendMessage " + roomId + " " + new String(data));
		if (listener != null) {
			listener.onMessageReceived(new RealTimeMessage(data));
		}
	}

	public void readyFight() {
		if (listener != null) {
			listener.onStartGame();
		}
	}

	public String getRKUid() {
		return rkUid;
	}

	public int getBattleLevel() {
		return battleLevel;
	}

	public ArrayList<Participant> getParticipants() {
		return participants;
	}
}
