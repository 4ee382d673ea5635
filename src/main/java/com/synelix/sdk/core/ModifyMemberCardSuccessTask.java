package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnModifyMemberCardListener;
import com.synelix.sdk.im.ECGroupMember;

class ModifyMemberCardSuccessTask implements Runnable {
	
	private final OnModifyMemberCardListener listener;
	final ModifyMemberCardCallback callback;
	private final Response response;
	private final ECGroupMember modifyMember;
	
	ModifyMemberCardSuccessTask(ModifyMemberCardCallback callback ,OnModifyMemberCardListener listener , 
			Response response ,ECGroupMember modifyMember) {
		this.callback = callback;
		this.listener = listener;
		this.response = response;
		this.modifyMember = modifyMember;
	}
	@Override
	public void run() {
		if(listener != null) {
			// The member is the request's own object, not one parsed from the reply, and the
			// status always arrives as a non-null ECError.
			listener.onModifyMemberCardComplete(new ECError(this.response.statusCode ,this.response.statusMsg) , modifyMember);
		}
	}
}
