package com.syvovio.health.room;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs on the handler's thread and calls back into the activity through its loader.
 */
public final class ReloadRoomsRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LoadRoomsRunnable loader;

    ReloadRoomsRunnable(LoadRoomsRunnable load) {
        this.loader = load;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4039, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4039, new Class[0], void.class);
            return;
        }
        HealthRoomActivity.initDialog(this.loader.activity);
    }
}
