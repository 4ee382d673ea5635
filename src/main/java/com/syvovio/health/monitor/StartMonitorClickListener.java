/*
 * Starts monitoring from the main monitoring screen's button.
 */
package com.syvovio.health.monitor;

import android.view.View;

import com.syvovio.health.R;

/**
 * 监测主页面数据监测按钮
 * 
 */
public final class StartMonitorClickListener implements View.OnClickListener {

	final BaseMonitorActivity activity;

	StartMonitorClickListener(BaseMonitorActivity activity) {
		this.activity = activity;
	}

	/**
	 * 开始数据监测按钮监听事件
	 */
	public final void onClick(View v) {
		// A monitoring run already in progress blocks a new one and shows a toast.
		if (activity.connecting) {
			activity.showToast(R.string.monitor_ongoing);
		} else {
			// The search only starts when Bluetooth is supported, after the discoverability step.
			if (activity.isBluetoothSupported()) {
				activity.ensureDiscoverable(false);
				activity.searchBTDevice();
			}
		}
	}
}
