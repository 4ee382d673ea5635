/*
 * Runnable queued by DecorViewReadyTask. It builds the detail dialog by calling
 * HealthRoomActivity.initDialog with the activity held by the task. PatchProxy may redirect run
 * through changeQuickRedirect.
 */
package com.syvovio.health.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs on the handler's thread and builds the activity's detail dialog through the posting task.
 */
public final class InitDialogRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DecorViewReadyTask task;

    InitDialogRunnable(DecorViewReadyTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4039, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4039, new Class[0], void.class);
            return;
        }
        HealthRoomActivity.initDialog(this.task.activity);
    }
}
