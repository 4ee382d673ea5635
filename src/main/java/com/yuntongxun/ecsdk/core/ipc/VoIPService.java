/*
 * Declares the VoIP call contract. Clients register an IConnectionCallback and then place, accept,
 * reject or release calls, send DTMF and move the video rectangle; call state changes arrive on
 * the registered callbacks. Calls are named by callId strings throughout.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;

/**
 * VoIP call service; enums cross it by name. In-process, so VoIPServiceStub is a local binder.
 */
public interface VoIPService extends IInterface {

    void registerCallback(IConnectionCallback callback) throws RemoteException;

    void unregisterCallback(IConnectionCallback callback) throws RemoteException;

    String makeCall(String callType, String called) throws RemoteException;

    void acceptCall(String callId) throws RemoteException;

    void releaseCall(String callId) throws RemoteException;

    /**
     * rejectCall carries its reason as a plain int.
     */
    void rejectCall(String callId, int reason) throws RemoteException;

    /**
     * makeCallBack packs its parameters into one InnerCallBackEntity instead of separate
     * arguments.
     */
    String makeCallBack(InnerCallBackEntity entity) throws RemoteException;

    /**
     * Asks the peer to switch the call to another media type.
     */
    void switchCallMediaType(String callId, String callType) throws RemoteException;

    /**
     * Answers the peer's switch request.
     */
    void setSwitchMediaType(String callId, String action) throws RemoteException;

    void sendDTMF(String callId, char dtmf) throws RemoteException;

    void setIncomingIntent(PendingIntent intent) throws RemoteException;

    void changeDestRect(String callId, Rect rect) throws RemoteException;

    abstract class VoIPServiceStub extends Binder implements VoIPService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
