/*
 * Handles the view-report tap on AlarmDetailActivity by showing a toast whose text says it is
 * entering the report view; no screen is opened here. A patch registered for method 1442 takes the
 * place of the toast.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewReportClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AlarmDetailActivity activity;

    ViewReportClickListener(AlarmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1442, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1442, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.showToast("进入查看报告");
        }
    }
}
