/*
 * MessageProgressCallback posts this to the UI thread to write one progress value into the owner's
 * holder text as a percent; for example, 75 becomes "75%". The value is fixed at construction, so
 * each report gets its own runnable.
 */
package com.syvovio.health.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ProgressTextRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MessageProgressCallback owner;
    final int percent;

    ProgressTextRunnable(MessageProgressCallback owner,
            int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    public final void run() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                false, 855, new Class[0], Void.TYPE))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 855, new Class[0], Void.TYPE);
            return;
        } else {
            this.owner.holder.text.setText(this.percent + "%");
        }
    }
}
