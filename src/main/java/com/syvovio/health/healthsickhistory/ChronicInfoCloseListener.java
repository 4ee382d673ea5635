/*
 * Closes the dialog on any button press, since the which argument is ignored; nothing else in the
 * chronic info fragment changes.
 */
package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChronicInfoCloseListener implements
		DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ChronicInfoFragment fragment;

	ChronicInfoCloseListener(ChronicInfoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// A patch found by PatchProxy takes over the click, and the local dismiss is skipped.
		if (PatchProxy.isSupport(new Object[] { dialog,
				Integer.valueOf(which) }, this, changeQuickRedirect, false, 2584,
				new Class[] { DialogInterface.class, Integer.TYPE },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dialog,
					Integer.valueOf(which) }, this, changeQuickRedirect, false,
					2584, new Class[] { DialogInterface.class, Integer.TYPE },
					Void.TYPE);
		} else {
			dialog.dismiss();
		}
	}
}
