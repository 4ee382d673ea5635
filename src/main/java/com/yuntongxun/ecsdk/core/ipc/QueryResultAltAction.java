/*
 * Has the same fields as QueryResultAction, but dispatch delivers them through onQueryEvent
 * instead of onQueryResult, so the action class alone decides the listener method.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;

public final class QueryResultAltAction implements ManagerServiceStub.ManagerAction {

	final ManagerBroadcaster owner;

	private final int msgId;
	private final int status;
	private final QueryResult result;

	QueryResultAltAction(ManagerBroadcaster owner, int msgId, int status, QueryResult result) {
		this.owner = owner;
		this.msgId = msgId;
		this.status = status;
		this.result = result;
	}

	@Override
	public final void dispatch(IManagerCallback listener) throws RemoteException {
		listener.onQueryEvent(msgId, status, result);
	}
}
