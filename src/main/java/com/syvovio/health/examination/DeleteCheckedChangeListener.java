/*
 * Copies a delete checkbox's checked state onto the report item it was built with, so that
 * DeleteConfirmListener can later find which reports were marked by reading isDeleteChecked. Each
 * instance holds the adapter and the one item it updates.
 */
package com.syvovio.health.examination;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * "删除"勾选项状态变化监听器
 */
public final class DeleteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewExaminationReportActivity.ExaminationReportAdapter adapter;
    final ExaminationReportData item;

    DeleteCheckedChangeListener(ViewExaminationReportActivity.ExaminationReportAdapter adapter, ExaminationReportData item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When PatchProxy reports a patch for method 1978, the boolean is passed boxed as a Byte
        // of 1 or 0, the patch runs, and the original body is skipped.
        if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1978, new Class[]{CompoundButton.class, Boolean.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1978, new Class[]{CompoundButton.class, Boolean.TYPE},
                    Void.TYPE);
            return;
        }
        new StringBuilder("delete_checkbox:").append(isChecked);
        if (isChecked) {
            item.setDeleteChecked(true);
        } else {
            item.setDeleteChecked(false);
        }
    }
}
