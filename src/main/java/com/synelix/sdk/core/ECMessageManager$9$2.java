/*
 * Deferred callback for a remove-members request that failed in parsing or transport, forwarding
 * the prepared error, the group id and the member array to the listener when one was supplied.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class ECMessageManager$9$2 implements Runnable {
	final ECMessageManagerClosure9 closure;
	private final String[] delMembers;
	private final String id;
	private final ECGroupManager.OnDeleteGroupMembersListener listener;
	private final ECError error;

	ECMessageManager$9$2(ECMessageManagerClosure9 closure,
			ECGroupManager.OnDeleteGroupMembersListener listener,
			ECError error, String id,
			String[] delMembers) {
		this.closure = closure;
		this.listener = listener;
		this.error = error;
		this.id = id;
		this.delMembers = delMembers;
	}

	@Override
	public void run() {
		if (this.listener != null) this.listener
				.onDeleteGroupMembersComplete(error, id, delMembers);
	}
}
