/*
 * Handles taps on the title bar's right button of the report list, which drives a two-step delete
 * flow. With no reports it only shows a no-data toast. Outside delete mode it relabels the button,
 * sets the activity's deleteMode flag and turns on delete status. In delete mode it opens a
 * confirm dialog whose positive button runs DeleteConfirmListener, while cancel passes a null
 * listener.
 */
package com.syvovio.health.examination;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 删除编辑按钮监听类
 */
public final class DeleteModeClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final ViewExaminationReportActivity activity;

    DeleteModeClickListener(ViewExaminationReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1975, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1975, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (activity.reports.size() == 0) {
            activity.showToast(R.string.no_data);
        } else {
            // A second tap, with deleteMode already true, asks for confirmation. The flag is
            // cleared only by DeleteConfirmListener, so cancelling leaves the screen in delete
            // mode.
            if (activity.deleteMode) {
                new HealthAlertDialog.Builder(activity)
                        .setMessage(R.string.que_del_question).setNegativeButton(R.string.str_cancel, null)
                        .setPositiveButton(R.string.str_sure, new DeleteConfirmListener(this)).create().show();
            } else {
                TextView tv_right = (TextView) activity.titleBarView.findViewById(R.id.tv_consult_right);
                tv_right.setText(activity.getResources().getString(R.string.que_del));
                tv_right.setTextColor(ContextCompat.getColor(activity, R.color.text_color_white));
                tv_right.setBackground(activity.getResources().getDrawable(R.drawable.white_circle_bg_shape));
                activity.deleteMode = true;
                activity.setDeleteStatus(true);
            }
        }
    }
}
