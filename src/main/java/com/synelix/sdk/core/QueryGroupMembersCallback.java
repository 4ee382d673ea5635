package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQueryGroupMembersListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECGroupMember;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;
import java.util.List;

class QueryGroupMembersCallback implements InnerRequestListener {
	
	final ECMessageManager messageManager;
	private final OnQueryGroupMembersListener listener;
	/**
	 * The group id the query was for, copied onto every returned member as its belong value.
	 */
	private final String id;
	
	QueryGroupMembersCallback(ECMessageManager messageManager ,OnQueryGroupMembersListener listener ,String id) {
		this.messageManager = messageManager;
		this.listener = listener;
		this.id = id;
	}

	private void postQueryGroupMembersError(OnQueryGroupMembersListener listener ,Exception e) {
		final ECError error = new ECError(String.valueOf(170000) ,e.getMessage());
		messageManager.postCallback(new QueryGroupMembersErrorTask(this ,listener , error));
	}
	
	@Override
	public void onComplete(final String text) {
		try {
			final Response response = messageManager.mBaseParser.doParser(920106 ,new ByteArrayInputStream(text.getBytes()));
			// This cast is unchecked: an element of another type fails with ClassCastException
			// only in the loop below, and the catch turns that into an error.
			final List<ECGroupMember> groupMembers = (List<ECGroupMember>)response.getDataList();
			// A null list skips the loop and is passed on as null with the status.
			if(groupMembers != null) {
				for(ECGroupMember groupMember : groupMembers) {
					groupMember.setBelong(id);
				}
			}
			messageManager.postCallback(new QueryGroupMembersSuccessTask(this ,listener ,response ,groupMembers));
		} catch (Exception e) {
			e.printStackTrace();
			postQueryGroupMembersError(listener,e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postQueryGroupMembersError(listener ,e);
	}
}
