/*
 * Closes AppointDetailActivity when its dialog reports a button press, whichever button it was,
 * unless PatchProxy redirects the call through changeQuickRedirect.
 */
package com.syvovio.health.room;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppointDetailDialogListener implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The activity that built this listener; finish is called on it, not on the dialog.
     */
    final AppointDetailActivity activity;

    AppointDetailDialogListener(AppointDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        if (PatchProxy.isSupport(new Object[]{dialoginterface, new Integer(which)}, this, changeQuickRedirect, false,
                4017, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialoginterface, new Integer(which)}, this, changeQuickRedirect,
                    false, 4017, new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        // The which index is ignored, so positive, negative and neutral buttons all end the
        // screen.
        this.activity.finish();
    }
}
