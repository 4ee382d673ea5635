/*
 * Closes the tip popup from a button and shows the help icon again.
 */
package com.syvovio.health.monitor;

import android.view.View;

/**
 * 关闭PopupWindow按钮监听器
 * 
 * 
 */
public final class PopupDismissClickListener implements View.OnClickListener {

	final CHOLMonitorActivity activity;

	PopupDismissClickListener(CHOLMonitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only acts when the popup exists and is showing.
		if (null != activity.tipPopup && activity.tipPopup.isShowing()) {
			activity.tipPopup.dismiss();
			activity.helpIcon.setVisibility(View.VISIBLE);
		}
	}
}
