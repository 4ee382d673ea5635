/*
 * Handles a tap in GLUManualActivity's measure-type list. The tapped position is stored as
 * measureType, the matching label goes into chooseView, and the number currently shown in
 * glucoseValueView is recoloured for that type through setValueColor.
 */
package com.syvovio.health.monitor.manual;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GluItemSelectListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GLUManualActivity activity;

    GluItemSelectListener(GLUManualActivity manualActivity) {
        this.activity = manualActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // When a redirect is installed for this method, it takes over and nothing below runs.
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3578, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3578, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
            return;
        }
        // The row position doubles as the type code, so the list's row order must match cases 0 to
        // 2 below.
        activity.measureType = position;
        if (activity.measureType == -1) {
            activity.chooseView.setText(activity.getString(R.string.blood_sugar));
        } else {
            // A position above 2 leaves the previous label in place but still recolours the value.
            switch (activity.measureType) {
                case 0:
                    activity.chooseView.setText(activity.getString(R.string.str_null_fu));
                    break;
                case 1:
                    activity.chooseView.setText(activity.getString(R.string.str_eat_before));
                    break;
                case 2:
                    activity.chooseView.setText(activity.getString(R.string.str_eat_after));
                    break;
            }
            // Parses the displayed text, so glucoseValueView must already hold a number; empty or
            // non-numeric text makes parseDouble throw NumberFormatException.
            GLUManualActivity.setValueColor(activity, Double.parseDouble(activity.glucoseValueView.getText().toString()), activity.measureType);
        }
    }
}
