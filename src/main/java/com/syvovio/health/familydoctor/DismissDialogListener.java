/*
 * Dialog button listener that closes the dialog it was clicked in. The hosting activity is stored
 * at construction, and the click path only calls dismiss on the dialog passed to onClick.
 */
package com.syvovio.health.familydoctor;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public  static ChangeQuickRedirect changeQuickRedirect;
	final BaseBaiduLocationActivity activity;

	DismissDialogListener(BaseBaiduLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
        // PatchProxy.isSupport checks whether a hot patch is registered in changeQuickRedirect for
        // this method index (2007); if so, the patched body runs in place of the dismiss.
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2007, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 2007, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
            dialogInterface.dismiss();
        }
    }
}
