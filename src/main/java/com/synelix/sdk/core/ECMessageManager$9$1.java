/*
 * Deferred callback for a remove-members reply: it converts the parsed response's status code and
 * message into an ECError and gives the listener that error, the group id and the removed member
 * array.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class ECMessageManager$9$1 implements Runnable {
	final ECMessageManagerClosure9 closure;
	private final String[] delMembers;
	private final String id;
	private final ECGroupManager.OnDeleteGroupMembersListener listener;
	private final Response response;

	ECMessageManager$9$1(ECMessageManagerClosure9 closure,
			ECGroupManager.OnDeleteGroupMembersListener listener,
			Response response, String id,
			String[] delMembers) {
		this.closure = closure;
		this.listener = listener;
		this.response = response;
		this.id = id;
		this.delMembers = delMembers;
	}

	@Override
	public void run() {
		// With a null listener the result is dropped.
		if (this.listener != null) this.listener
				.onDeleteGroupMembersComplete(new ECError(
						this.response.statusCode,
						this.response.statusMsg), this.id,
						this.delMembers);
	}
}
