/*
 * Turns Bluetooth search progress messages into UI changes on the device-binding screen. It shows
 * or hides the searching indicator and passes each found device to the activity's list.
 */
package com.syvovio.health.monitor;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.syvovio.health.R;

/**
 * 设备绑定消息处理
 * 
 * 
 */
public final class DeviceBoundHandler extends Handler {

	final DeviceBoundActivity activity;

	DeviceBoundHandler(DeviceBoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 正在搜索设备
		case 102:
			// Message 102 means a search is running.
			activity.findViewById(R.id.searching_device).setVisibility(
					View.VISIBLE);
			break;
		// 搜索结束
		case 103:
			activity.findViewById(R.id.searching_device).setVisibility(
					View.GONE);
			// When the search ends the indicator is hidden and the empty-list tip changes to a
			// prompt to search again.
			activity.emptyTipView
					.setText(R.string.no_bt_device_research);
			break;
		// 搜索到蓝牙设备
		case 104:
			// Found devices are added with a value of 0 as the third argument.
			BluetoothDevice device = (BluetoothDevice) msg.obj;
			activity.addScannedDevice(device.getName(),
					device.getAddress(), 0);
			break;
		default:
			break;
		}
	}
}
