/*
 * Deferred callback for a group-detail request that failed before a group was available; it passes
 * the prepared error to the listener with a null group.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class ECMessageManager$6$2 implements Runnable {
	final ECMessageManagerClosure6 closure;
	private final ECGroupManager.OnGetGroupDetailListener listener;
	private final ECError error;

	ECMessageManager$6$2(ECMessageManagerClosure6 closure,
			ECGroupManager.OnGetGroupDetailListener listener,
			ECError error) {
		this.closure = closure;
		this.listener = listener;
		this.error = error;
	}

	@Override
	public void run() {
		// Without a listener the run does nothing.
		if (listener != null)
			listener.onGetGroupDetailComplete(error, null);
	}
}
