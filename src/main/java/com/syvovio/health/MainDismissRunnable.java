/*
 * Runnable that calls refreshUnreadBadge(false) on its MainActivity when run, for example when
 * posted to a Handler. A runtime patch can replace the call.
 */
package com.syvovio.health;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * main activity dismiss runnable.
 */
public final class MainDismissRunnable implements Runnable {
    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2910, new Class[0], Void.TYPE);
        } else {
            activity.refreshUnreadBadge(false);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param mainactivity main activity
     */
    MainDismissRunnable(final MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }


    final MainActivity activity;
}
