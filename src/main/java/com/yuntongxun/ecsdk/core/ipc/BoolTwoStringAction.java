/*
 * Holds a message id, status, boolean and two strings, and replays them in that order as one
 * onBoolTwoStringResult call on each IManagerCallback given to dispatch. The fields are final, so
 * the action can go to several listeners unchanged.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class BoolTwoStringAction implements ManagerServiceStub.ManagerAction {

	final ManagerBroadcaster owner;
	private final int msgId;
	private final int status;
	private final boolean boolValue;
	private final String text;
	private final String to;

	BoolTwoStringAction(ManagerBroadcaster owner, int msgId, int status, boolean val, String text, String to) {
		this.owner = owner;
		this.msgId = msgId;
		this.status = status;
		this.boolValue = val;
		this.text = text;
		this.to = to;
	}

	@Override
	public final void dispatch(IManagerCallback listener) throws RemoteException {
		listener.onBoolTwoStringResult(msgId, status, boolValue, text, to);
	}
}
