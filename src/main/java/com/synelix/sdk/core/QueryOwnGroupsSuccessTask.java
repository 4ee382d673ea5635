package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQueryOwnGroupsListener;
import com.synelix.sdk.im.ECGroup;

import java.util.List;

class QueryOwnGroupsSuccessTask implements Runnable {


	private final OnQueryOwnGroupsListener listener;
	final QueryOwnGroupsCallback callback;
	private final Response response;
	private final List<ECGroup> groups;
	
	QueryOwnGroupsSuccessTask(QueryOwnGroupsCallback callback , OnQueryOwnGroupsListener listener ,
			Response response ,List<ECGroup> groups) {
		this.callback = callback;
		this.listener = listener;
		this.response = response;
		this.groups = groups;
	}
	@Override
	public void run() {
		// The brace-less if guards just the listener call; the list is passed on exactly as parsed
		// and may be null.
		if(listener != null) 
			listener.onQueryOwnGroupsComplete(new ECError(this.response.statusCode ,this.response.statusMsg) ,groups);
	}
}
