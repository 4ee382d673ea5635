/*
 * Closes UAMonitorActivity's help popup on a click. If helpPopup is non-null and showing, it is
 * dismissed and helpView is made visible again.
 */
package com.syvovio.health.monitor;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UAPopupDismissListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UAMonitorActivity activity;

    UAPopupDismissListener(UAMonitorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Under a registered patch the call is forwarded and the body skipped; a null or hidden
        // popup leaves the screen unchanged.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3593, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3593, new Class[]{View.class}, Void.TYPE);
        } else if (this.activity.helpPopup != null && this.activity.helpPopup.isShowing()) {
            this.activity.helpPopup.dismiss();
            this.activity.helpView.setVisibility(View.VISIBLE);
        }
    }
}
