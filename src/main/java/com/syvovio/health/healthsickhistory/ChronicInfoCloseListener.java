package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Close button for a chronic-info dialog; it only dismisses it.
 */
public final class ChronicInfoCloseListener implements
		DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ChronicInfoFragment fragment;

	ChronicInfoCloseListener(ChronicInfoFragment paramChronicInfoFragment) {
		this.fragment = paramChronicInfoFragment;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// A Robust patch, when present, replaces the body below.
		if (PatchProxy.isSupport(new Object[] { paramDialogInterface,
				Integer.valueOf(paramInt) }, this, changeQuickRedirect, false, 2584,
				new Class[] { DialogInterface.class, Integer.TYPE },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramDialogInterface,
					Integer.valueOf(paramInt) }, this, changeQuickRedirect, false,
					2584, new Class[] { DialogInterface.class, Integer.TYPE },
					Void.TYPE);
		} else {
			paramDialogInterface.dismiss();
		}
	}
}
