/*
 * Declares the callbacks for message transfer and voice recording. Classes in this package such as
 * ResultEvent, MessageStatusEvent and RecordingTimeOutEvent each hold one call's arguments and
 * replay them through invoke, so a listener sees exactly the values captured when the event was
 * built.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Message transfer and voice recording events from the chat service to its clients.
 */
public interface IConnectionListener extends IInterface {

    void notifyByteProgress(int msgId, int totalByte, int progressByte) throws RemoteException;

    void onMessageStatus(int msgId, boolean upload, int value, int status) throws RemoteException;

    void onResult(int serialNumber, int errorCode) throws RemoteException;

    void onSecondResult(int serialNumber, int status) throws RemoteException;

    void onThirdResult(int serialNumber, int status) throws RemoteException;

    void onRecordingComplete(int serialNumber) throws RemoteException;

    void onRecordingAmplitude(int serialNumber, double amplitude) throws RemoteException;

    void onRecordingTimeOut(int serialNumber, long millis) throws RemoteException;

    /**
     * asBinder hands back the stub itself, which is why it extends Binder.
     */
    abstract class ConnectionListenerStub extends Binder implements IConnectionListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
