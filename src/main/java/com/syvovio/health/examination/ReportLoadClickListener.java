/*
 * Retries loading the report list for the cached user when tapped.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.cache.Cache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 点击重新加载报告列表的监听类
 */
public final class ReportLoadClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewExaminationReportActivity activity;

    ReportLoadClickListener(ViewExaminationReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1976, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1976, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The loading dialog is shown only when a request object exists and
        // getExaminationReportList returns true for the user id from Cache. If either check fails,
        // the tap has no visible effect.
        if ((activity.reportRequest != null) && (activity.reportRequest.getExaminationReportList(Cache.getInstance().getUserId()))) {
            activity.showLoadingDialog();
        }
    }
}
