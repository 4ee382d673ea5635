/*
 * Dialog button handler that, when unpatched, only dismisses the dialog; nothing is passed back to
 * MyCouponActivity.
 */
package com.syvovio.health;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MyCouponCancelListener implements
		DialogInterface.OnClickListener {
	/**
	 * Static hook read by PatchProxy; when it carries a patch for onClick, that patch runs instead
	 * of the body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	final MyCouponActivity activity;

	MyCouponCancelListener(MyCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Forwarded calls return at once, so dismiss runs only on the unpatched path.
		if (PatchProxy.isSupport(new Object[] { dialog, new Integer(which) },
				this, changeQuickRedirect, false, 3619, new Class[] {
						DialogInterface.class, int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dialog, new Integer(which) },
					this, changeQuickRedirect, false, 3619, new Class[] {
							DialogInterface.class, int.class }, Void.TYPE);
			return;
		}
		dialog.dismiss();
	}
}
