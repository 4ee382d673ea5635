package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQueryMemberCardListener;
import com.synelix.sdk.im.ECGroupMember;

class QueryMemberCardSuccessTask implements Runnable {
	
	
	private final OnQueryMemberCardListener listener;
	final QueryMemberCardCallback callback;
	private final Response response;
	private final ECGroupMember groupMember;
	
	QueryMemberCardSuccessTask(QueryMemberCardCallback callback,OnQueryMemberCardListener listener ,Response response ,ECGroupMember groupMember) {
		this.callback = callback;
		this.listener = listener;
		this.response = response;
		this.groupMember = groupMember;
	}
	@Override
	public void run() {
		if(listener != null) {
			// Both arguments come from the one parsed member, so the status reported is that
			// member's reply status.
			listener.onQueryMemberCardComplete(new ECError(this.response.statusCode ,this.response.statusMsg) ,groupMember);
		}
	}
}
