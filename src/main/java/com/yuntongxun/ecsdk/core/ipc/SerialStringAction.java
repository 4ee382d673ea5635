/*
 * Carries a message id, status and string, and delivers them as one onStringResult call on each
 * IManagerCallback handed to dispatch. The final fields let one action serve several listeners.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class SerialStringAction implements ManagerServiceStub.ManagerAction {
	
	final ManagerBroadcaster owner;
	private final int msgId;
	private final int status;
	private final String text;
	
	SerialStringAction(ManagerBroadcaster owner, int msgId, int status, String text) {
		this.owner = owner;
		this.msgId = msgId;
		this.status = status;
		this.text = text;
	}

	@Override
	public final void dispatch(IManagerCallback listener) throws RemoteException {
		listener.onStringResult(msgId, status, text);
	}
}
