/*
 * Confirms a device binding: when the dialog button is pressed, the stored device is handed to the
 * activity's bindDevice, whatever button was pressed.
 */
package com.syvovio.health.monitor;

import android.content.DialogInterface;

import com.syvovio.health.db.domain.MonitorDevice;

/**
 * 设备绑定结果确认对话框监听事件
 * 
 * 
 */
public final class DeviceConfirmClickListener implements
		DialogInterface.OnClickListener {

	final DeviceBoundActivity activity;
	final MonitorDevice device;

	DeviceConfirmClickListener(DeviceBoundActivity activity,
			MonitorDevice device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.bindDevice(device);
	}
}
