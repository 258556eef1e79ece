/*
 * Listener registered at Unipay init; its PayResult ignores every result.
 */
package com.valtaren.paysdk.uni;

import com.unicom.dcLoader.Utils;

class PayResultListener implements Utils.UnipayPayResultListener {
	@Override
	public void PayResult(String paycode, int flag, String error) {
	
	}
}
