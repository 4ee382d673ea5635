/*
 * Has the same message id, status and string as SerialStringAction, but dispatch delivers them
 * through onStringEvent instead of onStringResult, so the action class alone picks the listener
 * method.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class SerialStringAltAction implements ManagerServiceStub.ManagerAction {

	final ManagerBroadcaster owner;

	private final int msgId;
	private final int status;
	private final String text;

	SerialStringAltAction(ManagerBroadcaster owner, int msgId, int status, String text) {
		this.owner = owner;
		this.msgId = msgId;
		this.status = status;
		this.text = text;
	}

	@Override
	public final void dispatch(IManagerCallback listener) throws RemoteException {
		listener.onStringEvent(msgId, status, text);
	}
}
