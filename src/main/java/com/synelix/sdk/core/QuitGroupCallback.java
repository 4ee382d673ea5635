package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQuitGroupListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class QuitGroupCallback implements InnerRequestListener {
	
	/**消息适配提供者*/
	final ECMessageManager messageManager;
	private final OnQuitGroupListener listener;
	private final String id;
	
	QuitGroupCallback(ECMessageManager messageManager ,OnQuitGroupListener listener ,String id) {
		this.messageManager = messageManager;
		this.listener = listener;
		this.id = id;
	}

	private void postQuitGroupError(OnQuitGroupListener listener ,String id ,Exception e) {
		// Local failures use the fixed code 170000 and the exception message, which may be null.
		final ECError error = new ECError(String.valueOf(170000) ,e.getMessage());
		messageManager.postCallback(new QuitGroupErrorTask(this ,listener ,error ,id));
	}
	
	@Override
	public void onComplete(final String text) {
		try {
			final Response response = messageManager.mBaseParser.doParser(900000 ,new ByteArrayInputStream(text.getBytes()));
			messageManager.postCallback(new QuitGroupTask(this ,listener ,response ,id));
		} catch (Exception e) {
			e.printStackTrace();
			postQuitGroupError(listener ,id ,e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postQuitGroupError(listener ,id ,e);
	}
}
