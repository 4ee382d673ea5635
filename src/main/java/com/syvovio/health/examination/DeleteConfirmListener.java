/*
 * Runs when the user confirms deletion in the dialog opened by DeleteModeClickListener. It
 * restores the title bar's right button to its edit label and white style, clears the activity's
 * deleteMode flag, and hides the delete bar with a move-out animation. It then drops every report
 * whose delete flag is set from the activity's reports list and refreshes the adapter with
 * checkboxes hidden. It also shows a toast whose text says the server interface does not support
 * this yet.
 */
package com.syvovio.health.examination;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.util.ViewAnimations;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 确认删除监听类
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final DeleteModeClickListener parent;

    DeleteConfirmListener(DeleteModeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1974, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1974, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
            return;
        }
        TextView tv_right = (TextView) parent.activity.titleBarView.findViewById(R.id.tv_consult_right);
        tv_right.setText(parent.activity.getResources().getString(R.string.str_edit));
        tv_right.setTextColor(ContextCompat.getColor(parent.activity, R.color.text_color_white));
        tv_right.setBackground(parent.activity.getResources().getDrawable(R.drawable.white_circle_bg_shape));
        parent.activity.deleteMode = false;
        parent.activity.showToast("服务器接口暂不支持");
        parent.activity.deleteLayout.setVisibility(View.GONE);
        parent.activity.deleteLayout.setAnimation(ViewAnimations.moveOutViewLocation());
        if (parent.activity.reportAdapter != null) {
            // The index advances only when the current item is kept, because a removal shifts the
            // next item into the same slot. With flags [true, true, false], index stays 0 for two
            // removals, then moves to 1 and the loop ends. getCount is read on every pass, so the
            // bound shrinks as items go.
            for (int index = 0; index < parent.activity.reportAdapter.getCount(); ) {
                ExaminationReportData examinationReportData = parent.activity.reportAdapter.getItem(index);
                new StringBuilder("i:").append(index).append(" examinationReportData.isDeleteChecked():").append(examinationReportData.isDeleteChecked());
                if (examinationReportData.isDeleteChecked()) {
                    parent.activity.reports.remove(index);
                } else {
                    index++;
                }
            }
        }
        parent.activity.reportAdapter.setData(parent.activity.reports);
        parent.activity.reportAdapter.setShowDeleteCheckBox(false);
        parent.activity.reportAdapter.notifyDataSetChanged();
        // An empty list ends with the black text and black circle style instead of the white one
        // set at the top.
        if (parent.activity.reports.size() <= 0) {
            tv_right.setTextColor(ContextCompat.getColor(parent.activity, R.color.text_color_black));
            tv_right.setBackground(parent.activity.getResources().getDrawable(R.drawable.black_circle_bg_shape));
        }
    }
}
