/*
 * Carries a message id, status and QueryResult, and replays them as one onQueryResult call on each
 * IManagerCallback passed to dispatch. The same QueryResult reference goes to every listener.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.QueryResult;

public final class QueryResultAction implements ManagerServiceStub.ManagerAction {

	final ManagerBroadcaster owner;
	private final int msgId;
	private final int status;
	private final QueryResult result;

	QueryResultAction(ManagerBroadcaster owner, int msgId, int status, QueryResult result) {
		this.owner = owner;
		this.msgId = msgId;
		this.status = status;
		this.result = result;
	}

	@Override
	public final void dispatch(IManagerCallback listener) throws RemoteException {
		listener.onQueryResult(msgId, status, result);
	}
}
