/*
 * Switches the sick-history screen's content when a button in its LineAverageButtonView bar is
 * tapped, showing the activity's fragment at the tapped position.
 */
package com.syvovio.health.healthsickhistory;

import com.syvovio.health.view.LineAverageButtonView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MainSickHistoryLineButtonListener implements
		LineAverageButtonView.OnLineAverageButtonListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final MainSickHistoryActivity activity;

	MainSickHistoryLineButtonListener(
			MainSickHistoryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only pos chooses the fragment, as an index into activity.fragments; for example pos 1 shows
	 * fragments[1]. A pos outside that array throws ArrayIndexOutOfBoundsException, so button
	 * order must match the array. The id and context values go only into log text.
	 */
	public final void OnLineAverageButtonClick(int id, String context, int pos) {
		if (PatchProxy.isSupport(new Object[] { Integer.valueOf(id), context,
				Integer.valueOf(pos) }, this, changeQuickRedirect, false, 2631,
				new Class[] { Integer.TYPE, String.class, Integer.TYPE },
				Void.TYPE)) {
			PatchProxy.accessDispatch(
					new Object[] { Integer.valueOf(id), context,
							Integer.valueOf(pos) }, this, changeQuickRedirect, false,
					2631, new Class[] { Integer.TYPE, String.class,
							Integer.TYPE }, Void.TYPE);
		} else {
			String str1 = this.activity.TAG;
			StringBuilder localStringBuilder1 = new StringBuilder(
					"OnLineAverageButtonClick id:").append(id).append("  context:")
					.append(context).append("  pos:").append(pos);
			String str2 = this.activity.TAG;
			StringBuilder localStringBuilder2 = new StringBuilder(
					"show fragment : ")
					.append(this.activity.fragments[pos]);
			this.activity.showFragment(this.activity.fragments[pos]);
		}
	}

}
