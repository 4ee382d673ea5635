/*
 * Declares the chat binder contract for clients. Message sends and voice recording go in as calls
 * that return strings or booleans, and their progress and outcomes come back later through
 * IConnectionListener objects added with registerListener and dropped with unregisterListener.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * Chat service: sends messages and records voice; events come to IConnectionListener.
 */
public interface IChatService extends IInterface {

    String sendMessage(ECMessage message) throws RemoteException;

    String handleMessageId(String msgId) throws RemoteException;

    String handleMessage(boolean flag, ECMessage message) throws RemoteException;

    void registerListener(IConnectionListener listener) throws RemoteException;

    void unregisterListener(IConnectionListener listener) throws RemoteException;

    boolean isRecording() throws RemoteException;

    String startVoiceRecording(String fileName) throws RemoteException;

    void stopVoiceRecording() throws RemoteException;

    /**
     * asBinder returns the stub itself, so the implementation is its own binder object.
     */
    abstract class Stub extends Binder implements IChatService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
