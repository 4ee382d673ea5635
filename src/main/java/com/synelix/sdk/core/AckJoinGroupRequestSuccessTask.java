/*
 * Runnable that hands the server's reply to a join-group acknowledgement to the app listener once
 * it has been posted and run. It pairs the parsed status with the group id and the member the
 * acknowledgement was about.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnAckJoinGroupRequestListener;

class AckJoinGroupRequestSuccessTask implements Runnable {
	
	private final OnAckJoinGroupRequestListener listener;
	final AckJoinGroupRequestCallback callback;
	private final Response response;
	private final String belong;
	private final String beJoinMember;
	
	AckJoinGroupRequestSuccessTask( AckJoinGroupRequestCallback callback , OnAckJoinGroupRequestListener listener ,
			Response response ,String belong ,String beJoinMember ) {
		this.callback = callback;
		this.listener = listener;
		this.response = response;
		this.belong = belong;
		this.beJoinMember = beJoinMember;
	}
	@Override
	public void run() {
		if(listener != null) {
			// An ECError is built even on success, so the listener must read its status code
			// rather than test it for null.
			listener.onAckJoinGroupRequestComplete(new ECError(this.response.statusCode ,this.response.statusMsg) , belong ,beJoinMember);
		}
	}
}
