/*
 * Dialog button handler that sends CaptureActivity back to its preview by calling showPreview on
 * the activity it was built with. If a Robust patch is registered in changeQuickRedirect for
 * onClick, the patch runs instead.
 */
package com.syvovio.health.favourite;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CaptureRetryListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CaptureActivity activity;

    CaptureRetryListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 2198, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 2198, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
            return;
        }
        // showPreview runs on the activity captured at construction, and the dialog itself is not
        // dismissed here.
        activity.showPreview();
    }

}
