package com.torlarex.penguin;

import com.tortavio.SSOClientImpl;

public class tortavio {
	/** Creates the Tortavio client; the game reaches it through SSOClientImpl.getInstance(). */
	public static void Init(penguin ft) {
		new SSOClientImpl(ft, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET",
				"msg.sendusernotice,msg.sendsysnotice", "changbaauth://testsso");
	}
}
