/*
 * Runnable that shows the upload success toast on the activity of its owning HBUploadDataTask,
 * without checking the task's failed flag. When PatchProxy.isSupport accepts a patch registered in
 * changeQuickRedirect, the patch runs instead.
 */
package com.syvovio.health.monitor;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Posted when a heartbeat upload succeeds, to show the success toast.
 */
public final class HBUploadSuccessRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at construction; run reads owner.activity each time it runs.
     */
    final HBMonitorActivity.HBUploadDataTask owner;

    HBUploadSuccessRunnable(HBMonitorActivity.HBUploadDataTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3536, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3536, new Class[0], Void.TYPE);
        } else {
            // Reaches the activity through the owning upload task.
            this.owner.activity.showToast(R.string.upload_data_success);
        }
    }
}
