/*
 * Reacts to the key inside BPMonitorActivity's tip popup. If tipPopup exists and is showing, it is
 * dismissed and helpIcon is made visible again.
 */
package com.syvovio.health.monitor;

import android.view.View;

import com.syvovio.health.view.MonitorTipPopupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BPTipKeyClickListener implements MonitorTipPopupWindow.OnKeyClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BPMonitorActivity activity;

    BPTipKeyClickListener(BPMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyClick() {
        // When a patch is registered in changeQuickRedirect, PatchProxy runs it and the body is
        // skipped. Otherwise a null or already hidden popup makes the key press do nothing, so
        // repeated presses have no effect.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3384, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3384, new Class[0], Void.TYPE);
        } else if (this.activity.tipPopup != null && this.activity.tipPopup.isShowing()) {
            this.activity.tipPopup.dismiss();
            this.activity.helpIcon.setVisibility(View.VISIBLE);
        }
    }
}
