/*
 * Runnable that delivers a failed acknowledge-invite-join-group outcome. run hands an ECError
 * built by its creator, together with the group string, to the listener; a null listener makes run
 * do nothing.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnAckInviteJoinGroupRequestListener;

class ECMessageManager$17$2 implements Runnable {
	private final ECMessageManager$17 outer;
	private final ECGroupManager$OnAckInviteJoinGroupRequestListener listener;
	private final ECError error;
	private final String belong;

	ECMessageManager$17$2(ECMessageManager$17 outer, ECGroupManager$OnAckInviteJoinGroupRequestListener listener,
			ECError error, String belong) {
		this.outer = outer;
		this.listener = listener;
		this.error = error;
		this.belong = belong;
	}

	public void run() {
		if (this.listener != null) {
			this.listener.onAckInviteJoinGroupRequestComplete(this.error, this.belong);
		}
	}
}
