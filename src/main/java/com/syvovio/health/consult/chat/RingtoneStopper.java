/*
 * Runs as a background thread that sleeps three seconds and then stops the shared HXNotifier
 * ringtone if it is still playing. Any exception, including an interrupted sleep, is swallowed.
 */
package com.syvovio.health.consult.chat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 停止铃声
 */
public final class RingtoneStopper extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HXNotifier outer;

    RingtoneStopper(HXNotifier outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Void.TYPE);
            return;
        }
        try {
            Thread.sleep(3000);
            if (outer.ringtone.isPlaying()) {
                outer.ringtone.stop();
            }
        } catch (Exception e) {

        }
    }
}
