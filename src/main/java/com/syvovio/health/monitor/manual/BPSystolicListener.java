/*
 * Handles changes on the systolic wheel. Each value is turned into a whole number and set as the
 * text of the activity's systolic view. The text color then follows the danger, warning or normal
 * state that BPData gives for that number.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BPSystolicListener implements TuneWheelView.OnValueChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final BPManualActivity activity;

    BPSystolicListener(BPManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(float val) {
        // This is a Robust patch hook. If a loaded patch handles this call, the patch runs instead
        // of the body below.
        if (PatchProxy.isSupport(new Object[]{new Float(val)}, this, changeQuickRedirect, false, 3562, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(val)}, this, changeQuickRedirect, false, 3562, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            // The (int) cast truncates, so 119.9 becomes 119. Classifying the truncated value
            // rather than the raw float keeps the color consistent with the displayed number.
            int systolic = (int) val;
            activity.systolicView.setText("" + systolic);
            // There is no default branch, so any other state leaves the current text color as it
            // is.
            switch (BPData.getSystolicState(systolic)) {
                case DANGER:
                    activity.systolicView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_danger));
                    break;
                case WARNING:
                    activity.systolicView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_warning));
                    break;
                case NORMAL:
                    activity.systolicView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_normal));
                    break;
            }
        }
    }
}
