/*
 * Dialog button listener that deletes one chronic disease record: the record id is fixed when the
 * listener is built and is handed to the fragment's deleteRecord on click.
 */
package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ChronicRecordDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final ChronicInfoFragment fragment;
	final int recordId;

	ChronicRecordDeleteConfirmListener(
			ChronicInfoFragment fragment, int recordId) {
		this.fragment = fragment;
		this.recordId = recordId;
	}

	/**
	 * The which index is ignored, so the listener must be attached only to the confirming button;
	 * the dialog itself is not dismissed here.
	 */
	public final void onClick(DialogInterface dialog,
			int which) {
		if (PatchProxy.isSupport(new Object[] { dialog,
				Integer.valueOf(which) }, this, changeQuickRedirect, false, 2583,
				new Class[] { DialogInterface.class, Integer.TYPE },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dialog,
					Integer.valueOf(which) }, this, changeQuickRedirect, false,
					2583, new Class[] { DialogInterface.class, Integer.TYPE },
					Void.TYPE);
		} else {
			this.fragment.deleteRecord(this.recordId);
		}
	}

}
