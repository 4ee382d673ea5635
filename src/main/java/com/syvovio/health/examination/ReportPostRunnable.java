/*
 * First step of a two-step hop for ViewExaminationReportActivity. When run, it posts a
 * ReportRefreshRunnable to the activity's handler, which then calls the activity's static
 * initOperationPopupWindow. The handler decides the thread on which that call happens.
 */
package com.syvovio.health.examination;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 窗口线程 用于post更新线程
 */
public final class ReportPostRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewExaminationReportActivity activity;

    ReportPostRunnable(ViewExaminationReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1973, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1973, new Class[0], Void.TYPE);
            return;
        }
        activity.handler.post(new ReportRefreshRunnable(this));
    }
}
