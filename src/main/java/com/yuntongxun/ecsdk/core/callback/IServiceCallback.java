/*
 * Declares the callbacks the SDK service invokes on its client, each of which can throw
 * RemoteException across processes. They cover connection changes, request results, and online,
 * offline and history messages. They also cover the offline sync's count and completion, the
 * person version and typed notices. getOfflineMessageCount is the only call that returns a value
 * to the service.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.NoticeEntry;

import java.util.List;

/**
 * What the SDK service reports to its client: connection state, messages and notices.
 */
public interface IServiceCallback {

    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    void onResult(int status, String content) throws RemoteException;

    void onReceiveMessage(ECMessage message) throws RemoteException;

    void onReceiveOfflineMessage(ECMessage message) throws RemoteException;

    void onReceiveHistoryMessages(List<ECMessage> messages) throws RemoteException;

    void onOfflineSyncComplete() throws RemoteException;

    void onOfflineMessageCount(int count) throws RemoteException;

    int getOfflineMessageCount() throws RemoteException;

    void onPersonVersion(int version) throws RemoteException;

    /**
     * NoticeEntry is raw here, so the receiver reads its type field before it casts content.
     */
    void onGroupNotice(NoticeEntry notice) throws RemoteException;

    void onMessageNotify(NoticeEntry notice) throws RemoteException;
}
