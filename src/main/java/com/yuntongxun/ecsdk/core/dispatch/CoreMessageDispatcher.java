/*
 * Tracks two message versions of the sync, and forwards the notify mode and the notified version
 * to shared state.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import com.yuntongxun.ecsdk.core.VersionManager;
import com.yuntongxun.ecsdk.core.callback.AppContext;

/**
 * Message versions of the sync: the latest the server echoed and the last one of the history.
 */
public class CoreMessageDispatcher {

    /**
     * Starts at -1, below any real version, until an echo sets it.
     */
    private int echoVersion = -1;
    private int historyVersion = 0;

    public int getEchoVersion() {
        return echoVersion;
    }

    public boolean isHistoryVersion(int version) {
        // With historyVersion 0, version 0 counts as history and version 1 does not.
        return version <= historyVersion;
    }

    public static boolean isNotifyMode() {
        return AppContext.isInNotifyMode();
    }

    public static void setNotifiedVersion(int version) {
        VersionManager.getInstance().setMessageVersion(version);
    }
}
