/*
 * Deferred callback for an invite-to-group request that failed; it reports the prepared error
 * together with the group id and invited members, and does nothing when the listener is null.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class ECMessageManager$8$2 implements Runnable {
	final ECMessageManagerClosure8 closure;
	private final String[] members;
	private final String id;
	private final ECGroupManager.OnInviteJoinGroupListener listener;
	private final ECError error;

	ECMessageManager$8$2(ECMessageManagerClosure8 closure,
			ECGroupManager.OnInviteJoinGroupListener listener,
			ECError error, String id,
			String[] members) {
		this.closure = closure;
		this.listener = listener;
		this.error = error;
		this.id = id;
		this.members = members;
	}

	@Override
	public void run() {
		if (this.listener != null) this.listener
				.onInviteJoinGroupComplete(this.error, this.id,
						this.members);
	}
}
