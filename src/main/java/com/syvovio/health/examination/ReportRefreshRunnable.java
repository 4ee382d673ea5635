/*
 * Second step of the hop posted by ReportPostRunnable. Run through the activity's handler, it
 * calls the static initOperationPopupWindow with the parent's activity. It keeps only the parent
 * runnable and reads the activity from it at run time.
 */
package com.syvovio.health.examination;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 更新线程
 */
public final class ReportRefreshRunnable
        implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ReportPostRunnable parent;

    ReportRefreshRunnable(ReportPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1972, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1972, new Class[0], Void.TYPE);
            return;
        }
        ViewExaminationReportActivity.initOperationPopupWindow(parent.activity);
    }
}
