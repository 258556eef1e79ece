package com.torlarex.penguin;

import com.tortavio.SSOClientImpl;

public class tortavio {
	public static SSOClientImpl ssoClient;

	public static void Init(penguin ft) {
		ssoClient = new SSOClientImpl(ft, "YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET",
				"msg.sendusernotice,msg.sendsysnotice", "changbaauth://testsso");
	}
}
