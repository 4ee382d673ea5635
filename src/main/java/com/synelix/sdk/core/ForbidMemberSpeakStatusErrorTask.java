package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnForbidMemberSpeakStatusListener;

class ForbidMemberSpeakStatusErrorTask implements Runnable {

	private final OnForbidMemberSpeakStatusListener listener;
	final ForbidMemberSpeakStatusCallback callback;
	private final ECError error;
	private final String belong;
	private final String forbidMember;
	
	ForbidMemberSpeakStatusErrorTask(ForbidMemberSpeakStatusCallback callback ,OnForbidMemberSpeakStatusListener listener ,
			ECError error ,String belong ,String forbidMember) {
		this.callback = callback;
		this.listener = listener;
		this.error = error;
		this.belong = belong;
		this.forbidMember = forbidMember;
	}
	
	@Override
	public void run() {
		// The callback posts this task whatever the listener is, so the null check is made here.
		if(listener != null) {
			listener.onForbidMemberSpeakStatusComplete(error ,belong ,forbidMember);
		}
	}

}
