/*
 * Restores the down-arrow on the album activity's title view when the popup window this listener
 * is attached to is dismissed.
 */
package com.syvovio.health.healthsickhistory;

import android.widget.PopupWindow;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AlbumPopupDismissListener implements PopupWindow.OnDismissListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final AlbumActivity albumActivity;

	AlbumPopupDismissListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	public final void onDismiss() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2551, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
					false, 2551, new Class[0], Void.TYPE);
		} else {
			// Left, top and bottom are passed as null, so any other compound drawables on the
			// title are cleared; intrinsic bounds spare a manual setBounds call.
			this.albumActivity.titleView
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							this.albumActivity.getResources().getDrawable(
									R.drawable.white_arrow_down), null);
		}
	}

}
