/*
 * Click handler that closes the BaseActivity it was built for by calling finish on it. A runtime
 * patch routed through changeQuickRedirect can take over the click instead.
 */
package com.syvovio.health;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * base finish click listener.
 */
public final class BaseFinishClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // If a patch is installed for this method number, it handles the click and finish is not
        // called here.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 441, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 441, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.finish();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param baseActivity base activity
     */
    BaseFinishClickListener(final BaseActivity baseActivity) {
        super();
        activity = baseActivity;
    }

    /**
     * activity.
     */
    final BaseActivity activity;
}
