/*
 * Handles changes on the pulse wheel. The float value is truncated to an int and shown in the
 * activity's pulse text view. That view is then colored danger, warning or normal, following the
 * state BPData computes for the same int.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BPPulseListener implements TuneWheelView.OnValueChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BPManualActivity activity;

    BPPulseListener(BPManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(float val) {
        // This is a Robust patch hook. A loaded patch that accepts this call takes over, and the
        // listener body below does not run.
        if (PatchProxy.isSupport(new Object[]{new Float(val)}, this, changeQuickRedirect, false, 3563, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(val)}, this, changeQuickRedirect, false, 3563, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            // Truncation drops the fraction, so 72.6 displays as 72 and is classified as 72. The
            // label and the color therefore never disagree.
            int pulse = (int) val;
            activity.pulseView.setText("" + pulse);
            // A state outside the three cases below matches nothing, so the text keeps whatever
            // color it had before.
            switch (BPData.getPulseState(pulse)) {
                case DANGER:
                    activity.pulseView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_danger));
                    break;
                case WARNING:
                    activity.pulseView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_warning));
                    break;
                case NORMAL:
                    activity.pulseView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_normal));
                    break;
            }
        }
    }
}
