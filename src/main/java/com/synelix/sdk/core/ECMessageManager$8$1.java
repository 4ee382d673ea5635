/*
 * Deferred callback for an invite-to-group reply: the parsed response's status code and message
 * become an ECError, which is passed with the group id and the invited member array to the
 * listener.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class ECMessageManager$8$1 implements Runnable {
	final ECMessageManagerClosure8 closure;
	/**
	 * The same array the caller gave ECMessageManagerClosure8, passed on by reference.
	 */
	private final String[] members;
	private final String id;
	private final ECGroupManager.OnInviteJoinGroupListener listener;
	private final Response response;

	ECMessageManager$8$1(ECMessageManagerClosure8 closure,
			ECGroupManager.OnInviteJoinGroupListener listener,
			Response response, String id,
			String[] members) {
		this.closure = closure;
		this.listener = listener;
		this.response = response;
		this.id = id;
		this.members = members;
	}

	@Override
	public void run() {
		if (this.listener != null)
			this.listener.onInviteJoinGroupComplete(
					new ECError(this.response.statusCode,
							this.response.statusMsg), this.id,
					this.members);
	}
}
