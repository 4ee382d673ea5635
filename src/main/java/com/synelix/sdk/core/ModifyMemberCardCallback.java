package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnModifyMemberCardListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECGroupMember;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class ModifyMemberCardCallback implements InnerRequestListener {
	
	/**消息适配提供者*/
	final ECMessageManager messageManager;
	/**修改成员名片监听*/
	private final OnModifyMemberCardListener listener;
	/**修改成员名片*/
	private final ECGroupMember modifyMember;
	
	ModifyMemberCardCallback(ECMessageManager messageManager ,OnModifyMemberCardListener listener ,ECGroupMember modifyMember) {
		this.messageManager = messageManager;
		this.listener = listener;
		this.modifyMember = modifyMember;
	}

	private void postModifyMemberCardError(OnModifyMemberCardListener listener , 
			ECGroupMember modifyMember ,Exception e) {
		// Local failures carry the fixed code 170000 and the exception message.
		final ECError error = new ECError(String.valueOf(170000) ,e.getMessage());
		messageManager.postCallback(new ModifyMemberCardErrorTask(this ,listener ,error ,modifyMember));
	}
	
	@Override
	public void onComplete(final String text) {
		// A null reply text throws inside this try and is reported as an error.
		try {
			final Response response = messageManager.mBaseParser.doParser(900000 ,new ByteArrayInputStream(text.getBytes()));
			messageManager.postCallback(new ModifyMemberCardSuccessTask(this ,listener ,response ,modifyMember));
		} catch (Exception e) {
			e.printStackTrace();
			postModifyMemberCardError(listener ,modifyMember ,e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postModifyMemberCardError(listener ,modifyMember ,e);
	}
}
