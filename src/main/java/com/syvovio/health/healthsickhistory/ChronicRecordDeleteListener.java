/*
 * Passes the record id captured at construction to ChronicInfoFragment.deleteRecord when its
 * dialog button is clicked; any button it is set on triggers the delete.
 */
package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChronicRecordDeleteListener implements
		DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ChronicInfoFragment fragment;
	/**
	 * Fixed per listener, so each record that gets a delete prompt needs its own listener.
	 */
	final int recordId;

	ChronicRecordDeleteListener(
			ChronicInfoFragment fragment, int recordId) {
		this.fragment = fragment;
		this.recordId = recordId;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// With a PatchProxy patch present, the patched code handles the click and no delete
		// happens here.
		if (PatchProxy.isSupport(new Object[] { dialog,
				Integer.valueOf(which) }, this, changeQuickRedirect, false, 2580,
				new Class[] { DialogInterface.class, Integer.TYPE },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dialog,
					Integer.valueOf(which) }, this, changeQuickRedirect, false,
					2580, new Class[] { DialogInterface.class, Integer.TYPE },
					Void.TYPE);
		} else {
			String str = this.fragment.className;
			StringBuilder localStringBuilder = new StringBuilder(
					"delete recordId=").append(this.recordId);
			this.fragment.deleteRecord(this.recordId);
		}
	}

}
