/*
 * Holds a message id, status and boolean and replays them as one onBoolResult call on each
 * IManagerCallback passed to dispatch; the final fields let one action go to several listeners.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class BoolAction implements ManagerServiceStub.ManagerAction {

	final ManagerBroadcaster owner;

	private final int msgId;
	private final int status;
	private final boolean boolValue;

	BoolAction(ManagerBroadcaster owner, int msgId, int status, boolean val) {
		this.owner = owner;
		this.msgId = msgId;
		this.status = status;
		this.boolValue = val;
	}

	@Override
	public final void dispatch(IManagerCallback listener) throws RemoteException {
		listener.onBoolResult(msgId, status, boolValue);
	}
}
