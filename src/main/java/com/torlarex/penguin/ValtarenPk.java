/*
 * Connects the game to the BattleClient real-time battle service. Init registers the penguin
 * activity; later calls open the game center, mark the player ready, send score and skill messages
 * to the current room and submit results. Incoming messages and the open check reach native code
 * through the two native callbacks.
 */
package com.torlarex.penguin;

import android.util.Log;

import com.typ.gk.battle.BattleCenter;
import com.typ.gk.battle.BattleClient;
import com.typ.gk.battle.BattleData;
import com.typ.gk.battle.model.RealTimeMessage;

public class ValtarenPk {
	private static final String TAG = "ValtarenPk";
	public static penguin _pg;

	public static void Init(penguin ft, Class activityClass) {
		_pg = ft;
		
		BattleClient.getInstance().initBattleClient(_pg, activityClass, false);	
		BattleClient.getInstance().register(_pg, _pg, null);	
	}

	public static void pkIsOpen(String input) {
		Log.i("gggggggggggggggggggggg", "gggggggggggggggggggggg");
		// The answer goes to native code as the text "true" or "false".
		boolean isopen = BattleClient.getInstance().isOpenGameCenter;
		String datas;
		if (isopen) {
			datas = "true";
		} else {
			datas = "false";
		}
		Log.i("gggggggggggggggggggggg", "gggggggggggggggggggggg");
		Log.i("gggggggggggggggggggggg", datas);
		callbackPkIsOpen(datas);
	}

	public static void startPk(String input) {
		// Starting the game center activity is posted to the UI thread.
		_pg.runOnUiThread(new Runnable() {
			public void run() {
				BattleClient.getInstance().startGameCenterActivity();
			}
		});
	}

	public static void sendMsg(String input) {
		// Expects score-skill, as in "120-3". Both parts must parse as integers, and a current
		// room must exist.
		String[] array = input.split("-");
		String scoreStr = array[0];
		String skillStr = array[1];

		int score = Integer.parseInt(scoreStr);
		int skill = Integer.parseInt(skillStr);
		BattleClient.getInstance().sendMessage(
				toMessageData(score,skill),
				BattleData.getInstance().getCurrentRoom()
						.getRoomId(), null);

	}

	public static void readMsg(RealTimeMessage msg) {
		callbackPkReadData(fromMessageData(msg.getMessageData()));
	}

	public static void pkReady(String input) {
		Log.i(TAG, "gggggggg readyFight gggggggggggggggggggggg");
		BattleClient.getInstance().readyFight();

	}

	public static int getRkUid() {
		// The uid string must hold an integer, or parseInt throws.
		return Integer.parseInt(BattleClient.getInstance().getRKUid());
	}

	public static void gameOver(String resJson) {
		Log.d("pk res: ", "game over3");
		Log.d("pk res: ", resJson);

		BattleCenter.submitBattleScore(_pg, resJson);
	}

	public static byte[] toMessageData(int score,int skill) {


		// The JSON is built by hand with s1 fixed at 1, so score 120 and skill 3 give {"s1":1,
		// "s2": 120, "s3": 3}.
		String datas="{\"s1\":"+ "1" + ", \"s2\": " + String.valueOf(score) + ", \"s3\": " + String.valueOf(skill)+ "}";
		byte[] rc = datas.getBytes();
		
		Log.i(TAG, "gggggggg readyFight2:"+datas);
		
		return rc;
	}

	public static String fromMessageData(byte[] data) {
		// Decodes with the platform default charset, which matches getBytes in toMessageData.
		String text = new String(data);
		
		Log.i(TAG, "gggggggg readyFight:"+text);

		return text;
	}
    private static byte charToByte(char c) {
       // Returns the value of an uppercase hex digit, or -1 for any other character, including
       // lowercase ones.
       return (byte) "0123456789ABCDEF".indexOf(c);
    } 
	public static void printHexString(byte[] data) {
	    for (int i = 0; i < data.length; i++) {
	      String hex = Integer.toHexString(data[i] & 0xFF);
	      if (hex.length() == 1) {
	        hex = '0' + hex;
	      }
	    }
	  }
	public static native void callbackPkIsOpen(String input);
	
	public static native void callbackPkReadData(String input);

}
