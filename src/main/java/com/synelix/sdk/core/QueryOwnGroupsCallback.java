package com.synelix.sdk.core;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQueryOwnGroupsListener;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.net.InnerRequestListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

class QueryOwnGroupsCallback implements InnerRequestListener {
	
	final ECMessageManager messageManager;
	private final OnQueryOwnGroupsListener listener;
	
	QueryOwnGroupsCallback(ECMessageManager messageManager ,OnQueryOwnGroupsListener listener) {
		this.messageManager = messageManager;
		this.listener = listener;
	}

	private void postQueryOwnGroupsError(OnQueryOwnGroupsListener listener ,Exception e) {
		final ECError error = new ECError(String.valueOf(170000) ,e.getMessage());
		messageManager.postCallback(new QueryOwnGroupsErrorTask(this ,listener , error));
	}
	
	@Override
	public void onComplete(final String text) {
		try {
			final Response response = messageManager.mBaseParser.doParser(920103 ,new ByteArrayInputStream(text.getBytes()));
			// The cast to ArrayList is checked at run time: any other list type throws
			// ClassCastException into the catch, while null passes through as a null list.
			final List<ECGroup> groups = (ArrayList<ECGroup>) response.getDataList();
			messageManager.postCallback(new QueryOwnGroupsSuccessTask(this ,listener ,response ,groups));
		} catch (Exception e) {
			e.printStackTrace();
			postQueryOwnGroupsError(listener,e);
		}
	}

	@Override
	public void onECRequestException(CCPException e) {
		e.printStackTrace();
		postQueryOwnGroupsError(listener ,e);
	}
}
