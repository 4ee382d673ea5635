package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 报告列表条目监听器
 */
public final class ReportItemClickListener implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewExaminationReportActivity activity;

    ReportItemClickListener(ViewExaminationReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // When a hot-fix patch is installed, it replaces this body.
        if (PatchProxy.isSupport(new Object[]{paramAdapterView, paramView, new Integer(paramInt),
                new Long(paramLong)}, this, changeQuickRedirect, false, 1977, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramAdapterView, paramView, new Integer(paramInt), new Long(paramLong)}, this, changeQuickRedirect, false, 1977, new Class[]{AdapterView.class,
                    View.class, int.class, long.class}, Void.TYPE);
            return;
        }
        // The adapter is taken from the parent view, so header offsets are already handled by the
        // list itself.
        ExaminationReportData examinationReportData = (ExaminationReportData) paramAdapterView.getAdapter().getItem(paramInt);
        if (examinationReportData != null) {
            Intent localIntent = new Intent(activity, ViewExaminationReportDetailActivity.class);
            Bundle localBundle = new Bundle();
            // The detail screen reads the report back under this key, so the key must match on
            // both sides.
            localBundle.putSerializable("EXAMINATION_REPORT_DATA", examinationReportData);
            localIntent.putExtras(localBundle);
            activity.startActivity(localIntent);
        }
    }
}
