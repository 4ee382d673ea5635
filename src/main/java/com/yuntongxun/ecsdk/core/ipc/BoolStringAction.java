/*
 * Holds a message id, status, boolean flag and string, and replays them as one onBoolStringResult
 * call on each IManagerCallback passed to dispatch. The fields are final, so the same action can
 * be dispatched to several listeners.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class BoolStringAction implements ManagerServiceStub.ManagerAction {

	final ManagerBroadcaster owner;
	private final int msgId;
	private final int status;
	private final boolean direction;
	private final String text;

	BoolStringAction(ManagerBroadcaster owner, int msgId, int status, boolean direction, String text) {
		this.owner = owner;
		this.msgId = msgId;
		this.status = status;
		this.direction = direction;
		this.text = text;
	}

	@Override
	public final void dispatch(IManagerCallback listener) throws RemoteException {
		listener.onBoolStringResult(msgId, status, direction, text);
	}
}
