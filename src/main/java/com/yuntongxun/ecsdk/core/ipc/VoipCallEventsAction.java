/*
 * Holds one CallEvents object and passes that same reference to onCallEvents on each
 * IConnectionCallback that VoipBroadcaster hands to invoke, so every listener gets identical event
 * data.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.CallEvents;

public final class VoipCallEventsAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;
    private final CallEvents event;

    VoipCallEventsAction(VoipBroadcaster broadcaster, CallEvents event) {
        this.broadcaster = broadcaster;
        this.event = event;
    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        listener.onCallEvents(event);
    }
}
