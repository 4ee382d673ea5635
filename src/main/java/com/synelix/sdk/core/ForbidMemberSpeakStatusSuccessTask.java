package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnForbidMemberSpeakStatusListener;

class ForbidMemberSpeakStatusSuccessTask implements Runnable {
	
	private final OnForbidMemberSpeakStatusListener listener;
	final ForbidMemberSpeakStatusCallback callback;
	private final Response response;
	private final String belong;
	private final String forbidMember;
	
	ForbidMemberSpeakStatusSuccessTask(ForbidMemberSpeakStatusCallback callback , OnForbidMemberSpeakStatusListener listener ,
			Response response ,String belong ,String forbidMember) {
		this.callback = callback;
		this.listener = listener;
		this.response = response;
		this.belong = belong;
		this.forbidMember = forbidMember;
	}
	@Override
	public void run() {
		if(listener != null) {
			// Status code and message become an ECError on every run, so a non-null error does not
			// mean failure; the listener must read the code.
			listener.onForbidMemberSpeakStatusComplete(new ECError(this.response.statusCode ,this.response.statusMsg) , belong ,forbidMember);
		}
	}
}
