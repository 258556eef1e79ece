/*
 * Base receiver for socket frames; this default handles nothing and returns false.
 */
package com.torlarex.penguin;

public class MsgListener {
	public boolean excute(byte[] msg) {
		return false;
	}
}
