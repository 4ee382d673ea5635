package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Delivers two strings in order through onStringPair.
 */
public final class VoipTwoStringAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;

    private final String text;
    private final String text2;

    VoipTwoStringAction(VoipBroadcaster broadcaster, String localCamera, String model) {
        this.broadcaster = broadcaster;
        this.text = localCamera;
        this.text2 = model;
    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        listener.onStringPair(text, text2);
    }
}
