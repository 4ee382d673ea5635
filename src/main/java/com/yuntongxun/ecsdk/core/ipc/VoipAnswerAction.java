/*
 * Carries no data; invoke reports an answered call by calling onAnswer on each IConnectionCallback
 * that VoipBroadcaster hands it.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class VoipAnswerAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;

    VoipAnswerAction(VoipBroadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        listener.onAnswer();
    }
}
