/*
 * Fans each IConnectionCallback event out to every callback registered on the current VoipStub.
 * Each method wraps its arguments in a VoipListenerAction and hands it to broadcast, which replays
 * it on each listener. The broadcaster holds no listener list of its own, so events sent while
 * VoipStub.instance is null, before construction or after destroy, are dropped.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

/**
 * 广播回调给Client
 */
public final class VoipBroadcaster extends IConnectionCallback.Stub {

    VoipBroadcaster() {}

    @Override
    public final void onHangup() {
        broadcast(new VoipHangupAction(this));
    }

    @Override
    public final void onIntPair(int status, int ctype) {
        broadcast(new VoipIntPairAction(this, status, ctype));
    }

    @Override
    public final void onLongValue(long timestamp) {
        broadcast(new VoipLongAction(this, timestamp));
    }

    @Override
    public final void onVideoRatio(final VideoRatio ratio) {
        broadcast(new VoipRatioAction(this, ratio));
    }

    @Override
    public final void onCallEvents(final CallEvents event) {
        broadcast(new VoipCallEventsAction(this, event));
    }

    @Override
    public final void onCallNotify(String callId) {
        broadcast(new VoipCallNotifyAction(this, callId));
    }

    @Override
    public final void onCharPair(String callId, char dtmf) {
        broadcast(new VoipCharAction(this, callId, dtmf));
    }

    @Override
    public final void onRect(String callId, float ow, float oh, float dw, float dh) {
        broadcast(new VoipRectAction(this, callId, ow, oh, dw, dh));
    }

    @Override
    public final void onBitmap(String callId, final Bitmap bitmap, final Rect extInfo) {
        broadcast(new VoipBitmapAction(this, callId, bitmap, extInfo));
    }

    @Override
    public final void onStringPair(String from, String event) {
        broadcast(new VoipStringPairAction(this, from, event));
    }

    @Override
    public final void onAnswer() {
        broadcast(new VoipAnswerAction(this));
    }

    @Override
    public final void onCallUpdate(String callId) {
        broadcast(new VoipCallUpdateAction(this, callId));
    }

    @Override
    public final void onStringPairUpdate(String from, String to) {
        broadcast(new VoipStringPairUpdateAction(this, from, to));
    }

    @Override
    public final void onReject() {
        broadcast(new VoipRejectAction(this));
    }

    /**
     * Synchronized because a RemoteCallbackList allows only one broadcast at a time between
     * beginBroadcast and finishBroadcast. The finally block ends the broadcast even if an uncaught
     * error escapes.
     */
    private synchronized void broadcast(final VoipStub.VoipListenerAction action) {
        final RemoteCallbackList<IConnectionCallback> callbackList = VoipStub.instance == null ? null : VoipStub.instance.listeners;
        if (callbackList == null)
            return;

        final int n = callbackList.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                // A RemoteException from one listener is ignored and a RuntimeException is logged,
                // and in both cases the loop moves on to the next listener. Example: with three
                // listeners where the second has died, the first and third still get the call.
                try {
                    action.invoke(callbackList.getBroadcastItem(i));
                } catch (RemoteException e) {
                    // 忽略单个监听的远程异常
                } catch (RuntimeException e) {
                    SdkLogger.error(VoipStub.TAG, "Caught RuntimeException in broadcast", e);
                }
            }
        } finally {
            callbackList.finishBroadcast();
        }
    }
}
