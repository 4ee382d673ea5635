/*
 * Click handler that closes the score dialog it was built with.
 */
package com.syvovio.health;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScoreDialogDismissListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ScoreFragmentDialog dialog;

    ScoreDialogDismissListener(ScoreFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4092, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4092, new Class[]{View.class}, Void.TYPE);
        } else {
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss can
            // throw after the host has saved its state; the cost is that the dismissal may not
            // survive a restore.
            this.dialog.dismissAllowingStateLoss();
        }
    }
}
