/*
 * Dialog button handler that closes the dialog and then finishes the CaptureActivity it holds,
 * which leaves that screen. If a Robust patch is registered in changeQuickRedirect, the patch runs
 * instead.
 */
package com.syvovio.health.favourite;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DialogFinishListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CaptureActivity activity;

    DialogFinishListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When a patch handles the click, neither the dismiss nor the finish below runs.
        if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 2199, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 2199, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
            return;
        }
        dialog.dismiss();
        activity.finish();
    }

}
