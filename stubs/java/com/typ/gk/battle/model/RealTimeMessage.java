// Stand-in for the battle SDK's room message (stubs/).
package com.typ.gk.battle.model;

public class RealTimeMessage {
	private byte[] messageData;

	public RealTimeMessage(byte[] messageData) {
		this.messageData = messageData;
	}

	public byte[] getMessageData() {
		return messageData;
	}
}
