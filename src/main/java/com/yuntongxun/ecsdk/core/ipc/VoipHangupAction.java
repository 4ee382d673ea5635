/*
 * Carries no data; invoke reports a hang-up by calling onHangup on each IConnectionCallback that
 * VoipBroadcaster passes in.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class VoipHangupAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;

    VoipHangupAction(VoipBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        listener.onHangup();
    }
}
