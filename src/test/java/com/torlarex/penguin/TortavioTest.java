/*
 * Exercises SSOClientImpl through an installed Tortavio package whose SSO service is SSOService,
 * through OpenApiServer, and through Robolectric's connectivity shadows. Answers implements every
 * listener and queues one line per callback, so each test reads the answers in the order they
 * arrive. signIn authorizes through the app and returns the client once the service has been
 * released.
 */
package com.torlarex.penguin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.tortavio.SSOClientImpl;
import com.tortavio.aidl.AccessToken;
import com.tortavio.aidl.TradeInfo;
import com.tortavio.callback.AuthorizeListener;
import com.tortavio.callback.CoinsEnoughCheckListener;
import com.tortavio.callback.FollowUserListener;
import com.tortavio.callback.PaymentListener;
import com.tortavio.callback.RelationsListener;
import com.tortavio.callback.SendNoticeListener;
import com.tortavio.callback.UserInfoListener;
import com.tortavio.entity.UserInfo;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

import stubs.OpenApiServer;
import stubs.SSOService;

public class TortavioTest extends GameTest {
	/** Every listener of the client, writing what it gets as one line. */
	static class Answers extends LinkedBlockingQueue<String> implements AuthorizeListener, PaymentListener,
			UserInfoListener, RelationsListener, SendNoticeListener, FollowUserListener, CoinsEnoughCheckListener {
		/**
		 * Each method adds one line; the onComplete overloads differ by parameter type, so one
		 * object can serve every call.
		 */
		public void onError(String msg) { add("onError " + msg); }
		public void onCancel(String msg) { add("onCancel " + msg); }
		public void onComplete(AccessToken token) { add("token " + token.getAccess_token()); }
		public void onSuccess() { add("paid"); }
		public void onComplete(UserInfo user) { add(user.getUserid() + " " + user.getNickname()); }
		public void onComplete(List<UserInfo> users) { add("users " + users.size()); }
		public void onComplete(String result) { add("sent"); }
		public void onComplete() { add("followed"); }
		public void onComplete(boolean enough) { add("enough " + enough); }

		String next() throws Exception {
			String answer = null;
			// 500 rounds of a 20 ms poll give about ten seconds, matching GameTest's await limit;
			// without an answer the result is null.
			for (int i = 0; i < 500 && answer == null; i++) {
				shadowOf(android.os.Looper.getMainLooper()).idle();
				answer = poll(20, TimeUnit.MILLISECONDS);
			}
			return answer;
		}
	}

	Answers answers = new Answers();

	/**
	 * versionCode picks the sign-in path: 460 goes through the app's LoginActivity, and 459 falls
	 * back to the web authorize URL, as the two sign-in tests show.
	 */
	void installTortavio(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tortavio";
		info.versionCode = versionCode;
		shadowOf(game.getPackageManager()).installPackage(info);
		shadowOf(game.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
		// Binding to the SSO service action in the com.tortavio package yields SSOService for user
		// 7 named Ann.
		shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.tortavio.aidl.SSOService").setPackage("com.tortavio"), new ComponentName("com.tortavio", "SSOService"),
				new SSOService("7", "Ann"));
	}

	SSOClientImpl signIn() throws Exception {
		installTortavio(460);
		SSOClientImpl client = SSOClientImpl.getInstance();
		client.authorize(answers);
		String answer = answers.next();
		// The token delivered to onComplete must be the one the client then stores.
		assertEquals("token " + client.getAccessToken().getAccess_token(), answer);
		// Waits until the client has unbound from the service, so sign-in ends with the connection
		// released.
		await(() -> !shadowOf(game.getApplication()).getUnboundServiceConnections().isEmpty());
		return client;
	}

	@Test
	public void signsInThroughTheTortavioApp() throws Exception {
		signIn();
		Intent login = shadowOf(game).getNextStartedActivity();
		assertEquals("com.tortavio.LoginActivity", login.getComponent().getClassName());
		// The login intent must carry CallingPid in its extras.
		assertTrue(login.getExtras().containsKey("CallingPid"));
	}

	@Test
	public void signsInOnTheWebWithAnOldTortavioApp() {
		installTortavio(459);
		SSOClientImpl client = SSOClientImpl.getInstance();
		client.authorize(answers);
		String url = shadowOf(game).getNextStartedActivity().getDataString();
		// The web URL must carry the consumer key, the URL-encoded redirect and scope given to the
		// client, and a numeric state.
		assertTrue(url, url.matches("https://openapi.tortavio.com/oauth2/server/authorize.php\\?response_type=token"
				+ "&client_id=YOUR_CONSUMER_KEY&redirect_uri=changbaauth%3A%2F%2Ftestsso"
				+ "&scope=msg.sendusernotice%2Cmsg.sendsysnotice&state=\\d+"));
		// Empty tokens with these two error codes map to onError and onCancel, and neither one is
		// kept as the access token.
		client.setAccessToken(new AccessToken("", "authorize failed"));
		client.setAccessToken(new AccessToken("", "user cancel authorized"));
		assertEquals("onError 授权失败", answers.poll());
		assertEquals("onCancel 用户取消了授权", answers.poll());
		assertNull(client.getAccessToken());
	}

	@Test
	public void payIsAnsweredUnpaid() throws Exception {
		// Even after sign-in, pay answers onError naming the order id.
		signIn().pay(new TradeInfo("o1", 6), answers);
		assertEquals("onError 未支付：o1", answers.next());
	}

	@Test
	public void callsTheOpenApi() throws Exception {
		// OpenApiServer checks signatures with this key and secret. The checks below show 100 as
		// the line between enough and not: 50 answers true and 150 answers false.
		OpenApiServer server = new OpenApiServer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", 100);
		server.start();
		try {
			SSOClientImpl client = signIn();
			client.getUserInfo(answers);
			assertEquals("7 Ann", answers.next());
			client.checkCoinsEnough(answers, "coin", 50, 7);
			assertEquals("enough true", answers.next());
			client.checkCoinsEnough(answers, "coin", 150, 7);
			assertEquals("enough false", answers.next());
			client.getUserRelation("friend", 0, 10, answers);
			assertTrue(answers.next().startsWith("users "));
			// A message containing a space and '&' must still be sent.
			client.sendNoticeAsSystem("8", "你好 & bye", answers);
			assertEquals("sent", answers.next());
			client.follow(answers, "8");
			assertEquals("followed", answers.next());
			// Same key and token but a different secret must be refused with "invalid sign", so
			// the secret feeds the signature.
			SSOClientImpl other = new SSOClientImpl(game, "YOUR_CONSUMER_KEY", "other", "", "");
			other.setAccessToken(client.getAccessToken());
			other.getUserInfo(answers);
			assertEquals("onError invalid sign", answers.next());
		} finally {
			server.stop();
		}
	}

	@Test
	public void answersWhenTheOpenApiCannotBeReached() throws Exception {
		// With no OpenApiServer running, the request fails and getUserInfo answers onError
		// "network error".
		signIn().getUserInfo(answers);
		assertEquals("onError network error", answers.next());
	}

	@Test
	public void answersOfflineWithoutSending() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		((ShadowConnectivityManager) shadowOf(cm)).setActiveNetworkInfo(null);
		SSOClientImpl client = SSOClientImpl.getInstance();
		client.setAccessToken(new AccessToken("t", "success"));
		client.authorize(answers);
		client.pay(new TradeInfo("o1", 6), answers);
		client.getUserInfo(answers);
		client.getUserRelation("friend", 0, 10, answers);
		client.sendNoticeAsUser("8", "hi", answers);
		client.sendNoticeAsSystem("8", "hi", answers);
		client.follow(answers, "8");
		client.checkCoinsEnough(answers, "coin", 1, 7);
		assertEquals(8, answers.size());
		for (String answer : answers) {
			assertEquals("onError 无网络连接...", answer);
		}
	}

	@Test
	public void opensThePersonalPage() {
		SSOClientImpl client = SSOClientImpl.getInstance();
		// Flags set beforehand must appear on the personal-page intent, whose data is the tortavio
		// URI with the user id.
		client.setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		client.forwardPersonalPage("42");
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("tortavio://tortavio?userid=42", page.getDataString());
		assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
