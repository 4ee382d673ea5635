/*
 * Starts a new Bluetooth device search when the dialog's button is pressed.
 */
package com.syvovio.health.monitor;

import android.content.DialogInterface;

/**
 * 搜索设备对话框监听事件
 * 
 * 
 */
public final class SearchDeviceDialogListener implements
		DialogInterface.OnClickListener {

	final BaseMonitorActivity activity;

	SearchDeviceDialogListener(BaseMonitorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button that was pressed is not checked.
		activity.searchBTDevice();
	}
}
