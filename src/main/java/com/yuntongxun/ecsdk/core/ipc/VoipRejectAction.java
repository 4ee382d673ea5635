/*
 * Carries no data; invoke reports a rejected call by calling onReject on each IConnectionCallback
 * that VoipBroadcaster passes in.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class VoipRejectAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;

    VoipRejectAction(VoipBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        listener.onReject();
    }
}
