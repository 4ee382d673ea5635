/*
 * Holds two strings fixed at construction and, each time invoke runs, passes them in constructor
 * order to the listener's onStringPair callback.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Delivers two strings in order through onStringPair.
 */
public final class VoipStringPairAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;

    private final String text;
    private final String text2;

    VoipStringPairAction(VoipBroadcaster broadcaster, String callId, String callType) {
        this.broadcaster = broadcaster;
        this.text = callId;
        this.text2 = callType;
    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        // A RemoteException from the remote listener is not caught here and reaches the caller of
        // invoke.
        listener.onStringPair(text, text2);
    }
}
