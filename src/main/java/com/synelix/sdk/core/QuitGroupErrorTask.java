/*
 * Holds an error and group id from construction and hands both to the quit-group listener when
 * run.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQuitGroupListener;

/**
 * Reports a failed quit with the group id the request used.
 */
class QuitGroupErrorTask implements Runnable {

	private final OnQuitGroupListener listener;
	final QuitGroupCallback callback;
	private final ECError error;
	private final String id;
	
	QuitGroupErrorTask(QuitGroupCallback callback ,OnQuitGroupListener listener ,ECError error ,String id) {
		this.callback = callback;
		this.listener = listener;
		this.error = error;
		this.id = id;
	}
	
	@Override
	public void run() {
		// A null listener makes run do nothing, so callers may pass null.
		if(listener != null) {
			listener.onQuitGroupMembersComplete(error ,id);
		}
	}

}
