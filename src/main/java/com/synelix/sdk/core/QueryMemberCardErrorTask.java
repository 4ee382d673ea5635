package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQueryMemberCardListener;

class QueryMemberCardErrorTask implements Runnable {

	private final OnQueryMemberCardListener listener;
	final QueryMemberCardCallback callback;
	private final ECError error;

	QueryMemberCardErrorTask(QueryMemberCardCallback callback , OnQueryMemberCardListener listener,
			ECError error) {
		this.callback = callback;
		this.listener = listener;
		this.error = error;
	}
	
	@Override
	public void run() {
		// The listener is called only when one exists, and the member is always null on this path.
		if(listener != null) 
			listener.onQueryMemberCardComplete(error ,null);
	}

}
