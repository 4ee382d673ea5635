/*
 * Handles the raw reply to a join-group request: the content is parsed with code 900000, and an
 * ECMessageManager$7$1 callback carrying the response and the group id is queued through the
 * manager's postCallback. If parsing throws, or the request itself reports a CCPException, an
 * ECError with code 170000 and the exception's message is queued as an ECMessageManager$7$2
 * callback instead.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManagerClosure7 implements InnerRequestListener {
	final ECMessageManager manager;
	private final String id;
	private final ECGroupManager.OnJoinGroupListener listener;

	ECMessageManagerClosure7(ECMessageManager manager,
			ECGroupManager.OnJoinGroupListener listener,
			String id) {
		this.manager = manager;
		this.listener = listener;
		this.id = id;
	}

	private void postJoinGroupError(
			ECGroupManager.OnJoinGroupListener listener, String id, Exception e) {
		ECError ee = new ECError(String.valueOf(170000), e.getMessage());
		this.manager
				.postCallback(new ECMessageManager$7$2(this, listener, ee, id));
	}

	@Override
	public void onComplete(String content) {
		try {
			Response response = this.manager.mBaseParser
					.doParser(900000, new ByteArrayInputStream(content
							.getBytes()));
			this.manager.postCallback(new ECMessageManager$7$1(this,
					this.listener, response, this.id));
		} catch (Exception e) {
			e.printStackTrace();
			// The group id is still passed on failure, so the error callback names the group the
			// request was for.
			postJoinGroupError(this.listener, this.id, e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postJoinGroupError(this.listener, this.id, e);
	}
}
