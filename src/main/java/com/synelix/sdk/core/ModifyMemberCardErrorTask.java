package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnModifyMemberCardListener;
import com.synelix.sdk.im.ECGroupMember;

class ModifyMemberCardErrorTask implements Runnable {

	private final OnModifyMemberCardListener listener;
	final ModifyMemberCardCallback callback;
	private final ECError error;
	private final ECGroupMember modifyMember;
	
	ModifyMemberCardErrorTask(ModifyMemberCardCallback callback ,OnModifyMemberCardListener listener ,
			ECError error ,ECGroupMember modifyMember) {
		this.callback = callback;
		this.listener = listener;
		this.error = error;
		this.modifyMember = modifyMember;
	}
	
	@Override
	public void run() {
		// This task is posted even when no listener was given, so the null check is made here.
		if(listener != null) {
			listener.onModifyMemberCardComplete(error ,modifyMember);
		}
	}

}
