/*
 * Closes GLUMonitorActivity's tip popup on a click. When tipPopup exists and is showing, it is
 * dismissed and helpIcon becomes visible again.
 */
package com.syvovio.health.monitor;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GluPopupDismissListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GLUMonitorActivity activity;

    GluPopupDismissListener(GLUMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A registered patch takes over the call; otherwise a null or hidden popup makes the click
        // do nothing.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3499, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3499, new Class[]{View.class}, Void.TYPE);
        } else if (activity.tipPopup != null && activity.tipPopup.isShowing()) {
            activity.tipPopup.dismiss();
            activity.helpIcon.setVisibility(View.VISIBLE);
        }
    }
}
