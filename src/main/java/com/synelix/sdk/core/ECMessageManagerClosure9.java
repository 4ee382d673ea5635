/*
 * Handles the raw reply to a request that removes members from a group. The content is parsed with
 * code 900000 and queued through the manager's postCallback as an ECMessageManager$9$1 callback
 * with the response, group id and removed members. A parsing exception, or a CCPException from the
 * request, becomes an ECError with code 170000 and is queued as an ECMessageManager$9$2 callback.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManagerClosure9 implements InnerRequestListener {
	final ECMessageManager manager;
	private final String[] delMembers;
	private final String id;
	private final ECGroupManager.OnDeleteGroupMembersListener listener;

	ECMessageManagerClosure9(ECMessageManager manager,
			ECGroupManager.OnDeleteGroupMembersListener listener,
			String id, String[] delMembers) {
		this.manager = manager;
		this.listener = listener;
		this.id = id;
		this.delMembers = delMembers;
	}

	private void postDeleteGroupMembersError(
			ECGroupManager.OnDeleteGroupMembersListener listener, String id,
			String[] delMembers, Exception e) {
		// The code 170000 is the same for every local failure, whatever the exception type; the
		// exception's message is kept as the error text.
		ECError ee = new ECError(String.valueOf(170000), e.getMessage());
		this.manager.postCallback(new ECMessageManager$9$2(this, listener, ee,
				id, delMembers));
	}

	@Override
	public void onComplete(String content) {
		try {
			Response response = this.manager.mBaseParser.doParser(900000,
					new ByteArrayInputStream(content.getBytes()));
			this.manager.postCallback(new ECMessageManager$9$1(this,
					this.listener, response, this.id,
					this.delMembers));
		} catch (Exception e) {
			e.printStackTrace();
			postDeleteGroupMembersError(this.listener, this.id,
					this.delMembers, e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postDeleteGroupMembersError(this.listener, this.id,
				this.delMembers, e);
	}
}
