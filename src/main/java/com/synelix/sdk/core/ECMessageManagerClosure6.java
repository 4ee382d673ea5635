/*
 * Handles the raw reply to a group-detail request: it parses it, stamps the group with the
 * requested id and queues an ECMessageManager$6$1 callback through the manager's postCallback.
 * Parsing failures and request exceptions instead become an ECError with code 170000, queued as an
 * ECMessageManager$6$2 callback, so the listener is only reached through queued callbacks.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ECMessageManagerClosure6 implements InnerRequestListener {
	final ECMessageManager manager;
	private final ECGroupManager.OnGetGroupDetailListener listener;
	private final String id;

	ECMessageManagerClosure6(ECMessageManager manager,
			ECGroupManager.OnGetGroupDetailListener listener,
			String id) {
		this.manager = manager;
		this.listener = listener;
		this.id = id;
	}

	private void postGetGroupDetailError(
			ECGroupManager.OnGetGroupDetailListener listener, Exception e) {
		ECError ee = new ECError(String.valueOf(170000), e.getMessage());
		this.manager.postCallback(new ECMessageManager$6$2(this, listener, ee));
	}

	@Override
	public void onComplete(String content) {
		try {
			Response response = this.manager.mBaseParser.doParser(920104,
					new ByteArrayInputStream(content.getBytes()));
			// A result that is not an ECGroup throws ClassCastException here, and the catch below
			// reports it as error 170000.
			ECGroup group = (ECGroup) response;
			group.setGroupId(this.id);
			this.manager.postCallback(new ECMessageManager$6$1(this,
					this.listener, response, group));
		} catch (Exception e) {
			e.printStackTrace();
			postGetGroupDetailError(this.listener, e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postGetGroupDetailError(this.listener, e);
	}
}
