package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQuitGroupListener;

class QuitGroupTask implements Runnable {

	private final OnQuitGroupListener listener;
	final QuitGroupCallback callback;
	private final Response response;
	private final String id;
	
	QuitGroupTask(QuitGroupCallback callback ,OnQuitGroupListener listener ,final Response response ,final String id) {
		this.callback = callback;
		this.listener = listener;
		this.response = response;
		this.id = id;
	}
	@Override
	public void run() {
		if(listener != null) {
			// The ECError is built for every reply, so success is read from its code, not from a
			// null error.
			listener.onQuitGroupMembersComplete(new ECError(this.response.statusCode ,this.response.statusMsg) , this.id);
		}
	}

}
