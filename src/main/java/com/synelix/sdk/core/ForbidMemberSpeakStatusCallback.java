package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnForbidMemberSpeakStatusListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ForbidMemberSpeakStatusCallback implements InnerRequestListener {
	
	/**消息适配提供者*/
	final ECMessageManager messageManager;
	/**设置、解除指定小组成员禁言监听*/
	private final OnForbidMemberSpeakStatusListener listener;
	/**目标群组id*/
	private final String belong;
	/**被禁言成员*/
	private final String forbidMember;
	
	ForbidMemberSpeakStatusCallback(ECMessageManager messageManager ,OnForbidMemberSpeakStatusListener listener ,String belong ,String forbidMember) {
		this.messageManager = messageManager;
		this.listener = listener;
		this.belong = belong;
		this.forbidMember = forbidMember;
	}

	private void postForbidMemberSpeakStatusError(OnForbidMemberSpeakStatusListener listener ,String belong , 
			String forbidMember ,Exception e) {
		// Code 170000 is fixed for local failures; the message comes from the exception and may be
		// null.
		final ECError error = new ECError(String.valueOf(170000) ,e.getMessage());
		messageManager.postCallback(new ForbidMemberSpeakStatusErrorTask(this ,listener ,error ,belong ,forbidMember));
	}
	
	@Override
	public void onComplete(final String text) {
		// A null text or a parser exception falls into the catch and is reported the same way as a
		// network failure.
		try {
			final Response response = messageManager.mBaseParser.doParser(900000 ,new ByteArrayInputStream(text.getBytes()));
			messageManager.postCallback(new ForbidMemberSpeakStatusSuccessTask(this ,listener ,response ,belong ,forbidMember));
		} catch (Exception e) {
			e.printStackTrace();
			postForbidMemberSpeakStatusError(listener ,belong ,forbidMember ,e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postForbidMemberSpeakStatusError(listener ,belong ,forbidMember ,e);
	}
	
}
