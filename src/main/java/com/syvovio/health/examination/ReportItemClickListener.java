/*
 * Opens ViewExaminationReportDetailActivity for the tapped report in
 * ViewExaminationReportActivity. The report is passed as a serializable bundle entry under the key
 * EXAMINATION_REPORT_DATA.
 */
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
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position),
                new Long(id)}, this, changeQuickRedirect, false, 1977, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1977, new Class[]{AdapterView.class,
                    View.class, int.class, long.class}, Void.TYPE);
            return;
        }
        // The item is read from the adapter attached to the clicked AdapterView at the raw
        // position, unlike the alarm list, which subtracts one. The cast requires that adapter to
        // hold ExaminationReportData items. A null item starts nothing.
        ExaminationReportData examinationReportData = (ExaminationReportData) parent.getAdapter().getItem(position);
        if (examinationReportData != null) {
            Intent intent = new Intent(activity, ViewExaminationReportDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXAMINATION_REPORT_DATA", examinationReportData);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
