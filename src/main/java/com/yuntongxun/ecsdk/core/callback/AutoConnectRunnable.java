/*
 * Runnable that ConnectionManager posts through scheduleConnect to retry the connection; run calls
 * autoConnect and ignores its result.
 */
package com.yuntongxun.ecsdk.core.callback;

public final class AutoConnectRunnable implements Runnable{
    
    final ConnectionManager connectionManager;

    AutoConnectRunnable(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public final void run() {
        connectionManager.autoConnect();
    }
}
