/*
 * Click handler that forwards a tap to shareToOthers on the BaseActivity it holds, unless a
 * runtime patch installed for this method number handles the click first.
 */
package com.syvovio.health;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * base share click listener.
 */
public final class BaseShareClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // When a patch is installed, the patched code runs instead of shareToOthers.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 442, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 442, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.shareToOthers();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     * @param baseActivity base activity
     */
    BaseShareClickListener(final BaseActivity baseActivity) {
        super();
        activity = baseActivity;
    }

    /**
     * activity
     */
    final BaseActivity activity;
}
