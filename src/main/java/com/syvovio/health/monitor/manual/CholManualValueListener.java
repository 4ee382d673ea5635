/*
 * Turns each position reported by the tune wheel into the CHOL reading shown by
 * CHOLManualActivity. The position is multiplied by the activity's wheelStep, written into
 * cholView, and classified with CHOLData.getState to choose the danger, warning or normal text
 * colour. It works on the activity's package-private fields, so it has to stay in that package.
 */
package com.syvovio.health.monitor.manual;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.CHOLData;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CholManualValueListener implements TuneWheelView.OnValueChangeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final CHOLManualActivity manualActivity;

    CholManualValueListener(CHOLManualActivity manualActivity) {
        this.manualActivity = manualActivity;
    }

    @Override
    public final void onValueChange(float selectedValue) {
        // If a redirect is installed for this method, PatchProxy runs it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{new Float(selectedValue)}, this, changeQuickRedirect, false, 3570, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(selectedValue)}, this, changeQuickRedirect, false, 3570, new Class[]{float.class}, Void.TYPE);
            return;
        }
        // The wheel reports a position, not a reading: for example, position 52 with a wheelStep
        // of 0.1 shows 5.2.
        manualActivity.cholView.setText("" + DecimalMath.mul(selectedValue, manualActivity.wheelStep));
        // A state outside the three cases below keeps whatever colour cholView already had.
        switch (CHOLData.getState(DecimalMath.mul(selectedValue, manualActivity.wheelStep))) {
            case DANGER:
                manualActivity.cholView.setTextColor(manualActivity.getResources().getColor(R.color.chart_view_color_danger));
                break;

            case WARNING:
                manualActivity.cholView.setTextColor(manualActivity.getResources().getColor(R.color.chart_view_color_warning));
                break;

            case NORMAL:
                manualActivity.cholView.setTextColor(manualActivity.getResources().getColor(R.color.chart_view_color_normal));
                break;

            default:
                break;
        }
    }
}
