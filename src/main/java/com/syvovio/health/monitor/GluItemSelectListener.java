/*
 * Applies a list selection in GLUMonitorActivity. The name, value and unit texts return to the
 * normal chart color, the value shows a short line, and state takes the selected index. Index -1
 * restores the blood sugar title without a refresh. Indexes 0 to 2 each set a title from
 * resources, and every index other than -1 reloads history.
 */
package com.syvovio.health.monitor;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GluItemSelectListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GLUMonitorActivity activity;

    GluItemSelectListener(GLUMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(index), new Long(id)}, this, changeQuickRedirect, false, 3501, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(index), new Long(id)}, this, changeQuickRedirect, false, 3501, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        activity.nameText.setTextColor(this.activity.getResources().getColor(R.color.chart_view_color_normal));
        activity.valueText.setTextColor(this.activity.getResources().getColor(R.color.chart_view_color_normal));
        activity.unitText.setTextColor(this.activity.getResources().getColor(R.color.chart_view_color_normal));
        activity.valueText.setText(R.string.short_line);
        // state is stored before the title switch and the refresh, so refreshHistoryData already
        // sees the new index.
        activity.state = index;
        if (index == -1) {
            activity.nameText.setText(activity.getString(R.string.blood_sugar));
        } else {
            // An index above 2 keeps the previous title text but still triggers
            // refreshHistoryData.
            switch (index) {
                case 0:
                    activity.nameText.setText(activity.getString(R.string.str_null_fu));
                    break;
                case 1:
                    activity.nameText.setText(activity.getString(R.string.str_eat_before));
                    break;
                case 2:
                    activity.nameText.setText(activity.getString(R.string.str_eat_after));
                    break;
            }
            activity.refreshHistoryData();
        }
    }
}
