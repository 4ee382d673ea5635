/*
 * Dialog button listener that opens the device binding page through
 * BaseMonitorActivity.openDeviceBoundPage for its activity, whatever button index arrives.
 */
package com.syvovio.health.monitor;

import android.content.DialogInterface;

/**
 * 未绑定设备对话框“去绑定”按钮：打开设备绑定页面，绑定成功后开始监测
 */
public final class GotoBoundDialogListener implements
		DialogInterface.OnClickListener {

	final BaseMonitorActivity activity;

	GotoBoundDialogListener(BaseMonitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BaseMonitorActivity.openDeviceBoundPage(activity);
	}
}
