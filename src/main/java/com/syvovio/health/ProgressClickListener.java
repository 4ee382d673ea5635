/*
 * Click handler that calls postProgress on its ApkDownloadTask with a one-element array holding 5.
 * A runtime patch installed for this method number can handle the click instead.
 */
package com.syvovio.health;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * progress click listener
 */
public final class ProgressClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4555, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4555, new Class[]{View.class}, Void.TYPE);
        } else {
            // The value is wrapped in an Integer array because postProgress takes an Integer
            // array.
            fetchTask.postProgress(new Integer[]{5});
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param fetchTask download asyncTask
     */
    ProgressClickListener(final ApkDownloadTask fetchTask) {
        super();
        this.fetchTask = fetchTask;
    }

    /**
     * download asyncTask
     */
    final ApkDownloadTask fetchTask;
}
