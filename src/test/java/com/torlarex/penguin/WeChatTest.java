/*
 * Robolectric tests of the WeChat entry activity and of the game's WeChat callbacks, checked
 * against the lines that log returns for each tag.
 */
package com.torlarex.penguin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torlarex.penguin.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class WeChatTest extends GameTest {

	@Test
	public void sharesToMomentsAndCallsTheGameBack() {
		ActivityController<WXEntryActivity> share = Robolectric.buildActivity(WXEntryActivity.class).setup();
		assertEquals("registerApp " + WXEntryActivity.WEIXIN_APP_ID, log("WXAPI").get(1));
		String appdata = " filePath=" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/114x114.png extInfo=小飞侠";
		assertTrue(log("WXAPI").get(2), log("WXAPI").get(2).matches("sendReq .* transaction=appdata\\d+ scene=1" + Pattern.quote(appdata)));
		// Simulates WeChat delivering a request of type 4 to the activity that is already open.
		share.newIntent(new Intent().putExtra(WXAPIFactory.REQ_TYPE, 4));
		Intent response = new Intent(game, WXEntryActivity.class).putExtra(WXAPIFactory.RESP_CODE, 0);
		// A fresh activity given response code 0 must finish itself once it has handled it.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, response).setup().get().isFinishing());
		// After the share, the only further WXAPI line is another registerApp, so no second
		// sendReq is made.
		assertEquals(Arrays.asList("registerApp " + WXEntryActivity.WEIXIN_APP_ID), log("WXAPI").subList(3, log("WXAPI").size()));
		assertEquals(Arrays.asList("tJava 004", "callbackWX", "callbackWX"), log("game"));
		assertEquals(Arrays.asList("COMMAND_SHOWMESSAGE_FROM_WX", "ERR_OK"), log("akg"));
	}

	@Test
	public void logsWeChatCallsOnTheGame() {
		game.onReq(new BaseReq() {
			public int getType() {
				return 3;
			}
		});
		// Codes -2 and -4 map to named results, and 5, which the game does not name, falls to
		// default.
		for (int code : new int[] { -2, -4, 5 }) {
			BaseResp resp = new BaseResp();
			resp.errCode = code;
			game.onResp(resp);
		}
		assertEquals(Arrays.asList("COMMAND_GETMESSAGE_FROM_WX", "ERR_USER_CANCEL", "ERR_AUTH_DENIED", "default"), log("akg"));
	}
}
