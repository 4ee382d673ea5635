package com.yuntongxun.ecsdk.core.callback;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

/**
 * Runnable that ConnectionManager posts a minute after leaving notify mode. run performs the full
 * logout(true) and logs any exception, so none escapes to the scheduler.
 */
public final class LogoutRunnable implements Runnable {
    final ConnectionManager connectionManager;

    LogoutRunnable(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public final void run() {
        try {
            connectionManager.logout(true);
        } catch (Exception e) {
            SdkLogger.errorWithThrowable(ConnectionManager.TAG, e, "get Exception on disconnect.onLogout()");
        }
    }
}
