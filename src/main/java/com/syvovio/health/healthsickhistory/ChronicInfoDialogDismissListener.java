package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Closes the chronic-info dialog without any other effect.
 */
public final class ChronicInfoDialogDismissListener implements
		DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ChronicInfoFragment fragment;

	ChronicInfoDialogDismissListener(
			ChronicInfoFragment paramChronicInfoFragment) {
		this.fragment = paramChronicInfoFragment;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		// A Robust patch, when present, replaces the body below.
		if (PatchProxy.isSupport(new Object[] { paramDialogInterface,
				Integer.valueOf(paramInt) }, this, changeQuickRedirect, false, 2581,
				new Class[] { DialogInterface.class, Integer.TYPE },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramDialogInterface,
					Integer.valueOf(paramInt) }, this, changeQuickRedirect, false,
					2581, new Class[] { DialogInterface.class, Integer.TYPE },
					Void.TYPE);
		} else {
			paramDialogInterface.dismiss();
		}
	}

}
