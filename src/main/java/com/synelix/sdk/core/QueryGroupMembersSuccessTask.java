package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQueryGroupMembersListener;
import com.synelix.sdk.im.ECGroupMember;

import java.util.List;

class QueryGroupMembersSuccessTask implements Runnable {


	private final OnQueryGroupMembersListener listener;
	final QueryGroupMembersCallback callback;
	private final Response response;
	private final List<ECGroupMember> groupMembers;
	
	QueryGroupMembersSuccessTask(QueryGroupMembersCallback callback , OnQueryGroupMembersListener listener ,
			Response response ,List<ECGroupMember> groupMembers) {
		this.callback = callback;
		this.listener = listener;
		this.response = response;
		this.groupMembers = groupMembers;
	}
	@Override
	public void run() {
		// Without braces, the if guards only the listener call; the ECError is built for every
		// reply, so success must be read from its code.
		if(listener != null) 
			listener.onQueryGroupMembersComplete(new ECError(this.response.statusCode ,this.response.statusMsg) ,groupMembers);
	}
}
