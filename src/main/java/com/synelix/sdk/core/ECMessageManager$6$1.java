/*
 * Deferred callback that reports a finished group-detail request: it turns the parsed response's
 * status code and message into an ECError and hands it, with the group, to the listener.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.im.ECGroup;

class ECMessageManager$6$1 implements Runnable {
	final ECMessageManagerClosure6 closure;
	private final ECGroupManager.OnGetGroupDetailListener listener;
	private final ECGroup group;
	/**
	 * The parsed reply; in ECMessageManagerClosure6 it is the same object as group, cast to
	 * ECGroup.
	 */
	private final Response response;

	ECMessageManager$6$1(ECMessageManagerClosure6 closure,
			ECGroupManager.OnGetGroupDetailListener listener,
			Response response,
			ECGroup group) {
		this.closure = closure;
		this.listener = listener;
		this.response = response;
		this.group = group;
	}

	@Override
	public void run() {
		if (listener != null)
			listener.onGetGroupDetailComplete(
					new ECError(response.statusCode, response.statusMsg),
					group);
	}
}
