/*
 * Posts, delays and removes runnables on one lazily created main-looper Handler that all callers
 * share.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务投递。
 */
public class ECHandlerHelper {

    private static Handler uiHandler;

    /**
     * Synchronized so that concurrent first calls create only one handler.
     */
    private static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void postRunnOnUI(Runnable runnable) {
        getUiHandler().post(runnable);
    }

    public static void postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
        getUiHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only runnables that were posted through this helper, since it acts on the shared
     * handler.
     */
    public static void removeCallbacksRunnOnUI(Runnable runnable) {
        getUiHandler().removeCallbacks(runnable);
    }
}
