/*
 * Forwards every click to the owning filter activity's onRefresh, unless a registered patch
 * replaces onClick.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RefreshClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ExBaseFilterActivity activity;

    /**
     * The constructor is package-private, and the activity is kept in a final field for the
     * listener's whole lifetime.
     */
    RefreshClickListener(ExBaseFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1769, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1769, new Class[]{View.class}, Void.TYPE);
        } else {
            this.activity.onRefresh();
        }
    }
}
