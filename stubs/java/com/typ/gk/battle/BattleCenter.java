// Stand-in for the battle SDK's score service (stubs/): keeps the last score submitted.
package com.typ.gk.battle;

import android.content.Context;
import android.util.Log;

public class BattleCenter {
	public static String submittedScore;

	public static void submitBattleScore(Context context, String scoreJson) {
		submittedScore = scoreJson;
		Log.d("BattleCenter", "submitBattleScore " + scoreJson);
	}
}
