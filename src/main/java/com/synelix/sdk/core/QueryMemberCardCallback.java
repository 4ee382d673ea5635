package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQueryMemberCardListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECGroupMember;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;

class QueryMemberCardCallback implements InnerRequestListener {

	final ECMessageManager messageManager;
	private final OnQueryMemberCardListener listener;
	private final String groupId;
	private final String voip;
	
	QueryMemberCardCallback(ECMessageManager messageManager ,OnQueryMemberCardListener listener ,String groupId ,String voip) {
		this.messageManager = messageManager;
		this.listener = listener;
		this.groupId = groupId;
		this.voip = voip;
	}

	private void postQueryMemberCardError(OnQueryMemberCardListener listener ,Exception e) {
		final ECError error = new ECError(String.valueOf(170000) ,e.getMessage());
		messageManager.postCallback(new QueryMemberCardErrorTask(this ,listener, error));
	}
	
	@Override
	public void onComplete(final String text) {
		try {
			// A null parse result makes setBelong throw, and a result of another type fails the
			// cast; both land in the catch as errors.
			final ECGroupMember groupMember = (ECGroupMember)messageManager.mBaseParser.doParser(920105 ,new ByteArrayInputStream(text.getBytes()));
			groupMember.setBelong(groupId);
			groupMember.setVoipAccount(voip);
			// The member is passed twice because it also serves as the Response whose status the
			// success task reports.
			messageManager.postCallback(new QueryMemberCardSuccessTask(this ,listener ,groupMember ,groupMember));
		} catch (Exception e) {
			e.printStackTrace();
			postQueryMemberCardError(listener,e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postQueryMemberCardError(listener,e);
	}
	
}
