/*
 * In one test, checks what launching the game sets up. That covers the first game log line, the
 * channel id, WXAPI registration and weixin.api, and the SendDataService start. It also covers the
 * keep-screen-on flag, the TCAgent calls, the Tortavio client, the Utils app id and BattleClient's
 * listener and activity class.
 */
package com.torlarex.penguin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import com.tortavio.SSOClientImpl;
import com.torlarex.weixin.weixin;
import com.typ.gk.battle.BattleClient;
import com.unicom.dcLoader.Utils;
import com.valtaren.paysdk.config.PayConfig;
import com.valtaren.service.SendDataService;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void startsTheGame() throws Exception {
		assertEquals(Arrays.asList("tJava 004"), log("game"));
		// channelID is private, so it is read by reflection after setAccessible.
		Field channel = penguin.class.getDeclaredField("channelID");
		channel.setAccessible(true);
		assertEquals("0000000000", channel.get(game));
		assertEquals("registerApp " + penguin.WEIXIN_APP_ID, log("WXAPI").get(0));
		assertNotNull(weixin.api);
		Intent service = shadowOf(game.getApplication()).getNextStartedService();
		assertEquals(SendDataService.class.getName(), service.getComponent().getClassName());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// TCAgent must see these calls in this order, ending with onResume for the activity.
		assertEquals(Arrays.asList("init com.torlarex.penguin", "setReportUncaughtExceptions true",
				"onResume com.torlarex.penguin.penguin"), log("TCAgent"));
		assertNotNull(SSOClientImpl.getInstance());
		assertEquals(PayConfig.appId, Utils.getInstances().appId);
		assertSame(game, BattleClient.getInstance().listener);
		assertSame(penguin.class, BattleClient.getInstance().activityClass);
		// ocStart must register the same WXAPI app again, repeating the first logged line.
		DeviceUtility.ocStart();
		assertEquals(log("WXAPI").get(0), log("WXAPI").get(1));
	}
}
