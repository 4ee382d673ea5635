/*
 * Responds to the key in UAMonitorActivity's MonitorTipPopupWindow with the same dismissal as
 * UAPopupDismissListener: a showing helpPopup closes and helpView reappears.
 */
package com.syvovio.health.monitor;

import android.view.View;

import com.syvovio.health.view.MonitorTipPopupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UATipKeyClickListener implements MonitorTipPopupWindow.OnKeyClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UAMonitorActivity activity;

    UATipKeyClickListener(UAMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyClick() {
        // Without a registered patch, the null and isShowing checks make any key press after
        // dismissal do nothing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3594, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3594, new Class[0], Void.TYPE);
        } else if (this.activity.helpPopup != null && this.activity.helpPopup.isShowing()) {
            this.activity.helpPopup.dismiss();
            this.activity.helpView.setVisibility(View.VISIBLE);
        }
    }
}
