/*
 * Handles scan results for the uric acid page. The first named device seen while scanning stops
 * the scan and is recorded, the Bluetooth service is bound for it, and the GATT receiver is
 * registered.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.pelletia.smarthome.monitoring.bluetooth.BluetoothLeService;

/**
 * 尿酸：扫描到有名称的设备后停止扫描，绑定蓝牙服务连接它，并开始接收其广播
 */
class LeScanListener implements BluetoothAdapter.LeScanCallback {

	private final Monitoring_BUA_Fragment fragment;

	LeScanListener(Monitoring_BUA_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Skips unnamed devices and any result that arrives after scanning was turned off, so only
		// one device is taken.
		if (device.getName() == null || !fragment.scanning) {
			return;
		}
		fragment.setScanning(false);
		Monitoring_BUA_Fragment.deviceName = device.getName();
		Monitoring_BUA_Fragment.deviceAddress = device.getAddress();
		fragment.macAddress = device.getAddress();
		fragment.serviceBound = fragment.hostActivity.bindService(
				new Intent(fragment.hostActivity, BluetoothLeService.class),
				fragment.serviceConnection, Context.BIND_AUTO_CREATE);
		// The flag keeps a later scan from registering the same receiver again.
		if (!fragment.receiverRegistered) {
			fragment.hostActivity.registerReceiver(fragment.gattReceiver, Monitoring_BUA_Fragment.createGattFilter());
			fragment.receiverRegistered = true;
		}
	}
}
