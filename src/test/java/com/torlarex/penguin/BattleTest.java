/*
 * Drives BattleClient and ValtarenPk from the game side. It checks what reaches the game, read
 * from the "game" log tag, and what reaches BattleClient and BattleCenter. battle is the shared
 * BattleClient instance, so each test sets the fields it depends on before acting.
 */
package com.torlarex.penguin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.typ.gk.battle.BattleCenter;
import com.typ.gk.battle.BattleClient;
import com.typ.gk.battle.BattleData;
import com.typ.gk.battle.model.Participant;
import com.typ.gk.battle.model.Room;

import java.util.Arrays;

import org.junit.Test;

public class BattleTest extends GameTest {
	final BattleClient battle = BattleClient.getInstance();

	@Test
	public void handsTheMatchToTheGame() {
		// For player 7 at level 3 with two participants, the expected callback joins each
		// participant's three fields and then the level with '-', giving 7-Ann-x-8-Bob-y-3.
		battle.rkUid = "7";
		battle.battleLevel = 3;
		battle.participants.clear();
		battle.participants.addAll(Arrays.asList(new Participant("7", "Ann", "x"), new Participant("8", "Bob", "y")));
		battle.listener.onInitCompleted(true);
		// The false result must add nothing: only one callbackPk line is expected after both
		// calls.
		battle.listener.onInitCompleted(false);
		assertEquals(Arrays.asList("tJava 004", "callbackPk 7-Ann-x-8-Bob-y-3"), log("game"));
		// getRkUid must return rkUid "7" as the int 7.
		assertEquals(7, ValtarenPk.getRkUid());
	}

	@Test
	public void playsTheFight() throws Exception {
		battle.isOpenGameCenter = true;
		// pkIsOpen reports isOpenGameCenter as it is at the time of the call: true, then false.
		ValtarenPk.pkIsOpen("");
		battle.isOpenGameCenter = false;
		ValtarenPk.pkIsOpen("");
		ValtarenPk.pkReady("");
		BattleData.getInstance().currentRoom = new Room("r1");
		// With room r1, "120-3" becomes JSON with s1 1, s2 120 and s3 3. That JSON is both sent to
		// the room and echoed to the game as callbackPkReadData.
		ValtarenPk.sendMsg("120-3");
		// gameOver passes its JSON unchanged to BattleCenter as the submitted score.
		ValtarenPk.gameOver("{\"score\":120}");
		assertEquals(Arrays.asList("tJava 004", "callbackPkIsOpen true", "callbackPkIsOpen false", "callbackPkStart",
				"callbackPkReadData {\"s1\":1, \"s2\": 120, \"s3\": 3}"), log("game"));
		assertTrue(log("BattleClient").contains("sendMessage r1 {\"s1\":1, \"s2\": 120, \"s3\": 3}"));
		assertEquals("{\"score\":120}", BattleCenter.submittedScore);
	}

	@Test
	public void startsTheGameCenterOnTheUiThread() throws Exception {
		battle.gameCenterOnMainThread = false;
		// startPk is called from a plain thread. After join, idling the main looper runs what it
		// posted, and the flag shows the game center then started on the main thread.
		Thread game = new Thread(() -> ValtarenPk.startPk(""));
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(battle.gameCenterOnMainThread);
	}

	@Test
	public void keepsTheBattleClientUpToDate() {
		int inits = battle.initCount;
		// Stopping and restarting the activity must initialise BattleClient exactly once more.
		controller.pause().stop().restart();
		assertEquals(inits + 1, battle.initCount);
		Intent intent = new Intent("battle");
		// A new intent must replace the activity's intent and reach BattleClient as the very same
		// object.
		controller.newIntent(intent);
		assertSame(intent, game.getIntent());
		assertSame(intent, battle.intent);
	}
}
