/*
 * Click listener that reaches the consult popup through the DetailConsultPopupShowListener given
 * to its constructor, which holds the activity owning popupWindow. The window is read at click
 * time, so a popup created or replaced later is still the one closed.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Closes the consult popup held by the owning activity.
 */
public final class DetailConsultPopupDismissClickListener implements View.OnClickListener {

    /**
     * Set by Robust, not by this code; both PatchProxy calls below read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final DetailConsultPopupShowListener holder;

    DetailConsultPopupDismissClickListener(DetailConsultPopupShowListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // When Robust has a replacement for onClick, accessDispatch runs it with the same argument
        // and the return skips the local body.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1491, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1491, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The popup may never have been created or may already be closed, so it is dismissed only
        // when it exists and is showing.
        if ((this.holder.activity.popupWindow != null) && (this.holder.activity.popupWindow.isShowing())) {
            this.holder.activity.popupWindow.dismiss();
        }
    }

}
