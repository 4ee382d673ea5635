/*
 * Deferred callback for a join-group reply: the listener receives an ECError built from the
 * response's status code and message, together with the group id the request was made for.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class ECMessageManager$7$1 implements Runnable {
	final ECMessageManagerClosure7 closure;
	private final String id;
	private final ECGroupManager.OnJoinGroupListener listener;
	private final Response response;

	ECMessageManager$7$1(ECMessageManagerClosure7 closure,
			ECGroupManager.OnJoinGroupListener listener,
			Response response, String id) {
		this.closure = closure;
		this.listener = listener;
		this.response = response;
		this.id = id;
	}

	@Override
	public void run() {
		if (this.listener != null) this.listener.onJoinGroupComplete(
				new ECError(this.response.statusCode,
						this.response.statusMsg), this.id);
	}
}
