/*
 * Deferred callback for a join-group request that failed in parsing or transport; it forwards the
 * prepared error and the original group id to the listener, and does nothing if there is none.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class ECMessageManager$7$2 implements Runnable {
	final ECMessageManagerClosure7 closure;
	private final String id;
	private final ECGroupManager.OnJoinGroupListener listener;
	private final ECError error;

	ECMessageManager$7$2(ECMessageManagerClosure7 closure,
			ECGroupManager.OnJoinGroupListener listener,
			ECError error, String id) {
		this.closure = closure;
		this.listener = listener;
		this.error = error;
		this.id = id;
	}

	@Override
	public void run() {
		if (this.listener != null) this.listener.onJoinGroupComplete(
				this.error, this.id);
	}
}
