/*
 * Implements VoipListenerAction: the constructor's callId is stored as text and passed unchanged
 * to onCallUpdate on whatever callback invoke is given.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Delivers a call id through onCallUpdate.
 */
public final class VoipCallUpdateAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;
    private final String text;

    VoipCallUpdateAction(VoipBroadcaster broadcaster, String callId) {
        this.broadcaster = broadcaster;
        this.text = callId;
    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        listener.onCallUpdate(text);
    }
}
