/*
 * Button listener for the selection-limit dialog that AlbumItemSelectListener shows; a click
 * reaches the album activity through that parent listener and calls its dismissLoadingDialog.
 */
package com.syvovio.health.healthsickhistory;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoadingDismissListener implements
		DialogInterface.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final AlbumItemSelectListener parentListener;

	LoadingDismissListener(
			AlbumItemSelectListener parentListener) {
		this.parentListener = parentListener;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		if (PatchProxy.isSupport(new Object[] { dialog,
				Integer.valueOf(which) }, this, changeQuickRedirect, false, 2552,
				new Class[] { DialogInterface.class, Integer.TYPE },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dialog,
					Integer.valueOf(which) }, this, changeQuickRedirect, false,
					2552, new Class[] { DialogInterface.class, Integer.TYPE },
					Void.TYPE);
		} else {
			// The dialog argument is not dismissed here directly; closing is left to the
			// activity's dismissLoadingDialog.
			this.parentListener.albumActivity.dismissLoadingDialog();
		}
	}

}
