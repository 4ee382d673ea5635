/*
 * First half of a two-step hop for HosptialNaviActivity. When run, it posts a NaviUpdateRunnable
 * to the activity's handler, which then dismisses the activity's dialog. Routing the dismissal
 * through the handler puts it on the thread that handler's looper serves.
 */
package com.syvovio.health.examination;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 窗口线程 用于post更新线程
 */
public final class NaviPostRunnable
        implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final HosptialNaviActivity activity;

    NaviPostRunnable(HosptialNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1882, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1882, new Class[0], Void.TYPE);
            return;
        }
        activity.handler.post(new NaviUpdateRunnable(this));
    }
}
