/*
 * Dialog button handler that sends the user to login by calling openLoginActivity(true,
 * MainActivity.class, null) on the main activity. The button index is not checked, and the dialog
 * is not dismissed here.
 */
package com.syvovio.health;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * main activity login retry listener
 */
public final class MainLoginRetryListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2909, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2909, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            // MainActivity.class is passed along with the first argument set to true; which button
            // was pressed plays no part.
            activity.openLoginActivity(true, MainActivity.class, null);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param mainactivity main activity
     */
    MainLoginRetryListener(final MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    /**
     * activity.
     */
    final MainActivity activity;
}
