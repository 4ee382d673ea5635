/*
 * Holds one long value, passed to the constructor as a timestamp, and replays it through
 * onLongValue on each IConnectionCallback that VoipBroadcaster hands to invoke.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class VoipLongAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;
    private final long value;

    VoipLongAction(VoipBroadcaster broadcaster, long timestamp) {
        this.broadcaster = broadcaster;
        this.value = timestamp;

    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        listener.onLongValue(value);
    }
}
