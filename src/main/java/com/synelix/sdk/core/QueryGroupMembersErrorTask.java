package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQueryGroupMembersListener;

class QueryGroupMembersErrorTask implements Runnable {

	private final OnQueryGroupMembersListener listener;
	final QueryGroupMembersCallback callback;
	private final ECError error;
	
	QueryGroupMembersErrorTask(QueryGroupMembersCallback callback, 
			OnQueryGroupMembersListener listener,ECError error) {
		this.callback = callback;
		this.listener = listener;
		this.error = error;
	}
	
	@Override
	public void run() {
		if(listener != null) {
			// The list is always null on this path, so the listener must check the error first.
			listener.onQueryGroupMembersComplete(error ,null);
		}
	}

}
