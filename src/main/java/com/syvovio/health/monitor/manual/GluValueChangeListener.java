/*
 * Keeps GLUManualActivity's value label in step with the tune wheel. Each wheel position is scaled
 * by the activity's step, shown in glucoseValueView, and coloured through setValueColor for the
 * current measureType.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GluValueChangeListener implements TuneWheelView.OnValueChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final GLUManualActivity activity;

    GluValueChangeListener(GLUManualActivity manualActivity) {
        this.activity = manualActivity;
    }

    @Override
    public final void onValueChange(float selectedValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(selectedValue)}, this, changeQuickRedirect, false, 3577, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(selectedValue)}, this, changeQuickRedirect, false, 3577, new Class[]{float.class}, Void.TYPE);
            return;
        }
        // Position times step: for example, 45 with a step of 0.1 shows 4.5.
        activity.glucoseValueView.setText("" + DecimalMath.mul(selectedValue, activity.step));
        // Colours with whichever measureType the list last stored, so the same value can get a
        // different colour per type.
        GLUManualActivity.setValueColor(activity, DecimalMath.mul(selectedValue, activity.step), activity.measureType);
    }
}
