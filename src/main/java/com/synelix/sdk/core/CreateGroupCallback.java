package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnCreatGroupListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class CreateGroupCallback implements InnerRequestListener {
	
	/**消息适配提供者*/
	final ECMessageManager messageManager;
	/**创建群组回调*/
	private final OnCreatGroupListener listener;
	/**目标群组对象*/
	private final ECGroup group;
	
	CreateGroupCallback(ECMessageManager messageManager ,OnCreatGroupListener listener ,ECGroup group) {
		this.messageManager = messageManager;
		this.listener = listener;
		this.group = group;
	}

	private void postCreateGroupError(OnCreatGroupListener listener ,ECGroup group ,Exception e) {
		if(listener != null) {
			// Local failures get the fixed code 170000 and the exception's message, which may be
			// null.
			final ECError error = new ECError(String.valueOf(170000) ,e.getMessage());
			messageManager.postCallback(new CreateGroupErrorTask(this ,listener ,error, group));
		}
	}
	
	@Override
	public void onComplete(final String text) {
		// A null reply text makes getBytes throw inside this try, so it is reported as an error
		// instead of escaping.
		try {
			// the parser fills the group object in place
			messageManager.mBaseParser.doParser(920100 ,new ByteArrayInputStream(text.getBytes()) ,group);
			if(listener != null) {
				messageManager.postCallback(new CreateGroupSuccessTask(this ,listener ,group));
			}
		} catch (Exception e) {
			e.printStackTrace();
			postCreateGroupError(listener ,group,e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postCreateGroupError(listener ,group ,e);
	}
}
