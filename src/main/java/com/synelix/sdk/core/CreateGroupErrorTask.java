package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.im.ECGroup;

class CreateGroupErrorTask implements Runnable {

	private final ECGroupManager.OnCreatGroupListener listener;
	private final ECError error;
	private final ECGroup group;
	
	final CreateGroupCallback callback;
	
	CreateGroupErrorTask(CreateGroupCallback callback ,
			ECGroupManager.OnCreatGroupListener listener ,ECError error ,ECGroup group) {
		this.callback = callback;
		this.listener = listener;
		this.error = error;
		this.group = group;
	}
	
	@Override
	public void run() {
		// There is no null check here because CreateGroupCallback builds this task only when the
		// listener is non-null.
		this.listener.onCreatGroupComplete(error ,group);
	}

}
