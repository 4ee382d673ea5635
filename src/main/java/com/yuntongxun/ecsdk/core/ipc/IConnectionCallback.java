/*
 * Declares the VoIP event callbacks: hangup, answer and reject, DTMF keys, call notices and
 * updates, video ratio and geometry, and bitmaps. Classes in this package such as
 * VoipIntPairAction, VoipRectAction and VoipBitmapAction each capture the arguments of one of
 * these calls and replay them through invoke. Adding a method here means every implementation must
 * add it too.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

/**
 * VoIP events from the call service to its clients. The service and the clients run in one
 * process, so Stub is a local binder and no marshalling is involved.
 */
public interface IConnectionCallback extends IInterface {

    void onHangup() throws RemoteException;

    void onIntPair(int serialNumber, int errorCode) throws RemoteException;

    void onLongValue(long peer) throws RemoteException;

    void onVideoRatio(VideoRatio ratio) throws RemoteException;

    void onCallEvents(CallEvents event) throws RemoteException;

    void onCallNotify(String callId) throws RemoteException;

    /**
     * dtmf is a single char, one key per call.
     */
    void onCharPair(String callId, char dtmf) throws RemoteException;

    void onRect(String callId, float left, float top, float right, float bottom) throws RemoteException;

    void onBitmap(String callId, Bitmap bitmap, Rect rect) throws RemoteException;

    void onStringPair(String callId, String callType) throws RemoteException;

    void onAnswer() throws RemoteException;

    void onCallUpdate(String callId) throws RemoteException;

    void onStringPairUpdate(String callId, String callType) throws RemoteException;

    void onReject() throws RemoteException;

    /**
     * asBinder returns this, so the stub object and its binder handle are the same instance.
     */
    abstract class Stub extends Binder implements IConnectionCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
