/*
 * Runnable that reads the owning upload task's failed flag when it runs, not when it is posted. It
 * shows the failure toast on the task's activity only if the flag is set. A patch accepted by
 * PatchProxy runs in its place.
 */
package com.syvovio.health.monitor;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Posted after a heartbeat upload; shows the failure toast only when the owning task has marked
 * the upload as failed.
 */
public final class HBUploadFailedRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HBMonitorActivity.HBUploadDataTask owner;

    HBUploadFailedRunnable(HBMonitorActivity.HBUploadDataTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3537, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3537, new Class[0], Void.TYPE);
        } else if (this.owner.failed) {
            this.owner.activity.showToast(R.string.upload_data_failed);
        }
    }
}
