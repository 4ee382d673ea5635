package com.synelix.sdk.core;

import com.synelix.sdk.ECGroupManager.OnCreatGroupListener;
import com.synelix.sdk.im.ECGroup;

class CreateGroupSuccessTask  implements Runnable{

	private final OnCreatGroupListener listener;
	private final ECGroup group;
	
	final CreateGroupCallback callback;
	
	CreateGroupSuccessTask(CreateGroupCallback callback ,OnCreatGroupListener listener ,ECGroup group) {
		this.callback = callback;
		this.listener = listener;
		this.group = group;
	}
	
	@Override
	public void run() {
		// A null error marks success here, unlike the other shown tasks, which always pass an
		// ECError.
		listener.onCreatGroupComplete(null ,group);
	}

}
