/*
 * Runs delayed tasks on one background HandlerThread that each instance starts in its constructor
 * and nothing here quits. cancel and removeCallbacks do the same thing: they drop pending runs of
 * that exact Runnable.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * SDK后台任务线程：延时执行及取消。
 */
public class TaskHandler {

    private final Handler handler;

    public TaskHandler() {
        HandlerThread thread = new HandlerThread("ECSDK-TaskHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public final void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public final void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }

    public final void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
