/*
 * Handles changes on the diastolic wheel. Each new value is cut to a whole number, written into
 * the activity's diastolic text view, and colored by the state BPData reports for that number. The
 * listener keeps only the activity reference and writes straight into its package-visible view
 * field.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BPDiastolicListener implements TuneWheelView.OnValueChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BPManualActivity activity;

    BPDiastolicListener(BPManualActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(float val) {
        // This is a Robust patch hook. When a loaded patch accepts this call, the call is
        // forwarded to the patch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Float(val)}, this, changeQuickRedirect, false, 3561, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(val)}, this, changeQuickRedirect, false, 3561, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            // The cast truncates toward zero, so 79.9 becomes 79. The same int is both shown and
            // classified, which keeps the text and its color in agreement.
            int diastolic = (int) val;
            activity.diastolicView.setText("" + diastolic);
            // Any state other than the three handled cases leaves the view's previous color
            // unchanged.
            switch (BPData.getDiastolicState(diastolic)) {
                case DANGER:
                    activity.diastolicView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_danger));
                    break;
                case WARNING:
                    activity.diastolicView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_warning));
                    break;
                case NORMAL:
                    activity.diastolicView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_normal));
                    break;
            }
        }
    }
}
