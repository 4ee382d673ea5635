package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQueryOwnGroupsListener;

class QueryOwnGroupsErrorTask implements Runnable {

	private final OnQueryOwnGroupsListener listener;
	final QueryOwnGroupsCallback callback;
	private final ECError error;
	
	QueryOwnGroupsErrorTask(QueryOwnGroupsCallback callback , 
			OnQueryOwnGroupsListener listener ,ECError error) {
		this.callback = callback;
		this.listener = listener;
		this.error = error;
	}
	
	@Override
	public void run() {
		if(listener != null ) {
			// The group list is always null on this path.
			listener.onQueryOwnGroupsComplete(error ,null);
		}
	}

}
