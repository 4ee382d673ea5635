/*
 * Sends a refresh message to the handler of the image grid adapter, so that
 * ImageGridRefreshHandler calls notifyDataSetChanged on its own thread.
 */
package com.syvovio.health.healthsickhistory;

import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Asks the grid to refresh through mHandler, so it may run on any thread while the refresh happens
 * on the handler's thread.
 */
public final class ImageGridRefreshRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SeriousMedicalHistoryActivity.ImageGridAdapter holder;

    ImageGridRefreshRunnable(SeriousMedicalHistoryActivity.ImageGridAdapter imageGridAdapter) {
        this.holder = imageGridAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2645, new Class[0], Void.TYPE);
            return;
        }
        // A fresh Message is built on each run, so repeated runs queue one refresh each.
        Message obtainMessage = new Message();
        // Must match case 1 in ImageGridRefreshHandler, or the message is ignored.
        obtainMessage.what = 1;
        // mHandler must be set before run is called; sendMessage only queues the message, so the
        // refresh happens later on the handler's thread.
        this.holder.mHandler.sendMessage(obtainMessage);
    }
}
