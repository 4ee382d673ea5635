/*
 * Turns each tune-wheel position into the UA reading shown by UAManualActivity. The position is
 * scaled by the activity's step, written into uaValueView, and classified by UAData.getState to
 * pick the danger, warning or normal text colour.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.UAData;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UaValueChangeListener implements TuneWheelView.OnValueChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final UAManualActivity activity;

    UaValueChangeListener(UAManualActivity uaManualActivity) {
        this.activity = uaManualActivity;
    }

    @Override
    public final void onValueChange(float selectedValue) {
        // With a redirect installed for this method, PatchProxy runs it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{new Float(selectedValue)}, this, changeQuickRedirect, false, 3586, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(selectedValue)}, this, changeQuickRedirect, false, 3586, new Class[]{float.class}, Void.TYPE);
            return;
        }
        // Position times step: for example, position 36 with a step of 0.01 shows 0.36.
        activity.uaValueView.setText("" + DecimalMath.mul(selectedValue, activity.step));
        // The state is taken from the same product as the text; any state outside the three cases
        // leaves uaValueView's previous colour unchanged.
        switch (UAData.getState(DecimalMath.mul(selectedValue, activity.step))) {
            case DANGER:
                activity.uaValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_danger));
                break;

            case WARNING:
                activity.uaValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_warning));
                break;

            case NORMAL:
                activity.uaValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_normal));
                break;

            default:
                break;
        }
    }
}
