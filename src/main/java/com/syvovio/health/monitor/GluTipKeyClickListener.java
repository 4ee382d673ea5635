/*
 * Handles the key inside GLUMonitorActivity's MonitorTipPopupWindow in the same way a click does
 * in GluPopupDismissListener: a showing tipPopup is dismissed and helpIcon is made visible.
 */
package com.syvovio.health.monitor;

import android.view.View;

import com.syvovio.health.view.MonitorTipPopupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GluTipKeyClickListener implements MonitorTipPopupWindow.OnKeyClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GLUMonitorActivity activity;

    GluTipKeyClickListener(GLUMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyClick() {
        // With no patch registered, nothing changes unless the popup is present and showing, so a
        // press after dismissal has no effect.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3500, new Class[0], Void.TYPE);
        } else if (activity.tipPopup != null && activity.tipPopup.isShowing()) {
            activity.tipPopup.dismiss();
            activity.helpIcon.setVisibility(View.VISIBLE);
        }
    }
}
