/*
 * Closes the activity's consult popup when the popup's root view is tapped. The window is looked
 * up through the ConsultPopupShowListener that attached this listener.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PopupDismissListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ConsultPopupShowListener popupOwner;

    PopupDismissListener(ConsultPopupShowListener popupOwner) {
        this.popupOwner = popupOwner;
    }

    @Override
    public final void onClick(View v) {
        // A patch for index 1465 handles the tap in place of the else branch.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1465, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1465, new Class[]{View.class}, Void.TYPE);
        } else {
            // Nothing happens when no popup exists or it is already closed, so repeated taps do
            // nothing.
            if ((this.popupOwner.activity.popupWindow == null) || (!this.popupOwner.activity.popupWindow.isShowing())) {
                return;
            }
            this.popupOwner.activity.popupWindow.dismiss();
        }
    }

}
