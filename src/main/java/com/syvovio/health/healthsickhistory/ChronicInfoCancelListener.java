/*
 * Dialog button handler that closes the dialog it belongs to, whichever button is pressed, and
 * leaves the chronic info fragment untouched.
 */
package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChronicInfoCancelListener implements
		DialogInterface.OnClickListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	final ChronicInfoFragment fragment;

	ChronicInfoCancelListener(ChronicInfoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// When PatchProxy reports a patch for this method, the patch runs instead and the dialog
		// is not dismissed here.
		if (PatchProxy.isSupport(new Object[] { dialog,
				Integer.valueOf(which) }, this, changeQuickRedirect, false, 2579,
				new Class[] { DialogInterface.class, Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dialog,
					Integer.valueOf(which) }, this, changeQuickRedirect, false, 2579,
					new Class[] { DialogInterface.class, Integer.TYPE },
					Void.TYPE);
		} else {
			dialog.dismiss();
		}
	}

}
