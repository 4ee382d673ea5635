/*
 * Handles the raw reply to an invite-to-group request. The content is parsed with code 900000, and
 * an ECMessageManager$8$1 callback carrying the response, group id and member array is queued
 * through the manager's postCallback. If parsing throws or the request reports a CCPException, an
 * ECError with code 170000 and the exception's message is queued as an ECMessageManager$8$2
 * callback instead.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManagerClosure8 implements InnerRequestListener {
	final ECMessageManager manager;
	private final String[] members;
	private final String id;
	private final ECGroupManager.OnInviteJoinGroupListener listener;

	ECMessageManagerClosure8(ECMessageManager manager,
			ECGroupManager.OnInviteJoinGroupListener listener,
			String id, String[] members) {
		this.manager = manager;
		this.listener = listener;
		this.id = id;
		this.members = members;
	}

	private void postInviteJoinGroupError(
			ECGroupManager.OnInviteJoinGroupListener listener, String id,
			String[] members, Exception e) {
		// Throwable.getMessage() can return null, in which case the ECError carries a null
		// message.
		ECError ee = new ECError(String.valueOf(170000), e.getMessage());
		this.manager.postCallback(new ECMessageManager$8$2(this, listener, ee,
				id, members));
	}

	@Override
	public void onComplete(String content) {
		try {
			Response response = this.manager.mBaseParser.doParser(900000,
					new ByteArrayInputStream(content.getBytes()));
			this.manager.postCallback(new ECMessageManager$8$1(this,
					this.listener, response, this.id,
					this.members));
		} catch (Exception e) {
			e.printStackTrace();
			postInviteJoinGroupError(this.listener, this.id,
					this.members, e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postInviteJoinGroupError(this.listener, this.id,
				this.members, e);
	}
}
