/*
 * Dialog button listener that closes its dialog; the click has no other effect.
 */
package com.syvovio.health.chat;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConfirmDismissListener implements DialogInterface.OnClickListener {
    /**
     * When a replacement for onClick is installed here, PatchProxy forwards the click to it and
     * the dismiss is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final ChatActivity activity;

    ConfirmDismissListener(ChatActivity activity){
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 698, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 698, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The button index in which is ignored, so any button wired to this listener just closes
        // the dialog.
        dialog.dismiss();
    }
}
