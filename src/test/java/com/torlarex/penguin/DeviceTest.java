/*
 * Tests DeviceUtility, ImageUtility, SocketCommunicatorCenter and MessageActivity. It uses
 * Robolectric's shadows and real loopback sockets on the game that GameTest launches. The socket
 * tests use await to wait for the center's own threads.
 */
package com.torlarex.penguin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class DeviceTest extends GameTest {

	@Test
	public void identifiesTheDeviceByItsWifiMac() {
		// getDeviceIdentifier depends on the Wi-Fi MAC. A set MAC gives the expected fixed value,
		// and a null MAC gives an empty string. getDeviceMac returns the MAC text unchanged.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("00:11:22:33:44:55");
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("4a7074688ea4a32cd257f7c672d56365", DeviceUtility.getDeviceIdentifier());
		assertEquals("00:11:22:33:44:55", DeviceUtility.getDeviceMac());
		shadowOf(info).setMacAddress(null);
		assertEquals("", DeviceUtility.getDeviceIdentifier());
	}

	@Test
	public void checksWifiThenMobile() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each row is Wi-Fi connected, mobile connected, expected result. Either connected network
		// counts as reachable, for example {true, false, true}; neither connected gives false.
		boolean[][] cases = { { true, false, true }, { false, true, true }, { false, false, false } };
		for (boolean[] c : cases) {
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, c[0]));
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, c[1]));
			assertEquals(c[2], DeviceUtility.testServerReachability());
		}
		// With both network infos removed, the check must still return false.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertFalse(DeviceUtility.testServerReachability());
	}

	/**
	 * Builds a NetworkInfo whose detailed state and connected flag agree; the subtype 0 and the
	 * available flag are fixed.
	 */
	static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
	}

	@Test
	public void opensAWebPage() {
		// jumpToURL must start an ACTION_VIEW activity whose data is the URL unchanged.
		DeviceUtility.jumpToURL("http://game.example/news");
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://game.example/news", page.getDataString());
	}

	@Test
	public void turnsAPictureIntoPng() {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A 3x2 JPEG goes in. The output must start with the PNG signature and decode back to the
		// same width and height.
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		byte[] png = ImageUtility.TransToPng(jpeg.toByteArray());
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
		Bitmap back = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(Arrays.asList(3, 2), Arrays.asList(back.getWidth(), back.getHeight()));
	}

	@Test
	public void exchangesSocketMessages() throws Exception {
		// A one-slot array lets the anonymous listener, which can only capture effectively final
		// locals, hand back what it received.
		final byte[][] received = new byte[1][];
		SocketCommunicatorCenter center = new SocketCommunicatorCenter();
		// Port 0 picks a free port, with a backlog of 1 and bound to loopback.
		try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			center.setAddress("127.0.0.1:" + server.getLocalPort());
			center.setMsgListener(new MsgListener() {
				public boolean excute(byte[] msg) {
					received[0] = msg;
					return true;
				}
			});
			center.start();
			// accept waits until the center's connection arrives after start.
			Socket peer = server.accept();
			center.sendMsg(new byte[] { 1, 2, 3 });
			byte[] sent = new byte[3];
			// readFully waits for exactly three bytes, so sendMsg must write the payload as given,
			// with nothing before it.
			new DataInputStream(peer.getInputStream()).readFully(sent);
			assertArrayEquals(new byte[] { 1, 2, 3 }, sent);
			OutputStream out = peer.getOutputStream();
			// These five bytes must reach the listener whole, including the leading 0 and 5.
			out.write(new byte[] { 0, 5, 'a', 'b', 'c' });
			out.flush();
			await(() -> {
				// Each await round calls handleSocketMessage until the listener has something.
				center.handleSocketMessage();
				return received[0] != null;
			});
			assertArrayEquals(new byte[] { 0, 5, 'a', 'b', 'c' }, received[0]);
			// close must end both the receive and send threads, each logging its end, and leave
			// the state CLOSED.
			center.close();
			await(() -> log("SocketCommunicatorCenter").containsAll(
					Arrays.asList("[Thread] ReceiveThread end", "[Thread] SendThread end")));
			assertEquals(SocketCommunicatorCenter.CLOSED, center.getState());
			peer.close();
		}
	}

	@Test
	public void givesUpAfterTheLastRefusedTry() throws Exception {
		SocketCommunicatorCenter center = new SocketCommunicatorCenter();
		// try-with-resources closes the server right after its port is read, so start connects to
		// a port that nothing listens on.
		try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			center.setAddress("127.0.0.1:" + closed.getLocalPort());
		}
		center.start();
		// The center must give up on its own and end CLOSED, with the static tryIndex back at 0.
		await(() -> center.getState() == SocketCommunicatorCenter.CLOSED);
		assertEquals(0, SocketCommunicatorCenter.tryIndex);
	}

	@Test
	public void opensTheMessageScreen() {
		// setup runs the activity through create, start and resume; the screen must not be
		// finishing afterwards.
		assertFalse(Robolectric.buildActivity(MessageActivity.class).setup().get().isFinishing());
	}
}
