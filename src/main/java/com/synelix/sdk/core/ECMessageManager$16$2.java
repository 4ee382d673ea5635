/*
 * Runnable that delivers a failed acknowledge-join-group outcome. It holds an ECError built by its
 * creator together with the group and member strings, and run forwards all three to the listener,
 * doing nothing when the listener is null.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager$OnAckJoinGroupRequestListener;

class ECMessageManager$16$2 implements Runnable {
	private final ECMessageManager$16 outer;
	private final ECGroupManager$OnAckJoinGroupRequestListener listener;
	private final ECError error;
	private final String belong;
	private final String beJoinMember;

	ECMessageManager$16$2(ECMessageManager$16 outer, ECGroupManager$OnAckJoinGroupRequestListener listener, ECError error,
			String belong, String beJoinMember) {
		this.outer = outer;
		this.listener = listener;
		this.error = error;
		this.belong = belong;
		this.beJoinMember = beJoinMember;
	}

	public void run() {
		if (this.listener != null) {
			this.listener.onAckJoinGroupRequestComplete(this.error, this.belong, this.beJoinMember);
		}
	}
}
