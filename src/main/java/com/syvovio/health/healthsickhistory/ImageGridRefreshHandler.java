/*
 * Receives refresh messages for the image grid and calls notifyDataSetChanged on the adapter.
 * ImageGridRefreshRunnable sends what == 1 to it, so adapter updates happen on the Looper thread
 * of this handler whichever thread asked for them.
 */
package com.syvovio.health.healthsickhistory;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Refreshes the image grid on the thread whose Looper this Handler was created on.
 */
public final class ImageGridRefreshHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SeriousMedicalHistoryActivity.ImageGridAdapter holder;

    /**
     * Uses the no-argument Handler constructor, so the handler binds to the Looper of the
     * constructing thread, which must have one.
     */
    ImageGridRefreshHandler(SeriousMedicalHistoryActivity.ImageGridAdapter imageGridAdapter) {
        this.holder = imageGridAdapter;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 2644, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 2644, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (message.what) {
            case 1:
                // Only what == 1 triggers a refresh; it must match the value ImageGridRefreshRunnable sends.
                this.holder.notifyDataSetChanged();
                break;
        }
        // Messages with any other what value fall through to here and do not change the grid.
        super.handleMessage(message);
    }
}
