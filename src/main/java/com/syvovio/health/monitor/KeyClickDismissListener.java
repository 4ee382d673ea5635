/*
 * Closes the tip popup when its key is clicked and shows the help icon again.
 */
package com.syvovio.health.monitor;

import android.view.View;

import com.syvovio.health.view.MonitorTipPopupWindow;

/**
 * 关闭PopupWindow按键监听器
 * 
 * 
 */
public final class KeyClickDismissListener implements
		MonitorTipPopupWindow.OnKeyClickListener {

	final CHOLMonitorActivity activity;

	KeyClickDismissListener(CHOLMonitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onKeyClick() {
		// Does nothing when the popup was never created or is already closed, so repeated clicks
		// are harmless.
		if (null != activity.tipPopup && activity.tipPopup.isShowing()) {
			activity.tipPopup.dismiss();
			activity.helpIcon.setVisibility(View.VISIBLE);
		}
	}
}
