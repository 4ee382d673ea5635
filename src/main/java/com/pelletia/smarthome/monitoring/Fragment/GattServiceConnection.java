/*
 * Gives the uric acid fragment its Bluetooth service once binding completes. It then initializes
 * the service and connects to the address recorded at scan time, and it clears the fragment's
 * reference if the service goes away.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;

/**
 * 尿酸：绑定蓝牙服务后连接扫描到的设备
 */
class GattServiceConnection implements ServiceConnection {

	private final Monitoring_BUA_Fragment fragment;

	GattServiceConnection(Monitoring_BUA_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.bleService = ((BluetoothLeService.LocalBinder) service).getService();
		fragment.bleService.initialize();
		// deviceAddress is static on the fragment and is set by the scan listener before it binds,
		// so it is already known here.
		fragment.bleService.connect(Monitoring_BUA_Fragment.deviceAddress);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fragment.bleService = null;
	}
}
