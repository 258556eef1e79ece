/*
 * Checks the analytics path from events to upload. Events become lines in the log file on external
 * storage, then SendDataService uploads them to LogServer and empties the file. GameTest launches
 * the game with storage mounted before each test. logFile points at the path MobclickAgent writes,
 * and position reads the "position" value that SendDataService keeps in the "valtaren"
 * preferences.
 */
package com.torlarex.penguin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Environment;

import com.valtaren.service.SendDataService;
import com.valtaren.utils.ValtarenUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubs.LogServer;

public class AnalyticsTest extends GameTest {
	/**
	 * Follows write's external-storage branch with the game's package as the directory, so it only
	 * matches while storage is mounted, as GameTest arranges.
	 */
	File logFile() {
		return new File(Environment.getExternalStorageDirectory() + "/com.torlarex.penguin", ValtarenUtils.LOGDATA);
	}

	SharedPreferences position() {
		return game.getSharedPreferences("valtaren", 0);
	}

	/** SendDataService as the agent started it at launch. */
	ServiceController<SendDataService> startSender() {
		// getNextStartedService takes the SendDataService intent queued during launch, and
		// startCommand(0, 1) delivers it with flags 0 and start id 1.
		return Robolectric.buildService(SendDataService.class, shadowOf(game.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
	}

	@Test
	public void writesALinePerEvent() throws Exception {
		// Pausing adds "e=pause" after the launch lines "e=register" and "e=resume"; LoginRk and
		// pays then add their own lines.
		controller.pause();
		Valtaren.LoginRk(100);
		// The lines asserted below show that "6-60" yields a pay event with rmb 6 and Gold 60,
		// followed by a separate onPayFor line for amount 6.0.
		Valtaren.pays("6-60");
		List<String> lines = Files.readAllLines(logFile().toPath());
		assertEquals(Arrays.asList("e=register", "e=resume", "e=pause", "e=qedfj_login&coin=100"), lines.subList(0, 4));
		// The regex accepts both key orders because onEvent follows the map's iteration order.
		assertTrue(lines.get(4), lines.get(4).matches("e=qedfj_pay&(rmb=6&Gold=60|Gold=60&rmb=6)"));
		assertEquals("e=pay&amount=6.0", lines.get(5));
		assertEquals(6, lines.size());
		assertTrue(log("TCAgent").contains("onPause com.torlarex.penguin.penguin"));
	}

	@Test
	public void uploadsTheLinesInOrderThenEmptiesTheFile() throws Exception {
		LogServer server = new LogServer();
		server.start();
		ServiceController<SendDataService> sender = startSender();
		try {
			// Waits until both launch lines have reached the server and the file is empty; await
			// idles the main looper while it waits.
			await(() -> server.queries.size() == 2 && logFile().length() == 0);
			// The uploaded query is the logged line followed by m with a run of digits, then k.
			assertTrue(server.queries.get(0), server.queries.get(0).matches("e=register&m=\\d+&k=%E5%B0%8F%E9%A3%9E%E4%BE%A0"));
			assertTrue(server.queries.get(1), server.queries.get(1).startsWith("e=resume&m="));
			// Once the file is emptied, the stored position is back at 0.
			assertEquals(0, position().getLong("position", 0));
		} finally {
			sender.destroy();
			server.stop();
		}
	}

	@Test
	public void keepsAnUnsentLineWhileTheServerIsDown() throws Exception {
		// With no LogServer running, each pass the service makes over the file logs this text,
		// still at position 0 because nothing was sent.
		String pass = "filelength:" + logFile().length() + " position:0";
		ServiceController<SendDataService> sender = startSender().startCommand(0, 2);
		await(() -> log("SendDataService").contains(pass));
		// Even after two start commands, the log directory must appear only once in the service
		// log.
		assertEquals(1, Collections.frequency(log("SendDataService"), logFile().getParent()));
		sender.destroy();
		int passes = Collections.frequency(log("SendDataService"), pass);
		// After destroy, another pass with the same text is still expected, and the position stays
		// 0, so the unsent line is kept for a later try.
		await(() -> Collections.frequency(log("SendDataService"), pass) > passes);
		assertEquals(0, position().getLong("position", 0));
	}
}
