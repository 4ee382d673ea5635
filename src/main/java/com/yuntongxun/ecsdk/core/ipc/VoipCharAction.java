/*
 * Holds a call id and one DTMF character from VoipBroadcaster.onCharPair, and replays both through
 * onCharPair on each listener passed to invoke.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class VoipCharAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;
    private final String text;
    private final char ch;

    VoipCharAction(VoipBroadcaster broadcaster, String text, char ch) {
        this.broadcaster = broadcaster;
        this.text = text;
        this.ch = ch;
    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        listener.onCharPair(text, ch);
    }
}
