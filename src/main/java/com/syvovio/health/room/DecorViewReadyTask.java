/*
 * Runnable that, when run, queues an InitDialogRunnable on HealthRoomActivity's handler, so the
 * detail dialog is built in a later pass of that handler's queue rather than within this call.
 * PatchProxy may redirect run through changeQuickRedirect.
 */
package com.syvovio.health.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Posts a {@link InitDialogRunnable} to the activity's handler.
 */
public final class DecorViewReadyTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthRoomActivity activity;

    DecorViewReadyTask(HealthRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4040, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4040, new Class[0], void.class);
            return;
        }
        // The new runnable keeps this task so it can reach the same activity when it runs.
        this.activity.handler.post(new InitDialogRunnable(this));
    }
}
