/*
 * Runnable that reports a parsed acknowledge-invite-join-group reply. run builds an ECError from
 * the Response's statusCode and statusMsg and passes it with the group string to the listener,
 * skipping the call when the listener is null.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnAckInviteJoinGroupRequestListener;

class ECMessageManager$17$1 implements Runnable {
	private final ECMessageManager$17 outer;
	private final ECGroupManager$OnAckInviteJoinGroupRequestListener listener;
	private final Response response;
	private final String belong;

	ECMessageManager$17$1(ECMessageManager$17 outer, ECGroupManager$OnAckInviteJoinGroupRequestListener listener,
			Response response, String belong) {
		this.outer = outer;
		this.listener = listener;
		this.response = response;
		this.belong = belong;
	}

	public void run() {
		if (this.listener != null) {
			this.listener.onAckInviteJoinGroupRequestComplete(new ECError(this.response.statusCode,
					this.response.statusMsg), this.belong);
		}
	}
}
