/*
 * Second step of the hop started by NaviPostRunnable. Run from the activity's handler, it reaches
 * the activity through its parent runnable and dismisses the activity's dialog.
 */
package com.syvovio.health.examination;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 更新线程
 */
public final class NaviUpdateRunnable
        implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the posting runnable only to reach its activity at run time.
     */
    final NaviPostRunnable parent;

    NaviUpdateRunnable(NaviPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1881, new Class[0], Void.TYPE);
            return;
        }
        parent.activity.dismissDialog();
    }
}
