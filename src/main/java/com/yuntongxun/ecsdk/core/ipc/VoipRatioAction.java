/*
 * Holds one VideoRatio and passes the same reference to onVideoRatio on each IConnectionCallback
 * given to invoke during a VoipBroadcaster broadcast.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;

public final class VoipRatioAction implements VoipStub.VoipListenerAction {
    final VoipBroadcaster broadcaster;
    private final VideoRatio ratio;

    VoipRatioAction(VoipBroadcaster broadcaster, VideoRatio ratio) {
        this.broadcaster = broadcaster;
        this.ratio = ratio;
    }

    @Override
    public final void invoke(IConnectionCallback listener) throws RemoteException {
        listener.onVideoRatio(ratio);
    }
}
