/*
 * Dismisses the dialog it is attached to, whatever the button index, without changing any fragment
 * state.
 */
package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChronicInfoDialogDismissListener implements
		DialogInterface.OnClickListener {
	/**
	 * Static hook read by PatchProxy on each click; when it carries a patch for this method, the
	 * dispatch below replaces the dismiss.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	final ChronicInfoFragment fragment;

	ChronicInfoDialogDismissListener(
			ChronicInfoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		if (PatchProxy.isSupport(new Object[] { dialog,
				Integer.valueOf(which) }, this, changeQuickRedirect, false, 2581,
				new Class[] { DialogInterface.class, Integer.TYPE },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dialog,
					Integer.valueOf(which) }, this, changeQuickRedirect, false,
					2581, new Class[] { DialogInterface.class, Integer.TYPE },
					Void.TYPE);
		} else {
			dialog.dismiss();
		}
	}

}
