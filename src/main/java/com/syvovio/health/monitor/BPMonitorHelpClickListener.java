/*
 * Dismisses the activity's tip popup when it is showing and makes the help icon visible again;
 * when no popup is showing, a click does nothing.
 */
package com.syvovio.health.monitor;

import android.view.View;

public final class BPMonitorHelpClickListener implements View.OnClickListener {
    final BPMonitorActivity activity;

    BPMonitorHelpClickListener(BPMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.tipPopup != null && activity.tipPopup.isShowing()) {
            activity.tipPopup.dismiss();
            activity.helpIcon.setVisibility(View.VISIBLE);
        }
    }
}
